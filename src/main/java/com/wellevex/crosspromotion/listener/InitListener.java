/*
 * The game's callback for the SDK init result.
 */
package com.wellevex.crosspromotion.listener;

public interface InitListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
