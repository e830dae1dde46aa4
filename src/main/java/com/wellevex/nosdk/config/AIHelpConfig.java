package com.wellevex.nosdk.config;

/**
 * AI客服系统配置类
 * 存储AI客服系统所需的配置信息
 */
public class AIHelpConfig {
    private String appKey;      // AI客服系统的应用key
    private String domain;      // AI客服系统的域名
    private String appId;       // AI客服系统的应用ID

    /**
     * 构造函数
     * @param appKey AI客服系统的应用key
     * @param domain AI客服系统的域名
     * @param appId AI客服系统的应用ID
     */
    public AIHelpConfig(String appKey, String domain, String appId) {
        // Values are stored as given, with no null or empty check. No setter exists, so they stay
        // fixed after construction.
        this.appKey = appKey;
        this.domain = domain;
        this.appId = appId;
    }

    /**
     * 获取应用ID
     * @return 应用ID
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取应用key
     * @return 应用key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取域名
     * @return 域名
     */
    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "AIHelpConfig{" +
                "appKey='" + appKey + '\'' +
                ", domain='" + domain + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
