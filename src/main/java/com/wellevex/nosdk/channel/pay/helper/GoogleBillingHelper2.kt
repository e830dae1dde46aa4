/*
 * Runs Google Play subscription purchases over a single BillingClient, which starts connecting
 * when the helper is built and reconnects through the library's automatic reconnection. Every
 * operation goes through connectAndRun. It either runs its ConnectListener at once or queues it
 * until onBillingSetupFinished hands the setup result to each queued listener. A purchase stores
 * the product, account id, profile id and callback in fields, then launches the billing flow. The
 * purchase later delivered to onPurchasesUpdated, or found by a follow-up query, is matched
 * against those ids, and notifySuccess or notifyFailure reports once and clears the fields so
 * another purchase can start. The suspend functions wrap the callback methods with
 * ContinuationResumer so coroutine callers receive an ApiResponse or a purchase list.
 */
package com.wellevex.nosdk.channel.pay.helper

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.bean.ApiResponse
import com.wellevex.nosdk.bean.SubProductInfo
import com.wellevex.nosdk.bi.BiEventBuilder
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.channel.pay.contact.PayContactChecker
import com.wellevex.nosdk.channel.pay.contact.PayMode
import com.wellevex.nosdk.bean.ProductInfo
import com.wellevex.nosdk.channel.pay.contact.SubPayParams
import com.wellevex.nosdk.utils.ContinuationResumer
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.suspendCoroutine

/**
 * The activity serves both as the context the client is built from and as the host for the billing
 * flow. Properties and the init block run in declaration order, so billingListener and
 * billingClient already exist when init starts the first connection.
 */
class GoogleBillingHelper2(mActivity: Activity) {
    private val activity: Activity = mActivity
    /**
     * ConnectListeners waiting for a connection. A concurrent queue lets callers add entries while
     * onBillingSetupFinished polls them, and each entry is removed when polled, so it gets exactly
     * one setup result.
     */
    private val pendingListeners = ConcurrentLinkedQueue<ConnectListener>()

    /**
     * Ids of the purchase in flight. paySubscription copies them from SubPayParams, notifySuccess
     * and notifyFailure reset them to empty, and incoming purchases are matched against them.
     */
    private var accountId = ""
    private var profileId = ""

    /**
     * Trigger label and start time of the latest connection attempt, used only for the timing in
     * tracking events. The label is init, auto after a disconnect, or the action passed to
     * connectAndRun.
     */
    private var action = ""
    private var startTime = 0L

