/*
 * Plain holder filled by DeviceInfoProvider and sent in each ad request.
 */
package com.netease.leihuo.tracker.meta;

/**
 * 请求广告时携带的设备信息
 */
public class DeviceInfo {

    public String packageName;
    public String appVersion;
    public String osVersion;
    public String model;
    public String language;
    public int screenWidth;
    public int screenHeight;
    /**
     * Boxed so they stay null when no location is known.
     */
    public Double latitude;
    public Double longitude;
}
