/*
 * Static helpers about the running app: the current process name, whether another package is
 * installed, and opening a URL outside the app. Failures are swallowed: the lookups return null or
 * false, and the browser launch only logs.
 */
package com.wellevex.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * @describe 应用与进程相关工具
 */
public class AppUtils {

    public static String getCurrentProcessName(Context context) {
        // From Android P on, the name comes straight from Application. Older versions search the
        // running processes for this pid and return null when none matches or the list is
        // unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @describe 用外部浏览器打开链接
     */
    public static void goToOutsideWeb(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("goToOutsideWeb error: " + e);
        }
    }
}
