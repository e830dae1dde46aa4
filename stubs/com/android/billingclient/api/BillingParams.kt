// Stand-in for Google Play Billing's request parameters (a store service): what a call asks the store for.
package com.android.billingclient.api

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts(): Builder = this
        fun build(): PendingPurchasesParams = PendingPurchasesParams()
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class BillingFlowParams private constructor(
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?,
    val productDetailsParamsList: List<ProductDetailsParams>,
    val subscriptionUpdateParams: SubscriptionUpdateParams?
) {
    class Builder internal constructor() {
        private var accountId: String? = null
        private var profileId: String? = null
        private var productDetailsParams: List<ProductDetailsParams> = emptyList()
        private var updateParams: SubscriptionUpdateParams? = null

        fun setObfuscatedAccountId(id: String): Builder = apply { accountId = id }
        fun setObfuscatedProfileId(id: String): Builder = apply { profileId = id }
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { productDetailsParams = list }
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams): Builder = apply { updateParams = params }
        fun build(): BillingFlowParams {
            require(productDetailsParams.isNotEmpty()) { "Details of the products must be provided." }
            return BillingFlowParams(accountId, profileId, productDetailsParams, updateParams)
        }
    }

    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(details: ProductDetails): Builder = apply { this.details = details }
            fun setOfferToken(token: String): Builder = apply { offerToken = token }
            /**
             * Only the presence of details is checked here; Play Billing's build() also throws
             * when a subscription is given without an offer token.
             */
            fun build(): ProductDetailsParams = ProductDetailsParams(requireNotNull(details), offerToken)
        }

        companion object {
            fun newBuilder(): Builder = Builder()
        }
    }

    class SubscriptionUpdateParams private constructor(val oldPurchaseToken: String, val replacementMode: Int) {
        object ReplacementMode {
            const val CHARGE_FULL_PRICE = 5
            const val DEFERRED = 6
        }

        class Builder internal constructor() {
            private var token = ""
            private var mode = 0

            fun setOldPurchaseToken(token: String): Builder = apply { this.token = token }
            fun setSubscriptionReplacementMode(mode: Int): Builder = apply { this.mode = mode }
            /**
             * An unset token stays empty and the mode stays 0 here, where Play Billing's build()
             * throws when no old purchase token is given.
             */
            fun build(): SubscriptionUpdateParams = SubscriptionUpdateParams(token, mode)
        }

        companion object {
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = ""

            fun setProductId(id: String): Builder = apply { this.id = id }
            fun setProductType(type: String): Builder = apply { this.type = type }
            /**
             * An unset id or type becomes an empty string here; Play Billing's build() throws when
             * either is missing.
             */
            fun build(): Product = Product(id, type)
        }

        companion object {
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()

        fun setProductList(list: List<Product>): Builder = apply { this.list = list }
        /**
         * An empty list is accepted here, where Play Billing's build() throws on an empty product
         * list.
         */
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(list)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = ""

        fun setProductType(type: String): Builder = apply { this.type = type }
        fun build(): QueryPurchasesParams = QueryPurchasesParams(type)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""

        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build(): ConsumeParams = ConsumeParams(token)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""

        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(token)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}
