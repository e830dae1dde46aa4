// Stand-in for Google Play Billing's results (a store service): response codes, purchases and product details.
package com.android.billingclient.api

import org.json.JSONArray
import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String) {
    override fun toString(): String = "BillingResult(responseCode=$responseCode, debugMessage='$debugMessage')"
}

/**
 * A product as the store lists it; tests put the game's listing in BillingClient.storeProducts.
 */
class ProductDetails(val productId: String, val productType: String) {
    class SubscriptionOfferDetails(val offerToken: String)

    override fun toString(): String = "ProductDetails(productId='$productId', productType='$productType')"
}

class UnfetchedProduct(val productId: String)

class QueryProductDetailsResult(
    val productDetailsList: List<ProductDetails>,
    val unfetchedProductList: List<UnfetchedProduct>
)

class AccountIdentifiers(val obfuscatedAccountId: String?, val obfuscatedProfileId: String?)

class Purchase internal constructor(
    val products: List<String>,
    val purchaseToken: String,
    val accountIdentifiers: AccountIdentifiers?,
    internal val productType: String
) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    /**
     * Always PURCHASED in this stub; Play Billing can also report a purchase as PENDING.
     */
    val purchaseState: Int = PurchaseState.PURCHASED

    var isAcknowledged: Boolean = false
        internal set

    val originalJson: String
        get() = JSONObject()
            .put("productIds", JSONArray(products))
            .put("purchaseToken", purchaseToken)
            .put("purchaseState", purchaseState)
            .put("acknowledged", isAcknowledged)
            .put("obfuscatedAccountId", accountIdentifiers?.obfuscatedAccountId)
            .put("obfuscatedProfileId", accountIdentifiers?.obfuscatedProfileId)
            .toString()

    override fun toString(): String = "Purchase. Json: $originalJson"
}
