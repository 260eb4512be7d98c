/*
 * Alipay handler: show pulls the order from the source object and hands it to payThrough with the
 * Alipay name and channel code 6.
 */
package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKOrderPayChannelData;

/**
 * 支付宝支付
 */
public class AlipayPay extends PayBaseHandler {
    public void show(Object srcObject, int code) {
        payThrough("alipay", DKOrderPayChannelData.DK_ORDER_CHANNEL_ALIPAY, orderOf(srcObject));
    }
}
