package com.wellevex.ad.platform.protocol.manager;

import android.app.Activity;
import android.content.Context;

import com.wellevex.ad.listener.OnAdPaidEventListener;
import com.wellevex.ad.listener.OnRewardedAdLoadListener;
import com.wellevex.ad.listener.OnRewardedAdShowListener;

import java.util.List;

/**
 * Rewarded ads of one mediation.
 */
public interface IRewardedAdManager {
    void setRewardedAdLoadListener(OnRewardedAdLoadListener loadListener);

    void setRewardedAdShowListener(OnRewardedAdShowListener showListener);

    void setOnPaidEventListener(OnAdPaidEventListener onAdPaidEventListener);

    void loadRewardedAd(Context context, List<String> adUnitIds);

    void showRewardedAd(Activity activity, String adUnitId);

    List<String> getLoadedRewardedAdList(Context context);

    /**
     * @return 1 loaded, 2 not loaded, 3 loading
     */
    int getAdLoadedStatus(String adUnitId);
}
