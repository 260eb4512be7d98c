/*
 * WeChat variant of TencentPay; it only overrides the channel name.
 */
package com.bridetra.platform.single.billing;

/**
 * 腾讯微信支付
 */
public class TencentWeixinPay extends TencentPay {
    @Override
    String channel() {
        return "tencent_weixin";
    }
}
