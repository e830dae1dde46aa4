package com.wellevex.nosdk.bean;

/**
 * The logged-in account: its session token and account id.
 */
public class User {
    private String token;
    private String accountId;
    private String globalId;
    private Integer loginChannel;

    public User(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    /**
     * The id of the channel the user logged in with (see ChannelType), or null.
     */
    public Integer getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(Integer loginChannel) {
        this.loginChannel = loginChannel;
    }

    private String channelUserName;
    private String channelUserAccount;
    private String channelUserIconUrl;

    /**
     * The name, account and picture of the user on the channel they logged in with.
     */
    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelUserAccount() {
        return channelUserAccount;
    }

    public void setChannelUserAccount(String channelUserAccount) {
        this.channelUserAccount = channelUserAccount;
    }

    public String getChannelUserIconUrl() {
        return channelUserIconUrl;
    }

    public void setChannelUserIconUrl(String channelUserIconUrl) {
        this.channelUserIconUrl = channelUserIconUrl;
    }
}
