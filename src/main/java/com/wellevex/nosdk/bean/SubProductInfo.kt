package com.wellevex.nosdk.bean

import com.alibaba.fastjson.JSON
import org.json.JSONArray
import org.json.JSONObject

/**
 * A subscription product; productInfo is what the game gets back in a list response.
 */
class SubProductInfo(private val productInfo: Any?) {

    fun productInfo(): Any? = productInfo

    object ListSerializer {
        fun toJsonArray(list: List<SubProductInfo>?): JSONArray {
            val array = JSONArray()
            list?.forEach { item ->
                item.productInfo()?.let { array.put(JSONObject(JSON.toJSONString(it))) }
            }
            return array
        }
    }
}
