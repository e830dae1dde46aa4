/*
 * Downloads an ad's material URL into a private cache folder on a background thread, naming the
 * file by a digest of the URL so the same material reuses one path. After the copy it stores an
 * AdOffline record through PreloadManager and checks that the record points back to this file; any
 * failure deletes the file and yields 1, success yields 0. On the main thread, onPostExecute
 * clears the placement's preloading flag, starts icon and end-image downloads for a deep preload
 * that succeeded, then reports the code.
 */
package com.netease.leihuo.tracker.task;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.leihuo.tracker.PreloadCallback;
import com.netease.leihuo.tracker.core.json.JsonSerializer;
import com.netease.leihuo.tracker.imageloader.ImageLoadTask;
import com.netease.leihuo.tracker.preload.PreloadManager;
import com.netease.leihuo.tracker.util.GuidGenerator;
import com.netease.leihuo.tracker.view.Ad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 预加载视频素材：下载到缓存目录并记录（按素材地址），深度预加载时同时缓存图标与结束图
 */
public class PreloadTask extends AsyncTask<String, Void, Integer> {

    private static final String CACHE_DIR_NAME = "tracker_preload";

    private final Context context;
    private final String placementId;
    private final Ad ad;
    private final boolean isDeepPreload;
    private final PreloadCallback callback;

    public PreloadTask(Context context, String url, String placementId, Ad ad, boolean isDeepPreload,
                       PreloadCallback callback) {
        // Application context, so the task, which may outlive the caller, does not keep an
        // activity.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.ad = ad;
        this.isDeepPreload = isDeepPreload;
        this.callback = callback;
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), CACHE_DIR_NAME);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String materialUrl = ad.getMaterialUrl();
        File dir = getCacheDir(context);
        // The same material URL gives the same name, so a repeat download overwrites the earlier
        // file.
        File file = new File(dir, GuidGenerator.generate(materialUrl, ""));
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(materialUrl).openConnection();
            // A non-200 status exits before the output file is opened, so nothing is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 1;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            PreloadManager.saveOfflineRecord(placementId, materialUrl, JsonSerializer.toJson(ad), file.getAbsolutePath());
            // Success only once the record is stored: without it the file is never found.
            if (file.getAbsolutePath().equals(PreloadManager.findFilePath(materialUrl))) {
                return 0;
            }
            file.delete();
            return 1;
        } catch (Exception e) {
            // Removes a partial file when the URL, connection, copy or record step throws.
            file.delete();
            return 1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        // Cleared first, so a new preload for the placement can start once this one ends.
        PreloadManager.setPreloading(placementId, false);
        if (code == 0 && isDeepPreload) {
            for (String image : new String[]{ad.getAdAppIcon(), ad.getVideoEndImageUrl()}) {
                if (image != null && image.length() > 0) {
                    // Images go under the files folder, not the preload cache folder.
                    new ImageLoadTask(context.getFilesDir(), image).executeOnExecutor(THREAD_POOL_EXECUTOR);
                }
            }
        }
        callback.callback(code);
    }
}
