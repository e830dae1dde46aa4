// Stand-in for Google Mobile Ads' response info (not served): the ad's adapter and response id.
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInfo {
    private final String mediationAdapterClassName;
    private final String responseId;

    public ResponseInfo(String mediationAdapterClassName, String responseId) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.responseId = responseId;
    }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }
    public String getResponseId() { return responseId; }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("Response ID", responseId).put("Mediation Adapter Class Name", mediationAdapterClassName).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
