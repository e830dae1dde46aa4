/*
 * Error passed to the load and show callbacks. The no-argument form gives code 0 and empty texts
 * for callers to fill in.
 */
package com.wellevex.ad.bean

class WellevexAdError() {
    var code: Int = 0
    var message: String = ""
    var currentResponseInfo: String = ""

    constructor(code: Int, message: String) : this() {
        this.code = code
        this.message = message
    }

    override fun toString(): String {
        return "WellevexAdError(code=$code, message='$message', currentResponseInfo='$currentResponseInfo')"
    }
}
