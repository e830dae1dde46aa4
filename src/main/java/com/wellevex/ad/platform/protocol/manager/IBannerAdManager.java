package com.wellevex.ad.platform.protocol.manager;

import android.app.Activity;

import com.wellevex.ad.bean.WellevexAdSize;
import com.wellevex.ad.listener.OnAdListener;
import com.wellevex.ad.listener.OnAdPaidEventListener;

/**
 * Banner ads of one mediation.
 */
public interface IBannerAdManager {
    void setBannerAdListener(OnAdListener adListener);

    void setOnPaidEventListener(OnAdPaidEventListener onAdPaidEventListener);

    /**
     * @param position 0 top-center, 1 bottom-center, 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right, 6 center
     */
    void showBannerAd(Activity activity, String adUnitId, WellevexAdSize adSize, int position);

    void showBannerAd(Activity activity, String adUnitId, WellevexAdSize adSize, int x, int y);

    void hideBannerAd(String adUnitId);

    void hideAllBannerAd();
}
