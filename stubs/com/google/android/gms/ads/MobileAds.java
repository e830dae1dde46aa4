// Stand-in for Google Mobile Ads' entry (not served): request configuration, init on the main looper, ad inspector and preloading of full-screen ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.List;

public class MobileAds {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean mediationAdapterInitializationDisabled;
    private static boolean initialized;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void disableMediationAdapterInitialization(Context context) {
        mediationAdapterInitializationDisabled = true;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Only sets the initialized flag and calls the listener, on the main looper, with an empty
     * adapter map. Unlike the real SDK, it starts no mediation adapters.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        handler.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /**
     * Never opens an inspector: the listener always gets an error. The real SDK shows the
     * inspector screen.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        handler.post(() -> listener.onAdInspectorClosed(new AdError(0, "No ad inspector on this device", "com.google.android.gms.ads")));
    }

    /** Keeps each configuration's buffer of full-screen ads filled and reports the ads available. */
    public static void startPreload(Context context, List<PreloadConfiguration> configurations, PreloadCallback callback) {
        for (PreloadConfiguration configuration : configurations) {
            FullScreenAd.startPreload(configuration, callback);
        }
    }
}
