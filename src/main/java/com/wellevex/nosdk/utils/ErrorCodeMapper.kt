/*
 * Translates four specific error codes to other values and returns every other code unchanged,
 * e.g. 310016 becomes 10033.
 */
package com.wellevex.nosdk.utils

/**
 * 错误码处理类，根据现有情况映射错误码
 */
class ErrorCodeMapper {
    companion object {
        fun mapErrorCode(code: Int): Int {
            return when (code) {
                310013 -> 10031
                310016 -> 10033
                310017 -> 10034
                310018 -> 10035
                else -> code
            }
        }
    }
}
