/*
 * Mutable, serializable bean handed back to the game for one order. It holds the pay channel as an
 * int code from DKOrderPayChannelData, the order id, the charged and original prices as strings,
 * the product id, the status and a channel name string. Every field starts as null or 0 and is set
 * only through its setter, with no checks on the values.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 回调给 CP 的订单结果。
 */
public class DKOrderInfoData implements Serializable {
    private int dkOrderPayChannel;
    private String dkOrderId;
    private String dkOrderPrice;
    private String dkOrderPrice_Original;
    private String dkOrderProductId;
    private DKOrderStatus dkOrderStatus;
    /**
     * Kept apart from dkOrderPayChannel; setting either one leaves the other unchanged.
     */
    private String payChannelString;

    public int getDkOrderPayChannel() {
        return dkOrderPayChannel;
    }

    public void setDkOrderPayChannel(int dkOrderPayChannel) {
        this.dkOrderPayChannel = dkOrderPayChannel;
    }

    public String getDkOrderId() {
        return dkOrderId;
    }

    public void setDkOrderId(String dkOrderId) {
        this.dkOrderId = dkOrderId;
    }

    public String getDkOrderPrice() {
        return dkOrderPrice;
    }

    public void setDkOrderPrice(String dkOrderPrice) {
        this.dkOrderPrice = dkOrderPrice;
    }

    public String getDkOrderPrice_Original() {
        return dkOrderPrice_Original;
    }

    public void setDkOrderPrice_Original(String dkOrderPrice_Original) {
        this.dkOrderPrice_Original = dkOrderPrice_Original;
    }

    public String getDkOrderProductId() {
        return dkOrderProductId;
    }

    public void setDkOrderProductId(String dkOrderProductId) {
        this.dkOrderProductId = dkOrderProductId;
    }

    public DKOrderStatus getDkOrderStatus() {
        return dkOrderStatus;
    }

    public void setDkOrderStatus(DKOrderStatus dkOrderStatus) {
        this.dkOrderStatus = dkOrderStatus;
    }

    public String getPayChannelString() {
        return payChannelString;
    }

    public void setPayChannelString(String payChannelString) {
        this.payChannelString = payChannelString;
    }
}
