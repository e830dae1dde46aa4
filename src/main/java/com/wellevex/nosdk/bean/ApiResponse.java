package com.wellevex.nosdk.bean;

/**
 * The result of a store call handed back to the SDK: success, a code and message, and the data.
 * Unsuccessful with code 0 until a result is set.
 */
public class ApiResponse<T> {
    public boolean success;
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
