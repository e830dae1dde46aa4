/*
 * Loads one image from a URL on a background thread and shows it on the main thread.
 * downloadBitmap first tries a file path that CacheFileResolver gives for the URL, then falls back
 * to an HTTP download that is buffered in memory, decoded, and written as a PNG into an "image"
 * cache directory with a row in the ImageCache table. onPostExecute then sets the bitmap on the
 * ImageView held by soft reference, if it is still reachable, and reports the outcome to the
 * optional Listener. release drops both references, so a task that finishes afterwards shows
 * nothing and notifies no one.
 */
package com.netease.leihuo.tracker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.netease.leihuo.tracker.core.TrackerCore;
import com.netease.leihuo.tracker.database.SqliteDataSource;
import com.netease.leihuo.tracker.preload.CacheFileResolver;
import com.netease.leihuo.tracker.util.HexEncoder;

import java.util.Objects;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片异步加载任务。 加载成功时依次执行：
 *
 * 1. 将图片存入当前app的files目录内/image/路径； （缓存）
 * 2. 将图片设置到关联的ImageView上；
 * 3. 若有Listener注册，则触发onLoadSuccess() 若有Listener注册且关联的ImageView已不存在，则触发onLoadFailed()
 *
 * 加载失败时：
 *
 * 1. 若有Listener注册，则触发onLoadFailed()
 *
 */
public final class ImageLoadTask extends AsyncTask<Void, Integer, Bitmap> {

    private static final String TAG = "ImageLoadTask";

    /**
     * Optional callback, invoked only from onPostExecute; null means outcomes are not reported.
     */
    private Listener listener;
    /**
     * Soft reference, so a pending download does not keep the view alive; it stays null for tasks
     * built from a File, so onPostExecute neither sets a view nor calls a listener for them.
     */
    private SoftReference<ImageView> imageViewRef;
    private String url;
    /**
     * Download percentage from 0 to 100, reset to -1 when a network download starts;
     * onProgressUpdate sets it to 0 when the total size is unknown.
     */
    private int progress = -1;

    /**
     * Directory the downloaded image is written to; null when no context or base directory was
     * given, in which case nothing is cached to disk.
     */
    private File cacheDir;

    private static final int CONNECT_TIMEOUT = 1000 * 60;
    private static final int READ_TIMEOUT = 1000 * 60;
    // 整体读取超时
    private static final int TRANSFER_TIMEOUT = 1000 * 60 * 3;
    private static final int BUFFER_SIZE = 65536;
    private static final String CACHE_DIR_NAME = "image";

    /**
     * 通过View解析App的files目录
     *
     * @param imageView 显示图片的ImageView
     * @param url 图片地址
     */
    public ImageLoadTask(ImageView imageView, String url) {
        this(imageView, url, null);
    }

    /**
     * 通过url加载图片，不关联任何ImageView/Listener
     *
     * @param cacheDir 缓存目录
     * @param url url
     */
    public ImageLoadTask(File cacheDir, String url) {
        // This task has no view or listener, so its only visible effect is the cached file and
        // database row.
        this.url = url;
        this.cacheDir = resolveCacheDir(cacheDir);
    }

    public ImageLoadTask(ImageView imageView, String url, Listener listener) {
        this.url = url;
        // The reference is created even for a null view, so a null view later leads to
        // onLoadFailed with "image view is not exists" rather than to silence.
        this.imageViewRef = new SoftReference<>(imageView);
        this.listener = listener;
        if (null != imageView) {
            this.cacheDir = resolveCacheDir(imageView.getContext());
        }
    }

