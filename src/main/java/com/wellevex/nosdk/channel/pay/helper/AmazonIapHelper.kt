/*
 * Wraps the Amazon Appstore PurchasingService callback API in suspend functions for user data,
 * product data, purchase updates and purchases. It also has helpers that work out a currency from
 * a marketplace code and a price string. A single PurchasingListener, registered on the UI thread
 * after construction, receives every service response and routes it. User data and purchase
 * updates go to pending callback fields, while product data and purchase responses are matched to
 * their callers by request id through paired maps. Each request-id flow stores a response that
 * arrives before its callback in a map that the register method checks first. The companion object
 * hands out one shared instance.
 */
package com.wellevex.nosdk.channel.pay.helper

import android.content.Context
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataResponse
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.bean.ApiResponse
import com.wellevex.nosdk.callback.OnSdkSingleCallback
import com.wellevex.nosdk.utils.ContinuationResumer
import java.util.Currency
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The constructor only posts listener registration to the UI thread, so registration runs later,
 * outside the constructor.
 */
class AmazonIapHelper(context: Context) {

    private val logTag = "AmazonIAP"

    /**
     * Cached user data. Once it is set, getAmazonUserData returns it without asking the service.
     * Only a successful response from updateUserDataAsync or getAmazonUserData replaces it.
     */
    private var userData: UserData? = null
    /**
     * Two separate slots exist, so a foreground fetch and a background refresh can both be
     * pending; onUserDataResponse hands one service response to both.
     */
    private var userDataCallback: OnSdkSingleCallback<UserDataResponse?>? = null
    private var updateUserDataCallback: OnSdkSingleCallback<UserDataResponse?>? = null

    /**
     * Callbacks still waiting for their product response, keyed by request id.
     */
    private val productDataCallbacks: ConcurrentHashMap<String, OnSdkSingleCallback<ProductDataResponse>> =
        ConcurrentHashMap()
    /**
     * Product responses that arrived before their callback was registered, keyed by request id.
     */
    private val productDataResponses: ConcurrentHashMap<String, ProductDataResponse> =
        ConcurrentHashMap()

    /**
     * Same pairing as the product maps, for purchases; an entry is removed when it is matched, so
     * each request id is delivered at most once.
     */
    private val payCallbacks: ConcurrentHashMap<String, OnSdkSingleCallback<PurchaseResponse>> =
        ConcurrentHashMap()
    private val purchaseResponses: ConcurrentHashMap<String, PurchaseResponse> = ConcurrentHashMap()

    /**
     * A non-null value means a purchase-updates query is in flight, and getPurchaseUpdates turns
     * away new calls until this is cleared.
     */
    private var purchaseUpdatesCallback: OnSdkSingleCallback<PurchaseUpdatesResponse?>? = null

    private val purchasingListener: PurchasingListener = object : PurchasingListener {
        override fun onUserDataResponse(userDataResponse: UserDataResponse?) {
            LogUtils.d("$logTag, onUserDataResponse: $userDataResponse")
            // Each slot is invoked and then cleared, which lets the next request install a fresh
            // callback.
            if (userDataCallback != null) {
                userDataCallback?.onCallback(userDataResponse)
                userDataCallback = null
            }

            if (updateUserDataCallback != null) {
                updateUserDataCallback?.onCallback(userDataResponse)
                updateUserDataCallback = null
            }
        }

        override fun onPurchaseUpdatesResponse(purchaseUpdatesResponse: PurchaseUpdatesResponse?) {
            LogUtils.d("$logTag, onPurchaseUpdatesResponse: $purchaseUpdatesResponse")
            if (purchaseUpdatesCallback != null) {
                purchaseUpdatesCallback?.onCallback(purchaseUpdatesResponse)
                purchaseUpdatesCallback = null
            }
        }

        override fun onPurchaseResponse(purchaseResponse: PurchaseResponse?) {
            LogUtils.d("$logTag, onPurchaseResponse: $purchaseResponse")

            // Null responses are dropped. Removing the callback from the concurrent map hands it
            // to one delivery only; if no callback is waiting yet, the response is parked for
            // registerPayCallback to pick up.
            purchaseResponse?.let {
                val requestId = it.requestId.toString()
                val callback = payCallbacks.remove(requestId)
                if (callback != null) {
                    LogUtils.d("$logTag, find purchase callback[$requestId], callback data")
                    callback.onCallback(it)
                } else {
                    LogUtils.d("$logTag, not find purchase callback[$requestId], save purchaseResponse to temp")
                    purchaseResponses[requestId] = it
                }
            }
        }

        override fun onProductDataResponse(productDataResponse: ProductDataResponse?) {
            LogUtils.d("$logTag, onProductDataResponse: $productDataResponse")

            // Uses the same match-or-park pattern as purchases, keyed by the product request id.
            productDataResponse?.let {
                val requestId = it.requestId.toString()
                val callback = productDataCallbacks.remove(requestId)
                if (callback != null) {
                    LogUtils.d("$logTag, find productData callback[$requestId], callback data")
                    callback.onCallback(it)
                } else {
                    LogUtils.d("$logTag, not find productData callback[$requestId], save productDataResponse to temp")
                    productDataResponses[requestId] = it
                }
            }
        }
    }

