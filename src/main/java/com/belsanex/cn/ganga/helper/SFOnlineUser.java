/*
 * Immutable holder of four strings describing the account a channel reports on login success, read
 * only through its getters.
 */
package com.belsanex.cn.ganga.helper;

/** The account the channel signed in. */
public class SFOnlineUser {

    private final String productCode;
    private final String channelUserId;
    private final String channelId;
    private final String token;

    /**
     * Fields are final and set only here; nulls are stored as given, with no checks.
     */
    public SFOnlineUser(String productCode, String channelUserId, String channelId, String token) {
        this.productCode = productCode;
        this.channelUserId = channelUserId;
        this.channelId = channelId;
        this.token = token;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }
}
