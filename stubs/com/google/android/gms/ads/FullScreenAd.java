// Stand-in for Google Mobile Ads' full-screen ad engine (not served): a load ends in the load callback on the main looper (a blank unit id fails), a show plays showed, impression, paid value, reward and dismissed; preloaded buffers refill after each poll.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class FullScreenAd {
    // Value of one impression in micros of USD
    public static final long IMPRESSION_VALUE_MICROS = 2500;
    public static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<FullScreenAd>> buffers = new HashMap<>();
    private static final Map<String, PreloadConfiguration> configurations = new HashMap<>();
    private static final Map<String, PreloadCallback> callbacks = new HashMap<>();
    private static int serial;
    /** Set by a test: a shown ad never reports its close, as when the SDK misses it. */
    public static boolean skipClose;

    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        responseInfo = new ResponseInfo(ADAPTER, adUnitId + "-" + (++serial));
    }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, Function<String, T> factory) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(factory.apply(adUnitId));
            }
        });
    }

    protected void play(Activity activity, OnUserEarnedRewardListener rewardListener) {
        handler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback == null) {
                return;
            }
            if (shown) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            shown = true;
            // In this stub, the showed, impression, paid value, reward and dismissal callbacks all
            // fire in one main-thread post with no user input, whereas the real SDK reports
            // dismissal only when the user closes the ad and takes the reward from the ad unit's
            // settings.
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_TYPE_PRECISE, "USD", IMPRESSION_VALUE_MICROS));
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem("coins", 1));
            }
            if (!skipClose) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static String key(AdFormat format, String adUnitId) {
        return format + "/" + adUnitId;
    }

    static void startPreload(PreloadConfiguration configuration, PreloadCallback callback) {
        String key = key(configuration.getAdFormat(), configuration.getAdUnitId());
        configurations.put(key, configuration);
        callbacks.put(key, callback);
        refill(key);
    }

    private static void refill(String key) {
        handler.post(() -> {
            PreloadConfiguration configuration = configurations.get(key);
            Deque<FullScreenAd> buffer = buffers.computeIfAbsent(key, k -> new ArrayDeque<>());
            // This fills the buffer to the configured size, at least one, with new ads that never
            // fail, whereas the real preloader loads each ad over the network.
            while (buffer.size() < Math.max(1, configuration.getBufferSize())) {
                String adUnitId = configuration.getAdUnitId();
                buffer.add(configuration.getAdFormat() == AdFormat.REWARDED ? new RewardedAd(adUnitId) : new InterstitialAd(adUnitId));
            }
            callbacks.get(key).onAdsAvailable(configuration);
        });
    }

    protected static boolean isAvailable(AdFormat format, String adUnitId) {
        Deque<FullScreenAd> buffer = buffers.get(key(format, adUnitId));
        return buffer != null && !buffer.isEmpty();
    }

    protected static FullScreenAd poll(AdFormat format, String adUnitId) {
        String key = key(format, adUnitId);
        Deque<FullScreenAd> buffer = buffers.get(key);
        FullScreenAd ad = buffer == null ? null : buffer.poll();
        if (ad != null && buffer.isEmpty()) {
            PreloadConfiguration configuration = configurations.get(key);
            handler.post(() -> callbacks.get(key).onAdsExhausted(configuration));
            refill(key);
        }
        return ad;
    }
}
