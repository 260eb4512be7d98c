/*
 * QQ wallet variant of TencentPay; it only overrides the channel name.
 */
package com.bridetra.platform.single.billing;

/**
 * 腾讯QQ钱包支付
 */
public class TencentQQPay extends TencentPay {
    @Override
    String channel() {
        return "tencent_qq";
    }
}
