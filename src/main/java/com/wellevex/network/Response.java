package com.wellevex.network;

/**
 * HTTP reply as RealCall reads it: the status code, the body on 200, and the status or error text.
 */
public class Response {
    private int code;
    private String content;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
