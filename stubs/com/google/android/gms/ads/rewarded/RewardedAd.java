// Stand-in for Google Mobile Ads' rewarded ad (not served), over the stand-in full-screen engine.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The context and ad request are ignored, and only the ad unit id reaches the engine, unlike
     * the real load, which sends the request.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        load(adUnitId, callback, RewardedAd::new);
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return isAvailable(AdFormat.REWARDED, adUnitId);
    }

    public static RewardedAd pollAd(Context context, String adUnitId) {
        return (RewardedAd) poll(AdFormat.REWARDED, adUnitId);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        play(activity, listener);
    }
}
