// Stand-in for Google Mobile Ads' preload callback (not served).
package com.google.android.gms.ads.preload;

public interface PreloadCallback {
    void onAdsAvailable(PreloadConfiguration preloadConfiguration);
    void onAdsExhausted(PreloadConfiguration preloadConfiguration);
}
