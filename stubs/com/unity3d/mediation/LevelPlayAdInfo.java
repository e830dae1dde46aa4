// Stand-in for Unity LevelPlay's ad info (not served).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adNetwork;
    private final double revenue;

    public LevelPlayAdInfo(String adUnitId, String adNetwork, double revenue) {
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdUnitId() { return adUnitId; }
    public String getAdNetwork() { return adNetwork; }
    public double getRevenue() { return revenue; }
}
