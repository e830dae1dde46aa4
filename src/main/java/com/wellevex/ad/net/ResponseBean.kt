/*
 * Parses a server JSON reply into a ResponseBean. It copies the keys a, c, d and e into api, code,
 * desc and extra, and it parses r into data only when code is 0. For APIs listed in
 * needDecodeApis, r goes through exchangeStringHeadTailChar, Base64 decoding and AES-128 decoding
 * with the bytes of GameConfig.gameKey, in that order, before it is parsed. Each failure is caught
 * and printed, so format always returns a bean.
 */
package com.wellevex.ad.net

import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.nosdk.config.GameConfig
import org.json.JSONObject

class ResponseBean {
    var api = ""
    /**
     * Stays Int.MAX_VALUE when jsonStr is not valid JSON, so isSuccess is false for unparseable
     * input.
     */
    var code = Int.MAX_VALUE
    var desc = ""
    var extra = ""
    var data: JSONObject? = null
    val isSuccess: Boolean
        get() = code == 0

    companion object {
        private val needDecodeApis =
            setOf("access/ads/startupConfig")

        fun format(jsonStr: String): ResponseBean {
            val responseBean = ResponseBean()
            try {
                val jsonObject = JSONObject(jsonStr)
                responseBean.api = jsonObject.optString("a")
                responseBean.code = jsonObject.optInt("c")
                responseBean.desc = jsonObject.optString("d")
                responseBean.extra = jsonObject.optString("e")
                val dataStr = jsonObject.optString("r")
                var dataJsonObject: JSONObject? = null
                // data is set only on success; for any other code it stays null.
                if (responseBean.isSuccess) {
                    if (needDecodeApis.contains(responseBean.api)) {
                        LogUtils.d("Api request success: ${responseBean.api}, need to decode data.")
                        try {
                            val decodeStr = SecurityUtils.getAES128Decode(
                                GameConfig.gameKey.toByteArray(),
                                SecurityUtils.safeBase64DecodeToBytes(
                                    SecurityUtils.exchangeStringHeadTailChar(8, dataStr)
                                )
                            )
                            LogUtils.d("Decode data: $decodeStr")
                            dataJsonObject = JSONObject(decodeStr)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            dataJsonObject = JSONObject(dataStr)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // If decoding or parsing failed, dataJsonObject is still null here, so data
                    // can be null even when isSuccess is true.
                    responseBean.data = dataJsonObject
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return responseBean
        }
    }
}
