package com.wellevex.nosdk.callback;

/**
 * A callback that carries one value, whatever the outcome.
 */
public interface OnSdkSingleCallback<T> {
    void onCallback(T data);
}
