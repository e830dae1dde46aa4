/*
 * Maps each request content type to its MIME string, kept package-private for the http package.
 */
package com.netease.leihuo.tracker.http;

public enum ContentType {
    APPLICATION_JSON("application/json"),
    TEXT_PLAIN("text/plain"),
    APPLICATION_FORM_URLENCODED_VALUE("application/x-www-form-urlencoded"),
    MULTIPART_FORM_DATA_VALUE("multipart/form-data");

    final String mimeType;

    ContentType(String mimeType) {
        this.mimeType = mimeType;
    }
}
