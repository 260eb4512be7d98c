/*
 * Mobile MM payment through one shared instance. init registers the MM app id and key with the
 * third-party billing library and then sets the global MM-ready flag. startPay pays an order
 * through the "MM" channel.
 */
package com.bridetra.platform.single.billing;

import android.content.Context;

import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import standin.ThirdPartyBilling;

/**
 * 移动MM支付
 */
public class CmmmPay extends PayBaseHandler {
    private static final CmmmPay instance = new CmmmPay();

    public static CmmmPay getInstance() {
        return instance;
    }

    public void init(Context context, String mmId, String mmKey) {
        ThirdPartyBilling.init("MM", mmId, mmKey);
        DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = true;
    }

    @Override
    public void startPay(Object... args) {
        payThrough("MM", DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP, orderOf(args[0]));
    }
}
