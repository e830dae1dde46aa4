/*
 * Downloads ad material ahead of time and keeps it on disk. preloadAd queues an ad request on the
 * one-thread request pool; the reply is parsed, cached and passed to startPreload, which hands ad
 * types 1 and 2 to a PreloadTask on the one-thread preload pool. The per-placement flags in the
 * preloading map stop a second preload of a busy placement. AdOffline rows link a url to its file
 * path, creation time, placement and raw ad JSON; lookups read them on the caller's thread, while
 * deletions run on the four-thread cleanup pool. Most public calls open the database first, so
 * they also work before any preload has run.
 */
package com.netease.leihuo.tracker.preload;

import android.content.Context;

import com.netease.leihuo.tracker.PreloadCallback;
import com.netease.leihuo.tracker.database.SqliteDataSource;
import com.netease.leihuo.tracker.http.AdResponse;
import com.netease.leihuo.tracker.http.HttpRequest;
import com.netease.leihuo.tracker.core.json.JsonSerializer;
import com.netease.leihuo.tracker.data.AdOfflineDao;
import com.netease.leihuo.tracker.core.TrackerCore;
import com.netease.leihuo.tracker.manager.TrackerManager;
import com.netease.leihuo.tracker.meta.AdOffline;
import com.netease.leihuo.tracker.meta.DeviceInfo;
import com.netease.leihuo.tracker.request.AdRequest;
import com.netease.leihuo.tracker.task.PreloadTask;
import com.netease.leihuo.tracker.view.Ad;
import com.wellevex.common.provider.OmniCommonToolInitProvider;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PreloadManager {

    private static final String TAG = "PreloadService";

    // 过期时间(1小时)
    private static final long EXPIRE_MILLIS = 1000 * 60 * 60;

    /**
     * Maps a placement id to its in-progress flag. A missing key counts as not preloading.
     */
    private static final Map<String, Boolean> preloading = new ConcurrentHashMap();

    // 预加载线程池
    private static final Executor preloadExecutor = new ThreadPoolExecutor(1,1,
            10000,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue());

    // 预加载广告请求线程池
    private static final Executor requestExecutor = new ThreadPoolExecutor(1,1,
            10000,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue());

    // 清理线程池
    private static final Executor cleanupExecutor = new ThreadPoolExecutor(4,4,
            10000,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue());

    /**
     * The game's lookups and clean-ups may come before any preload of this process: they open the
     * database from the app's context, as the event reporter does, to find what an earlier run stored.
     */
    private static SqliteDataSource openDatabase() {
        // The returned source may be null. findFilePath checks it, while the other callers ignore
        // the result and only need the open to happen before they use AdOfflineDao.
        return TrackerCore.getInstance().open(OmniCommonToolInitProvider.getAppContext());
    }

    /**
     * Returns null for an empty url, or when no record matches.
     */
    public static String findFilePath(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        SqliteDataSource dataSource = openDatabase();
        AdOffline findOfflineRecordByUrl;
        if (dataSource == null) {
            findOfflineRecordByUrl = null;
        } else {
            // Only the first matching row is used.
            findOfflineRecordByUrl = dataSource.queryFirst("select * from AdOffline where url=?",
                    new String[]{url}, AdOffline.class);
        }
        if (findOfflineRecordByUrl == null) {
            return null;
        }
        return findOfflineRecordByUrl.getFilePath();
    }

    /**
     * 清除预加载数据
     */
    public static void clearOfflineAds() {
        openDatabase();
        // The list is read on the caller's thread, so the task deletes only this snapshot; records
        // saved after this point are kept.
        final List<AdOffline> offlineAdsList = AdOfflineDao.queryAll();
        if (offlineAdsList != null && !offlineAdsList.isEmpty()) {
            cleanupExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    for (AdOffline adOffline : offlineAdsList) {
                        if (adOffline != null) {

                            // 删除文件
                            deleteFile(adOffline.getFilePath());

                            // 删除记录
                            AdOfflineDao.delete(adOffline);
                        }
                    }
                }
            });
        }
    }

    /**
     * 清除失效广告
     */
    public static void cleanExpiredAds(final Context context) {
        // All the work, including opening the database with the given context, runs on the cleanup
        // pool, so the caller returns at once.
        cleanupExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TrackerCore.getInstance().open(context);
                List<AdOffline> adOfflineList = AdOfflineDao.queryAll();
                if (adOfflineList == null || adOfflineList.isEmpty()) {
                    return;
                }
                for (AdOffline adOffline : adOfflineList) {
                    // The age test is strict. A record created 3,660,000 ms (61 minutes) ago is
                    // removed, while one exactly 3,600,000 ms old is kept until a later pass.
                    if (adOffline != null &&
                            System.currentTimeMillis() - adOffline.getCreateTime() > EXPIRE_MILLIS) {

                        adOffline.getId();
                        adOffline.getUrl();
                        adOffline.getFilePath();

                        deleteOfflineRecord(adOffline);
                    }
                }
                // Runs after the expired rows are gone, so any of their files that survived
                // deletion no longer match a record and are swept here.
                cleanOrphanFiles(context);
            }
        });
    }

    /**
     * Gives back the stored ad only when its file exists and is readable, and the parsed JSON has
     * a non-empty material url and a non-zero ad id; anything else yields null.
     */
    public static Ad getPreloadedAd(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        openDatabase();
        AdOffline findOfflineRecordByUrl = AdOfflineDao.findByUrl(url);
        if (findOfflineRecordByUrl == null) {
            return null;
        }
        if (!isOfflineFileReady(findOfflineRecordByUrl)) {
            return null;
        }
        Ad ad = JsonSerializer.fromJson(findOfflineRecordByUrl.getRaw(), Ad.class);
        if (ad == null || ad.getMaterialUrl() == null || ad.getMaterialUrl().length() == 0 || ad.getAdId() == 0) {
            return null;
        }
        return ad;
    }

    /**
     * Unlike getPreloadedAd, only ad types 1 and 2 depend on the file here. Any other parsed type
     * counts as preloaded from the record alone, and neither the material url nor the ad id is
     * checked.
     */
    public static boolean isPreloaded(String url) {
        openDatabase();
        AdOffline adOffline = AdOfflineDao.findByUrl(url);
        if (adOffline == null) {
            return false;
        }
        Ad ad = JsonSerializer.fromJson(adOffline.getRaw(), Ad.class);
        if (ad == null) {
            return false;
        }

        if (ad.getAdType() == 1 || ad.getAdType() == 2) {
            return isOfflineFileReady(adOffline);
        }
        ad.getAdType();
        return true;
    }

    /**
     * The database is opened on the caller's thread before the request is queued. The callback is
     * invoked later from the pool work, not during this call.
     */
    public static void preloadAd(Context context, String p, boolean b, PreloadCallback preloadCallback) {
        TrackerCore.getInstance().open(context);
        PreloadManager.requestExecutor.execute(new PreloadRunnable(context, p, b, preloadCallback));
    }

    /**
     * The record is found now, but its file and row are deleted later on the cleanup pool, so a
     * lookup right after this call may still find it.
     */
    public static void removeOfflineAd(final String url) {
        openDatabase();
        final AdOffline findOfflineRecordByUrl = AdOfflineDao.findByUrl(url);
        if (findOfflineRecordByUrl == null) {
            return;
        }
        cleanupExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                PreloadManager.deleteFile(findOfflineRecordByUrl.getFilePath());
                AdOfflineDao.delete(findOfflineRecordByUrl);
            }
        });
    }

    /**
     * Uses the database TrackerCore already holds rather than opening one, so nothing is saved if
     * no open happened before. On a uniqueness conflict, insert or replace swaps the new row in
     * for the old one instead of failing.
     */
    public static void saveOfflineRecord(String placementId, String url, String raw, String filePath) {
        AdOffline adOffline = new AdOffline();
        adOffline.setCreateTime(System.currentTimeMillis());
        adOffline.setFilePath(filePath);
        adOffline.setUrl(url);
        adOffline.setPlacementId(placementId);
        adOffline.setRaw(raw);
        SqliteDataSource dataSource = TrackerCore.getInstance().database;
        if (dataSource != null) {
            dataSource.execute("insert or replace into `AdOffline`(`filePath`,`url`,`createTime`,`placementId`,`raw`)values(?,?,?,?,?)",
                    new Object[]{adOffline.getFilePath(), adOffline.getUrl(), adOffline.getCreateTime(), adOffline.getPlacementId(), adOffline.getRaw()});
        }
    }

    /**
     * Null or empty ids are ignored, so such placements are never marked as busy.
     */
    public static void setPreloading(String id, boolean isPreloading) {
        if (id == null || id.length() == 0) {
            return;
        }
        preloading.put(id, isPreloading);
    }

    // 删除广告文件和记录
    private static void deleteOfflineRecord(AdOffline adOffline) {
        if (adOffline == null) {
            return;
        }
        // The file is deleted before the row. If the row delete throws, the record stays and the
        // next expiry pass tries it again.
        try {
            adOffline.getFilePath();
            deleteFile(adOffline.getFilePath());
            adOffline.getId();
            AdOfflineDao.delete(adOffline);
        }
        catch (Exception exception) {
            exception.getMessage();
        }
    }

    private static File getCacheDir(Context context) {
        return PreloadTask.getCacheDir(context);
    }

    private static boolean isOfflineFileReady(AdOffline adOffline) {
        if (adOffline == null) {
            return false;
        }

        File file;
        boolean exists;
        // A null path makes new File throw, and that is caught as not ready. A file that exists
        // but cannot be read also counts as not ready.
        try {
            String filePath = adOffline.getFilePath();
            file = new File(filePath);
            exists = file.exists() && file.canRead();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return exists;
    }

    // 删除缓存目录中没有记录的文件
    private static void cleanCacheDir(Context context) {
        deleteOrphanFiles(PreloadTask.getCacheDir(context));
    }

    // 删除缓存目录中没有记录的文件
    static void cleanOrphanFiles(Context context) {
        // Called by the expiry task after it removes the old rows.
        deleteOrphanFiles(PreloadTask.getCacheDir(context));
    }

    private static boolean isPreloading(String id) {
        if (id == null || id.length() == 0) {
            return false;
        }
        Boolean isPreloading = preloading.get(id);
        // A placement that was never flagged reads as false, so it is free to preload.
        return isPreloading == null? false : isPreloading;
    }

    private static void deleteFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        try {
            File file = new File(filePath);
            boolean exists = file.exists();
            // The result of delete is not checked, so a file that cannot be removed stays in place
            // without notice.
            if (exists) {
                file.delete();
            }
        }
        catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Deletes each entry of the directory whose absolute path matches no AdOffline filePath.
     * Matching is exact string equality, so a record that stores its path in another form does not
     * protect its file. With no database open, every lookup yields null and every entry is
     * deleted.
     */
    public static void deleteOrphanFiles(File file) {
        File[] listFiles;
        AdOffline adOffline;
        try {
            if (!file.exists()) {
                return;
            }
            if (!file.isDirectory()) {
                return;
            }
            listFiles = file.listFiles();
            if (listFiles == null) {
                return;
            }
            for (File file2 : listFiles) {
                if (file2 != null) {

                    String absolutePath = file2.getAbsolutePath();
                    SqliteDataSource dataSource = TrackerCore.getInstance().database;
                    adOffline = dataSource == null? null : dataSource.queryFirst("select * from AdOffline where filePath=?",
                            new String[]{absolutePath}, AdOffline.class);
                    if (adOffline == null) {
                        file2.getAbsolutePath();
                        file2.delete();
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.toString();
        }
    }

    // 启动预加载广告图片
    private static void startPreload(Context context,
                                     String url,
                                     String placementId,
                                     Ad ad,
                                     boolean isDeepPreload,
                                     PreloadCallback preloadCallback) {
        // Callback code 1 means there is nothing to preload: no ad, or a type other than 1 or 2.
        // Code 2 means the placement is already busy. Only otherwise is the flag set and a
        // PreloadTask queued.
        if (null == ad) {
            preloadCallback.callback(1);
            return;
        }
        if (ad.getAdType() != 1 && ad.getAdType() != 2) {
            ad.getAdType();
            preloadCallback.callback(1);
            return;
        }
        if (isPreloading(placementId)) {
            preloadCallback.callback(2);
            return;
        }
        setPreloading(placementId, true);
        // The empty argument array means the task takes all its inputs from its constructor.
        new PreloadTask(context, url, placementId, ad, isDeepPreload, preloadCallback).executeOnExecutor(preloadExecutor, new String[0]);
    }

    /**
     * Runs on the request pool. It builds the device info and sends an ad request for the
     * placement; the completion handler parses and caches the reply, then passes it to
     * startPreload.
     */
    static class PreloadRunnable implements Runnable {

        Context context;
        String placementId;
        boolean isDeepPreload;
        PreloadCallback preloadCallback;

        PreloadRunnable(Context context, String placementId, boolean isDeepPreload, PreloadCallback preloadCallback) {
            this.context = context;
            this.placementId = placementId;
            this.isDeepPreload = isDeepPreload;
            this.preloadCallback = preloadCallback;
        }

        @Override
        public void run() {
            DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context.getApplicationContext());
            AdRequest request = new AdRequest(placementId, deviceInfo, new HttpRequest.CompleteListener() {
                @Override
                public void onComplete(String url, AdResponse adResponse) {
                    try {
                        // get ad
                        Ad ad = AdResponseParser.parse(adResponse);
                        TrackerManager.getInstance().cacheAd(url, placementId, ad);
                        startPreload(context, url, placementId, ad, isDeepPreload, preloadCallback);
                    } catch (Exception exception) {
                        exception.getMessage();
                        preloadCallback.callback(1);
                    }
                }
            });
            request.send();
        }
    }
}
