package com.wellevex.nosdk.chat.socket;

/**
 * WebSocket通信监听器
 */
public interface WebSocketListener2 {
}
