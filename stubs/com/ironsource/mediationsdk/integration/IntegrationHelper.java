// Stand-in for IronSource's integration check (not served): it logs that it ran.
package com.ironsource.mediationsdk.integration;

import android.content.Context;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Context context) {
        Log.d("IntegrationHelper", "validateIntegration: stand-in, no adapters to check");
    }
}