    @Override
    protected Bitmap doInBackground(Void... integers) {
        return downloadBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        hashCode();

        // Covers every failure in downloadBitmap (empty URL, non-200 response, timeout, any
        // exception, undecodable data), since each of them returns null.
        if (null == bitmap) {
            if (null != listener) {
                listener.onLoadFailed(/* failure reason */"no bitmap to display");
            }
            return;
        }

        // The view may have been reclaimed or cleared by release while the download ran; if so, a
        // decoded bitmap is still reported as a failure.
        ImageView imageView = (null == imageViewRef ? null : imageViewRef.get());
        if (null != imageView) {
            imageView.setImageBitmap(bitmap);
            if (null != listener) {
                listener.onLoadSuccess();
            }
        } else {
            if (null != listener) {
                listener.onLoadFailed(/* failure reason */"image view is not exists");
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Values come from publishProgress(total, currentSize) in downloadBitmap, in that order.
        // For example, total 200000 and 65536 read gives 6553600 / 200000 = 32 with integer
        // division.
        if (null == values || values.length != 2) {
            return;
        }
        int totalByteCount = values[0];
        int downloadedByteCount = values[1];
        // getContentLength returns -1 when the server sends no length, which this maps to 0.
        progress = (totalByteCount > 0 ? (downloadedByteCount * 100 / totalByteCount) : 0);
    }

    /**
     * 执行下载,成功则返回bitmap,否则返回null
     */
    protected final Bitmap downloadBitmap() {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        HttpURLConnection connection = null;
        try {
            if (url == null || url.length() == 0) {
                return null;
            }

            // A usable local copy short-circuits the network entirely; if the path is empty or the
            // file does not decode, the code falls through to a download.
            String filePath = CacheFileResolver.getCachedPath(url);
            if (filePath != null && !filePath.isEmpty()) {
                Bitmap localBitmap = BitmapFactory.decodeFile(filePath);
                if (localBitmap != null) {
                    return localBitmap;
                }
            }

            progress = -1;
            // 网络请求
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.connect();
            // Only a 200 response is read; redirects and other statuses yield null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.getResponseCode();
                return null;
            }

            // 从HttpURLConnection中获得服务器返回的数据长度
            int totalByteCount = connection.getContentLength();
            // 分块读取
            long startReadTime = System.currentTimeMillis();
            is = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[BUFFER_SIZE];
            os = new ByteArrayOutputStream();
            int downloadedByteCount;
            // The whole body is collected in memory because BitmapFactory needs the full data to
            // decode.
            while ((downloadedByteCount = is.read(buffer)) > 0) {
                os.write(buffer, 0, downloadedByteCount);
                int currentSize = os.size();
                // The transfer deadline is skipped only when the buffered size exactly matches the
                // announced length. With an unknown length (-1) it is checked after every chunk,
                // so a slow but complete download can still time out.
                if (currentSize != totalByteCount) {
                    boolean expire = System.currentTimeMillis() - startReadTime > TRANSFER_TIMEOUT;
                    if (expire) {
                        throw new SocketTimeoutException("reach read timeout");
                    }
                }
                this.publishProgress(totalByteCount, currentSize);
            }
            byte[] bitmapData = os.toByteArray();
            // Only the first os.size() bytes are decoded, which equals the array length here.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, os.size(), newDecodeOptions());
            if (null != bitmap) {
                // 图片存盘
                String cacheName = md5(url);
                saveBitmap(cacheName, bitmap);
            }

            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        } finally {
            // Streams are closed and the connection disconnected on every exit path, including the
            // early returns inside try.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * 将获得的图片存入file目录,同时建立映射表,
     *
     * @param bitmap 图片
     */
    private void saveBitmap(String cacheName, Bitmap bitmap) {
        if (null == bitmap || null == cacheName) {
            Objects.toString(bitmap);
            return;
        }

        BufferedOutputStream out = null;
        try {
            // With no cache directory the decoded bitmap is still returned to the caller but is
            // never stored or recorded.
            if (null != this.cacheDir) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                File bitmapFile = new File(cacheDir.getAbsolutePath(), cacheName);
                if (!bitmapFile.exists()) {
                    bitmapFile.createNewFile();
                }
                out = new BufferedOutputStream(new FileOutputStream(bitmapFile));
                // PNG is lossless, so the quality argument does not affect the output; a JPEG
                // download is re-encoded as PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();

                // 保存cache文件
                {
                    // 记录缓存文件
                    String remote = url;
                    String local = bitmapFile.getAbsolutePath();
                    long updatedTime = System.currentTimeMillis();
                    // The row is written only after the file has been flushed, so a recorded path
                    // points to a fully written file unless closing fails afterwards.
                    if (remote != null && remote.length() != 0 && local != null && local.length() != 0) {
                        // The insert is skipped quietly when TrackerCore has no database.
                        SqliteDataSource ds = TrackerCore.getInstance().database;
                        if (ds != null) {
                            String sql = "insert or replace into `ImageCache`(`url`,`path`,`updateTime`)values(?,?,?)";
                            ds.execute(sql, new Object[] {
                                    remote,
                                    local,
                                    updatedTime
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 以url的MD5作为缓存文件名
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII URLs hash according to that
            // charset.
            return new String(HexEncoder.encodeHex(digest.digest(text.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Fallback name based on the current time; it is not tied to the URL, so the cache
            // can't find the same file again by URL.
            return "image" + System.currentTimeMillis();
        }
    }

    private static BitmapFactory.Options newDecodeOptions() {
        return new BitmapFactory.Options();
    }

    public interface Listener {

        /**
         * 图片异步加载完毕时的回调
         */
        void onLoadSuccess();

        /**
         * 图片加载失败的回调
         *
         * @param reason 失败原因
         */
        void onLoadFailed(String reason);
    }

    /**
     * 释放引用
     */
    public final void release() {
        // After this, onPostExecute finds no view and no listener, so a running task completes
        // without any visible effect.
        if (null != imageViewRef) {
            imageViewRef.clear();
        }
        listener = null;
    }

    /**
     * 通过Context获得缓存目录
     *
     * @param context 上下文
     */
    private static File resolveCacheDir(Context context) {
        if (null == context) {
            return null;
        }
        // Gives <app files dir>/image; the directory itself is created only when saveBitmap runs.
        File dir = new File(context.getFilesDir(), CACHE_DIR_NAME);
        return dir;
    }

    private static File resolveCacheDir(File baseDir) {
        if (null == baseDir) {
            return null;
        }
        // Same "image" subdirectory, but under a caller-supplied base directory.
        File dir = new File(baseDir, CACHE_DIR_NAME);
        return dir;
    }
}
