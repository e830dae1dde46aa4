/*
 * Collects a name, event handler, retry strategy and time unit in public fields, then build()
 * copies them into a new OmniWebSocket.
 */
package com.wellevex.nosdk.chat.socket;

import java.util.concurrent.TimeUnit;

public final class BaseWebSocketBuilder {
    
    public OmniWebSocket build() {
        OmniWebSocket socket = new OmniWebSocket();
        socket.setLogTag("BaseWebSocket[" + this.name + "]");
        socket.setChatSocket(this.eventHandler);
        // Retry step 10 and maximum delay 120 are fixed here rather than read from fields.
        socket.setRetryStep(10);
        socket.setMaxRetryDelay(120);
        socket.setRetryTimeUnit(this.timeUnit);
        socket.setRetryPolicy(this.retryStrategy);
        return socket;
    }

    public ExponentialBackoff retryStrategy;

    public ChatWebSocket eventHandler;

    public String name = "";

    public TimeUnit timeUnit = TimeUnit.SECONDS;
}
