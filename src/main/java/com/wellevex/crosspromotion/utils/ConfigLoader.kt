package com.wellevex.crosspromotion.utils

import android.content.Context
import com.wellevex.common.utils.SpUtils

object ConfigLoader {
    /**
     * Opens the key-value store that the SDK's saved settings (country, udid) live in.
     */
    fun load(source: Context?) {
        SpUtils.initData(source)
    }
}
