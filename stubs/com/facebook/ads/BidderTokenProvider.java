// Stand-in for Meta Audience Network's bidder token (not served): one random token per process.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static final String token = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        return token;
    }
}
