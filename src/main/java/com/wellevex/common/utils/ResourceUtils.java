/*
 * Resolves resource ids by type and name inside the app's own package.
 */
package com.wellevex.common.utils;

import android.content.Context;

/**
 * @describe 按名字查找资源id，找不到返回0
 */
public class ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        // A null context or a null or empty name short-circuits to 0, the same value getIdentifier
        // gives for not found.
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, "drawable", name);
    }
}
