package com.wellevex.nosdk.view

/**
 *@description: 专门用于进度跟踪的回调接口
 *
 */
interface ProgressCallback {

    //开始的回调
    fun onStart()

    /**
     * 进度的回调
     * @param progress 已进行的进度
     * @param totalProgress 总的进度
     */
    fun onProgress(progress: Long, totalProgress: Long)

}
