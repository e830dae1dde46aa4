package com.wellevex.nosdk.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.imageloader.util.DownloadImageUtils

/**
 * Shows the placeholder, then the picture at the URL once it is downloaded; a blank URL or a
 * failed download keeps the placeholder.
 */
object ImageLoader {
    fun load(imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
        imageView.setImageResource(placeholder)
        if (url.isNullOrBlank()) return
        ThreadHelper.postWorkThread {
            val bitmap = DownloadImageUtils.downloadImage(url) ?: return@postWorkThread
            ThreadHelper.postUIThread { imageView.setImageBitmap(bitmap) }
        }
    }
}
