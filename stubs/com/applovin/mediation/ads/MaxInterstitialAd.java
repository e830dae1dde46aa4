// Stand-in for AppLovin MAX's interstitial (not served), over the stand-in full-screen engine.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.mediation.FullscreenAdStandIn;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final FullscreenAdStandIn ad;

    public MaxInterstitialAd(String adUnitId) {
        ad = new FullscreenAdStandIn(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    /**
     * The activity is not used in this stub.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId);
    }

    public String getAdUnitId() { return ad.getAdUnitId(); }
    public void setListener(MaxAdListener listener) { ad.setListener(listener); }
    public void setRevenueListener(MaxAdRevenueListener listener) { ad.setRevenueListener(listener); }
    public void setExtraParameter(String key, String value) { ad.setExtraParameter(key, value); }
    public boolean isReady() { return ad.isReady(); }
    public void loadAd() { ad.loadAd(); }
    public void showAd(Activity activity) { ad.showAd(activity); }
}
