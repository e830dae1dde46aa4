package com.wellevex.nosdk.callback;

/**
 * Result of an SDK call: the value on success, or an error code and message.
 */
public interface OnSdkCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String msg);
}
