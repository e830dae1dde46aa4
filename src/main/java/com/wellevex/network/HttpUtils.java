package com.wellevex.network;

import com.wellevex.common.utils.ThreadHelper;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * POSTs a params map as a JSON body over RealCall. Only a 200 reply reaches onSuccess; any other
 * code reaches onFailure with that code, a failed exchange -1 (-2 when the host is unknown).
 */
public class HttpUtils {

    public interface Callback {
        void onSuccess(String content);

        void onFailure(int code, String msg);
    }

    private static final RequestClient client = new RequestClient();

    public static void post(String url, Map<String, String> header, Map<String, ?> params, Callback callback) {
        post(url, header, params, callback, false);
    }

    public static void post(String url, Map<String, String> header, Map<String, ?> params, Callback callback,
                            boolean callbackInUIThread) {
        post(url, header, params, Request.defaultTimeout, callback, callbackInUIThread);
    }

    public static void post(String url, Map<String, String> header, Map<String, ?> params, int timeout,
                            Callback callback, boolean callbackInUIThread) {
        enqueue(new Request(url, "POST", header, params, timeout, timeout, null), callback, callbackInUIThread);
    }

    /**
     * The handler runs on the request thread before sending, e.g. to add signed headers.
     */
    public static void post(String url, Map<String, ?> params, int timeout, Callback callback,
                            boolean callbackInUIThread, Request.RequestHandler handler) {
        enqueue(new Request(url, "POST", null, params, timeout, timeout, handler), callback, callbackInUIThread);
    }

    /**
     * Like the handler form of post, but the timeout bounds only the connect; the read keeps
     * Request.defaultTimeout.
     */
    public static void postV2(String url, Map<String, ?> params, int connectTimeout, Callback callback,
                              boolean callbackInUIThread, Request.RequestHandler handler) {
        enqueue(new Request(url, "POST", null, params, connectTimeout, Request.defaultTimeout, handler),
                callback, callbackInUIThread);
    }

    private static void enqueue(Request request, final Callback callback, final boolean callbackInUIThread) {
        new RealCall(client, request).enqueue(new com.wellevex.network.Callback() {
            @Override
            public void onResponse(final Response response) {
                deliver(callbackInUIThread, () -> {
                    if (response.getCode() == 200) {
                        callback.onSuccess(response.getContent());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                final int code = e instanceof UnknownHostException ? -2 : -1;
                deliver(callbackInUIThread, () -> callback.onFailure(code, e.toString()));
            }
        });
    }

    private static void deliver(boolean inUIThread, Runnable run) {
        if (inUIThread) {
            ThreadHelper.postUIThread(run);
        } else {
            run.run();
        }
    }
}
