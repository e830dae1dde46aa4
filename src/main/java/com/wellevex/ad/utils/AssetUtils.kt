/*
 * Reads a whole file from the app's assets folder into a String in one blocking call. The text is
 * decoded with the given charset, which is UTF-8 when none is passed.
 */
package com.wellevex.ad.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlin.text.Charsets

class AssetUtils {

    companion object{

        /**
         * 同步读取指定文件信息
         */
        @JvmStatic
        fun readAssetTextSync(
            context: Context,
            assetFileName: String,
            charset: Charset = Charsets.UTF_8
        ): String? {
            return try {
                val appContext = context.applicationContext
                val inputStream = appContext.assets.open(assetFileName)
                // An 8 KB buffer is used. use{} closes the reader, and with it the asset stream,
                // even when readText throws.
                val reader = BufferedReader(InputStreamReader(inputStream, charset), 8 * 1024)
                reader.use { it.readText() } // 读取全部文本并关闭流
            } catch (e: IOException) {
                LogUtils.e("Failed to read asset: $assetFileName", e)
                null
            }
        }
    }
}
