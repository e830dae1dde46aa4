/*
 * Reads and deletes AdOffline rows through TrackerCore's database field, which these methods never
 * open themselves; until something calls TrackerCore.open they return an empty list, return null,
 * or do nothing.
 */
package com.netease.leihuo.tracker.data;

import com.netease.leihuo.tracker.core.TrackerCore;
import com.netease.leihuo.tracker.database.SqliteDataSource;
import com.netease.leihuo.tracker.meta.AdOffline;

import java.util.ArrayList;
import java.util.List;

/**
 * AdOffline 表的读写；没有数据库时查询为空、删除不做事
 */
public final class AdOfflineDao {

    public static List<AdOffline> queryAll() {
        SqliteDataSource dataSource = TrackerCore.getInstance().database;
        if (dataSource == null) {
            return new ArrayList<>();
        }
        return dataSource.query("select * from AdOffline", new String[0], AdOffline.class);
    }

    public static AdOffline findByUrl(String url) {
        SqliteDataSource dataSource = TrackerCore.getInstance().database;
        if (dataSource == null || url == null) {
            return null;
        }
        // The url column is unique, so at most one row matches.
        return dataSource.queryFirst("select * from AdOffline where url=?", new String[]{url}, AdOffline.class);
    }

    public static void delete(AdOffline adOffline) {
        SqliteDataSource dataSource = TrackerCore.getInstance().database;
        if (dataSource == null || adOffline == null) {
            return;
        }
        // Matches on the row id, so the argument must come from a query; an AdOffline built in
        // code keeps id 0.
        dataSource.execute("delete from AdOffline where id=?", new Object[]{adOffline.getId()});
    }
}
