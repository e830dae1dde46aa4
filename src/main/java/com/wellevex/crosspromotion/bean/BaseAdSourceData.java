/*
 * Holds the fields shared by every ad source, accepts a source only when its jumpLink is
 * non-empty, and opens that link outside the app.
 */
package com.wellevex.crosspromotion.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.wellevex.common.utils.AppUtils;

public class BaseAdSourceData {
    public int adType;
    public int adSpaceId;
    /**
     * The promoted game's page, opened on a click.
     */
    public String jumpLink;

    /**
     * Both null and "" count as empty, so either makes the source illegal.
     */
    public boolean isAdSourceLegal() {
        return !TextUtils.isEmpty(jumpLink);
    }

    public void jumpUrl(Activity activity) {
        AppUtils.goToOutsideWeb(activity, jumpLink);
    }
}
