/*
 * Persists the SMS pay-channel configs and their version. saveChannels writes the list to
 * ConfigStore and the version to Prefs. getConfigs returns the stored list as it is.
 */
package com.bridetra.platform.single.dao;

import android.content.Context;

import com.bridetra.platform.single.payment.ChannelConfig;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信支付渠道配置（tag 145 下发），按下发顺序存于 ConfigStore.STORE_NAME 的 "pay_channels"；
 * 配置版本存于 Prefs 的 "paychannel_configuration_version"。
 */
public class ChannelConfigDao {
    private static final String KEY = "pay_channels";
    private final Context context;

    private ChannelConfigDao(Context context) {
        this.context = context;
    }

    public static ChannelConfigDao getInstance(Context context) {
        return new ChannelConfigDao(context);
    }

    public void saveChannels(List<ChannelConfig> channels, int version) {
        // Stored as a new ArrayList rather than the caller's list object, whatever List type was
        // passed in. The list is written before the version, so if the list write throws, the old
        // version stays in place.
        ConfigStore.put(context, ConfigStore.STORE_NAME, KEY, new ArrayList<ChannelConfig>(channels));
        Prefs.getInstance(context).putInt("paychannel_configuration_version", version);
    }

    /**
     * 全部渠道配置，按下发顺序；没有时返回 null。
     * 调用方按顺序取各渠道 smsItems.get(payKey)，所以这里不按金额筛掉渠道。
     */
    @SuppressWarnings("unchecked")
    public List<ChannelConfig> getConfigs(String payKey) {
        return (List<ChannelConfig>) ConfigStore.get(context, ConfigStore.STORE_NAME, KEY);
    }
}
