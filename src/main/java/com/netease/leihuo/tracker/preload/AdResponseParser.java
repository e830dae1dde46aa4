/*
 * Turns an AdResponse into an Ad or throws: null response, transport error, any status but 200, or
 * a body that gives no ad.
 */
package com.netease.leihuo.tracker.preload;

import com.netease.leihuo.tracker.core.json.JsonSerializer;
import com.netease.leihuo.tracker.http.AdResponse;
import com.netease.leihuo.tracker.view.Ad;

/**
 * 解析广告请求结果；请求失败、非 200 或没有广告时抛出异常
 */
public final class AdResponseParser {

    public static Ad parse(AdResponse response) throws Exception {
        if (response == null) {
            throw new Exception("no response");
        }
        if (response.error != null) {
            throw new Exception(response.error.getMessage());
        }
        if (response.statusCode != 200) {
            throw new Exception("request failed: " + response.statusCode);
        }
        Ad ad = JsonSerializer.fromJson(response.body, Ad.class);
        // fromJson gives null for an empty or bad body, and a body without adId leaves it 0; both
        // mean no ad.
        if (ad == null || ad.getAdId() == 0) {
            throw new Exception("no ad");
        }
        return ad;
    }
}
