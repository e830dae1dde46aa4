package com.wellevex.network;

/**
 * Outcome of a Call: a Response for any HTTP reply, or the exception that stopped the exchange.
 */
public interface Callback {
    void onResponse(Response response);

    void onFailure(Exception e);
}
