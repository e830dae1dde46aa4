package com.wellevex.nosdk.net;

import org.json.JSONObject;

/**
 * Reads the envelope {"c": code, "d": message, "t": server time in ms, "r": data}.
 */
public class ApiResponseParser {

    /**
     * Null when the text is not a JSON object carrying a code.
     */
    public static ApiResponse parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("c")) {
                return null;
            }
            return new ApiResponse(json.getInt("c"), json.optString("d"), json.optLong("t"), json.optJSONObject("r"));
        } catch (Exception e) {
            return null;
        }
    }
}