    private val billingListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            log("onBillingSetupFinished Response code: " + result.responseCode + ", msg = " + result.debugMessage)
            // Elapsed time since the attempt recorded in startTime. For example, an attempt
            // started at 1000 ms that finishes at 1350 ms gives 350.
            val spendTime = System.currentTimeMillis() - startTime
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                log("谷歌服务连接成功")
                log("google billing connect success, action=$action, spend time=$spendTime")
                BiTracker.track(
                    "pay_track",
                    BiEventBuilder.build("connect_billing_success", action, spendTime)
                )
            } else {
                log("谷歌服务连接失败")
                log("google billing connect fail, action=$action, spend time=$spendTime, msg=" + result.debugMessage)
                BiTracker.track(
                    "pay_track",
                    BiEventBuilder.build("connect_billing_fail", action, spendTime, result.debugMessage)
                )
            }
            // Every queued listener receives the setup result, failures included, so waiting
            // callers finish with an error instead of staying suspended. poll may return null if
            // the queue was emptied between the check and the poll, hence the null-safe call.
            while (pendingListeners.isNotEmpty()) {
                val listener = pendingListeners.poll()
                listener?.let {
                    log("poll the listener and call onBillingSetupFinished")
                    it.onConnectResult(result.responseCode, result.debugMessage)
                }
            }
        }

        override fun onBillingServiceDisconnected() {
            log("onBillingServiceDisconnected, 断开连接")
            // 重连交给 enableAutoServiceReconnection，这里只记录触发动作和开始时间
            action = "auto"
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Built with pending one-time purchases enabled and automatic reconnection. Every purchase
     * update from the billing flow is routed to onPurchasesUpdated.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(mActivity)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .enableAutoServiceReconnection()
        .setListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->
            onPurchasesUpdated(billingResult, purchases)
        }.build()

    /**
     * Receiver of the outcome for the purchase in flight; null when no order is waiting.
     */
    private var payCallback: OnSdkCallback<Purchase>? = null

    /**
     * Set by paySubscription and cleared by notifySuccess or notifyFailure. While it is set, a
     * second paySubscription is rejected; while it is null, onPurchasesUpdated ignores updates.
     */
    private var currentSubProduct: SubProductInfo? = null

    /**
     * The first connection attempt is tracked with the action label init.
     */
    init {
        action = "init"
        startTime = System.currentTimeMillis()
        BiTracker.track("pay_track", BiEventBuilder.build("connect_billing", action))
        billingClient.startConnection(billingListener)
    }

    companion object {
    }

    /**
     * When already connected, the listener runs synchronously on the caller's thread with OK and
     * an empty message. Otherwise it is queued for onBillingSetupFinished, and a new connection
     * starts only if none is in progress. Several callers arriving while CONNECTING therefore
     * share one attempt, and only a new attempt replaces the tracked label with this action.
     */
    private fun connectAndRun(action: String, er: ConnectListener) {
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            er.onConnectResult(BillingClient.BillingResponseCode.OK, "")
        } else {
            log("GoogleBilling is not connected. add the listener to queue. run after connected.")
            pendingListeners.add(er)

            if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTING) {
                log("GoogleBilling is connecting")
            } else {
                this.action = action
                startTime = System.currentTimeMillis()
                log("GoogleBilling start connection")
                BiTracker.track("pay_track", BiEventBuilder.build("connect_billing", this.action))
                billingClient.startConnection(billingListener)
            }
        }
    }

    /**
     * Prefixes every message with the tag, logging at error level when isError is set and at debug
     * level otherwise.
     */
    private fun log(log: String, isError: Boolean = false) {
        if (isError) {
            LogUtils.e("GoogleSubPay, $log")
        } else {
            LogUtils.d("GoogleSubPay, $log")
        }
    }


    /**
     * Returns code -2 for an empty id list without touching the connection, -1 when connecting
     * fails, -3 when the query fails, and isSuccess when the query succeeds. Every id is queried
     * as a subscription product.
     */
    suspend fun awaitProductDetails(productIds: List<String>) : ApiResponse<List<ProductInfo>> {
        return suspendCoroutine { cont ->
            val rs = ContinuationResumer(cont)
            val response = ApiResponse<List<ProductInfo>>()
            if (productIds.isEmpty()) {
                response.code = -2
                response.message = "productIds is empty."
                rs.resume(response)
            } else {
                connectAndRun("query_product", ProductQueryListener(response, rs, this@GoogleBillingHelper2, productIds))
            }
        }
    }

    /**
     * Suspends until the purchase started by paySubscription reports through SubPayResultCallback.
     * The caller receives the same codes as the callback route, including 10008 when another order
     * is already in flight.
     */
    suspend fun awaitSubscriptionPurchase(subProductInfo: SubProductInfo, paySubParams: SubPayParams): ApiResponse<Purchase> {
        return suspendCoroutine { cont ->
            val rs = ContinuationResumer(cont)
            val response = ApiResponse<Purchase>()
            paySubscription(subProductInfo, paySubParams, SubPayResultCallback(response, rs))
        }
    }

    fun paySubscription(subProductInfo: SubProductInfo, paySubParams: SubPayParams, payCallback: OnSdkCallback<Purchase>) {
        // This rejection calls the passed callback directly instead of notifyFailure, so the
        // stored state of the order already in flight is left untouched.
        if (currentSubProduct != null) {
            payCallback.onFailed(10008, "exist unfinished order")
            return
        }
        // These fields are set before connecting because onPurchasesUpdated and the recheck
        // methods read them to recognise this order's purchase.
        currentSubProduct = subProductInfo
        this.accountId = paySubParams.accountId
        this.profileId = paySubParams.profileId
        this.payCallback = payCallback
        log("pay channel => ${JSON.toJSONString(subProductInfo)}")
        connectAndRun("pay", object : ConnectListener {
            override fun onConnectResult(responseCode: Int, msg: String) {
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    // A failed connection ends the order with -1 and clears the stored state.
                    notifyFailure(-1, "GoogleBillingConnect failed. code:$responseCode, msg:$msg")
                    return
                }
                try {
                    val builder = BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(paySubParams.accountId)
                        .setObfuscatedProfileId(PayContactChecker.profileIdStore.generate(paySubParams.profileId, subProductInfo))
                    // 商品参数 productDetail offer
                    log("use productDetails to pay")
                    // productDetails() must be non-null here. A null value throws, and the catch
                    // below reports it as -5.
                    val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(subProductInfo.productDetails()!!)
                    // 优惠
                    subProductInfo.subscriptionOfferDetails()?.offerToken?.let {
                        log("use offer to pay")
                        // Without an offer token, the product details are sent alone.
                        productDetailsParamsBuilder.setOfferToken(it)
                    }
                    builder.setProductDetailsParamsList(arrayListOf(productDetailsParamsBuilder.build()))
                    // 如果是升降级，传入oldPurchaseToken
                    if (paySubParams.payMode != PayMode.PAY) {
                        log("subPayMode is ${paySubParams.payMode}, set sub update params.")
                        // Any mode other than PAY is treated as a plan change and needs the
                        // purchase token of the subscription being replaced.
                        val subUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(paySubParams.oldPurchaseToken)
                            .setSubscriptionReplacementMode(paySubParams.payMode.toReplacementMode())
                            .build()
                        builder.setSubscriptionUpdateParams(subUpdateParams)
                    }
                    // 调原生支付
                    log("GoogleBillingClient launchBillingFlow => paySub")
                    // Marks the window between this call and onBillingFlowLaunched;
                    // handleReturnToDesktop reads it to detect a flow that never appeared.
                    launchingBillingFlow = true
                    val billingResult = billingClient.launchBillingFlow(activity, builder.build())
                    // An OK result only means the flow was shown. The purchase outcome arrives
                    // later in onPurchasesUpdated, so the order stays in flight.
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        notifyFailure(-4, "launchBillingFlow failed, ${billingResult.responseCode}, ${billingResult.debugMessage}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception while building parameters or launching ends the order with -5
                    // and the exception message, which may be null.
                    notifyFailure(-5, e.message)
                }
            }
        })
    }

    /**
     * LEVEL_UP maps to CHARGE_FULL_PRICE; every other mode maps to DEFERRED.
     */
    private fun PayMode.toReplacementMode(): Int {
        return if (this == PayMode.LEVEL_UP) {
            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE // 升级
        } else {
            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED // 其他情况，下周期生效
        }
    }

    /**
     * Resolves to the owned subscription purchases, or to null when connecting or querying fails.
     * An empty list means the query succeeded and found nothing.
     */
    suspend fun awaitPurchases(): List<Purchase>? {
        return suspendCoroutine { cont ->
            queryPurchases(PurchaseListCallback(ContinuationResumer(cont)))
        }
    }

    fun queryPurchases(callback: (List<Purchase>?) -> Unit) {
        connectAndRun("query_purchase", PurchaseQueryListener(callback, this))
    }

    /**
     * acknowledge purchase.
     * 确认已经支付但尚未确认的订阅订单
     * @param purchase the purchase to be Acknowledged.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        log("acknowledgePurchase: $purchase")
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return   // 这里的意思是支付成功
        // Purchases already acknowledged are skipped. The request's result is only logged, so a
        // failed acknowledgement is not retried here.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { er ->
                onAcknowledged(er)
            }
        }
    }

    private fun onAcknowledged(er: BillingResult) {
        log("acknowledgePurchase result => $er")
    }

    /**
     * Called when the purchase screen ended without a purchase update. It does nothing unless an
     * order is in flight; otherwise it queries whether the user paid anyway.
     */
    fun handleInterruptedPay() {
        if (currentSubProduct != null) {
            LogUtils.e("【订阅】Google Billing 支付中断，没有收到回调，ProxyBillingActivity就异常退出了")
            recheckPendingPurchase()
        }
    }

    /**
     * True from just before launchBillingFlow until onBillingFlowLaunched or handleReturnToDesktop
     * clears it.
     */
    private var launchingBillingFlow = false

    fun onBillingFlowLaunched() {
        LogUtils.d("【订阅】已经唤起google支付，将launchBillingFlowing设置为false")
        launchingBillingFlow = false
    }

    fun handleReturnToDesktop() {
        if (launchingBillingFlow) {
            // The flag is cleared before rechecking, so a second return to the desktop does not
            // start another query.
            launchingBillingFlow = false
            LogUtils.e("【订阅】GoogleBilling 支付中断，还没唤起ProxyBillingActivity的中途回到了桌面")
            recheckPendingPurchase()
        }
    }

    /**
     * Success is reported if the owned subscriptions include one matching the stored ids;
     * otherwise the order ends as cancelled with -6.
     */
    private fun recheckPendingPurchase() {
        LogUtils.d("【订阅】支付流程异常中断，查询用户是否已经付款了")
        if (currentSubProduct == null) {
            return
        }
        queryPurchases {
            onCancelledPurchaseFound(it)
        }
    }

    /**
     * google 支付回调， 仅订阅类型商品使用
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val result = "code:${billingResult.responseCode},msg:${billingResult.debugMessage}"
        log("谷歌支付回调 $result")
        // An update arriving with no order in flight is only logged, and no callback is made.
        if (currentSubProduct?.productInfo() == null) {
            log("当前没有在进行订阅商品支付")
            return
        }
        // USER_CANCELED ends the order with -6, BILLING_UNAVAILABLE with -8, and any unlisted code
        // with -10. ITEM_ALREADY_OWNED looks up the owned subscriptions instead, and only OK
        // continues to the matching below.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> {    // 用户取消支付
                notifyFailure(-6, "Cancel pay, $result")
                return
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                notifyFailure(-8, "BillingUnavailable, $result")
                return
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->{
                queryPurchases {
                    onOwnedPurchaseFound(result, it)
                }
                return
            }
            BillingClient.BillingResponseCode.OK ->{

            }
            else -> {
                notifyFailure(-10, "Error, $result")
                return
            }
        }

        var isOtherDevicesGoogleAccountOrderCallback = false
        var isOneTimePurchaseCallback = false
        val targetPurchase: Purchase? = purchases?.firstOrNull { purchase ->
            LogUtils.d("Purchase: ${purchase.originalJson}")
            if (purchase.accountIdentifiers?.obfuscatedAccountId == accountId
                && purchase.accountIdentifiers?.obfuscatedProfileId?.contains(profileId) == true) {
                LogUtils.d("find purchase with accountIdentifiers")
                return@firstOrNull true
            }
            val isOtherDevice = PayContactChecker.profileIdStore.isOtherDevice(purchase.accountIdentifiers?.obfuscatedProfileId)
            if (isOtherDevice) {
                LogUtils.d("the sub purchase is from other devices, ignore callback")
                isOtherDevicesGoogleAccountOrderCallback = true
            }
            if (!isOneTimePurchaseCallback) {
                // Once any non-matching purchase is not reported as coming from another device,
                // this flag becomes true and stays true.
                isOneTimePurchaseCallback = !isOtherDevice
            }
            false
        }

        targetPurchase?.let { foundPurchase ->
            log("find the purchase, callback pay sub success")
            notifySuccess(foundPurchase)
            // Acknowledgement follows success reporting and happens only on this path. Purchases
            // matched by the owned or recheck lookups are reported without being acknowledged
            // here.
            acknowledgePurchase(foundPurchase)
        } ?: run {
            // Take purchases A from another device and B not from another device, with neither
            // matching. Both flags are set, and this first branch logs. In both ignore branches no
            // callback is made and the order stays in flight.
            if (isOtherDevicesGoogleAccountOrderCallback) {
                log("isOtherDevicesGoogleAccountOrderCallback ignore.")
            } else if (isOneTimePurchaseCallback) {
                log("isOneTimePurchaseCallback ignore.")
            } else {
                log("can't find purchase, pay failed")
                notifyFailure(-9, "Match purchase fail, $result")
            }
        }

    }
    /**
     * 商品已拥有时，查找当前账号和profile匹配的订阅订单
     */
    private fun onOwnedPurchaseFound(result: String, purchases: List<Purchase>?) {
        // Unlike onPurchasesUpdated, this requires a non-blank profileId. It also keeps the last
        // matching purchase, since forEach does not stop at the first.
        var targetPurchase: Purchase? = null
        purchases?.forEach { purchase ->
            val returnCurrAccountId = purchase.accountIdentifiers?.obfuscatedAccountId
            val returnProfileId = purchase.accountIdentifiers?.obfuscatedProfileId
            if (returnCurrAccountId == accountId && profileId.isNotBlank() && returnProfileId?.contains(profileId) == true) {
                targetPurchase = purchase
            }
        }

        targetPurchase?.let { foundPurchase ->
            log("find the purchase, callback pay sub success")
            notifySuccess(foundPurchase)
        } ?: run {
            // Without a match the order ends with -7. A null list from a failed query ends the
            // same way.
            notifyFailure(-7, "Item already owned, $result")
        }
    }
    /**
     * 支付流程异常中断后，查找已付款的订阅订单，找不到则按取消支付处理
     */
    private fun onCancelledPurchaseFound(purchases: List<Purchase>?) {
        // Uses the same matching rule as onOwnedPurchaseFound. A null list from a failed query
        // also ends as -6.
        var targetPurchase: Purchase? = null
        purchases?.forEach { purchase ->
            val returnCurrAccountId = purchase.accountIdentifiers?.obfuscatedAccountId
            val returnProfileId = purchase.accountIdentifiers?.obfuscatedProfileId
            if (returnCurrAccountId == accountId && profileId.isNotBlank() && returnProfileId?.contains(profileId) == true) {
                targetPurchase = purchase
            }
        }
        targetPurchase?.let { foundPurchase ->
            log("找到订单，回调成功")
            notifySuccess(foundPurchase)
        } ?: run {
            notifyFailure(-6, "Cancel pay, abnormal exit.")
        }
    }

    /**
     * The callback runs before the state is cleared. Clearing currentSubProduct lets the next
     * paySubscription start, and nulling payCallback means a later notify call reaches no
     * callback.
     */
    private fun notifySuccess(purchase: Purchase) {
        payCallback?.onSuccess(purchase)
        currentSubProduct = null
        accountId = ""
        profileId = ""
        payCallback = null
    }

    /**
     * Performs the same clean-up as notifySuccess but reports a code and message.
     */
    private fun notifyFailure(code: Int, msg: String?) {
        payCallback?.onFailed(code, msg)
        currentSubProduct = null
        accountId = ""
        profileId = ""
        payCallback = null
    }

    /**
     * Receives the connection outcome: the setup result code and debug message, or OK with an
     * empty message when already connected.
     */
    interface ConnectListener {
        fun onConnectResult(responseCode: Int, msg: String)
    }

    /**
     * Runs the subscription purchase query once connected. A failure at either step, connecting or
     * querying, yields null.
     */
    private class PurchaseQueryListener(
        private val callback: ((List<Purchase>?) -> Unit),
        private val helper: GoogleBillingHelper2) : ConnectListener {
        override fun onConnectResult(responseCode: Int, msg: String) {
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                callback(null)
                return
            }
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            helper.billingClient.queryPurchasesAsync(params)
            { result: BillingResult, purchases: List<Purchase> ->
                onPurchasesQueried(helper, callback, result, purchases)
            }
        }

        private fun onPurchasesQueried(
            helper: GoogleBillingHelper2,
            callback: ((List<Purchase>?) -> Unit),
            result: BillingResult,
            purchases: List<Purchase>) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                helper.log("查询订阅订单成功")
                // The whole list is serialized to JSON only for the log line below.
                val returnJson = JSON.toJSONString(purchases)
                helper.log(returnJson)
                callback(purchases)
            } else {
                helper.log("查询订阅订单失败")
                callback(null)
            }
        }
    }

    /**
     * Bound to one awaitProductDetails call. A failed connection resumes with -1; otherwise one
     * subscription query covers all productIds and ProductDetailsResultListener resumes.
     */
    private class ProductQueryListener(
        private val response: ApiResponse<List<ProductInfo>>,
        private val resumer: ContinuationResumer<ApiResponse<List<ProductInfo>>>,
        private val helper: GoogleBillingHelper2,
        private val productIds: List<String>) : ConnectListener {
        override fun onConnectResult(responseCode: Int, msg: String) {
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                response.code = -1
                response.message = "GoogleBillingConnect failed. code:$responseCode, msg:$msg"
                resumer.resume(response)
                return
            }
            helper.log("call queryProductDetailsAsync")
            val queryProductDetailsParamsList = productIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            helper.billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(queryProductDetailsParamsList)
                    .build(),
                ProductDetailsResultListener(response, helper, resumer)
            )
        }

        private class ProductDetailsResultListener(
            private val response: ApiResponse<List<ProductInfo>>,
            private val helper: GoogleBillingHelper2,
            private val resumer: ContinuationResumer<ApiResponse<List<ProductInfo>>>) : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(
                billingResult: BillingResult,
                queryProductDetailsResult: QueryProductDetailsResult
            ) {
                // An OK result counts as success even when some or all ids were not found. data
                // stays unset when no details came back, and unfetched ids are only logged. For
                // example, querying a and b where only a exists gives one ProductInfo and logs
                // [b].
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    response.isSuccess = true
                    val productDetailsList = queryProductDetailsResult.productDetailsList
                    if (productDetailsList.isNotEmpty()) {
                        val productInfoList = productDetailsList.map {
                            ProductInfo(it)
                        }
                        response.data = productInfoList
                    }
                    // 部分商品未查询到
                    val unfetchedProducts = queryProductDetailsResult.unfetchedProductList
                    if (unfetchedProducts.isNotEmpty()) {
                        val ids = unfetchedProducts.map { it.productId }
                        helper.log("部分商品查询失败: unfetchedProducts=$ids", isError = true)
                    }
                } else {
                    response.code = -3
                    response.message = "query google product failed. code:${billingResult.responseCode}, msg:${billingResult.debugMessage}"
                }
                resumer.resume(response)
            }
        }
    }

    /**
     * Adapts the callback route to the suspend route: both outcomes fill the shared ApiResponse
     * and resume the waiting coroutine.
     */
    private class SubPayResultCallback(
        private val response: ApiResponse<Purchase>,
        private val resumer: ContinuationResumer<ApiResponse<Purchase>>
    ) : OnSdkCallback<Purchase> {
        override fun onSuccess(data: Purchase) {
            response.data = data
            response.isSuccess = true
            resumer.resume(response)
        }

        override fun onFailed(code: Int, errMsg: String?) {
            response.code = code
            response.message = errMsg
            resumer.resume(response)
        }
    }

    /**
     * A function object passed to queryPurchases; it forwards the list, or null, to the waiting
     * coroutine.
     */
    private class PurchaseListCallback(
        private val resumer: ContinuationResumer<List<Purchase>?>
    ) : (List<Purchase>?) -> Unit {
        override fun invoke(p1: List<Purchase>?) {
            resumer.resume(p1)
        }

    }
}
