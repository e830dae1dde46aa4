// Stand-in for the Amazon Appstore IAP service: no Appstore here, so a purchase ends unpaid unless a test sets its outcome; responses reach the registered listener on the main thread.
package com.amazon.device.iap

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataResponse
import java.util.Locale
import java.util.UUID

interface PurchasingListener {
    fun onUserDataResponse(userDataResponse: UserDataResponse?)
    fun onPurchaseUpdatesResponse(purchaseUpdatesResponse: PurchaseUpdatesResponse?)
    fun onPurchaseResponse(purchaseResponse: PurchaseResponse?)
    fun onProductDataResponse(productDataResponse: ProductDataResponse?)
}

object PurchasingService {
    /**
     * Test hook: the Appstore's listing of the game's products by sku.
     */
    @JvmField
    val storeProducts = HashMap<String, Product>()

    /**
     * Test hook: how the next purchase ends; unset, the player cannot pay (FAILED).
     */
    @JvmField
    var nextPurchaseStatus: PurchaseResponse.RequestStatus? = null

    private val main = Handler(Looper.getMainLooper())
    private var listener: PurchasingListener? = null
    private val userId = UUID.randomUUID().toString()
    private val receipts = ArrayList<String>()
    private val fulfilled = HashSet<String>()

    fun registerListener(context: Context, listener: PurchasingListener) {
        this.listener = listener
    }

    fun enablePendingPurchases() {
    }

    /**
     * The Appstore user of this install, in the marketplace of the device's country.
     */
    fun getUserData(): RequestId {
        val id = RequestId()
        val marketplace = Locale.getDefault().country.ifEmpty { "US" }
        val response = UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, UserData(userId, marketplace))
        main.post { listener?.onUserDataResponse(response) }
        return id
    }

    fun getProductData(skus: Set<String>): RequestId {
        val id = RequestId()
        val found = storeProducts.filterKeys { it in skus }
        val response = ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, found)
        main.post { listener?.onProductDataResponse(response) }
        return id
    }

    /**
     * Receipts of the purchases not yet fulfilled.
     */
    fun getPurchaseUpdates(reset: Boolean): RequestId {
        val id = RequestId()
        val response = PurchaseUpdatesResponse(
            id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts.filterNot { it in fulfilled }
        )
        main.post { listener?.onPurchaseUpdatesResponse(response) }
        return id
    }

    fun purchase(sku: String): RequestId {
        val id = RequestId()
        val status = when {
            !storeProducts.containsKey(sku) -> PurchaseResponse.RequestStatus.INVALID_SKU
            else -> nextPurchaseStatus ?: PurchaseResponse.RequestStatus.FAILED
        }
        nextPurchaseStatus = null
        if (status == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            receipts.add(UUID.randomUUID().toString())
        }
        val response = PurchaseResponse(id, status)
        main.post { listener?.onPurchaseResponse(response) }
        return id
    }

    fun notifyFulfillment(receiptId: String, result: FulfillmentResult) {
        if (result == FulfillmentResult.FULFILLED && receiptId in receipts) {
            fulfilled.add(receiptId)
        }
    }
}
