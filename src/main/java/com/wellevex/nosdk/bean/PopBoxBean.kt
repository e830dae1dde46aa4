package com.wellevex.nosdk.bean

/**
 * A privacy pop box the user was shown, as saved to the server's box history.
 */
class PopBoxBean {
    var boxType: Int = 0
    var version: String = ""
    var subType: Int = 0
    var isForbidUploadAllowSell: Boolean = false
    var showMailAllow: Int = 0
    var defaultMailAllow: Int = 0
    var showRejectButtonSwitch: Int = 0
    var url_1: String? = null
    var url_2: String? = null
}
