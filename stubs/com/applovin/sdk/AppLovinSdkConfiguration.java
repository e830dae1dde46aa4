// Stand-in for AppLovin's init result (not served): the user's country and consent geography.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    String countryCode = "";

    public String getCountryCode() {
        return countryCode;
    }

    public String getConsentFlowUserGeography() {
        return "UNKNOWN";
    }
}
