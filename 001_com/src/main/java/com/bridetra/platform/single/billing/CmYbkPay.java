/*
 * Pays an order through third-party billing under channel name "ybkcm" and hands the result to the
 * game through PayBaseHandler.
 */
package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKOrderPayChannelData;

/**
 * 移动一点课(YBK)支付
 */
public class CmYbkPay extends PayBaseHandler {
    @Override
    public void startPay(Object... args) {
        payThrough("ybkcm", DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_YBK, orderOf(args[0]));
    }
}
