package com.wellevex.crosspromotion.listener;

import com.wellevex.crosspromotion.bean.BaseAdSourceData;

/**
 * The game's ad listener. Ad types: 1 interstitial, 2 game task, 3 h5.
 */
public interface AdListener {
    void onAdFailedToLoad(int adType, int code, String msg, int spaceId);

    void onAdFailedToShow(int adType, int code, String msg, int spaceId);

    void onAdClicked(BaseAdSourceData adSource);

    void onAdClosed(int adType, int spaceId);
}
