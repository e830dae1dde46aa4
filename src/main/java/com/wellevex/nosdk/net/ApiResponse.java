package com.wellevex.nosdk.net;

import org.json.JSONObject;

/**
 * The server's reply envelope: code (0 is success), message, server time and data.
 */
public class ApiResponse {
    private final int code;
    private final String msg;
    private final long serverTime;
    private final JSONObject data;

    ApiResponse(int code, String msg, long serverTime, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.serverTime = serverTime;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getServerTime() {
        return serverTime;
    }

    public JSONObject getData() {
        return data;
    }
}
