// Stand-in for Google Play Billing's client (a store service): no Play store here, so a billing flow ends unpaid unless a test sets how it ends; results come on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
        const val SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate"
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        /**
         * The params are ignored, and build() never checks that this was called, unlike Play
         * Billing, whose build() throws when pending purchases were not enabled.
         */
        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enableAutoServiceReconnection(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())

    /**
     * What the Play account on this device owns through this client.
     */
    private val owned = ArrayList<Purchase>()

    var connectionState: Int = ConnectionState.DISCONNECTED
        private set

    /**
     * Here setup always ends in OK on the next main-loop pass and onBillingServiceDisconnected is
     * never called, whereas Play Billing reports the device's actual setup result.
     */
    fun startConnection(listener: BillingClientStateListener) {
        connectionState = ConnectionState.CONNECTING
        main.post {
            connectionState = ConnectionState.CONNECTED
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
        }
    }

    /**
     * The answer comes from this fixed pair of features, not from the device's Play Store as in
     * Play Billing.
     */
    fun isFeatureSupported(feature: String): BillingResult {
        return if (feature == FeatureType.SUBSCRIPTIONS || feature == FeatureType.SUBSCRIPTIONS_UPDATE) {
            BillingResult(BillingResponseCode.OK, "")
        } else {
            BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "$feature is not supported")
        }
    }

    /**
     * Without a set outcome there is no store to pay in: the flow does not start and the listener
     * hears BILLING_UNAVAILABLE. A product already owned (and not replaced) is refused as owned.
     * A paid flow adds the purchase, marked with the flow's account and profile ids.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val details = params.productDetailsParamsList.map { it.productDetails }
        val productIds = details.map { it.productId }
        val update = params.subscriptionUpdateParams
        val outcome = nextFlowResponse
        nextFlowResponse = null
        val code = when {
            update == null && owned.any { it.products.any(productIds::contains) } -> BillingResponseCode.ITEM_ALREADY_OWNED
            else -> outcome ?: BillingResponseCode.BILLING_UNAVAILABLE
        }
        var purchases: List<Purchase>? = null
        if (code == BillingResponseCode.OK) {
            update?.let { owned.removeAll { p -> p.purchaseToken == it.oldPurchaseToken } }
            val purchase = Purchase(
                productIds,
                UUID.randomUUID().toString(),
                AccountIdentifiers(params.obfuscatedAccountId, params.obfuscatedProfileId),
                details.first().productType
            )
            owned.add(purchase)
            purchases = listOf(purchase)
        }
        val result = BillingResult(code, if (code == BillingResponseCode.OK) "" else "billing flow ended with $code")
        main.post { purchasesListener?.onPurchasesUpdated(result, purchases) }
        return if (outcome == null && code == BillingResponseCode.BILLING_UNAVAILABLE) result else BillingResult(BillingResponseCode.OK, "")
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val fetched = ArrayList<ProductDetails>()
        val unfetched = ArrayList<UnfetchedProduct>()
        params.productList.forEach { product ->
            val details = storeProducts.firstOrNull {
                it.productId == product.productId && it.productType == product.productType
            }
            if (details != null) fetched.add(details) else unfetched.add(UnfetchedProduct(product.productId))
        }
        main.post {
            listener.onProductDetailsResponse(
                BillingResult(BillingResponseCode.OK, ""),
                QueryProductDetailsResult(fetched, unfetched)
            )
        }
    }

    /**
     * Only purchases made through this same client instance are listed, whereas Play Billing lists
     * what the signed-in account owns.
     */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val purchases = owned.filter { it.productType == params.productType }
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), purchases) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = owned.removeAll { it.purchaseToken == params.purchaseToken }
        val result = if (consumed) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned")
        main.post { listener.onConsumeResponse(result, params.purchaseToken) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = owned.firstOrNull { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        val result = if (purchase != null) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned")
        main.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    companion object {
        /**
         * Test hook: the store's listing of the game's products.
         */
        @JvmField
        val storeProducts = ArrayList<ProductDetails>()

        /**
         * Test hook: how the next billing flow ends (OK pays); unset, no payment is possible.
         */
        @JvmField
        var nextFlowResponse: Int? = null

        /**
         * The context is ignored in this stub.
         */
        fun newBuilder(context: Context): Builder = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, queryProductDetailsResult: QueryProductDetailsResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
