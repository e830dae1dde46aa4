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
}
