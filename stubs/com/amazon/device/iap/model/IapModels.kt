// Stand-in for the Amazon Appstore IAP service's models: request ids, users, products and the responses.
package com.amazon.device.iap.model

import java.util.UUID

class RequestId {
    private val id = UUID.randomUUID().toString()

    override fun toString(): String = id
}

enum class FulfillmentResult {
    FULFILLED
}

class UserData(val userId: String, val marketplace: String) {
    override fun toString(): String = "UserData(userId=$userId, marketplace=$marketplace)"
}

class Product(val sku: String, val price: String) {
    override fun toString(): String = "Product(sku=$sku, price=$price)"
}

class UserDataResponse(val requestId: RequestId, val requestStatus: RequestStatus, val userData: UserData) {
    /**
     * Only SUCCESSFUL exists in this stub, unlike the Amazon IAP SDK, whose status also has FAILED
     * and NOT_SUPPORTED.
     */
    enum class RequestStatus { SUCCESSFUL }

    override fun toString(): String = "UserDataResponse($requestId, $requestStatus, $userData)"
}

class ProductDataResponse(
    val requestId: RequestId,
    val requestStatus: RequestStatus,
    val productData: Map<String, Product>
) {
    enum class RequestStatus { SUCCESSFUL }

    override fun toString(): String = "ProductDataResponse($requestId, $requestStatus, $productData)"
}

class PurchaseResponse(val requestId: RequestId, val requestStatus: RequestStatus) {
    enum class RequestStatus { SUCCESSFUL, INVALID_SKU, ALREADY_PURCHASED, PENDING, NOT_SUPPORTED, FAILED }

    override fun toString(): String = "PurchaseResponse($requestId, $requestStatus)"
}

class PurchaseUpdatesResponse(val requestId: RequestId, val requestStatus: RequestStatus, val receiptIds: List<String>) {
    enum class RequestStatus { SUCCESSFUL }

    override fun toString(): String = "PurchaseUpdatesResponse($requestId, $requestStatus, $receiptIds)"
}