    init {
        LogUtils.d("AmazonIAP, init amazon iap helper")
        ThreadHelper.postUIThread {
            registerListener(context, this)
        }
    }

    /**
     * Registration is followed by enablePendingPurchases. An exception from either call is printed
     * and swallowed.
     */
    private fun registerListener(context: Context, helper: AmazonIapHelper) {
        try {
            PurchasingService.registerListener(context, helper.purchasingListener)
            PurchasingService.enablePendingPurchases()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Strips commas, no-break spaces and dots, then one leading zero. For example, "0.99" becomes
     * "099" and then "99", and "1.234,56" becomes "123456". The result is only tested for
     * parseability by getCurrencyInfo and is not a decimal value; a leading currency symbol blocks
     * the zero strip, so "$0.99" becomes "$099".
     */
    fun normalizePrice(price: String): String {
        val originPrice = price.replace(",", "").replace("\u00a0", "").replace(".", "")
        LogUtils.d("price = $price, after handle => $originPrice")
        if (originPrice.startsWith("0")) {
            val handlePrice = originPrice.substring(1)
            LogUtils.d("the price start with 0, handle => $handlePrice")
            return handlePrice
        }
        return originPrice
    }

    /**
     * Codes not listed fall back to a country-only Locale. If the JDK doesn't know that country,
     * Currency.getInstance in getCurrencyInfoList throws IllegalArgumentException.
     */
    private fun getLocaleForMarketplace(marketplace: String): Locale {
        return when (marketplace) {
            "AU" -> {
                Locale("en", "AU")
            }

            "BR" -> {
                Locale("pt", "BR")
            }

            "CA" -> {
                Locale.CANADA
            }

            "DE" -> {
                Locale.GERMANY
            }

            "ES" -> {
                Locale("es", "ES")
            }

            "FR" -> {
                Locale.FRANCE
            }

            "GB" -> {
                Locale.UK
            }

            "IN" -> {
                Locale("en", "IN")
            }

            "IT" -> {
                Locale.ITALY
            }

            "JP" -> {
                Locale.JAPAN
            }

            "MX" -> {
                Locale("es", "MX")
            }

            "US" -> {
                Locale.US
            }

            else -> {
                Locale("", marketplace)
            }
        }
    }

    /**
     * Fire-and-forget refresh of the cached user data. It returns at once if a refresh is already
     * pending.
     */
    fun updateUserDataAsync() {
        LogUtils.d("$logTag, asyncUpdateAmazonUserData")
        if (updateUserDataCallback != null) {
            LogUtils.d("$logTag doing asyncUpdateUserData, ignore")
            return
        }
        updateUserDataCallback = object : OnSdkSingleCallback<UserDataResponse?> {
            override fun onCallback(data: UserDataResponse?) {
                val newUserData = data?.userData
                // The cache changes only on a SUCCESSFUL response with non-null user data, and
                // only when the user id or the marketplace differs from the cached one.
                if (data?.requestStatus == UserDataResponse.RequestStatus.SUCCESSFUL &&
                    newUserData != null
                ) {
                    if (userData?.userId == newUserData.userId &&
                        userData?.marketplace == newUserData.marketplace
                    ) {
                        LogUtils.d("$logTag asyncUpdateAmazonUserData not need update userData")
                        return
                    }

                    LogUtils.d("$logTag asyncUpdateAmazonUserData update userData, old[$userData] => new[$newUserData]")
                    userData = newUserData
                }
            }
        }

        LogUtils.d("$logTag, call amazon getUserData")
        try {
            PurchasingService.getUserData()
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing the slot after a failed call keeps later refreshes from being ignored
            // forever.
            updateUserDataCallback = null
        }
    }

    /**
     * Has three outcomes. If data is cached, it resumes at once with success. If another fetch is
     * pending, it resumes at once with a failure instead of waiting. Otherwise it installs
     * userDataCallback and asks the service.
     */
    suspend fun getAmazonUserData(): ApiResponse<UserData> =
        suspendCoroutine { continuation: Continuation<ApiResponse<UserData>> ->
            val tempUserData = this.userData
            if (null != tempUserData) {
                LogUtils.d("$logTag getAmazonUserData, use tempUserData=$tempUserData")
                val result = ApiResponse<UserData>()
                result.data = tempUserData
                result.success = true
                continuation.resume(result)

                return@suspendCoroutine
            } else {
                if (userDataCallback != null) {
                    val result = ApiResponse<UserData>()
                    result.message = "get user data failed, doing getting user data"
                    continuation.resume(result)

                    return@suspendCoroutine
                }
            }

            val resumer = ContinuationResumer(continuation)
            userDataCallback = object : OnSdkSingleCallback<UserDataResponse?> {
                override fun onCallback(data: UserDataResponse?) {
                    val result = ApiResponse<UserData>()
                    // The message is set even on success, to the status name, or to "unknown
                    // error" when the response or its status is null.
                    result.message = data?.requestStatus?.toString() ?: "unknown error"

                    if (data != null &&
                        data.requestStatus == UserDataResponse.RequestStatus.SUCCESSFUL
                    ) {
                        result.success = true

                        val newUserData = data.userData
                        result.data = newUserData

                        // The result always carries the fresh data; the cache is overwritten only
                        // when the user id or the marketplace changed.
                        if (userData?.userId == newUserData.userId &&
                            userData?.marketplace == newUserData.marketplace
                        ) {
                            LogUtils.d("$logTag getAmazonUserData not need update userData")
                            resumer.resume(result)
                            return
                        }

                        LogUtils.d("$logTag getAmazonUserData update userData, old[$userData] => new[$newUserData]")
                        userData = newUserData
                    }

                    resumer.resume(result)
                }
            }

            try {
                PurchasingService.getUserData()
            } catch (e: Exception) {
                e.printStackTrace()
                // Clearing the slot here keeps the next call from being rejected as already in
                // progress.
                userDataCallback = null

                val result = ApiResponse<UserData>()
                result.message = "getUserData exception: ${e.message}"
                resumer.resume(result)
            }
        }

    /**
     * Forwards the raw response; getAmazonProductData is left to interpret its status.
     */
    private class ProductDataCallback(
        private val resumer: ContinuationResumer<ProductDataResponse?>
    ) : OnSdkSingleCallback<ProductDataResponse> {
        override fun onCallback(data: ProductDataResponse) {
            resumer.resume(data)
        }
    }

    /**
     * Resumes with null if the service call throws. Otherwise it waits for the listener, because
     * the callback can only be registered after getProductData has returned the request id.
     */
    private suspend fun queryProductData(skus: Set<String>) =
        suspendCoroutine { continuation: Continuation<ProductDataResponse?> ->
            LogUtils.d("$logTag, getProductData: $skus")

            val resumer = ContinuationResumer(continuation)
            val callback = ProductDataCallback(resumer)

            try {
                val requestId = PurchasingService.getProductData(skus).toString()
                registerProductDataCallback(requestId, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                resumer.resume(null)
            }
        }

    private fun registerProductDataCallback(
        requestId: String,
        callback: OnSdkSingleCallback<ProductDataResponse>
    ) {
        // If the listener already parked a response for this id, the callback runs synchronously
        // on the caller's thread; otherwise it is stored for onProductDataResponse.
        val response = productDataResponses.remove(requestId)
        if (response != null) {
            LogUtils.d("$logTag,productDataCallbackData contains requestId[$requestId], callback data")
            callback.onCallback(response)
        } else {
            LogUtils.d("$logTag, add productData requestId[$requestId] callback to map")
            productDataCallbacks[requestId] = callback
        }
    }

    /**
     * An empty set fails without calling the service. Otherwise chunks are queried one after
     * another and their product maps are merged.
     */
    suspend fun getAmazonProductData(skus: Set<String>): ApiResponse<HashMap<String, Product>> {
        if (skus.isEmpty()) {
            val errorResult = ApiResponse<HashMap<String, Product>>()
            errorResult.message = "get product data failed, product ids is empty"
            return errorResult
        }

        // 单次查询最多100个商品
        val queryList = skus.chunked(100)
        LogUtils.d("$logTag, getAmazonProductData, sku count = ${skus.size}, queryCount = ${queryList.size}")

        val result = ApiResponse<HashMap<String, Product>>()
        val productMap = HashMap<String, Product>()
        for (list in queryList) {
            // chunked yields lists, and the service call takes a set.
            val finalList = list.toSet()

            val productDataResponse = queryProductData(finalList)

            // success becomes true if any chunk succeeds. Products from every chunk that returned
            // a map are kept, whatever its status.
            if (productDataResponse?.requestStatus == ProductDataResponse.RequestStatus.SUCCESSFUL) {
                result.success = true
            }

            productDataResponse?.productData?.let {
                productMap.putAll(it)
            }

            // The message is written only while no chunk has succeeded. With 250 SKUs split as
            // 100/100/50, a FAILED first chunk followed by a SUCCESSFUL second one ends with
            // success true and message "FAILED".
            if (!result.success) {
                result.message = productDataResponse?.requestStatus?.toString() ?: "unknown error"
            }
        }
        result.data = productMap
        return result
    }

    /**
     * Always reports success and passes the response through as data, even when it is null or its
     * status is not SUCCESSFUL, so callers must check data.requestStatus.
     */
    private class PurchaseUpdatesCallback(
        private val resumer: ContinuationResumer<ApiResponse<PurchaseUpdatesResponse>>
    ) : OnSdkSingleCallback<PurchaseUpdatesResponse?> {
        override fun onCallback(data: PurchaseUpdatesResponse?) {
            val result = ApiResponse<PurchaseUpdatesResponse>()

            result.success = true
            result.data = data

            resumer.resume(result)
        }
    }

    /**
     * Only one query may run at a time. A second call while one is pending resumes immediately
     * with a failure message.
     */
    suspend fun getPurchaseUpdates() =
        suspendCoroutine { continuation: Continuation<ApiResponse<PurchaseUpdatesResponse>> ->

            if (purchaseUpdatesCallback != null) {
                val result = ApiResponse<PurchaseUpdatesResponse>()
                result.message = "getPurchaseUpdates failed, doing query"
                continuation.resume(result)
                return@suspendCoroutine
            }

            val resumer = ContinuationResumer(continuation)
            purchaseUpdatesCallback = PurchaseUpdatesCallback(resumer)

            try {
                // Passing true asks the service for the full purchase history rather than only the
                // changes since the last call.
                PurchasingService.getPurchaseUpdates(true)
            } catch (e: Exception) {
                e.printStackTrace()

                purchaseUpdatesCallback = null

                val errorResult = ApiResponse<PurchaseUpdatesResponse>()
                errorResult.message = "getPurchaseUpdates exception: ${e.message}"
                resumer.resume(errorResult)
            }
        }

    /**
     * A SUCCESSFUL status puts the response in data. Any other status gets its name as the message
     * and a numeric code; a null or unlisted status falls to 10010, the same code payAmazon sets
     * when the call throws.
     */
    private class PurchaseCallback(
        private val resumer: ContinuationResumer<ApiResponse<PurchaseResponse>>
    ) : OnSdkSingleCallback<PurchaseResponse> {
        override fun onCallback(data: PurchaseResponse) {
            val result = ApiResponse<PurchaseResponse>()

            if (data.requestStatus == PurchaseResponse.RequestStatus.SUCCESSFUL) {
                result.data = data
                result.success = true
            } else {
                result.message = data.requestStatus?.toString() ?: "unknown error"
                when (data.requestStatus) {
                    PurchaseResponse.RequestStatus.INVALID_SKU -> {
                        result.code = 10007
                    }

                    PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                        result.code = 10023
                    }

                    PurchaseResponse.RequestStatus.PENDING -> {
                        result.code = 10012
                    }

                    PurchaseResponse.RequestStatus.NOT_SUPPORTED -> {
                        result.code = 10027
                    }

                    PurchaseResponse.RequestStatus.FAILED -> {
                        result.code = 10009
                    }

                    else -> {
                        result.code = 10010
                    }
                }
            }

            resumer.resume(result)
        }
    }

    private fun registerPayCallback(
        requestId: String,
        callback: OnSdkSingleCallback<PurchaseResponse>
    ) {
        // Uses the same match-or-park handshake as registerProductDataCallback, so a purchase
        // response that arrives before registration is still delivered.
        val response = purchaseResponses.remove(requestId)
        if (response != null) {
            LogUtils.d("$logTag,payCallbackData contains requestId[$requestId], callback data")
            callback.onCallback(response)
        } else {
            LogUtils.d("$logTag, add pay requestId[$requestId] callback to map")
            payCallbacks[requestId] = callback
        }
    }

    /**
     * There is no single-flight guard here. Each purchase is keyed by its own request id, so
     * several purchases can be pending at once.
     */
    suspend fun payAmazon(productId: String) =
        suspendCoroutine { continuation: Continuation<ApiResponse<PurchaseResponse>> ->

            LogUtils.d("$logTag, payAmazon: $productId")

            val resumer = ContinuationResumer(continuation)
            val callback = PurchaseCallback(resumer)

            try {
                val requestId = PurchasingService.purchase(productId).toString()
                registerPayCallback(requestId, callback)
            } catch (e: Exception) {
                e.printStackTrace()

                // On an exception, only code and message are set; success is left untouched.
                val result = ApiResponse<PurchaseResponse>()
                result.also {
                    it.code = 10010
                    it.message = "pay exception: ${e.message}"
                }
                resumer.resume(result)
            }
        }

    /**
     * Always reports FULFILLED for the given receipt id. Failures are printed and swallowed, so
     * the caller gets no result.
     */
    fun notifyFulfillment(receiptId: String) {
        try {
            PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds candidates in a fixed order: the symbol in the marketplace locale, the symbol in the
     * default locale, then the ISO code. CA adds "CDN$". IN and MX append the US candidates, so
     * for "MX" the MXN entries come first and USD entries after them. Order matters because
     * getCurrencyInfo takes the first match.
     */
    private fun getCurrencyInfoList(marketplace: String): List<CurrencyInfo> {
        val locale = getLocaleForMarketplace(marketplace)
        val currency = Currency.getInstance(locale)

        val currencyInfoList = arrayListOf<CurrencyInfo>()
        currencyInfoList.add(CurrencyInfo(currency.currencyCode, currency.getSymbol(locale)))
        currencyInfoList.add(CurrencyInfo(currency.currencyCode, currency.symbol))
        currencyInfoList.add(CurrencyInfo(currency.currencyCode, currency.currencyCode))
        when (marketplace) {
            "CA" -> {
                currencyInfoList.add(CurrencyInfo(currency.currencyCode, "CDN$"))
            }

            "IN", "MX" -> {
                currencyInfoList.addAll(getCurrencyInfoList("US"))
            }
        }

        return currencyInfoList
    }

    /**
     * A blank price returns null. Otherwise the price is normalized, and each candidate's symbol
     * is stripped in turn until the remainder parses as a double. For example, "US" with
     * "$1,299.00" normalizes to "$129900", and the first USD candidate "$" leaves "129900", which
     * parses. An exception from Currency.getInstance is not caught here.
     */
    fun getCurrencyInfo(marketplace: String, price: String): CurrencyInfo? {
        if (price.isBlank()) {
            return null
        }

        var findCurrencyInfo: CurrencyInfo? = null
        val originPrice = normalizePrice(price)
        val currencyInfoList = getCurrencyInfoList(marketplace)
        for (currencyInfo in currencyInfoList) {
            try {
                // A parse failure is not fatal: the exception is printed and the loop tries the
                // next candidate. If none parse, the result stays null.
                val priceString = originPrice.replace(currencyInfo.currencySymbol, "")
                priceString.toDouble()

                findCurrencyInfo = currencyInfo
                break
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        LogUtils.d("$logTag, getCurrencyInfo: marketplace: $marketplace, price: $price, findCurrencyInfo => $findCurrencyInfo")

        return findCurrencyInfo
    }

    /**
     * Holds the ISO currency code together with the symbol that matched the price; toString is
     * used in log output.
     */
    class CurrencyInfo(val currencyCode: String, val currencySymbol: String) {
        override fun toString(): String {
            return "CurrencyInfo(currencyCode='$currencyCode', currencySymbol='$currencySymbol')"
        }
    }

    companion object {
        private var instance: AmazonIapHelper? = null

        /**
         * Builds the helper lazily on the first call. Later calls return that instance and ignore
         * their context argument.
         */
        fun getInstance(context: Context): AmazonIapHelper {
            if (instance == null) {
                instance = AmazonIapHelper(context)
            }

            return instance!!
        }
    }
}
