/*
 * Carries one ad's identity and the network's answer from the mediation code to the game's
 * listeners and to BI logging. Each longer constructor chains to a shorter one and then sets one
 * more field. Any field not passed keeps its default: empty strings, valueMicros -1 and both flags
 * false. The fields are public and also have getters and setters, so callers can use either form.
 */
package com.wellevex.ad.bean;

/**
 * What the game receives about one ad: its unit, the placement that served it and the network's answer.
 */
public class AdData {
    public String adUnitId = "";
    public String realPlacementId = "";
    public String mediationAdapterClassName = "";
    public String currentAdapterResponseInfo = "";
    public String responseId = "";
    /**
     * Stays -1 until a value is set, the same "unknown" marker that AdValueData uses.
     */
    public long valueMicros = -1;
    public String dspInfo = "";
    public String creativeId = "";
    public boolean preloading;
    public boolean sdkReissueEvent;

    /**
     * This is the base of the constructor chain. A null id is stored as given and replaces the
     * empty default.
     */
    public AdData(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdData(String adUnitId, String mediationAdapterClassName) {
        this(adUnitId);
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public AdData(String adUnitId, String mediationAdapterClassName, String currentAdapterResponseInfo) {
        this(adUnitId, mediationAdapterClassName);
        this.currentAdapterResponseInfo = currentAdapterResponseInfo;
    }

    /**
     * Sets the same three values as the three-argument constructor, plus the response id. The
     * reissue flag stays false.
     */
    public AdData(String adUnitId, String mediationAdapterClassName, String currentAdapterResponseInfo, String responseId) {
        this(adUnitId, mediationAdapterClassName, currentAdapterResponseInfo);
        this.responseId = responseId;
    }

    /**
     * Sets the same three values as the three-argument constructor, plus the reissue flag. The
     * response id stays empty.
     */
    public AdData(String adUnitId, String mediationAdapterClassName, String currentAdapterResponseInfo, boolean sdkReissueEvent) {
        this(adUnitId, mediationAdapterClassName, currentAdapterResponseInfo);
        this.sdkReissueEvent = sdkReissueEvent;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getRealPlacementId() { return realPlacementId; }
    public void setRealPlacementId(String realPlacementId) { this.realPlacementId = realPlacementId; }
    public String getMediationAdapterClassName() { return mediationAdapterClassName; }
    public void setMediationAdapterClassName(String name) { this.mediationAdapterClassName = name; }
    public String getCurrentAdapterResponseInfo() { return currentAdapterResponseInfo; }
    public void setCurrentAdapterResponseInfo(String info) { this.currentAdapterResponseInfo = info; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public long getValueMicros() { return valueMicros; }
    public void setValueMicros(long valueMicros) { this.valueMicros = valueMicros; }
    public String getDspInfo() { return dspInfo; }
    public void setDspInfo(String dspInfo) { this.dspInfo = dspInfo; }
    public String getCreativeId() { return creativeId; }
    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
    public boolean isPreloading() { return preloading; }
    public void setPreloading(boolean preloading) { this.preloading = preloading; }
    public boolean isSdkReissueEvent() { return sdkReissueEvent; }
    public void setSdkReissueEvent(boolean sdkReissueEvent) { this.sdkReissueEvent = sdkReissueEvent; }

    @Override
    public String toString() {
        // Leaves out currentAdapterResponseInfo, dspInfo and creativeId, so two ads that differ
        // only in those fields print the same.
        return "AdData{adUnitId='" + adUnitId + "', realPlacementId='" + realPlacementId
                + "', mediationAdapterClassName='" + mediationAdapterClassName + "', responseId='" + responseId
                + "', valueMicros=" + valueMicros + ", preloading=" + preloading + ", sdkReissueEvent=" + sdkReissueEvent + "}";
    }
}
