package com.wellevex.nosdk.chat.socket;

import java.util.concurrent.TimeUnit;

public final class BaseWebSocketBuilder {
    
    /**
     * An unset name gives the tag "BaseWebSocket[]". An unset retryStrategy or eventHandler is
     * passed on as null.
     */
    public OmniWebSocket build() {
        OmniWebSocket socket = new OmniWebSocket(0);
        OmniWebSocket.setTag(socket, "BaseWebSocket[" + this.name + "]");
        OmniWebSocket.clearUrl(socket);
        OmniWebSocket.setChatSocket(socket, this.eventHandler);
        OmniWebSocket.clearClient(socket);
        OmniWebSocket.resetRetryStep(socket);
        OmniWebSocket.resetMaxRetryDelay(socket);
        OmniWebSocket.setRetryTimeUnit(socket, this.timeUnit);
        OmniWebSocket.setRetryPolicy(socket, this.retryStrategy);
        return socket;
    }

    public ExponentialBackoff retryStrategy;

    public ChatWebSocket eventHandler;

    public String name = "";

    public TimeUnit timeUnit = TimeUnit.SECONDS;
}
