/*
 * Pairs a channel name, fixed at construction, with a mutable public map of billing items keyed by
 * pay key.
 */
package com.bridetra.platform.single.payment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个短信支付渠道的配置：渠道名及其按金额（pay key，如 "6.00"）索引的计费点。
 */
public class ChannelConfig implements Serializable {
    private final String channelName;
    /**
     * A pay key with no entry gives null from get, so callers must check before use.
     */
    public Map<String, SmsAmountsItem> smsItems = new HashMap<>();

    public ChannelConfig(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}
