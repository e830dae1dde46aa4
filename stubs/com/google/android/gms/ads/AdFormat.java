// Stand-in for Google Mobile Ads' ad formats (not served).
package com.google.android.gms.ads;

public enum AdFormat { BANNER, INTERSTITIAL, REWARDED }
