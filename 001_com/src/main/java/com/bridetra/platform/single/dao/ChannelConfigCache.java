/*
 * Wraps the support-list preferences taken from the third-party support reply, and adds a shortcut
 * to the first stored SMS channel config. saveSupportList writes the five values as separate Prefs
 * entries, and each getter reads one back on its own. getCurrentConfig reads ChannelConfigDao's
 * stored list, so it sees only what saveChannels last stored.
 */
package com.bridetra.platform.single.dao;

import android.content.Context;

import com.bridetra.platform.single.payment.ChannelConfig;
import com.bridetra.platform.single.util.Prefs;

import java.util.List;

/**
 * 第三方支付支持列表（tag 147 下发），存于 Prefs：
 * "support_channels"、"support_order"、"support_discounts"、"support_version"、"support_extra"。
 */
public class ChannelConfigCache {
    private final Context context;
    private final Prefs prefs;

    private ChannelConfigCache(Context context) {
        this.context = context;
        this.prefs = Prefs.getInstance(context);
    }

    public static ChannelConfigCache getInstance(Context context) {
        return new ChannelConfigCache(context);
    }

    public void saveSupportList(String channels, String order, String discounts, String version,
                                String extra) {
        prefs.put("support_channels", channels);
        prefs.put("support_order", order);
        prefs.put("support_discounts", discounts);
        prefs.put("support_version", version);
        prefs.put("support_extra", extra);
    }

    /** 支持列表的版本，未保存时为 "0" */
    public String getVersion() {
        String version = prefs.getString("support_version");
        // A missing (null) value and an empty value both map to "0", for example before the first
        // support reply has been saved.
        return version == null || version.isEmpty() ? "0" : version;
    }

    /** 折扣率，如 "0.90"（"1.00" 为不打折），未保存时为 "" */
    public String getDiscount() {
        return prefs.getString("support_discounts");
    }

    /** 当前使用的短信渠道配置：下发顺序中的第一个，没有时返回 null */
    public ChannelConfig getCurrentConfig() {
        List<ChannelConfig> configs = ChannelConfigDao.getInstance(context).getConfigs(null);
        return configs == null || configs.isEmpty() ? null : configs.get(0);
    }
}
