/*
 * Captures the application context when the system creates this provider. It then uses that
 * context to initialise SpUtils, hand it to NetworkStateManager and register a connectivity
 * broadcast receiver. appContext stays null until onCreate has run with a non-null context, so
 * getAppContext() returns null before then. The query, insert, update, delete and getType methods
 * do no work and return null or 0.
 */
package com.wellevex.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.wellevex.common.receiver.NetworkStateReceiver;
import com.wellevex.common.utils.NetworkStateManager;
import com.wellevex.common.utils.SpUtils;

/**
 * @describe 随进程自动启动（manifest中声明），保存Application上下文并初始化公共工具
 */
public class OmniCommonToolInitProvider extends ContentProvider {

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // Falls back to the provider's own context when getApplicationContext() returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SpUtils.initData(appContext);
            NetworkStateManager.INSTANCE.setContext(appContext);
            // The receiver is registered on the application context, so it is not tied to any
            // activity's lifetime.
            appContext.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Returns true even when the context is null and nothing was initialised.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
