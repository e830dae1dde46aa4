/*
 * Process-wide ads settings, held in one lazily created singleton. Auto reload, multi-load and
 * expiry live only in memory, and expiry is fixed at one hour. The four analytics switches are
 * written to SP through SpUtils by their setters and read back by init; the server's preloading
 * config is stored and restored the same way. Until init runs on a new start, the switch getters
 * report false. The one AdPreloadingConfig is shared by reference, so changes made through
 * getAdPreloadingConfig are seen by every caller.
 */
package com.wellevex.ad.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.wellevex.common.utils.SpUtils;

import java.util.concurrent.TimeUnit;

/**
 * The ads SDK's switches: auto reload, multi-load, ad expiry and which analytics receive ad values;
 * the analytics switches and the server's preloading config are kept in SP across starts.
 */
public class AdConfig {
    private static final String KEY_ENABLE_APPSFLYER_LOG = "ads_enable_appsflyer_log";
    private static final String KEY_ENABLE_FACEBOOK_LOG = "ads_enable_facebook_log";
    private static final String KEY_ENABLE_FIREBASE_LOG = "ads_enable_firebase_log";
    private static final String KEY_ENABLE_AD_IMPRESSION_LOG = "ads_enable_ad_impression_log";
    private static final String KEY_SERVER_PRELOADING_CONFIG = "ads_server_preloading_config";

    /**
     * Marked volatile so that the double-checked creation in getInstance hands other threads a
     * fully built object.
     */
    private static volatile AdConfig instance;

    // Load the next ad when one is closed
    public boolean autoPreLoadNextAd = true;
    private boolean enableMultiAdLoad = true;
    private boolean enableAdExpiredScheduled = true;
    /**
     * Together with expiredTimeUnit this gives one hour. Neither field has a setter.
     */
    private long expiredTime = 1;
    private TimeUnit expiredTimeUnit = TimeUnit.HOURS;
    private boolean enableAppsFlyerLog;
    private boolean enableFacebookLogEvent;
    private boolean enableFirebaseLogEvent;
    private boolean enableAdImpressionEvent;
    private final AdPreloadingConfig adPreloadingConfig = new AdPreloadingConfig();

    /**
     * The lock is taken only while the instance is still null. The second check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Each call re-reads all four switches, and a missing key gives false.
     */
    public void init(Context context) {
        enableAppsFlyerLog = SpUtils.getBoolean(context, KEY_ENABLE_APPSFLYER_LOG, false);
        enableFacebookLogEvent = SpUtils.getBoolean(context, KEY_ENABLE_FACEBOOK_LOG, false);
        enableFirebaseLogEvent = SpUtils.getBoolean(context, KEY_ENABLE_FIREBASE_LOG, false);
        enableAdImpressionEvent = SpUtils.getBoolean(context, KEY_ENABLE_AD_IMPRESSION_LOG, false);
        // The cache is read only while no config is set. This way a server config applied before
        // init is not overwritten by the older cached copy.
        if (adPreloadingConfig.getConfigType() == AdPreloadingConfig.CONFIG_TYPE_NONE) {
            String cache = SpUtils.getString(context, KEY_SERVER_PRELOADING_CONFIG, null);
            if (cache != null) {
                // If the cached text fails to parse, the exception is printed and skipped. The
                // type is set only after parsing, so it stays NONE.
                try {
                    adPreloadingConfig.setServerPreloadingConfig(JSON.parseObject(cache, AdServerPreloadingConfig.class));
                    adPreloadingConfig.setConfigType(AdPreloadingConfig.CONFIG_TYPE_CACHE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers may also set the public field directly, and this getter returns whatever they set.
     */
    public boolean isAutoPreLoadNextAd() {
        return autoPreLoadNextAd;
    }

    public boolean isEnableMultiAdLoad() {
        return enableMultiAdLoad;
    }

    public void setEnableMultiAdLoad(boolean enable) {
        enableMultiAdLoad = enable;
    }

    public boolean isEnableAdExpiredScheduled() {
        return enableAdExpiredScheduled;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public TimeUnit getExpiredTimeUnit() {
        return expiredTimeUnit;
    }

    public boolean isEnableAppsFlyerLog() {
        return enableAppsFlyerLog;
    }

    /**
     * Memory and SP are updated together, so the switch takes effect now and is restored by init
     * on the next start.
     */
    public void setEnableAppsFlyerLog(Context context, boolean enable) {
        enableAppsFlyerLog = enable;
        SpUtils.putBoolean(context, KEY_ENABLE_APPSFLYER_LOG, enable);
    }

    public boolean isEnableFacebookLogEvent() {
        return enableFacebookLogEvent;
    }

    public void setEnableFacebookLogEvent(Context context, boolean enable) {
        enableFacebookLogEvent = enable;
        SpUtils.putBoolean(context, KEY_ENABLE_FACEBOOK_LOG, enable);
    }

    public boolean isEnableFirebaseLogEvent() {
        return enableFirebaseLogEvent;
    }

    public void setEnableFirebaseLogEvent(Context context, boolean enable) {
        enableFirebaseLogEvent = enable;
        SpUtils.putBoolean(context, KEY_ENABLE_FIREBASE_LOG, enable);
    }

    public boolean isEnableAdImpressionEvent() {
        return enableAdImpressionEvent;
    }

    public void setEnableAdImpressionLogEvent(Context context, boolean enable) {
        enableAdImpressionEvent = enable;
        SpUtils.putBoolean(context, KEY_ENABLE_AD_IMPRESSION_LOG, enable);
    }

    public AdPreloadingConfig getAdPreloadingConfig() {
        return adPreloadingConfig;
    }

    /**
     * A config from the startupConfig answer replaces the cached one and is kept for the next start.
     */
    public void setAdServerPreloadingConfig(Context context, AdServerPreloadingConfig config) {
        // A null config is ignored, which keeps both the current config and its cached copy.
        if (config == null) {
            return;
        }
        adPreloadingConfig.setServerPreloadingConfig(config);
        adPreloadingConfig.setConfigType(AdPreloadingConfig.CONFIG_TYPE_SERVER);
        // Stored as fastjson text, the same form that init parses back into
        // AdServerPreloadingConfig.
        SpUtils.putString(context, KEY_SERVER_PRELOADING_CONFIG, JSON.toJSONString(config));
    }
}
