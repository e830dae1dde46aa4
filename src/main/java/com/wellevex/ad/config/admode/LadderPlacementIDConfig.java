package com.wellevex.ad.config.admode;

/**
 * One placement of a ladder: tried in order, each with its own load timeout (ms); the fallback
 * placement is loaded without a timeout.
 */
public class LadderPlacementIDConfig {
    private String placementID = "";
    private int timeout;
    private int num;
    private boolean fallback;

    public String getPlacementID() {
        return placementID;
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID == null ? "" : placementID;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }
}
