/*
 * Holds two mutable base hosts and builds each endpoint URL from them on every call, so changing
 * baseUrl or segmentUrl at runtime affects all later requests. Every endpoint except the segments
 * one is built on baseUrl.
 */
package com.wellevex.ad.net

/**
 * 接口地址
 */
class ApiUrl {
    companion object {
        @JvmStatic
        var baseUrl = "https://ads.example"

        @JvmStatic
        var segmentUrl = "https://segments.example"

        @JvmStatic
        fun getInitUrl(): String {
            return "$baseUrl/access/ads/info"
        }

        @JvmStatic
        fun getAdConfigUrl(): String {
            return "$baseUrl/access/ads/startupConfig"
        }

        @JvmStatic
        fun getMultiPlacementIDUrl(): String {
            return "$baseUrl/access/ads/multiPlacementID"
        }

        @JvmStatic
        fun getSegmentsUrl(): String {
            return "$segmentUrl/store/sdk/adssegment"
        }

        @JvmStatic
        fun getDefaultAdConfigUrl(): String {
            return "$baseUrl/access/ads/default"
        }

        @JvmStatic
        fun getMediationControlUrl(): String {
            return "$baseUrl/access/ads/mediationControl"
        }
    }
}
