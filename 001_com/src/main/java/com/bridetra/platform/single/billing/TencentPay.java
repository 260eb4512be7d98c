package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKOrderPayChannelData;

/**
 * 腾讯MM支付;子类是其它腾讯支付方式(tencentpay_type 2、3、4)
 */
public class TencentPay extends PayBaseHandler {
    String channel() {
        return "tencentmm";
    }

    public void setCallback(Object srcObject) {
        payThrough(channel(), DKOrderPayChannelData.DK_ORDER_CHANNEL_TENCENTMM, orderOf(srcObject));
    }
}
