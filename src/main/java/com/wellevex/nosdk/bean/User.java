package com.wellevex.nosdk.bean;

/**
 * The logged-in account: its session token and account id.
 */
public class User {
    private String token;
    private String accountId;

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
}
