package com.wellevex.nosdk.web.cache

import android.app.Activity
import android.content.Context
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.network.DownloadUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Keeps copies of web pages in the app's cache, so a page that allows it is served locally.
 */
object WebResourceCache {
    private var cacheDir: File? = null

    fun preload(activity: Activity) {
        if (cacheDir == null) {
            cacheDir = File(activity.applicationContext.cacheDir, "omni_web").apply { mkdirs() }
        }
    }

    /**
     * Downloads the page into the cache; returns when the download ends either way.
     */
    suspend fun cache(context: Context, url: String) {
        val dir = cacheDir ?: File(context.cacheDir, "omni_web").also { it.mkdirs(); cacheDir = it }
        suspendCoroutine<Unit> { continuation ->
            DownloadUtils.downloadFile(url, dir.absolutePath, fileName(url), object : DownloadUtils.DownloadListener {
                override fun onProgress(current: Int, total: Int) {}
                override fun onSuccess() = continuation.resume(Unit)
                override fun onFailed(code: Int, msg: String) = continuation.resume(Unit)
            }, false)
        }
    }

    fun isCached(url: String): Boolean = cachedFile(url)?.exists() == true

    /**
     * The cached copy of the page, or null before any cache directory exists.
     */
    fun cachedFile(url: String): File? = cacheDir?.let { File(it, fileName(url)) }

    private fun fileName(url: String): String = SecurityUtils.MD5_16Bit(url)
}
