// Stand-in for Mintegral's SDK entry (not served): the consent and do-not-track flags it is given.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBridgeSDKFactory {
    private static final MBridgeSDK sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() { return sdk; }

    public static class MBridgeSDK {
        public int consentStatus = -1;
        public boolean doNotTrack;

        public void setConsentStatus(Context context, int status) { consentStatus = status; }
        public void setDoNotTrackStatus(Context context, boolean value) { doNotTrack = value; }
    }
}
