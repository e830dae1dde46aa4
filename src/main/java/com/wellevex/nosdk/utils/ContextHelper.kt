package com.wellevex.nosdk.utils

import android.content.Context

/**
 * Holds a context for resource lookups; before init every lookup gives "" or 0.
 */
object ContextHelper {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context
    }

    @JvmStatic
    fun getString(resId: Int): String {
        return context?.getString(resId) ?: ""
    }

    fun getStringById(resId: Int): String = getString(resId)

    fun getDimension(resId: Int): Float {
        return context?.resources?.getDimension(resId) ?: 0f
    }
}
