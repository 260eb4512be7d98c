/*
 * Immutable, serializable record of one SMS billing point as the server delivers it; its eight
 * fields are final strings set once by the constructor. BillingPointDao matches a point on
 * serviceCode, payKey and mnc. smsNumber and smsContent give the text message's number and body.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 服务端下发的短信计费点（按计费代码、金额、运营商查询）。
 */
public class BillingPoint implements Serializable {
    private final String serviceCode;
    private final String payKey;
    private final String mnc;
    private final String channel;
    private final String pointName;
    private final String price;
    private final String smsNumber;
    private final String smsContent;

    /**
     * Argument order matters because every parameter is a String. SmsChannelResponse passes
     * service_code, pay_key, mnc, channel, point_name, price, sms_number and sms_content in
     * exactly this order.
     */
    public BillingPoint(String serviceCode, String payKey, String mnc, String channel,
                        String pointName, String price, String smsNumber, String smsContent) {
        this.serviceCode = serviceCode;
        this.payKey = payKey;
        this.mnc = mnc;
        this.channel = channel;
        this.pointName = pointName;
        this.price = price;
        this.smsNumber = smsNumber;
        this.smsContent = smsContent;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getPayKey() {
        return payKey;
    }

    public String getMnc() {
        return mnc;
    }

    public String getChannel() {
        return channel;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPrice() {
        return price;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSmsContent() {
        return smsContent;
    }
}
