// Stand-in for an AppLovin MAX ad served by AppLovin's own network (not served).
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdImpl implements MaxAd {
    // Revenue of one impression in USD
    public static final double IMPRESSION_REVENUE = 0.0025;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String creativeId;

    public MaxAdImpl(String adUnitId, MaxAdFormat format, int serial) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.creativeId = adUnitId + "-" + serial;
    }

    @Override public String getAdUnitId() { return adUnitId; }
    /**
     * Every impression reports this same revenue with "exact" precision, whereas MAX reports each
     * impression's own revenue and precision.
     */
    @Override public double getRevenue() { return IMPRESSION_REVENUE; }
    @Override public String getRevenuePrecision() { return "exact"; }
    @Override public String getNetworkName() { return "AppLovin"; }
    @Override public String getCreativeId() { return creativeId; }
    @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
    @Override public String getDspId() { return null; }
    @Override public String getDspName() { return null; }
    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getPlacement() { return null; }
    @Override public String getNetworkPlacement() { return adUnitId; }
    @Override public AppLovinSdkUtils.Size getSize() { return format.getSize(); }
}
