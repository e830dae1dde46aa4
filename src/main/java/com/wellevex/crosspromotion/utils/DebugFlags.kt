/*
 * Global debug switch that LogUtils.log reads, volatile so a change on one thread is seen by all.
 */
package com.wellevex.crosspromotion.utils

object DebugFlags {
    @Volatile
    var enabled = false
}
