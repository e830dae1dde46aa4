// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served): the reply of a handler or of the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
