package com.wellevex.nosdk.view

/**
 *@description: 用于状态跟踪的回调接口
 *
 */
interface StatusCallback : ProgressCallback {

    /**
     * 状态改变的回调
     * @param type 类型
     */
    fun onStatusChanged(type: Int)

    /**
     * 失败错误的回调
     * @param type 类型
     * @param errorType 错误类型
     * @param errorMsg 错误的描述
     */
    fun onFailed(type: Int, errorType: Int, errorMsg: String)
}
