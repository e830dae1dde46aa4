/*
 * Legacy entry points that store a guest ID in UserDataManager and keep a static guest-ID
 * listener, which is wrapped in GuestIdListenerAdapter before being stored.
 */
package com.wellevex.nosdk.compatible;

import android.text.TextUtils;

import com.wellevex.common.utils.LogUtils;
import com.wellevex.nosdk.callback.OnCreateGuestIdListener;
import com.wellevex.nosdk.callback.game.GuestIdListenerAdapter;
import com.wellevex.nosdk.data.UserDataManager;

/**
 * 兼容旧的游客id创建方式
 */
public class GuestIdCompatible {

    public static OnCreateGuestIdListener onCreateGuestIdListener;

    /**
     * 设置游客id
     *
     * @param guestId 游客id
     */
    public static void setGuestId(String guestId) {
        // Null or empty IDs are logged and ignored, so any previously stored ID stays unchanged.
        if (TextUtils.isEmpty(guestId)) {
            LogUtils.e("GuestIdCompatible#setGuestId 游客id不能为空");
        } else {
            UserDataManager.getInstance().setGuestId(guestId);
        }
    }

    /**
     * 设置获取游客id监听器
     *
     * @param onCreateGuestIdListener 监听器
     */
    public static void setOnCreateGuestIdListener(OnCreateGuestIdListener onCreateGuestIdListener) {
        // The field holds the adapter, not the caller's listener itself.
        GuestIdCompatible.onCreateGuestIdListener = new GuestIdListenerAdapter(onCreateGuestIdListener);
    }
}
