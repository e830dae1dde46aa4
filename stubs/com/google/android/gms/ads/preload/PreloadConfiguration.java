// Stand-in for Google Mobile Ads' preload configuration (not served).
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat adFormat;
    private final int bufferSize;
    private final AdRequest adRequest;

    private PreloadConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        adFormat = builder.adFormat;
        bufferSize = builder.bufferSize;
        adRequest = builder.adRequest;
    }

    public String getAdUnitId() { return adUnitId; }
    public AdFormat getAdFormat() { return adFormat; }
    public int getBufferSize() { return bufferSize; }
    public AdRequest getAdRequest() { return adRequest; }

    public static class Builder {
        private final String adUnitId;
        private final AdFormat adFormat;
        private int bufferSize = 1;
        private AdRequest adRequest;

        public Builder(String adUnitId, AdFormat adFormat) {
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
        }

        public Builder setBufferSize(int value) { bufferSize = value; return this; }
        public Builder setAdRequest(AdRequest value) { adRequest = value; return this; }
        public PreloadConfiguration build() { return new PreloadConfiguration(this); }
    }
}
