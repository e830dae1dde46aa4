package com.wellevex.ad.bean

/**
 * One entry of the server's user ad-value list ({"k": adUnitId, "v": value}).
 */
class RemoteAdValueConfig {
    var adUnitId: String = ""
    var adValue: Int = 0

    override fun toString(): String {
        return "RemoteAdValueConfig(adUnitId='$adUnitId', adValue=$adValue)"
    }
}
