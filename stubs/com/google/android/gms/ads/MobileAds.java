// Stand-in for Google Mobile Ads' entry (not served).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean mediationAdapterInitializationDisabled;

    public static void disableMediationAdapterInitialization(Context context) {
        mediationAdapterInitializationDisabled = true;
    }
}
