// Stand-in for IronSource LevelPlay's SDK entry (not served): init, auto-loading rewarded video, interstitial and banner loads, shows and impressions played on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    // Revenue of one impression in USD
    public static final double IMPRESSION_REVENUE = 0.0025;
    public static final Map<String, String> metaData = new HashMap<>();
    // What the networks read when init starts them
    public static final Map<String, String> metaDataAtInit = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean initialized;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;
    private static Boolean consent;
    private static String userId;
    private static IronSourceSegment segment;

    /**
     * Completes on the next main-looper turn without contacting any server and ignores the app
     * key, unlike the real SDK, whose init reaches its servers.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        metaDataAtInit.putAll(metaData);
        handler.post(() -> {
            initialized = true;
            listener.onInitializationComplete();
            for (AD_UNIT unit : adUnits) {
                if (unit == AD_UNIT.REWARDED_VIDEO) {
                    loadRewardedVideo();
                }
            }
        });
    }

    /**
     * Every ad info and impression here has the same fixed revenue and network name, unlike the
     * real SDK, where both come from the network that served the ad.
     */
    private static AdInfo adInfo(String adUnit) {
        return new AdInfo(adUnit, "ironSource", IMPRESSION_REVENUE);
    }

    private static void loadRewardedVideo() {
        rewardedAvailable = true;
        if (rewardedListener != null) {
            rewardedListener.onAdAvailable(adInfo("rewarded_video"));
        }
    }

    private static void impression(String adUnit) {
        ImpressionData data = new ImpressionData(adUnit, "ironSource", IMPRESSION_REVENUE);
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(data);
        }
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) { rewardedListener = listener; }
    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) { interstitialListener = listener; }
    public static void addImpressionDataListener(ImpressionDataListener listener) { impressionListeners.add(listener); }
    public static void setMetaData(String key, String value) { metaData.put(key, value); }
    /**
     * Ignored here; the real SDK turns on debug logging of its mediation adapters.
     */
    public static void setAdaptersDebug(boolean enabled) { }
    public static void setUserId(String id) { userId = id; }
    public static String getUserId() { return userId; }
    public static void setConsent(boolean value) { consent = value; }
    public static Boolean getConsent() { return consent; }
    public static void setSegment(IronSourceSegment value) { segment = value; }
    public static IronSourceSegment getSegment() { return segment; }
    /**
     * Does nothing here, whereas the real SDK opens its integration test suite screen.
     */
    public static void launchTestSuite(Context context) { }
    public static boolean isInterstitialReady() { return interstitialReady; }
    public static boolean isRewardedVideoAvailable() { return rewardedAvailable; }

    public static void loadInterstitial() {
        handler.post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (!initialized) {
                interstitialListener.onAdLoadFailed(new IronSourceError(510, "Interstitial load failed: init not completed"));
                return;
            }
            interstitialReady = true;
            interstitialListener.onAdReady(adInfo("interstitial"));
        });
    }

    public static void showInterstitial(Activity activity) {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        handler.post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (!ready) {
                interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), null);
                return;
            }
            AdInfo info = adInfo("interstitial");
            interstitialListener.onAdOpened(info);
            impression("interstitial");
            interstitialListener.onAdShowSucceeded(info);
            interstitialListener.onAdClosed(info);
        });
    }

    public static void showRewardedVideo(Activity activity) {
        final boolean available = rewardedAvailable;
        rewardedAvailable = false;
        handler.post(() -> {
            if (rewardedListener == null) {
                return;
            }
            if (!available) {
                rewardedListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), null);
                return;
            }
            AdInfo info = adInfo("rewarded_video");
            rewardedListener.onAdOpened(info);
            impression("rewarded_video");
            // The reward is always one "coins" here, unlike the real SDK, which reports the reward
            // set for the placement.
            rewardedListener.onAdRewarded(new Placement("coins", 1), info);
            rewardedListener.onAdClosed(info);
            rewardedListener.onAdUnavailable();
            // the SDK loads the next rewarded video by itself
            loadRewardedVideo();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        handler.post(() -> {
            if (banner.isDestroyed() || banner.getLevelPlayBannerListener() == null) {
                return;
            }
            if (!initialized) {
                banner.getLevelPlayBannerListener().onAdLoadFailed(new IronSourceError(606, "Banner load failed: init not completed"));
                return;
            }
            banner.getLevelPlayBannerListener().onAdLoaded(adInfo("banner"));
            impression("banner");
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }
}
