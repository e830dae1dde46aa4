/*
 * Builds the JSON strings that report API results back to the caller. Each builder fills a fresh
 * JSONObject with success, msg and usually code and data, turns it into a string, and returns an
 * empty string if building throws. Success paths use code 20000, while failure paths remap the
 * incoming error code through a per-method when table that falls back to 10000. recallResponse is
 * the shared builder behind the error, fail and recall-token entry points. toLocalOrderStatus
 * converts each server order state to the local state of the same name.
 */
package com.wellevex.nosdk.utils

import com.wellevex.nosdk.bean.AchievementInfo
import com.wellevex.nosdk.bean.SubProductInfo
import com.wellevex.nosdk.constants.LocalOrderStatusCode
import com.wellevex.nosdk.constants.OrderStatus
import org.json.JSONArray
import org.json.JSONObject

class ApiResponses {

    companion object {
        /**
         * The when is used as an expression with no else, so Kotlin requires every OrderStatus
         * constant to be listed; adding a constant fails to compile until it is mapped here.
         */
        fun toLocalOrderStatus(serverOrderStatusCode: OrderStatus): LocalOrderStatusCode {
            return when (serverOrderStatusCode) {
                OrderStatus.ORDER_STATUS_INIT -> LocalOrderStatusCode.ORDER_STATUS_INIT
                OrderStatus.ORDER_STATUS_VERIFY_FINISH -> LocalOrderStatusCode.ORDER_STATUS_VERIFY_FINISH
                OrderStatus.ORDER_STATUS_VERIFY_ERROR -> LocalOrderStatusCode.ORDER_STATUS_VERIFY_ERROR
                OrderStatus.ORDER_STATUS_REPAIR -> LocalOrderStatusCode.ORDER_STATUS_REPAIR
                OrderStatus.ORDER_STATUS_SHIP_FINISH -> LocalOrderStatusCode.ORDER_STATUS_SHIP_FINISH
                OrderStatus.ORDER_STATUS_SHIP_ERROR -> LocalOrderStatusCode.ORDER_STATUS_SHIP_ERROR
                OrderStatus.ORDER_STATUS_COMPLETE -> LocalOrderStatusCode.ORDER_STATUS_COMPLETE
                OrderStatus.ORDER_STATUS_ABNORMAL -> LocalOrderStatusCode.ORDER_STATUS_ABNORMAL
                OrderStatus.ORDER_STATUS_CANCEL -> LocalOrderStatusCode.ORDER_STATUS_CANCEL
                OrderStatus.ORDER_STATUS_REFUND -> LocalOrderStatusCode.ORDER_STATUS_REFUND
                OrderStatus.ORDER_STATUS_REFUND_SHIP_FINISH -> LocalOrderStatusCode.ORDER_STATUS_REFUND_SHIP_FINISH
                OrderStatus.ORDER_STATUS_DISCARD -> LocalOrderStatusCode.ORDER_STATUS_DISCARD
            }
        }

        /**
         * No recall token is passed, so recallResponse always takes its failure branch. gameData
         * is the empty string rather than null, so the output still carries a "gameData" key with
         * an empty value.
         */
        fun errorResponse(code: Int, msg: String) = recallResponse(
            gameData = "",
            code = code,
            msg = msg
        )

        /**
         * Same failure output as errorResponse, but gameData stays null, so the "gameData" key is
         * omitted entirely.
         */
        fun failResponse(code: Int, msg: String) = recallResponse(
            code = code,
            msg = msg
        )


        /**
         * Success depends only on whether data is null. In the success case msg is ignored and
         * replaced by "Success". If data has no "list" array, optJSONArray yields null and
         * org.json drops the key, so the output then has no "list".
         */
        fun successResponse(data: org.json.JSONObject?, msg: String): String {
            val jsonObject = JSONObject()
            if (data == null) {
                jsonObject.put("success", false)
                jsonObject.put("list", "[]")
                jsonObject.put("msg", msg)
            } else {
                jsonObject.put("success", true)
                jsonObject.put("list", data.optJSONArray("list"))
                jsonObject.put("msg", "Success")
            }
            return jsonObject.toString()
        }

        /**
         * success and msg are copied as given, and no "code" key is written. The data array comes
         * from SubProductInfo.ListSerializer. Any exception, including one from the serializer,
         * gives an empty string.
         */
        fun listResponse(success: Boolean, msg: String, data: List<SubProductInfo>?): String {
            return try {
                val jsonObject = JSONObject()
                jsonObject.put("data", SubProductInfo.ListSerializer.toJsonArray(data))
                jsonObject.put("success", success)
                jsonObject.put("msg", msg)
                jsonObject.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Always a failure response. errorCode starts at 10000, so the when needs no else: 10001
         * stays 10001, 10006 becomes 10011, 10011 becomes 10005, 40000 becomes 10033, and any
         * other code gives 10000. For example, code 10006 yields "code":10011. A null msg leaves
         * out the "msg" key.
         */
        fun codeResponse(code: Int, msg: String?) : String {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("data", "")
                jsonObject.put("success", false)
                jsonObject.put("msg", msg)
                var errorCode = 10000
                when(code) {
                    10001 -> errorCode = 10001
                    10006 -> errorCode = 10011
                    10011 -> errorCode = 10005
                    40000 -> errorCode = 10033

                }
                jsonObject.put("code", errorCode)
                return jsonObject.toString()
            }catch (e: Exception){
                e.printStackTrace()
                return ""
            }
        }

        /**
         * Always reports success with code 20000. A null data removes the "data" key instead of
         * writing an empty array.
         */
        fun arrayResponse(data: JSONArray?) : String {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("data", data)
                jsonObject.put("success", true)
                jsonObject.put("msg", "success")
                jsonObject.put("code", 20000)
                return jsonObject.toString()
            }catch (e: Exception){
                e.printStackTrace()
                return ""
            }
        }

        /**
         * On success, failedIds, errorCode and errmsg are ignored and data is an empty array. On
         * failure the mapping differs from codeResponse: 10000 becomes 10012, 10011 becomes 10005,
         * 40000 becomes 10033, and everything else becomes 10000. The failed ids are copied in
         * order; a null list gives an empty array and a null errmsg gives "".
         */
        fun failedIdsResponse(success: Boolean, failedIds: List<String>? = null, errorCode: Int = 0, errmsg: String? = null) : String {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("success", success)
                val array = JSONArray()
                if (success) {
                    jsonObject.put("code", 20000)
                    jsonObject.put("msg", "success")
                    jsonObject.put("data", array)
                }else {
                    var errCode = when(errorCode){
                        10000 -> 10012
                        10011 -> 10005
                        40000 -> 10033
                        else -> 10000
                    }
                    jsonObject.put("code", errCode)
                    jsonObject.put("msg", errmsg ?: "")
                    failedIds?.forEach {
                        array.put(it)
                    }
                    jsonObject.put("data", array)
                }
                return jsonObject.toString()
            }catch (e: Exception){
                e.printStackTrace()
                return ""
            }
        }

