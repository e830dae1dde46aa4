package com.wellevex.push.bean

import org.json.JSONObject

/**
 * The push server's reply envelope {"c":code,"d":desc,"r":{data}}, read like the ad area's
 * ResponseBean but without its decode step: the push server sends no encoded data.
 */
class ResponseBean {
    /** Non-zero unless the reply's "c" is 0: an unreadable reply or one without a code fails. */
    var code = Int.MAX_VALUE
    var desc = ""
    var data: JSONObject? = null
    val isSuccess: Boolean
        get() = code == 0

    companion object {
        fun format(jsonStr: String): ResponseBean {
            val responseBean = ResponseBean()
            try {
                val jsonObject = JSONObject(jsonStr)
                responseBean.code = jsonObject.optInt("c", Int.MAX_VALUE)
                responseBean.desc = jsonObject.optString("d")
                if (responseBean.isSuccess) {
                    responseBean.data = jsonObject.optJSONObject("r")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return responseBean
        }
    }
}
