/*
 * Fetches an image over HTTP(S), either decoded straight into a Bitmap or saved as raw bytes to a
 * file. Both calls block the calling thread and open their own connection. URL and I/O errors
 * become a null or false result instead of being thrown.
 */
package com.wellevex.imageloader.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class DownloadImageUtils {
    companion object {
        /**
         * Returns null when the URL is malformed or the request fails (HttpURLConnection raises an
         * IOException for error statuses such as 404). It also returns null when BitmapFactory
         * cannot decode the bytes.
         */
        fun downloadImage(url: String): Bitmap? {
            LogUtil.d("getImageBitmapFromNet#url = $url")
            var bitmap: Bitmap? = null
            try {
                val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream: InputStream = connection.inputStream
                bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bitmap
        }

        fun downloadImageToFile(url: String, filePath: String): Boolean {
            LogUtil.d("downloadImageToFile: url = $url, filePath = $filePath")
            try {
                val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream
                val f = File(filePath)
                // The whole body is held in memory before writing, and any existing file at
                // filePath is replaced.
                f.writeBytes(inputStream.use { it.readBytes() })
                return true
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }
    }
}
