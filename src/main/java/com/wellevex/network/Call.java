package com.wellevex.network;

/**
 * One HTTP exchange that reports its outcome to a Callback.
 */
public interface Call {
    void enqueue(Callback responseCallback);
}
