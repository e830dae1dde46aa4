/*
 * Describes one HTTP request for RealCall. It merges headers into its own map and keeps the params
 * map by reference. The optional RequestHandler runs through preHandleRequest and can edit the
 * url, headers and body before the request is sent.
 */
package com.wellevex.network;

import java.util.HashMap;
import java.util.Map;

/**
 * What RealCall sends: method, url, headers and the params map (sent as JSON on POST, as the query
 * on GET). A RequestHandler, when given, runs on the request thread just before sending.
 */
public class Request {
    /**
     * Static and mutable; HttpUtils reads it on each call, so a change affects later requests
     * only, and the plain post forms use it for both connect and read.
     */
    public static int defaultTimeout = 10000;

    public interface RequestHandler {
        void handleRequest(Request request);
    }

    /**
     * Not final, so a RequestHandler can redirect the request through setUrl.
     */
    private String url;
    private final String method;
    /**
     * The request owns this map; header maps passed in are copied into it, never kept.
     */
    private final Map<String, String> header = new HashMap<>();
    private final Map<String, Object> body;
    private final int connectTimeout;
    private final int readTimeout;
    private final RequestHandler requestHandler;
    private boolean ignoreSSLVerify;
    private boolean useCache;
    private boolean useGzipRequest;
    private String postBody;
    private byte[] putData;
    private String charsetName = "UTF-8";

    @SuppressWarnings("unchecked")
    public Request(String url, String method, Map<String, String> header, Map<String, ?> body,
                   int connectTimeout, int readTimeout, RequestHandler requestHandler) {
        this.url = url;
        this.method = method;
        // A null header map is accepted and simply adds nothing.
        addHeaders(header);
        // Kept by reference: a RequestHandler that signs the params sees the map that is sent.
        this.body = (Map<String, Object>) body;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.requestHandler = requestHandler;
    }

    /**
     * Does nothing when no handler was given.
     */
    public void preHandleRequest() {
        if (requestHandler != null) {
            requestHandler.handleRequest(this);
        }
    }

    /**
     * putAll means that a key added later replaces the earlier value for the same header.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            header.putAll(headers);
        }
    }

    /**
     * Returns the live map, so a handler's additions are the headers that get sent.
     */
    public Map<String, String> getHeader() {
        return header;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The live map passed to the constructor, not a copy.
     */
    public Map<String, Object> getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isIgnoreSSLVerify() {
        return ignoreSSLVerify;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isUseGzipRequest() {
        return useGzipRequest;
    }

    public String getPostBody() {
        return postBody;
    }

    public byte[] getPutData() {
        return putData;
    }

    public String getCharsetName() {
        return charsetName;
    }
}
