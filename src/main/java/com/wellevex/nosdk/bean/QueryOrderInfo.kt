/*
 * Turns order JSON from the server into QueryOrderInfo objects, reading the sn, status and
 * productID keys and leaving goodsId and channelId at 0. The server status code is mapped twice,
 * first through OrderStatus.fromServerCode and then through ApiResponses.toLocalOrderStatus.
 */
package com.wellevex.nosdk.bean

import com.wellevex.nosdk.constants.LocalOrderStatusCode
import com.wellevex.nosdk.constants.OrderStatus
import com.wellevex.nosdk.utils.ApiResponses
import org.json.JSONArray
import org.json.JSONObject

class QueryOrderInfo {
    var goodsId = 0
    var channelProductId: String = ""
    var channelId = 0
    var sdkOrderId: String = ""
    var sdkOrderStatus = LocalOrderStatusCode.ORDER_STATUS_INIT

    companion object {
        fun parseOrderInfo(data: JSONObject?): QueryOrderInfo? {
            if (data == null) {
                return null
            }
            val queryOrderInfo = QueryOrderInfo()
            queryOrderInfo.sdkOrderId = data.optString("sn")
            // A missing status reads as 0 and still passes through both mappings.
            val intStatus = data.optInt("status")
            queryOrderInfo.sdkOrderStatus = ApiResponses.toLocalOrderStatus(OrderStatus.fromServerCode(intStatus))
            queryOrderInfo.channelProductId = data.optString("productID", "")
            return queryOrderInfo
        }

        fun parseOrderInfoList(jsonArray: JSONArray?): List<QueryOrderInfo>? {
            // Null or empty input gives null, not an empty list, and entries that are not objects
            // are skipped, so [{"sn":"a"}, 5] yields one item.
            if (jsonArray == null || jsonArray.length() == 0) {
                return null
            }
            val list = ArrayList<QueryOrderInfo>()
            val size = jsonArray.length()
            for (i in 0 until size) {
                val queryOrderInfo = parseOrderInfo(jsonArray.optJSONObject(i))
                if (queryOrderInfo != null) list.add(queryOrderInfo)
            }
            return list
        }
    }

    override fun toString(): String {
        return "QueryOrderInfo(goodsId=$goodsId, channelProductId='$channelProductId', channelId=$channelId, sdkOrderId='$sdkOrderId', sdkOrderState=$sdkOrderStatus)"
    }


}
