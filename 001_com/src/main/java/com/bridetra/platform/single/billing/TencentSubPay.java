/*
 * Tencent payment reported under the channel name "tencent_sub".
 */
package com.bridetra.platform.single.billing;

/**
 * 腾讯子账户支付
 */
public class TencentSubPay extends TencentPay {
    @Override
    String channel() {
        return "tencent_sub";
    }
}
