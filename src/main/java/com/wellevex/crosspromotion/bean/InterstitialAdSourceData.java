package com.wellevex.crosspromotion.bean;

public class InterstitialAdSourceData extends BaseAdSourceData {
    /**
     * 1, 2 and 3 show imageUrl; 5 plays videoUrl.
     */
    public int displayType;
    public String imageUrl;
    public String videoUrl;
}
