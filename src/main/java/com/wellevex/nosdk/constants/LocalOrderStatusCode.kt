package com.wellevex.nosdk.constants

/**
 * Order states as the SDK keeps them locally; they mirror the server's OrderStatus.
 */
enum class LocalOrderStatusCode {
    ORDER_STATUS_INIT,
    ORDER_STATUS_VERIFY_FINISH,
    ORDER_STATUS_VERIFY_ERROR,
    ORDER_STATUS_REPAIR,
    ORDER_STATUS_SHIP_FINISH,
    ORDER_STATUS_SHIP_ERROR,
    ORDER_STATUS_COMPLETE,
    ORDER_STATUS_ABNORMAL,
    ORDER_STATUS_CANCEL,
    ORDER_STATUS_REFUND,
    ORDER_STATUS_REFUND_SHIP_FINISH,
    ORDER_STATUS_DISCARD
}
