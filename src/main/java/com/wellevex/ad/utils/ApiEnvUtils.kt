/*
 * Switches the SDK's network endpoints by an integer environment code. setApiEnv picks a base URL
 * and a store URL, logs both, and writes them into the shared ApiUrl fields. Whatever reads ApiUrl
 * after the call sees the new pair.
 */
package com.wellevex.ad.utils

import com.wellevex.ad.net.ApiUrl

class ApiEnvUtils {

    companion object {

        const val ENV_QA1 = 1 //QA
        const val ENV_PRE = 2 //Pre
        const val ENV_RELEASE = 3  //release
        const val ENV_TEST = 4

        /**
         * set api environment variables
         */
        @JvmStatic
        fun setApiEnv(env: Int) {
            var environment: String
            // These defaults are kept for ENV_RELEASE and for any unrecognised code; e.g.
            // setApiEnv(7) logs UNKNOWN but still points at the release hosts.
            var url = "https://ads-sdk.company.example"
            var storeUrl = "https://omnistoregate.company.example"
            when (env) {
                ENV_QA1 -> {
                    environment = "QA1"
                    url = "https://adssdk-qa1.company.example"
                    storeUrl = "https://omnistoregate-qa1.company.example"
                }
                ENV_PRE -> {
                    environment = "PREVIEW"
                    url = "https://adssdk-pre.company.example"
                    storeUrl = "https://omnistoregate-pre.company.example"
                }
                ENV_RELEASE -> environment = "RELEASE"
                ENV_TEST ->{
                    environment = "TEST"
                    url = "https://adssdk.office.company.example"
                    storeUrl = "https://omnistore.office.company.example"
                }
                else -> {
                    environment = "UNKNOWN"
                }
            }
            LogUtils.d("Call setApiEnv => $environment")
            LogUtils.d("url => $url")
            LogUtils.d("storeUrl => $storeUrl")

            // Both fields are overwritten on every call, including for an unknown code.
            ApiUrl.baseUrl = url
            ApiUrl.segmentUrl = storeUrl
        }

    }

}
