/*
 * Looks up the local path stored for an image URL in ImageCache, returning null when no database
 * is open, the URL is null, no row matches, or the query throws.
 */
package com.netease.leihuo.tracker.preload;

import android.database.Cursor;

import com.netease.leihuo.tracker.core.TrackerCore;
import com.netease.leihuo.tracker.database.SqliteDataSource;

/**
 * 查找已下载图片的本地路径（ImageCache 表）
 */
public final class CacheFileResolver {

    public static String getCachedPath(String url) {
        SqliteDataSource dataSource = TrackerCore.getInstance().database;
        if (dataSource == null || url == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = dataSource.db.rawQuery("select path from ImageCache where url=?", new String[]{url});
            // url is ImageCache's primary key, so one row at most; finally still closes the cursor
            // after this return.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
