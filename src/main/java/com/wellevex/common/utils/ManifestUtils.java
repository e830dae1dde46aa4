/*
 * Reads string values from the application's manifest meta-data.
 */
package com.wellevex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

    public static String getApplicationMetaDataStringValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app has no meta-data bundle or the key has no string value; a failed
            // lookup also returns null after logging.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (Exception e) {
            LogUtils.e("getApplicationMetaDataStringValue error: " + e);
            return null;
        }
    }
}
