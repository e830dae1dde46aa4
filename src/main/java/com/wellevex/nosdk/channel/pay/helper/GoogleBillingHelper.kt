/*
 * Wraps a Play Billing client for one-time (INAPP) products. Every client call goes through
 * connectAndRun, which runs a ConnectCallback at once if the client is connected, or else after
 * startConnection reports setup. Only one purchase is in progress at a time, tracked by
 * pendingProduct and purchaseListener; onPurchasesUpdated, or checkInterruptedPurchase after an
 * interrupted flow, finishes it through notifyPurchaseSuccess or dispatchError, which clear both
 * so pay can accept the next order. The host must forward onBillingFlowLaunched, onActivityResumed
 * and onPaymentInterrupted so that a flow that never returns a result is settled by querying
 * recent purchases.
 */
package com.wellevex.nosdk.channel.pay.helper

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.bean.ApiResponse
import com.wellevex.nosdk.bean.ProductInfo
import com.wellevex.nosdk.bi.BiEventBuilder
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.channel.pay.contact.PayContactChecker
import com.wellevex.nosdk.utils.ContinuationResumer
import org.json.JSONArray
import kotlin.coroutines.suspendCoroutine

class GoogleBillingHelper(private val activity: Activity) : PurchasesUpdatedListener {
    /**
     * Callback of the purchase in progress, set only by pay; notifyPurchaseSuccess and
     * dispatchError null it, so any later result for the same order reaches no one.
     */
    private var purchaseListener: PurchaseCallback? = null
    /**
     * Non-null while a purchase is in progress: pay rejects new orders with 10008, and
     * onPurchasesUpdated matches purchases against its productId.
     */
    private var pendingProduct: ProductInfo? = null
    /**
     * True from just before launchBillingFlow until onBillingFlowLaunched; if the activity resumes
     * while it is still true, the flow is treated as interrupted.
     */
    private var launchingFlow = false
    /**
     * Set true only on successful setup and false on disconnect; while true, connectAndRun runs
     * callbacks without reconnecting.
     */
    private var connected = false
    /**
     * The single callback waiting for startConnection; while it is set, other callers fail at once
     * instead of queuing.
     */
    private var connectListener: ConnectCallback? = null
    /**
     * Makes reportFeatureSupport run once per helper instance, even if setup succeeds again after
     * a disconnect.
     */
    private var featuresChecked = false

    interface ConnectCallback {
        fun onSuccess()
        fun onFailure(msg: String)
    }

    interface PurchaseCallback {
        fun onPurchased(purchase: Purchase, product: ProductInfo?)
        fun onError(code: Int, msg: String)
    }

