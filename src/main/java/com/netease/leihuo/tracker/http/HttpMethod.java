/*
 * HTTP verbs for requests; AdRequest uses POST.
 */
package com.netease.leihuo.tracker.http;

public enum HttpMethod {
    GET,
    POST,
    PUT
}
