package com.wellevex.ad.platform.protocol.manager;

import android.app.Activity;
import android.content.Context;

import com.wellevex.ad.listener.OnAdPaidEventListener;
import com.wellevex.ad.listener.OnInterstitialAdListener;

import java.util.List;

/**
 * Interstitial ads of one mediation.
 */
public interface IInterstitialAdManager {
    void setInterstitialAdListener(OnInterstitialAdListener listener);

    void setOnPaidEventListener(OnAdPaidEventListener onAdPaidEventListener);

    void loadInterstitialAd(Context context, List<String> adUnitIds);

    void showInterstitialAd(Activity activity, String adUnitId);

    List<String> getLoadedInterstitialAdList(Context context);

    /**
     * @return 1 loaded, 2 not loaded, 3 loading
     */
    int getAdLoadedStatus(String adUnitId);
}
