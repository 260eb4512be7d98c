/*
 * Pays by text message. show reads the order and the PayResult from the Intent, picks the
 * destination and body, and registers a receiver for the sent broadcast. It then sends the SMS
 * with a PendingIntent that fires that broadcast. The outcome goes to report when the broadcast
 * arrives, and counts as success only when the result code is RESULT_OK.
 */
package com.bridetra.platform.single.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.payment.SmsAmountsItem;
import com.bridetra.platform.single.splash.SdkInitManager;

/**
 * 短信支付:按计费点(或移动MDO数据)发短信,短信发出即支付成功
 */
public class SmsPay extends PayBaseHandler {
    static final String SENT = "com.bridetra.platform.single.SMS_SENT";

    public void show(Object srcObject, int code) {
        Intent intent = (Intent) srcObject;
        final PayOrder order = orderOf(intent);
        PayResult result = (PayResult) intent.getSerializableExtra("channel_view_value");
        final String channel = result.getChannel();
        String dest, content;
        // MDO data takes priority over the SMS amount item when it is set. In the item branch,
        // getCode supplies the message body and getDest the number.
        if (result.getMdoData() != null) {
            dest = result.getMdoData().getSmsNumber();
            content = result.getMdoData().getSmsContent();
        } else {
            SmsAmountsItem item = result.getSmsItem();
            dest = item.getDest();
            content = item.getCode();
        }
        order.setPayChannel(channel);
        Activity activity = SdkInitManager.getInstance().getPayController().getPayActivity();
        // The receiver is registered before sending so the sent broadcast cannot arrive unheard.
        // It unregisters itself on its first delivery.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                context.unregisterReceiver(this);
                report(order, channel, DKOrderPayChannelData.DK_ORDER_CHANNEL_SMS,
                        getResultCode() == Activity.RESULT_OK);
            }
        }, new IntentFilter(SENT));
        PendingIntent sent = PendingIntent.getBroadcast(activity, 0, new Intent(SENT), PendingIntent.FLAG_ONE_SHOT);
        SmsManager.getDefault().sendTextMessage(dest, null, content, sent, null);
    }
}
