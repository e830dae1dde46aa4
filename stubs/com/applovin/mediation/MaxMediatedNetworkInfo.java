// Stand-in for AppLovin MAX's mediated network info (not served).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();
    String getAdapterClassName();
    String getAdapterVersion();
    String getSdkVersion();
}
