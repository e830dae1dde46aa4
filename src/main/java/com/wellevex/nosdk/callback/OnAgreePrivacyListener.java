package com.wellevex.nosdk.callback;

import com.wellevex.nosdk.bean.PopBoxBean;

/**
 * Called when the user agrees to the privacy pop box, with the box and the user's mail choice.
 */
public interface OnAgreePrivacyListener {
    void onAgree(PopBoxBean popBoxBean);
}
