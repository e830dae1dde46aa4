package com.wellevex.crosspromotion.network;

import org.json.JSONObject;

public interface JsonCallback {

    void onSuccess(JSONObject jsonObject);

    /**
     * Failure carries a code and a message instead of a JSON object.
     */
    void onFailure(int code, String msg);

}
