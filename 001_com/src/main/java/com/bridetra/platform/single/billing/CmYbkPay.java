package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.item.DKOrderPayChannelData;

/**
 * 移动一点课(YBK)支付
 */
public class CmYbkPay extends PayBaseHandler {
    public void setCallback(Object srcObject) {
        payThrough("ybkcm", DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_YBK, orderOf(srcObject));
    }
}
