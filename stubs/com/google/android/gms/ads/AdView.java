// Stand-in for Google Mobile Ads' banner view (not served): an empty frame; a load ends in its listener on the main looper (a blank unit id fails), then an impression with its paid value.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String value) { adUnitId = value; }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize value) { adSize = value; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(FullScreenAd.ADAPTER, adUnitId + "-banner"); }

    public void loadAd(AdRequest adRequest) {
        FullScreenAd.handler.post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.trim().isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id or size", "com.google.android.gms.ads"));
                return;
            }
            // Every valid load succeeds at once, with a fixed paid value of
            // IMPRESSION_VALUE_MICROS, whereas the real SDK fetches the ad from its servers and
            // can fail for lack of fill.
            adListener.onAdLoaded();
            adListener.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_TYPE_PRECISE, "USD", FullScreenAd.IMPRESSION_VALUE_MICROS));
            }
        });
    }

    public void pause() { }
    public void resume() { }

    public void destroy() {
        destroyed = true;
    }
}
