// Stand-in for Google Mobile Ads' interstitial ad (not served), over the stand-in full-screen engine.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The context and ad request are ignored, and only the ad unit id reaches the engine, unlike
     * the real load, which sends the request.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        load(adUnitId, callback, InterstitialAd::new);
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return isAvailable(AdFormat.INTERSTITIAL, adUnitId);
    }

    public static InterstitialAd pollAd(Context context, String adUnitId) {
        return (InterstitialAd) poll(AdFormat.INTERSTITIAL, adUnitId);
    }

    public void show(Activity activity) {
        play(activity, null);
    }
}
