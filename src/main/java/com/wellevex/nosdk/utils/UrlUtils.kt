/*
 * Trims a URL down to the part before any query or fragment.
 */
package com.wellevex.nosdk.utils

import com.wellevex.common.utils.LogUtils

class UrlUtils {
    companion object {
        /**
         * Null gives null. The URL is cut at the first "?", and the result is then cut at the
         * first "#". Example: "/p?x=1#f" becomes "/p", and "/p#f?x" becomes "/p#f" and then "/p".
         */
        fun stripQueryAndFragment(url: String?): String? {
            url?: return null

            var unf: String = url
            if (url.contains("?")) {
                unf = url.substring(0, url.indexOf("?"))
                LogUtils.d("remove url param, [$unf] => [$url]")
            }

            if (unf.contains("#")) {
                val tmp = unf.substring(0, unf.indexOf("#"))
                LogUtils.d("remove url path [$tmp] => [$url]")
                unf = tmp
            }
            return unf
        }

    }
}
