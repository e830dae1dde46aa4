/*
 * Wraps fastjson. fromJson returns null for null or empty text or any parse exception, and fills
 * private fields, so getter-only classes such as Ad still load.
 */
package com.netease.leihuo.tracker.core.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * JSON 序列化；解析失败返回 null
 */
public final class JsonSerializer {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
        } catch (Exception e) {
            return null;
        }
    }
}
