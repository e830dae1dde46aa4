package com.wellevex.nosdk.bean

import com.android.billingclient.api.ProductDetails

/**
 * A Google Play product as the store returned it.
 */
class ProductInfo(val productDetails: ProductDetails?) {
    val productId: String = productDetails?.productId.orEmpty()

    override fun toString(): String {
        return "ProductInfo(productId='$productId', productDetails=$productDetails)"
    }
}
