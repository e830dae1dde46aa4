/*
 * Holds deep-link fields and converts them to and from a JSON string, using the companion's key
 * constants. toJson and parseJson form a round trip in which each field is written and read under
 * the same key.
 */
package com.wellevex.nosdk.bean

import org.json.JSONObject

class DeepLinkData {
    var extInfo: String = ""
    var isFirstInstallData: Boolean = false
    var timeStamp: Long = 0L
    var linkID: String = ""
    var actionID: String = ""
    var shareImage: String = ""

    /**
     * Only linkID decides blankness; an object whose other fields are set but whose linkID is
     * blank still counts as blank.
     */
    fun isBlank(): Boolean {
        return linkID.isBlank()
    }

    fun toJson(): String {
        // If building the JSON throws, the exception is printed and an empty string is returned.
        var json = ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EXT_INFO, extInfo)
            jsonObject.put(FIRST_INSTALL, isFirstInstallData)
            jsonObject.put(TIME_STAMP, timeStamp)
            jsonObject.put(LINK_ID, linkID)
            jsonObject.put(ACTION_ID, actionID)
            jsonObject.put(SHARE_IMAGE, shareImage)
            json = jsonObject.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    override fun toString(): String {
        return "DeepLinkData(extInfo='$extInfo', isFirstInstallData=$isFirstInstallData, " +
                "timeStamp=$timeStamp, linkID='$linkID', actionID='$actionID', shareImage='$shareImage')"
    }

    companion object {
        const val EXT_INFO = "extInfo"
        const val FIRST_INSTALL = "firstInstall"
        const val TIME_STAMP = "timeStamp"
        const val LINK_ID = "linkID"
        const val ACTION_ID = "actionID"
        const val SHARE_IMAGE = "shareImage"

        /**
         * Never returns null: null, blank or malformed input yields an object with all defaults.
         */
        fun parseJson(jsonStr: String?): DeepLinkData {
            val deepLinkData = DeepLinkData()
            if (!jsonStr.isNullOrBlank()) {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    // The opt getters fall back to "", false and 0 when a key is absent, so absent
                    // fields keep their default values.
                    deepLinkData.extInfo = jsonObject.optString(EXT_INFO)
                    deepLinkData.isFirstInstallData = jsonObject.optBoolean(FIRST_INSTALL)
                    deepLinkData.timeStamp = jsonObject.optLong(TIME_STAMP)
                    deepLinkData.linkID = jsonObject.optString(LINK_ID)
                    deepLinkData.actionID = jsonObject.optString(ACTION_ID)
                    deepLinkData.shareImage = jsonObject.optString(SHARE_IMAGE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return deepLinkData
        }
    }
}
