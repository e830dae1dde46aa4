/*
 * Callbacks for a WebSocket opening, failing with a code and message, or closing.
 */
package com.wellevex.nosdk.chat.socket;

/**
 * WebSocket通信监听器
 */
public interface WebSocketListener2 {
    void handleOpen(okhttp3.Response response);

    void handleFailure(int code, String msg);

    void handleClosed(int code);
}
