/*
 * Shows short toasts from any thread by posting them to the UI thread.
 */
package com.wellevex.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        // A null context or message is ignored without showing anything.
        if (context == null || msg == null) {
            return;
        }
        ThreadHelper.postUIThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
