package com.wellevex.crosspromotion.constant

import com.wellevex.common.env.EnvApiManager

/**
 * 接口地址
 */
object ApiUrl {
    /**
     * Read at call time, so a change affects all later requests.
     */
    @JvmStatic
    var baseUrl = "https://cps.studio.example"

    @JvmStatic
    fun getInitUrl(): String = "$baseUrl/cps/init"

    @JvmStatic
    fun getAdUrl(): String = "$baseUrl/cps/ad"

    /**
     * The IP country lookup of the MTC gateway.
     */
    @JvmStatic
    fun getCountryUrl(): String = "${EnvApiManager.mtcBaseUrl}/geo/ip/detail"
}
