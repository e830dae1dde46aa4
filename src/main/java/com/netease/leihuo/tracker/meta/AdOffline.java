/*
 * One preloaded-material row: where the file lives, the material URL it came from, when it was
 * saved, its placement, and the ad JSON in raw.
 */
package com.netease.leihuo.tracker.meta;

/**
 * 预加载的广告素材记录；字段名即 AdOffline 表的列名。raw 为广告的 JSON
 */
public class AdOffline {

    /**
     * No setter; AdOfflineDao.delete matches on it, so objects built in code keep id 0 and match
     * no autoincrement row.
     */
    private long id;
    private String filePath;
    private String url;
    private long createTime;
    private String placementId;
    private String raw;

    public long getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
