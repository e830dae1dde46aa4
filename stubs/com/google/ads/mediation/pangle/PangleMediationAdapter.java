// Stand-in for the Pangle adapter of Google Mobile Ads (not served): the consent it is given.
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    private static int paConsent = -1;

    public static void setPAConsent(int consent) { paConsent = consent; }
    public static int getPAConsent() { return paConsent; }
}
