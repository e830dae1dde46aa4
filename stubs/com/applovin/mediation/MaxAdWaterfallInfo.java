// Stand-in for AppLovin MAX's waterfall info (not served).
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();
    String getTestName();
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
