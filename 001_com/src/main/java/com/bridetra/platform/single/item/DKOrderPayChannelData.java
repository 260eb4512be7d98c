/*
 * Int codes 1 through 10 for order pay channels. In this code SmsPay reports with 5 and AlipayPay
 * with 6.
 */
package com.bridetra.platform.single.item;

/**
 * 订单的支付渠道。
 */
public class DKOrderPayChannelData {
    public static final int DK_ORDER_CHANNEL_CMMM_CP = 1;
    public static final int DK_ORDER_CHANNEL_TENCENTMM = 2;
    public static final int DK_ORDER_CHANNEL_CM_GB = 3;
    public static final int DK_ORDER_CHANNEL_UNICOM_CPWOSTORE = 4;
    public static final int DK_ORDER_CHANNEL_SMS = 5;
    public static final int DK_ORDER_CHANNEL_ALIPAY = 6;
    public static final int DK_ORDER_CHANNEL_WOREADER = 7;
    public static final int DK_ORDER_CHANNEL_CM_YBK = 8;
    public static final int DK_ORDER_CHANNEL_GAMECARD = 9;
    public static final int DK_ORDER_CHANNEL_YEEPAY = 10;
}
