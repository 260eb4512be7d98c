/*
 * Holds one payment order as it moves through the pay flow. Because it is Serializable, it can
 * also travel in Intent extras, such as the "order" extra that DKContainerActivity reads. Most
 * fields are public and are read or written directly; amount, originalPrice, orderNo and status
 * are private and reached only through accessors. The money getters fall back along one chain,
 * originalPrice to amount to price, so setting only price makes all three agree.
 */
package com.bridetra.platform.single.order;

import android.content.Context;

import java.io.Serializable;

/**
 * 一笔支付订单。金额、价格均为以元计的字符串（如 "6.00"）。
 * 支付流程直接读写下面的公开字段。
 */
public class PayOrder implements Serializable {
    public String orderId;
    public String orderPrefix;
    public String productId;
    public String productName;
    public String propsName;
    public String title;
    public String userData;
    public String userId;
    public String extraData;
    public String callbackUrl;
    /** 实际支付价格（可能已打折） */
    public String price;
    public String discountTag;
    public String payChannel;
    public String payChannelString;
    public String channelName;
    public String payType;
    public String orderTime;
    public long createTime;

    private String amount;
    private String originalPrice;
    private String orderNo;
    private String status;

    public PayOrder(Context context) {
    }

    /** 订单金额；未单独设置时即价格。 */
    public String getAmount() {
        // Example: price "4.80" with no amount set returns "4.80"; after setAmount("6.00") it
        // returns "6.00", and setting amount back to null restores the fallback to price.
        return amount != null ? amount : price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** 打折前的原价；未单独设置时即订单金额。 */
    public String getOriginalPrice() {
        // Goes through getAmount, so with only price "4.80" set this also gives "4.80"; with
        // amount "6.00" set it gives "6.00" even when price differs.
        return originalPrice != null ? originalPrice : getAmount();
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayChannelString(String payChannelString) {
        this.payChannelString = payChannelString;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
