/*
 * Mutable, serializable bag that carries the chosen pay view, the channel name and the billing
 * data of that channel, so one object can travel as a single Intent extra. Only the fields the
 * channel needs are set, and the rest stay null. SmsPay, for example, reads channel and then
 * checks mdoData before falling back to smsItem.
 */
package com.bridetra.platform.single.model.pay;

import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.payment.SmsAmountsItem;

import java.io.Serializable;

/**
 * 选渠道的结果：要打开的支付页面、渠道名及该渠道所需的计费数据。
 * 通过 Intent extra "channel_view_value" 传给支付页面。
 */
public class PayResult implements Serializable {
    private PayViewType viewType;
    private String channel;
    /**
     * Defaults to false, so a PayResult built without calling setHasChannelConfig reports no SMS
     * config support for the amount.
     */
    private boolean hasChannelConfig;
    private DKCMMMData mmData;
    private DKCMGBData gbData;
    private DKCMMdoData mdoData;
    private DKCMYBKData ybkData;
    /**
     * Every referenced type must itself be serializable, or putting the PayResult into an Intent
     * fails when it is serialized.
     */
    private SmsAmountsItem smsItem;

    public PayViewType getViewType() {
        return viewType;
    }

    public void setViewType(PayViewType viewType) {
        this.viewType = viewType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** 当前短信渠道配置是否支持该金额 */
    public boolean hasChannelConfig() {
        return hasChannelConfig;
    }

    public void setHasChannelConfig(boolean hasChannelConfig) {
        this.hasChannelConfig = hasChannelConfig;
    }

    public DKCMMMData getMmData() {
        return mmData;
    }

    public void setMmData(DKCMMMData mmData) {
        this.mmData = mmData;
    }

    public DKCMGBData getGbData() {
        return gbData;
    }

    public void setGbData(DKCMGBData gbData) {
        this.gbData = gbData;
    }

    public DKCMMdoData getMdoData() {
        return mdoData;
    }

    public void setMdoData(DKCMMdoData mdoData) {
        this.mdoData = mdoData;
    }

    public DKCMYBKData getYbkData() {
        return ybkData;
    }

    public void setYbkData(DKCMYBKData ybkData) {
        this.ybkData = ybkData;
    }

    public SmsAmountsItem getSmsItem() {
        return smsItem;
    }

    public void setSmsItem(SmsAmountsItem smsItem) {
        this.smsItem = smsItem;
    }
}
