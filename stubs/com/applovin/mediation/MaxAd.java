// Stand-in for AppLovin MAX's loaded ad (not served): the members the SDK reads.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();
    double getRevenue();
    String getRevenuePrecision();
    String getNetworkName();
    String getCreativeId();
    MaxAdWaterfallInfo getWaterfall();
    String getDspId();
    String getDspName();
    MaxAdFormat getFormat();
    String getPlacement();
    String getNetworkPlacement();
    AppLovinSdkUtils.Size getSize();
}
