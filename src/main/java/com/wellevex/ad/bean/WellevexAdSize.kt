package com.wellevex.ad.bean

/**
 * Banner size in dp; type 0 = the given size, 1 = adaptive, else the standard banner.
 */
class WellevexAdSize(var width: Int = 0, var height: Int = 0, var type: Int = 0) {
    override fun toString(): String {
        return "WellevexAdSize(width=$width, height=$height, type=$type)"
    }
}
