package com.wellevex.nosdk.bean

import com.alibaba.fastjson.JSON
import com.android.billingclient.api.ProductDetails
import org.json.JSONArray
import org.json.JSONObject

/**
 * A subscription product; productInfo is what the game gets back in a list response, with the
 * store's details and the offer it is bought with.
 */
class SubProductInfo(
    private val productInfo: Any?,
    private val productDetails: ProductDetails? = null,
    private val subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails? = null
) {

    fun productInfo(): Any? = productInfo

    fun productDetails(): ProductDetails? = productDetails

    fun subscriptionOfferDetails(): ProductDetails.SubscriptionOfferDetails? = subscriptionOfferDetails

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
