/*
 * Defines the SDK's own error codes in the 50000 range and translates a few server error codes
 * into them. handleServerCode passes any other server code through unchanged, so callers can
 * receive codes from either range.
 */
package com.wellevex.nosdk.chat.callback

/**
 * 50000段 框架保留code
 */
class ErrorCodes {
    companion object {
        /**
         * This value doubles as UNKNOWN_ERROR, so 50000 itself means an unknown error and the
         * specific codes start one above it.
         */
        private const val BASE_ERROR_CODE = 50000

        //未登录无法连接聊天服务
        const val REQUIRE_LOGIN = 50001

        //已经连接没有断开
        const val HAD_CONNECTED = 50002

        //发送的消息数据为空
        const val DATA_EMPTY = 50003

        //参数错误
        const val PARAM_ERROR = 50004

        //断开失败
        const val DISCONNECT_ERROR = 50005

        //超时
        const val TIME_OUT = 50006

        //发送过于频繁
        const val SEND_FAIL_LIMIT_FREQUENCY = 50007

        //不允许连接聊天服务
        const val FORBIDDEN_CONNECT = 50008

        //网络不可用
        const val NETWORK_DISABLE = 50009

        //不支持发送消息类型
        const val NOT_SUPPORT_SEND_MSG_TYPE = 50010

        //认证失败
        const val AUTH_FAIL = 50011

        //正常登出
        const val LOGOUT_NORMAL = 50012

        //服务器登出
        const val LOGOUT_BY_SERVER = 50013

        //消息内容为空
        const val MSG_CONTENT_BLANK = 50014

        //消息内容太长
        const val MSG_CONTENT_TOO_LONG = 50015

        //世界房间数量超上限
        const val WORLD_ROOM_NUM_EXCEEDS_LIMIT = 50016

        //世界房间id不存在
        const val WORLD_ROOM_ID_NOT_EXIST = 50017

        //未开启世界聊天开关
        const val WORLD_ROOM_SWITCH_NOT_OPEN = 50018

        //不在世界房间中
        const val USER_NOT_IN_WORLD_ROOM = 50019

        //未知错误
        const val UNKNOWN_ERROR = BASE_ERROR_CODE

        /**
         * Maps five known server codes onto local codes. For example, 300002 becomes 50017
         * (WORLD_ROOM_ID_NOT_EXIST) and 100008 becomes 50007. Any unlisted code, such as 12345,
         * comes back as it is, so the result is not guaranteed to lie in the 50000 range.
         */
        fun handleServerCode(serverCode: Int): Int {
            return when (serverCode) {
                100008 -> SEND_FAIL_LIMIT_FREQUENCY
                300000 -> WORLD_ROOM_NUM_EXCEEDS_LIMIT
                300002 -> WORLD_ROOM_ID_NOT_EXIST
                300003 -> WORLD_ROOM_SWITCH_NOT_OPEN
                300005 -> USER_NOT_IN_WORLD_ROOM
                else -> serverCode
            }
        }
    }
}
