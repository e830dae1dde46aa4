package com.wellevex.crosspromotion.bean;

import android.text.TextUtils;

public class H5AdSourceData extends BaseAdSourceData {
    public String h5Url;

    /**
     * The page itself is the ad, so a source needs only its address.
     */
    @Override
    public boolean isAdSourceLegal() {
        return !TextUtils.isEmpty(h5Url);
    }
}
