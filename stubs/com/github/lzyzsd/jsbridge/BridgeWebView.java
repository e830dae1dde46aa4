// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served): a WebView whose page and native code call each other's handlers by name.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page calls {@code WebViewJavascriptBridge.callHandler(name, data, callback)}; the call reaches
 * the native handler through a JavaScript interface, and the handler's reply goes back to the page's
 * callback. Native {@link #callHandler} reaches a handler the page registered with
 * {@code WebViewJavascriptBridge.registerHandler(name, fn)}.
 */
public class BridgeWebView extends WebView {
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},id=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){var c='';if(cb){c='js_'+(++id);cbs[c]=cb;}"
            + NATIVE_NAME + ".send(n,d==null?null:String(d),c);},"
            + "registerHandler:function(n,fn){hs[n]=fn;},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var f=cbs[m.responseId];if(f){delete cbs[m.responseId];f(m.responseData);}return;}"
            + "var h=hs[m.handlerName];var r=function(v){" + NATIVE_NAME + ".response(m.callbackId,v==null?null:String(v));};"
            + "if(h){h(m.data,r);}else{r(null);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // In this stub, messages travel through this JavaScript interface, whereas JsBridge itself
        // passes them as page URL loads that its WebViewClient intercepts.
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String callbackId = "";
        if (callback != null) {
            callbackId = "native_" + (++uniqueId);
            responseCallbacks.put(callbackId, callback);
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
        } catch (Exception ignored) {
        }
        dispatch(message);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * Each message is sent at once with no queue, so one sent before injectBridge runs finds no
     * bridge and is lost, whereas JsBridge holds such startup messages until the page finishes
     * loading.
     */
    private void dispatch(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    private void onPageCall(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        CallBackFunction reply = responseData -> {
            if (callbackId == null || callbackId.isEmpty()) {
                return;
            }
            JSONObject message = new JSONObject();
            try {
                message.put("responseId", callbackId);
                message.put("responseData", responseData);
            } catch (Exception ignored) {
            }
            dispatch(message);
        };
        if (handler != null) {
            handler.handler(data, reply);
        } else {
            // A name with no handler gets a null reply here, whereas JsBridge passes it to a
            // default handler that can be set.
            reply.onCallBack(null);
        }
    }

    private void onPageResponse(String callbackId, String data) {
        CallBackFunction callback = responseCallbacks.remove(callbackId);
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    /** What the page reaches; its calls come on a WebView thread and are handed to the main thread. */
    final class NativeBridge {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> onPageCall(handlerName, data, callbackId));
        }

        @JavascriptInterface
        public void response(String callbackId, String data) {
            mainHandler.post(() -> onPageResponse(callbackId, data));
        }
    }
}
