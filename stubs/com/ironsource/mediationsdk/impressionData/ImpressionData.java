// Stand-in for IronSource's impression data (not served).
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionData {
    private final String adUnit;
    private final String adNetwork;
    private final double revenue;

    public ImpressionData(String adUnit, String adNetwork, double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdUnit() { return adUnit; }
    public String getAdNetwork() { return adNetwork; }
    public Double getRevenue() { return revenue; }
    /**
     * Fixed here, like instance name and creative id; the real SDK reports those of the served ad.
     */
    public String getPrecision() { return "BID"; }
    public String getInstanceName() { return "Bidding"; }
    public String getCreativeId() { return adUnit + "-1"; }

    public JSONObject getAllData() {
        try {
            return new JSONObject().put("adUnit", adUnit).put("adNetwork", adNetwork).put("revenue", revenue);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
