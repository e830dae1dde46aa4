package com.wellevex.nosdk.bean

/**
 * The outcome of a channel call: unsuccessful with code 0 and no data until a result is set.
 */
class DataResult<T> {
    var code: Int = 0
    var message: String? = null
    var isSuccess: Boolean = false
    var data: T? = null
}
