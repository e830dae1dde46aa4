// Stand-in for AppLovin MAX's banner view (not served): an empty view that loads on the main looper once the SDK is initialised and refreshes nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private int serial;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    /**
     * The key and value are dropped here, whereas MAX applies extra parameters to the banner.
     */
    public void setExtraParameter(String key, String value) { }
    public void startAutoRefresh() { autoRefresh = true; }
    public void stopAutoRefresh() { autoRefresh = false; }
    public boolean isAutoRefresh() { return autoRefresh; }
    /**
     * Only the listeners are dropped in this stub, whereas MAX's destroy also releases the
     * banner's ad.
     */
    public void destroy() { listener = null; revenueListener = null; }

    public void loadAd() {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!AppLovinSdk.getInstance(getContext()).isInitialized()) {
                listener.onAdLoadFailed(adUnitId, new MaxErrorImpl(-5601, "SDK not initialized"));
                return;
            }
            MaxAdImpl ad = new MaxAdImpl(adUnitId, MaxAdFormat.BANNER, ++serial);
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
