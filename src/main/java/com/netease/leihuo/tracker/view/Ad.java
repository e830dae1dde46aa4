/*
 * Ad data read from JSON by JsonSerializer, which fills these private fields directly since there
 * are no setters; TrackerManager copies most of them into the show event, and PreloadTask
 * downloads materialUrl, adAppIcon and videoEndImageUrl.
 */
package com.netease.leihuo.tracker.view;

import java.io.Serializable;

/**
 * 广告数据。adType: 1 纯视频，2 视频+展示，其他为图片；screenType: 1 横屏，其他竖屏
 */
public class Ad implements Serializable {

    private int screenType;
    private int adType;
    /**
     * AdResponseParser treats 0 as no ad, which is also what a missing adId leaves.
     */
    private long adId;
    private long adSeriesId;
    private int adChargeMode;
    private double adBid;
    private long adAppId;
    private long adCreativeId;
    private String materialUrl;
    /**
     * An array of texts, put whole into the show event's material_txt.
     */
    private String[] materialTxt;
    private String landingPageUrl;
    private String videoEndImageUrl;
    private String adAppIcon;
    private String adStrategyVersion;
    /**
     * Passed unchanged as the show event's dtls.
     */
    private String dtls;

    public int getScreenType() {
        return screenType;
    }

    public int getAdType() {
        return adType;
    }

    public long getAdId() {
        return adId;
    }

    public long getAdSeriesId() {
        return adSeriesId;
    }

    public int getAdChargeMode() {
        return adChargeMode;
    }

    public double getAdBid() {
        return adBid;
    }

    public long getAdAppId() {
        return adAppId;
    }

    public long getAdCreativeId() {
        return adCreativeId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String[] getMaterialTxt() {
        return materialTxt;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getVideoEndImageUrl() {
        return videoEndImageUrl;
    }

    public String getAdAppIcon() {
        return adAppIcon;
    }

    public String getAdStrategyVersion() {
        return adStrategyVersion;
    }

    public String getDtls() {
        return dtls;
    }
}
