// Stand-in for AppLovin MAX's rewarded ad (not served), one per unit id, over the stand-in full-screen engine.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.mediation.FullscreenAdStandIn;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final FullscreenAdStandIn ad;

    private MaxRewardedAd(String adUnitId) {
        ad = new FullscreenAdStandIn(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public String getAdUnitId() { return ad.getAdUnitId(); }
    public void setListener(MaxRewardedAdListener listener) { ad.setListener(listener); }
    public void setRevenueListener(MaxAdRevenueListener listener) { ad.setRevenueListener(listener); }
    public void setExtraParameter(String key, String value) { ad.setExtraParameter(key, value); }
    public boolean isReady() { return ad.isReady(); }
    public void loadAd() { ad.loadAd(); }
    public void showAd(Activity activity) { ad.showAd(activity); }
}
