package com.wellevex.nosdk.channel.pay.contact

/**
 * A subscription payment: the account and profile it is made for and, for an upgrade or
 * downgrade, the purchase token of the subscription it replaces.
 */
class SubPayParams(
    val accountId: String,
    val profileId: String,
    val payMode: PayMode = PayMode.PAY,
    val oldPurchaseToken: String = ""
)
