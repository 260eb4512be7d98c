/*
 * Unicom Wo Reader payment. startPay requires an Intent and reads both the order and the PayResult
 * from its extras. It passes the SMS billing point code to the Unicom loader, whose listener
 * reports the result to the game.
 */
package com.bridetra.platform.single.billing;

import android.content.Intent;

import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.unicom.dcLoader.Utils;

/**
 * 联通沃阅读支付:计费点的代码交给联通计费
 */
public class WoReaderPay extends PayBaseHandler {
    @Override
    public void startPay(Object... args) {
        Intent intent = (Intent) args[0];
        final PayOrder order = orderOf(intent);
        PayResult result = (PayResult) intent.getSerializableExtra("channel_view_value");
        Utils.getInstances().pay(SdkInitManager.getInstance().getPayController().getPayActivity(),
                result.getSmsItem().getCode(), new Utils.UnipayPayResultListener() {
                    public void a(String paytypeId, int returnCode, int ext, String error) {
                        // Only return code 1 counts as paid; any other code is reported as a
                        // failed order.
                        report(order, "woreader", DKOrderPayChannelData.DK_ORDER_CHANNEL_WOREADER, returnCode == 1);
                    }
                });
    }
}
