package com.wellevex.nosdk.data.database.table;

/**
 * A row of order_table: the SDK order id (sn), its pay channel, the channel's order id and the
 * purchase token to verify.
 */
public class OrderRecord {
    private final String sn;
    private final int channelId;
    private final String channelOrderId;
    private final String token;

    public OrderRecord(String sn, int channelId, String channelOrderId, String token) {
        this.sn = sn;
        this.channelId = channelId;
        this.channelOrderId = channelOrderId;
        this.token = token;
    }

    public String getSn() {
        return sn;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public String getToken() {
        return token;
    }
}
