package com.wellevex.crosspromotion.model;

import com.wellevex.crosspromotion.bean.BaseAdSourceData;

public interface AdDataCallback {
    void onSuccess(BaseAdSourceData data);

    /**
     * Failure reports a code and a sub-code together with a message.
     */
    void onError(int code, int subCode, String msg);
}
