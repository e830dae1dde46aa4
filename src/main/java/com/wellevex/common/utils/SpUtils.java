/*
 * Key-value storage that keeps a SharedPreferences-style get/put API but stores data in one MMKV
 * instance named after the package. The instance is created lazily: each get, put, remove and
 * clear first calls checkMMKVNull, which runs initData while mmkv is still null. Calls made before
 * explicit initialization therefore still work when given a non-null context. On the first
 * initialization, the old SharedPreferences file of the same name is imported once, and the
 * MMKV_INIT key records that this happened. When the store cannot be opened, puts are dropped and
 * gets return their defaults.
 */
package com.wellevex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * @describe SharedPreferences文件读写工具，底层已使用MMKV框架，用法一样
 */
public class SpUtils {
    private static final String TAG = "SpUtils";
    private static String spName = TAG;

    /**
     * Mode passed to getSharedPreferences when the old file is opened for import. It stays 0
     * unless the deprecated init sets it before initData runs.
     */
    private static int spMode;
    /**
     * Shared by every method. It is null until initData gets an instance, and initData never
     * replaces it once set, so later initData calls do nothing.
     */
    private static MMKV mmkv;

    /**
     * 方法已废弃。
     */
    @Deprecated
    public static void init(String SPName, int mode) {
        spName = SPName;
        spMode = mode;
    }

    /**
     * @describe 初始化MMKV，建议放在Application的attachBaseContext方法中
     */
    public static void initData(Context context) {
        // A null context leaves mmkv null. A caller passing null before any successful
        // initialization gets defaults back and has its writes dropped.
        if (mmkv == null && context != null) {
            try {
                MMKV.initialize(context);
                // mmkv must be assigned before the getBoolean call below. getBoolean goes through
                // checkMMKVNull, which would otherwise re-enter initData.
                mmkv = MMKV.mmkvWithID(context.getPackageName());
                // getBoolean defaults to false, so a store without the MMKV_INIT key is treated as
                // not yet migrated.
                boolean isInit = getBoolean(context, "MMKV_INIT");
                if (!isInit) {//旧的SP文件移植到MMKV中
                    SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), spMode);
                    // Only a non-empty old file is imported, but the flag is written in either
                    // case, so this check runs only once per store.
                    if (!sp.getAll().isEmpty()) {
                        mmkv.importFromSharedPreferences(sp);
                    }
                    putBoolean(context, "MMKV_INIT", true);
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed. Whether mmkv ends up set depends on
                // which step threw.
                e.printStackTrace();
                LogUtils.e("MMKV init cause exception!!");
            }
        }
    }

    /**
     * @describe MMKV保底策略，当打不开和初始化异常且mmkv为空的情况再走一次init操作
     */
    public static void checkMMKVNull(Context context) {
        if (mmkv == null) {
            initData(context);
        }
    }

    /* ------------------------------------
     *              存值方法
     * ------------------------------------*/

    public static void putString(Context context, String key, String value) {
        // Only the key is checked. A null context is passed on, and the write is simply skipped
        // when the store is not yet open.
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空，put方法无效！");
            return;
        }
        checkMMKVNull(context);
        // Writes are dropped silently when MMKV could not be opened.
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void putInt(Context context, String key, int value) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空，put方法无效！");
            return;
        }
        checkMMKVNull(context);
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void putFloat(Context context, String key, float value) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空，put方法无效！");
            return;
        }
        checkMMKVNull(context);
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空，put方法无效！");
            return;
        }
        checkMMKVNull(context);
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空，put方法无效！");
            return;
        }
        checkMMKVNull(context);
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空，put方法无效！");
            return;
        }
        // Null or empty sets are rejected, so an empty set can never be stored. remove is the way
        // to clear a set key.
        if (value == null || value.isEmpty()) {
            Log.e(TAG, "StringSet为空");
            return;
        }
        checkMMKVNull(context);
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    /* ------------------------------------
     *             取值方法
     * ------------------------------------*/

    public static String getString(Context context, String key) {
        // A missing key yields "" rather than null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return defValue;
        }
        checkMMKVNull(context);
        // Without an open store, the caller's default is returned, the same result as for a
        // missing key.
        if (mmkv == null) {
            return defValue;
        }
        return mmkv.decodeString(key, defValue);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return defValue;
        }
        checkMMKVNull(context);
        if (mmkv == null) {
            return defValue;
        }
        return mmkv.decodeInt(key, defValue);
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, 0);
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return defValue;
        }
        checkMMKVNull(context);
        if (mmkv == null) {
            return defValue;
        }
        return mmkv.decodeFloat(key, defValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, Long defValue) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return defValue;
        }
        checkMMKVNull(context);
        if (mmkv == null) {
            return defValue;
        }
        return mmkv.decodeLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return defValue;
        }
        checkMMKVNull(context);
        if (mmkv == null) {
            return defValue;
        }
        return mmkv.decodeBool(key, defValue);
    }


    public static Set<String> getStringSet(Context context, String key) {
        // The default is null, so callers must check the result before using it.
        return getStringSet(context, key, null);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return defValue;
        }
        checkMMKVNull(context);
        if (mmkv == null) {
            return defValue;
        }
        return mmkv.decodeStringSet(key, defValue);
    }

    /* ------------------------------------
     *               清除方法
     * ------------------------------------*/

    public static void remove(Context context, String key) {
        if (key == null) {
            Log.e(TAG, "context或key参数不能为空！");
            return;
        }
        checkMMKVNull(context);
        if (mmkv != null) {
            mmkv.remove(key);
        }
    }

    public static void clear(Context context) {
        // clear also goes through lazy initialization. In a fresh process it may first import the
        // old SharedPreferences file and then wipe it.
        checkMMKVNull(context);
        if (mmkv != null) {
            // MMKV_INIT is written back after clearing, so the old SharedPreferences file is
            // not imported again on the next process start.
            mmkv.clear();
            mmkv.encode("MMKV_INIT", true);
        }
    }
}