    /**
     * Pending purchases are enabled for one-time products, and this helper receives every purchase
     * update through setListener(this).
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        )
        .setListener(this)
        .enableAutoServiceReconnection()
        .build()

    private val billingStateListener = object : BillingClientStateListener {

        override fun onBillingServiceDisconnected() {
            LogUtils.d("GoogleBilling onBillingServiceDisconnected, 断开连接")
            // Only the flag is cleared; no caller is notified, and the next connectAndRun starts a
            // new connection.
            connected = false
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            LogUtils.d("Setup finished. Response code: ${billingResult.responseCode}, msg = ${billingResult.debugMessage}")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                LogUtils.e("谷歌服务连接成功")
                // Runs before connected is set and before the waiting callback, so the feature
                // event is sent on the first successful setup.
                reportFeatureSupport()
                connected = true
                connectListener?.onSuccess()
            } else {
                LogUtils.e("谷歌服务连接失败")
                connectListener?.onFailure("code: ${billingResult.responseCode}, msg: ${billingResult.debugMessage}")
            }
            // Cleared after either outcome so that a later connectAndRun can start a new
            // connection.
            connectListener = null
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        LogUtils.d("【消费型】 onPurchasesUpdated: ${billingResult.debugMessage}")
        var msg = "code:${billingResult.responseCode},msg:${billingResult.debugMessage}"
        // Captured before any dispatch, because notifyPurchaseSuccess and dispatchError clear
        // pendingProduct.
        val orderProduct = pendingProduct?.productId
        // With no order in progress, for example after an earlier result already cleared it,
        // nothing is dispatched; only purchases not yet known are reported to the tracker.
        if (orderProduct == null) {
            LogUtils.e("一次性消费商品当前不在下单状态，不处理")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (!purchases.isNullOrEmpty()) {
                    val uncacheOrders = purchases.filter {
                        !PayContactChecker.instance.isStored(it.accountIdentifiers?.obfuscatedProfileId)
                    }
                    if (uncacheOrders.isNotEmpty()) {
                        var info = ""
                        try {
                            // Each purchase is added as its toString text; if building the array
                            // throws, the event is still tracked with whatever info was set.
                            val jsonArray = JSONArray()
                            uncacheOrders.forEach { purchase ->
                                jsonArray.put(purchase.toString())
                            }
                            info = jsonArray.toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        LogUtils.e("PurchasesInfo: $info")
                        BiTracker.track(
                            "pay_track",
                            BiEventBuilder.instance.buildEvent(
                                "pass_purchase_updated",
                                ChannelType.PAY_GOOGLE_BILLING,
                                info
                            )
                        )
                    }
                }
            }
            return
        }
        // Maps the response to the caller: OK looks for the matching purchase, USER_CANCELED gives
        // 10009, ITEM_ALREADY_OWNED gives 10023, BILLING_UNAVAILABLE gives 10027, and any other
        // code gives 10010.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LogUtils.d("用户支付成功")
                var purchase: Purchase? = null
                if (purchases != null) {
                    // Takes the first purchase whose product list contains the pending id; with
                    // purchases for A and B and B pending, B's purchase is chosen. The purchase
                    // state is not checked here, unlike in checkInterruptedPurchase.
                    for (item in purchases) {
                        LogUtils.d("Purchase products = ${item.products}")
                        if (item.products.contains(orderProduct)) {
                            LogUtils.d("当前订单信息：$item")
                            purchase = item
                            break
                        }
                    }
                }
                if (purchase != null) {
                    LogUtils.d("找到商品支付对应的订单，成功返回")
                    notifyPurchaseSuccess(purchase)
                } else {
                    LogUtils.d("找不到商品支付对应的订单，返回失败")
                    msg = "Match purchase fail, $msg"
                    // An OK result with no matching purchase is still reported as failure, with
                    // the same code as the generic error branch.
                    dispatchError(10010, msg)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                msg = "Cancel pay, $msg"
                dispatchError(10009, msg)
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                msg = "Item already owned, $msg"
                dispatchError(10023, msg)
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                msg = "BillingUnavailable, $msg"
                dispatchError(10027, msg)
            }

            else -> {
                msg = "Error, $msg"
                dispatchError(10010, msg)
            }
        }
    }

    /**
     * Queries five feature flags synchronously and sends them as one bitmask event, one bit per
     * flag.
     */
    private fun reportFeatureSupport() {
        if (featuresChecked) {
            return
        }
        featuresChecked = true
        val supportSubscriptions =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val supportSubscriptionsUpdate =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE)
        val supportPriceChangeConfirmation =
            billingClient.isFeatureSupported("priceChangeConfirmation")
        val supportProductDetails =
            billingClient.isFeatureSupported("fff")
        val supportInAppMessaging =
            billingClient.isFeatureSupported("bbb")
        LogUtils.d("GoogleClientBilling, supportSubscriptions = $supportSubscriptions")
        LogUtils.d("GoogleClientBilling, supportSubscriptionsUpdate = $supportSubscriptionsUpdate")
        LogUtils.d("GoogleClientBilling, supportPriceChangeConfirmation = $supportPriceChangeConfirmation")
        LogUtils.d("GoogleClientBilling, supportProductDetails = $supportProductDetails")
        LogUtils.d("GoogleClientBilling, supportInAppMessaging = $supportInAppMessaging")
        // One bit per supported feature, reported as a single value
        var eventValue = 0
        if (supportSubscriptions.responseCode == BillingClient.BillingResponseCode.OK) {
            eventValue = eventValue or 0x10
        }
        if (supportSubscriptionsUpdate.responseCode == BillingClient.BillingResponseCode.OK) {
            eventValue = eventValue or 0x8
        }
        if (supportPriceChangeConfirmation.responseCode == BillingClient.BillingResponseCode.OK) {
            eventValue = eventValue or 0x4
        }
        if (supportProductDetails.responseCode == BillingClient.BillingResponseCode.OK) {
            eventValue = eventValue or 0x2
        }
        if (supportInAppMessaging.responseCode == BillingClient.BillingResponseCode.OK) {
            eventValue = eventValue or 0x1
        }
        LogUtils.d("FeatureValue = $eventValue")
        BiTracker.track(
            "pay_track", BiEventBuilder.instance.buildIntEvent(
                "billing_feature_support", eventValue
            )
        )
    }


    /**
     * For the host to call when the billing activity closes without delivering a result; it does
     * nothing unless an order is still pending.
     */
    fun onPaymentInterrupted() {
        if (pendingProduct != null) {
            LogUtils.e("【消费型】Google Billing 支付中断，没有收到回调，ProxyBillingActivity就异常退出了")
            checkInterruptedPurchase()
        }
    }

    /**
     * Clearing the flag here keeps the next onActivityResumed from treating a normal return as an
     * interruption.
     */
    fun onBillingFlowLaunched() {
        LogUtils.d("【消费型】已经唤起google支付，将launchBillingFlowing设置为false")
        launchingFlow = false
    }

    /**
     * A resume while launchingFlow is still true means the user left before the billing UI
     * appeared; the flag is cleared first so that the check runs once.
     */
    fun onActivityResumed() {
        if (launchingFlow) {
            launchingFlow = false
            LogUtils.e("【消费型】GoogleBilling 支付中断，还没唤起ProxyBillingActivity的中途回到了桌面")
            checkInterruptedPurchase()
        }
    }

    /**
     * Settles an interrupted order from recent INAPP purchases: a PURCHASED purchase of the
     * pending product counts as success. A null or empty list, no match, or a failed query or
     * connection, all of which arrive as null, gives 10009 with "Cancel pay".
     */
    private fun checkInterruptedPurchase() {
        LogUtils.d("【消费型】支付流程异常中断，查询用户是否已经付款了")
        // Returns if the order was already settled, for example by onPurchasesUpdated, before this
        // check ran.
        val currentProduct = pendingProduct ?: return
        queryRecentPurchases { purchases ->
            if (purchases.isNullOrEmpty()) {
                dispatchError(10009, "Cancel pay, abnormal exit.")
                LogUtils.d("用户没有订单记录，直接回调取消支付")
                return@queryRecentPurchases
            }
            var purchase: Purchase? = null
            for (item in purchases) {
                if (item.products.contains(currentProduct.productId)
                    && item.purchaseState == Purchase.PurchaseState.PURCHASED
                ) {
                    purchase = item
                    break
                }
            }
            if (purchase != null) {
                notifyPurchaseSuccess(purchase)
            } else {
                LogUtils.d("用户没有支付订单")
                dispatchError(10009, "Cancel pay, abnormal exit.")
            }
        }
    }

    /**
     * Passes the still-pending product with the purchase, then clears both fields so that pay
     * accepts a new order.
     */
    private fun notifyPurchaseSuccess(purchase: Purchase) {
        purchaseListener?.onPurchased(purchase, pendingProduct)
        purchaseListener = null
        pendingProduct = null
    }

    private fun dispatchError(code: Int, msg: String) {
        purchaseListener?.onError(code, msg)
        purchaseListener = null
        pendingProduct = null
    }

    /**
     * Rejects the call with 10008 while another order is pending and with 10007 for a null
     * product. Otherwise it stores the listener and product before connecting, so a connection
     * failure reaches the caller through dispatchError as 10010.
     */
    fun pay(
        userId: String?,
        sdkOrderId: String,
        googleProductInfo: ProductInfo?,
        listener: PurchaseCallback
    ) {
        if (pendingProduct != null) {
            listener.onError(10008, "存在未完成的订单！")
            return
        }

        if (googleProductInfo == null) {
            listener.onError(
                10007,
                "商品信息不能为空"
            )
            return
        }
        this.purchaseListener = listener
        pendingProduct = googleProductInfo
        LogUtils.d(googleProductInfo.toString())


        connectAndRun(object : ConnectCallback {
            override fun onFailure(msg: String) {
                dispatchError(
                    10010,
                    "Connect google billing fail: $msg"
                )
            }

            override fun onSuccess() {
                // Runs only if the order is still pending once connected. The !! on productDetails
                // throws if the ProductInfo has no details.
                pendingProduct?.run {
                    val builder = BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(userId ?: "")
                        .setObfuscatedProfileId(sdkOrderId)

                    LogUtils.d("use productDetails to pay")
                    builder.setProductDetailsParamsList(
                        arrayListOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(this.productDetails!!)
                                .build()
                        )
                    )
                    LogUtils.e("GoogleBillingClient launchBillingFlow")
                    // Set before the launch, so a resume before onBillingFlowLaunched counts as an
                    // interruption.
                    launchingFlow = true
                    billingClient.launchBillingFlow(activity, builder.build())
                }
            }
        })
    }

    /**
     * Suspends until a ContinuationResumer resumes it with the result. Blank ids are dropped; if
     * none are left, the result has code -1 and no connection is attempted.
     */
    suspend fun queryProductDetails(skuIds: List<String>): ApiResponse<List<ProductInfo>> =
        suspendCoroutine { cont ->
            val resumer = ContinuationResumer(cont)
            val result = ApiResponse<List<ProductInfo>>()
            val productIds = skuIds.filter { it.isNotBlank() }
            if (productIds.isEmpty()) {
                result.setCode(-1)
                result.setMessage("productIds is empty.")
                resumer.resume(result)
                return@suspendCoroutine
            }
            val task = QueryProductsTask(productIds, this, result, resumer)
            connectAndRun(task)
        }


    /**
     * Runs the callback at once when connected. If a connection attempt is already pending, it
     * fails the new callback instead of waiting. Otherwise it becomes the one pending callback and
     * a connection starts.
     */
    private fun connectAndRun(connectStateListener: ConnectCallback) {
        if (connected) {
            connectStateListener.onSuccess()
            return
        }
        LogUtils.d("Google Billing 服务处于未连接状态，尝试连接")
        if (connectListener != null) {
            LogUtils.d("当前还存在其他连接，不能再调用连接服务，对当前的请求处理为连接失败")
            connectStateListener.onFailure("sdk remind, exist another server connecting.")
            return
        }
        connectListener = connectStateListener
        // The outcome arrives in billingStateListener, which calls and then clears
        // connectListener.
        billingClient.startConnection(billingStateListener)
    }

    /**
     * Connection callback for queryProductDetails: on success it queries details for all ids as
     * INAPP products; on failure it resumes with code -1.
     */
    private class QueryProductsTask(
        private val skuIds: List<String>,
        private val helper: GoogleBillingHelper,
        private val result: ApiResponse<List<ProductInfo>>,
        private val resumer: ContinuationResumer<ApiResponse<List<ProductInfo>>>
    ) : ConnectCallback {
        override fun onSuccess() {
            LogUtils.d("call queryProductDetailsAsync")
            val productList: ArrayList<QueryProductDetailsParams.Product> =
                ArrayList(skuIds.size)
            skuIds.forEach {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            helper.billingClient.queryProductDetailsAsync(
                params,
                ProductDetailsCallback(result, resumer)
            )
        }

        override fun onFailure(msg: String) {
            result.setCode(-1)
            result.setMessage("Connect google billing failed: $msg")
            resumer.resume(result)
        }

        private class ProductDetailsCallback(
            private val result: ApiResponse<List<ProductInfo>>,
            private val resumer: ContinuationResumer<ApiResponse<List<ProductInfo>>>,
        ) : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(
                billingResult: BillingResult,
                queryProductDetailsResult: QueryProductDetailsResult
            ) {
                // Success requires OK and at least one product. OK with an empty list falls to the
                // else branch, which carries the OK response code without setSuccess(true).
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    queryProductDetailsResult.productDetailsList.isNotEmpty()
                ) {
                    LogUtils.d("查询商品成功")
                    result.setSuccess(true)
                    result.setCode(0)
                    result.setMessage("queryProductDetails success")
                    val productDetailsList = ArrayList<ProductInfo>(
                        queryProductDetailsResult.productDetailsList.size
                    )
                    queryProductDetailsResult.productDetailsList.forEach {
                        productDetailsList.add(ProductInfo(it))
                    }
                    result.setData(productDetailsList)
                    // Ids the store could not fetch are only logged; the result stays successful
                    // and holds just the products that were returned.
                    with(queryProductDetailsResult.unfetchedProductList) {
                        if (this.isNotEmpty()) {
                            val unfetchedProducts = ArrayList<String>(this.size)
                            this.forEach {
                                unfetchedProducts.add(it.productId)
                            }
                            LogUtils.e("部分商品查询失败: unfetchedProducts=$unfetchedProducts")
                        }
                    }
                    resumer.resume(result)
                } else {
                    LogUtils.e("查询商品失败: msg=${billingResult.debugMessage}, code = ${billingResult.responseCode}")
                    result.setCode(billingResult.responseCode)
                    result.setMessage("msg:${billingResult.debugMessage},code:${billingResult.responseCode}")
                    resumer.resume(result)
                }
            }
        }
    }

    /**
     * Gives the callback the INAPP purchase list, which may be empty, on success, and null on
     * connection failure or any non-OK response.
     */
    fun queryRecentPurchases(callback: (List<Purchase>?) -> Unit) {
        connectAndRun(object : ConnectCallback {
            override fun onFailure(msg: String) {
                callback(null)
            }

            override fun onSuccess() {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                ) { billingResult, purchaseList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        LogUtils.d("查询最近购买记录成功")
                        callback(purchaseList)
                    } else {
                        LogUtils.e("查询最近购买记录失败")
                        callback(null)
                    }
                }
            }
        })
    }

    /**
     * Consumes a purchase by token after connecting; the callback gets false with a message on
     * connection or consume failure, and true with "Success" otherwise.
     */
    fun consumePurchase(purchaseToken: String, callback: (Boolean, String) -> Unit) {
        val consumeTask = ConsumeTask(purchaseToken, this, callback)
        connectAndRun(consumeTask)
    }

    private class ConsumeTask(
        private val purchaseToken: String,
        private val helper: GoogleBillingHelper,
        private val callback: (Boolean, String) -> Unit,
    ) : ConnectCallback {
        override fun onFailure(msg: String) {
            LogUtils.d("无法连接谷歌支付服务")
            callback(false, "Connect google billing failed. $msg")
        }

        override fun onSuccess() {
            val consumeParams: ConsumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()
            // The lambda's purchaseToken is the one returned by the client and shadows the field
            // of the same name.
            helper.billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                onConsumed(callback, billingResult, purchaseToken)
            }
        }

        private fun onConsumed(
            callback: (Boolean, String) -> Unit,
            billingResult: BillingResult,
            purchaseToken: String
        ) {
            LogUtils.e("consume code ${billingResult.responseCode}")
            // ITEM_NOT_OWNED is counted as success along with OK; any other code reports false
            // with the debug message.
            if ((billingResult.responseCode != BillingClient.BillingResponseCode.OK) &&
                (billingResult.responseCode != BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
            ) {
                LogUtils.d("消费商品失败: ${billingResult.debugMessage}")
                callback(false, "msg = ${billingResult.debugMessage}")
            } else {
                LogUtils.d("消费商品成功")
                callback(true, "Success")
            }
        }
    }
}
