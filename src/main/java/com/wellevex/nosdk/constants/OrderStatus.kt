/*
 * Maps the numeric order status codes the server sends onto enum entries, each carrying its code
 * and a Chinese description. The companion lookup is the only way shown to turn a server code into
 * an entry.
 */
package com.wellevex.nosdk.constants

/**
 * this code is for the online orders from server
 */
enum class OrderStatus(private val serverCode: Int, private val text: String) {
    /**
     * The codes 1 to 12 here must stay in step with the branches in fromServerCode, because that
     * lookup matches literal numbers instead of reading serverCode.
     */
    ORDER_STATUS_INIT(1, "订单初始化"),
    ORDER_STATUS_VERIFY_FINISH(2, "订单凭证校验完成"),
    ORDER_STATUS_VERIFY_ERROR(3, "订单凭证校验失败"),
    ORDER_STATUS_REPAIR(4, "订单人工补单"),
    ORDER_STATUS_SHIP_FINISH(5, "订单发货完成"),
    ORDER_STATUS_SHIP_ERROR(6, "订单发货失败"),
    ORDER_STATUS_COMPLETE(7, "订单完成"),
    ORDER_STATUS_CANCEL(8, "订单取消"),
    ORDER_STATUS_ABNORMAL(9, "订单异常"),
    ORDER_STATUS_REFUND(10, "订单退款"),
    ORDER_STATUS_REFUND_SHIP_FINISH(11, "退款通知完成"),
    ORDER_STATUS_DISCARD(12, "废单");

    companion object {
        fun fromServerCode(serverOrderStatusCode: Int): OrderStatus {
            // Unrecognised codes such as 0, 13 or negatives map to ORDER_STATUS_INIT, so an
            // unknown status cannot be told apart from a new order.
            return when (serverOrderStatusCode) {
                1 -> ORDER_STATUS_INIT
                2 -> ORDER_STATUS_VERIFY_FINISH
                3 -> ORDER_STATUS_VERIFY_ERROR
                4 -> ORDER_STATUS_REPAIR
                5 -> ORDER_STATUS_SHIP_FINISH
                6 -> ORDER_STATUS_SHIP_ERROR
                7 -> ORDER_STATUS_COMPLETE
                8 -> ORDER_STATUS_CANCEL
                9 -> ORDER_STATUS_ABNORMAL
                10 -> ORDER_STATUS_REFUND
                11 -> ORDER_STATUS_REFUND_SHIP_FINISH
                12 -> ORDER_STATUS_DISCARD
                else -> ORDER_STATUS_INIT
            }
        }
    }
}
