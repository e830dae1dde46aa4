/*
 * Builds a POST to the ad endpoint whose JSON-typed body is a map of the placement id and the
 * device info; send runs it on the calling thread.
 */
package com.netease.leihuo.tracker.request;

import com.netease.leihuo.tracker.http.ContentType;
import com.netease.leihuo.tracker.http.HttpMethod;
import com.netease.leihuo.tracker.http.HttpRequest;
import com.netease.leihuo.tracker.meta.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求某广告位的广告：POST JSON {placementId, deviceInfo}，响应体为广告 JSON
 */
public class AdRequest extends HttpRequest {

    private static String adUrl = "https://collector.example/api/v1/ad/request";

    public AdRequest(String placementId, DeviceInfo deviceInfo, CompleteListener listener) {
        super(adUrl, listener);
        Map<String, Object> payload = new HashMap<>();
        payload.put("placementId", placementId);
        payload.put("deviceInfo", deviceInfo);
        this.method = HttpMethod.POST;
        this.contentType = ContentType.APPLICATION_JSON;
        // The key names placementId and deviceInfo form the request body; changing them changes
        // what is sent.
        this.body = payload;
    }

    /**
     * Blocking: the caller is already on the request thread.
     */
    public void send() {
        performRequest();
    }
}
