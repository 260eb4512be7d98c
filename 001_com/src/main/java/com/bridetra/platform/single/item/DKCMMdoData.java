/*
 * Serializable MDO SMS billing point. SmsPay uses its smsNumber as the destination and its
 * smsContent as the body, in preference to the SMS amount item.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 移动 MDO 短信计费点：名称、价格、短信内容、端口号、渠道号。
 */
public class DKCMMdoData implements Serializable {
    private static boolean cardgameFlag = false;

    private final String pointName;
    private final String price;
    private final String smsContent;
    private final String smsNumber;
    /**
     * The only mutable instance field: setChannelNum can replace the channel number after
     * construction, while the other four stay as constructed.
     */
    private String channelNum;

    public DKCMMdoData(String pointName, String price, String smsContent, String smsNumber,
                       String channelNum) {
        this.pointName = pointName;
        this.price = price;
        this.smsContent = smsContent;
        this.smsNumber = smsNumber;
        this.channelNum = channelNum;
    }

    public static boolean isCardgameFlag() {
        return cardgameFlag;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }
}