        /**
         * Success is chosen by whether the list is non-null, so an empty list still succeeds. The
         * serialized array is stored as its string form, so "data" is a JSON string on both
         * branches. This mapping has no 10000 case, so 10000 stays 10000.
         */
        fun achievementResponse(achievementInfoList: List<AchievementInfo>?, errorCode: Int = 0, errmsg: String? = null) : String {
            try {
                val jsonObject = JSONObject()
                if (achievementInfoList != null) {
                    jsonObject.put("success", true)
                    jsonObject.put("code", 20000)
                    jsonObject.put("msg", "success")
                    jsonObject.put("data", AchievementInfo.AchievementSerializer.toJsonArray(achievementInfoList).toString())
                }else {
                    jsonObject.put("success", false)
                    var errCode = when(errorCode){
                        10011 -> 10005
                        40000 -> 10033
                        else -> 10000
                    }
                    jsonObject.put("code", errCode)
                    jsonObject.put("msg", errmsg ?: "")
                    jsonObject.put("data", "[]")
                }
                return jsonObject.toString()
            }catch (e: Exception){
                e.printStackTrace()
                return ""
            }
        }

        /**
         * The branch is chosen only by recallToken being non-null; code and msg are read only on
         * failure. On failure the token and aid are blanked to "" and a null msg drops the "msg"
         * key. Example: code 10000 gives "code":10012. gameData is appended on either branch
         * whenever it is non-null.
         */
        private fun recallResponse(gameData: String? = null, recallToken: String? = null, aid: String? = null, code: Int = 0, msg: String? = null) : String {
            try {
                val jsonObject = JSONObject()
                if (recallToken != null) {
                    jsonObject.put("success", true)
                    jsonObject.put("code", 20000)
                    jsonObject.put("msg", "success")

                    jsonObject.put("recallToken", recallToken)
                    jsonObject.put("aid", aid)
                }else {
                    jsonObject.put("success", false)
                    var errCode = when(code){
                        10000 -> 10012
                        10006 -> 10011
                        10011 -> 10005
                        40000 -> 10033
                        else -> 10000
                    }
                    jsonObject.put("code", errCode)
                    jsonObject.put("msg", msg)
                    jsonObject.put("recallToken", "")
                    jsonObject.put("aid", "")
                }
                gameData?.let {
                    jsonObject.put("gameData", it)
                }
                return jsonObject.toString()
            }catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }

        fun recallTokenResponse(recallToken: String, aid: String) : String  = recallResponse(recallToken = recallToken, aid = aid)

        /**
         * Arguments are positional in parameter order (gameData, recallToken, aid), so swapping
         * them here would swap the JSON fields.
         */
        fun recallTokenWithDataResponse(recallToken: String, aid: String, gameData: String) : String = recallResponse(gameData, recallToken, aid)
    }
}
