package com.wellevex.nosdk.chat.bean

/**
 * Defaults to unsuccessful with null data until a result is set.
 */
class SuspendResult<T> {

    /** 状态码 */
    var code: Int = 0

    /** 業務結果 業務成功*/
    var success: Boolean = false

    /** 提示信息*/
    var msg: String? = ""

    /** 泛型数据*/
    var data: T? = null
}
