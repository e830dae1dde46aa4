/*
 * Checks and requests Android runtime permissions through one shared instance. A request first
 * records each permission as asked in SpUtils. It then adds a headless PermissionFragment to the
 * activity and asks through it. The system result comes back to that fragment, which passes it to
 * the caller's callback and then removes itself. checkPermissionStatus combines the live grant
 * check with that stored flag to tell a never-asked permission from a refused one.
 */
package com.wellevex.common.tool;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.wellevex.common.utils.SpUtils;

/**
 * @describe 运行时权限的查询与申请，结果通过无界面Fragment回调
 */
public class RequestPermissionManager {
    /**
     * Prefix of the SpUtils key kept per permission; the full permission name is appended.
     */
    private static final String KEY_REQUESTED = "omni_permission_requested_";
    private static final String FRAGMENT_TAG = "omni_request_permission";
    private static final RequestPermissionManager sInstance = new RequestPermissionManager();

    public interface OnRequestPermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static RequestPermissionManager getInstance() {
        return sInstance;
    }

    public boolean checkPermissionGrant(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 0 从未申请过, 1 已授权, 2 已拒绝
     */
    public int checkPermissionStatus(Context context, String permission) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        // A permission that is not granted but was flagged by requestPermissions reports 2, for
        // example after the user denied it; one never requested reports 0.
        return SpUtils.getBoolean(context, KEY_REQUESTED + permission) ? 2 : 0;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, OnRequestPermissionCallback callback) {
        for (String permission : permissions) {
            // Flags are written before the dialog appears, so a permission counts as requested
            // even if the result never arrives.
            SpUtils.putBoolean(activity, KEY_REQUESTED + permission, true);
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        // commitNow attaches the fragment synchronously, so it is already added to the activity
        // when requestPermissions is called on it.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(permissions, requestCode);
    }

    public static class PermissionFragment extends Fragment {
        private OnRequestPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (callback != null) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            // commitAllowingStateLoss lets the removal go through even if the activity has already
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
