/*
 * Callbacks that report each stage of one ad display to the game.
 */
package com.netease.leihuo.tracker;

/**
 * 广告展示过程回调
 */
public interface TrackerCallback {

    void loadFailed(String errorMessage);

    void onClosed();

    void onCompleted();

    void onRequestSuccess();

    void onShowSuccess();

    void onAdClicked();
}
