/*
 * Singleton tracking entry point. Creating the instance, on the first getInstance call, starts the
 * reporter's background thread. recordShow flattens an ad's fields, its placement id and a fixed
 * media source into a map and enqueues it on the reporter as a "Show" event with id "8", unless
 * tracking is disabled or the ad is null. cacheAd keeps only the latest ad per placement.
 */
package com.netease.leihuo.tracker.manager;

import com.netease.leihuo.tracker.view.Ad;
import com.netease.leihuo.tracker.worker.PersistentWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告追踪入口：记录展示，缓存请求到的广告；事件由 reporter 写入数据库
 */
public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    /**
     * Volatile so a change from any thread is seen at once; it only gates recordShow, not cacheAd.
     */
    public volatile boolean enabled = true;

    public final PersistentWorker reporter = new PersistentWorker();

    /**
     * The latest ad requested for each placement.
     */
    private final Map<String, Ad> cachedAds = new ConcurrentHashMap<>();

    private TrackerManager() {
        reporter.startThread("persistent-worker");
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void recordShow(String placementId, Ad ad) {
        if (!enabled || ad == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", ad.getAdId());
        map.put("ad_series_id", ad.getAdSeriesId());
        map.put("ad_charge_mode", ad.getAdChargeMode());
        map.put("ad_bid", ad.getAdBid());
        map.put("ad_app_id", ad.getAdAppId());
        map.put("placement_type", ad.getAdType());
        map.put("ad_creative_id", ad.getAdCreativeId());
        map.put("material_txt", ad.getMaterialTxt());
        map.put("material_type", ad.getAdType());
        map.put("material_url", ad.getMaterialUrl());
        map.put("landing_page_url", ad.getLandingPageUrl());
        map.put("placement_id", placementId);
        map.put("media_source", "examplemedia");
        map.put("video_end_image_url", ad.getVideoEndImageUrl());
        map.put("ad_strategy_version", ad.getAdStrategyVersion());
        map.put("dtls", ad.getDtls());
        reporter.enqueueTyped("8", "Show", map, 1);
    }

    public void cacheAd(String url, String placementId, Ad ad) {
        if (placementId == null || ad == null) {
            return;
        }
        // A later ad for the same placement replaces the earlier one; null placement or ad is
        // filtered above because ConcurrentHashMap rejects null keys and values.
        cachedAds.put(placementId, ad);
    }
}
