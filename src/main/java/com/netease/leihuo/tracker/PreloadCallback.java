package com.netease.leihuo.tracker;

/**
 * 预加载结果回调：0 成功，1 无需预加载或失败，2 该广告位正在预加载
 */
public interface PreloadCallback {

    void callback(int code);
}
