package com.wellevex.crosspromotion.ad.h5.view

import android.app.Activity
import android.os.Handler
import com.wellevex.crosspromotion.ad.AdDialog

/**
 * An ad dialog that follows the display rotation (see OrientationListener).
 */
abstract class H5AdView(activity: Activity) : AdDialog(activity) {
    @JvmField
    var rotation = 0

    @JvmField
    var handler: Handler? = null

    abstract fun updateRotation(rotation: Int)
}
