// Stand-in for Google Mobile Ads' ad inspector listener (not served).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdError error);
}
