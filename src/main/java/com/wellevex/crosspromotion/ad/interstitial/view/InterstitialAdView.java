package com.wellevex.crosspromotion.ad.interstitial.view;

import com.wellevex.crosspromotion.ad.AdController;
import com.wellevex.crosspromotion.bean.InterstitialAdSourceData;

public interface InterstitialAdView extends AdController {

    /**
     * Supplies the interstitial source data. The AdController methods then drive loading, showing
     * and release.
     */
    void loadData(InterstitialAdSourceData data);

}
