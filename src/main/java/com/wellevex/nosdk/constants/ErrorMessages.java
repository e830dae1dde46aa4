/*
 * Maps numeric error codes to fixed Chinese messages, with several codes sharing one message
 * through switch fall-through.
 */
package com.wellevex.nosdk.constants;

public class ErrorMessages {
    /**
     * 根据错误码和默认错误消息返回对应的错误信息
     * 
     * @param errorCode 错误码
     * @param defaultMessage 默认错误消息，当找不到对应的错误码时使用
     * @return 错误消息
     */
    public static String getErrorMessage(int errorCode, String defaultMessage) {
        switch (errorCode) {
            case 100000:
            case 100001:
                return "请检查GameID和GameKey是否正确！";

            case 200001:
            case 200002:
            case 200003:
                return "渠道验证token失败";
            
            case 300000:
            case 300001:
                return "创建订单失败";
            case 300003:
                return "商品不存在";

            // Any unlisted code, such as 300002, which sits between the listed 300001 and 300003,
            // returns defaultMessage as given, null included.
            default:
                return defaultMessage;
        }
    }
}
