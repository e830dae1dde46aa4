/*
 * Downloads a URL to a file on a shared thread pool sized to the processor count plus one, and
 * reports progress and the outcome through a listener. downloadFile only queues the work and
 * returns at once. The task opens the connection, checks the announced length, streams the body to
 * disk in chunks of up to 1 KB and closes both streams. A wrapper around the caller's listener
 * decides, per download, whether each callback runs on the worker thread or is posted to the UI
 * thread.
 */
package com.wellevex.network

import com.wellevex.common.utils.OMNICommonThreadFactory
import com.wellevex.common.utils.ThreadHelper

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.Executors

class DownloadUtils {

    /**
     * Receives progress after every chunk and then onSuccess or onFailed. Failure codes are -1 for
     * a missing or zero length, -2 for a null stream and -3 for any exception.
     */
    interface DownloadListener {
        fun onProgress(current: Int, total: Int)
        fun onSuccess()
        fun onFailed(code: Int, msg: String)
    }

    companion object {

        private val executors = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() + 1, OMNICommonThreadFactory("Download")
        )

        @JvmStatic
        fun downloadFile(
            downloadUrl: String, dirPath: String, fileName: String, listener: DownloadListener?,
            listenerInUIThread: Boolean
        ) {
            LogUtils.d("Download file[$downloadUrl], dirPath[$dirPath], fileName[$fileName]")
            val listenerImpl =
                listener?.let { DelegateListenerImpl(it, listenerInUIThread) }

            executors.execute {
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                var fileSize = 0
                try { // Open url stream
                    val downloadFileUrl = URL(downloadUrl)
                    val connection: URLConnection = downloadFileUrl.openConnection()
                    connection.connect()
                    fileSize = connection.contentLength

                    // A server that sends no Content-Length reports -1 here, so such downloads
                    // fail with code -1 even when the body could be read.
                    if (fileSize <= 0) {
                        listenerImpl?.onFailed(-1, "Download file size is $fileSize")
                        return@execute
                    }

                    inputStream = connection.getInputStream()
                    if (inputStream == null) {
                        listenerImpl?.onFailed(-2, "Download error, get input stream failed.")
                        return@execute
                    }

                    // Init output stream
                    val fileFolder: File = File(dirPath)
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs()
                    }
                    // FileOutputStream opens in overwrite mode, so an existing file with this name
                    // is truncated. If mkdirs did not create the folder, the exception raised here
                    // ends in onFailed(-3).
                    outputStream = FileOutputStream(File(fileFolder, fileName))

                    // Read data from url stream to file
                    var downloadSize = 0
                    val buf = ByteArray(1024)
                    while (true) {
                        val numread: Int = inputStream.read(buf)
                        if (numread == -1) {
                            break
                        }
                        outputStream.write(buf, 0, numread)
                        downloadSize += numread
                        // Progress is cumulative. With full 1024-byte reads, a 2500-byte file
                        // reports 1024, 2048 and then 2500, each against the same total.
                        listenerImpl?.onProgress(downloadSize, fileSize)
                    }
                    inputStream.close()
                    outputStream.close()
                    LogUtils.d("File: $fileName download success.")
                    listenerImpl?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    inputStream?.close()
                    outputStream?.close()
                    listenerImpl?.onFailed(-3, e.message ?: "Download failed.")
                }
            }

        }

        /**
         * Posted callbacks run later on the UI thread, so they can arrive after the worker has
         * moved on. With listenerInUIThread set to false, they run directly on the pool thread.
         */
        private class DelegateListenerImpl
        constructor(private val listener: DownloadListener, private val listenerInUIThread: Boolean) :
            DownloadListener {
            override fun onProgress(current: Int, total: Int) {
                if (listenerInUIThread) {
                    ThreadHelper.postUIThread { listener.onProgress(current, total) }
                } else {
                    listener.onProgress(current, total)
                }
            }

            override fun onSuccess() {
                if (listenerInUIThread) {
                    ThreadHelper.postUIThread { listener.onSuccess() }
                } else {
                    listener.onSuccess()
                }
            }

            override fun onFailed(code: Int, msg: String) {
                if (listenerInUIThread) {
                    ThreadHelper.postUIThread { listener.onFailed(code, msg) }
                } else {
                    listener.onFailed(code, msg)
                }
            }

        }


    }

}
