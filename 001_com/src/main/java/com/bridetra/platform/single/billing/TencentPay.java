/*
 * Tencent payment through third-party billing under the Tencent MM pay channel code; a subclass
 * changes only the channel name that channel() returns.
 */
package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKOrderPayChannelData;

/**
 * 腾讯MM支付;子类是其它腾讯支付方式(tencentpay_type 2、3、4)
 */
public class TencentPay extends PayBaseHandler {
    String channel() {
        return "tencentmm";
    }

    @Override
    public void startPay(Object... args) {
        payThrough(channel(), DKOrderPayChannelData.DK_ORDER_CHANNEL_TENCENTMM, orderOf(args[0]));
    }
}
