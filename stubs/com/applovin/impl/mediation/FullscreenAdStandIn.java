// Stand-in for AppLovin MAX's full-screen ad engine (not served): a load succeeds once the SDK is initialised, a show plays display, revenue, reward and close on the main looper.
package com.applovin.impl.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class FullscreenAdStandIn {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** Set by a test: a shown ad never reports its close, as when the SDK misses it. */
    public static boolean skipClose;
    /** Set by a test: a loaded ad has expired and is no longer ready. */
    public static boolean expired;
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private int serial;

    public FullscreenAdStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public boolean isReady() {
        return loadedAd != null && !expired;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!AppLovinSdk.getInstance(null).isInitialized()) {
                listener.onAdLoadFailed(adUnitId, new MaxErrorImpl(-5601, "SDK not initialized"));
            } else if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxErrorImpl(-5603, "Invalid ad unit id"));
            } else {
                loadedAd = new MaxAdImpl(adUnitId, format, ++serial);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd(Activity activity) {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        // The activity is ignored and nothing is drawn on screen.
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAdImpl(adUnitId, format, 0), new MaxErrorImpl(-24, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward("coins", 1));
            }
            if (!skipClose) {
                listener.onAdHidden(ad);
            }
        });
    }
}
