/*
 * Either error is set, leaving statusCode 0 and body null, or status and body are set;
 * AdResponseParser checks error first.
 */
package com.netease.leihuo.tracker.http;

/**
 * 请求结果：成功时为状态码与响应体，失败时为异常
 */
public class AdResponse {

    public int statusCode;
    public Exception error;
    public String body;

    public AdResponse(Exception error) {
        this.error = error;
    }

    public AdResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
