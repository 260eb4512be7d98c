/*
 * Covers three routes. An SMS billing point is sent through SmsManager and answered only once its
 * sent intent reports RESULT_OK. The tencentmm way's channel follows the stored tencentpay_type. A
 * DKContainerActivity started directly with a YBK view result pays through ybkcm. Only tests named
 * with an "sms" prefix get the billing point from LoopbackServer.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Prefs;
import com.game.NativeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;

import standin.LoopbackServer;
import standin.ThirdPartyBilling;

/** SMS pay by the billing point's channel, the four Tencent pay types and the YBK pay. */
public class OtherChannelsTest extends PayCase {
	@Override
	protected void server(String test) {
		// The point names channel hfb, destination 10658 and text SMS6, which the SMS test expects
		// to be sent.
		if (test.startsWith("sms"))
			LoopbackServer.billingPoints.add(new String[] { "5", "6.00", "cm", "hfb", "gold", "6.00", "10658", "SMS6" });
	}

	@Test
	public void smsSendsTheBillingPointsTextAndPaysOnceSent() throws Exception {
		// Seeing the request does not mean its answer has been handled, hence the extra 200 ms
		// before buying.
		await(() -> LoopbackServer.requests.stream().anyMatch(r -> r.endsWith("queryAllSMSPayChannel")));
		Thread.sleep(200);
		DKContainerActivity center = buy();
		assertEquals(PayViewType.VT_PayMainSMSView, viewOf(center));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658 SMS6", sms.getDestinationAddress() + " " + sms.getText());
		// Sending alone does not pay; the game hears nothing until the sent intent fires.
		assertTrue(NativeGame.calls.isEmpty());
		// Fires the sent PendingIntent with RESULT_OK, and idle then runs the callbacks it
		// triggers.
		sms.getSentIntent().send(center, Activity.RESULT_OK, null);
		idle();
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
	}

	@Test
	public void theTencentPayTypeChoosesTheTencentPay() throws Exception {
		DKContainerActivity center = buy();
		List<String> channels = new ArrayList<String>();
		// Types 0, 2, 3 and 4 give tencentmm, tencent_weixin, tencent_qq and tencent_sub in turn;
		// type 1 is not tried here.
		for (int type : new int[] { 0, 2, 3, 4 }) {
			Prefs.getInstance(app).putInt("tencentpay_type", type);
			choose(center, "tencentmm");
			String payment = ThirdPartyBilling.payments.get(ThirdPartyBilling.payments.size() - 1);
			// The channel is the text before the first '|' of the newest payment record.
			channels.add(payment.substring(0, payment.indexOf('|')));
		}
		assertEquals(Arrays.asList("tencentmm", "tencent_weixin", "tencent_qq", "tencent_sub"), channels);
	}

	@Test
	public void theYbkViewPaysThroughYbk() throws Exception {
		ThirdPartyBilling.paid = true;
		// The PayResult and PayOrder are built by hand and passed as the "order" and
		// "channel_view_value" extras. This skips channel selection and opens the YBK view
		// directly.
		PayResult result = new PayResult();
		result.setViewType(PayViewType.VT_PayYBKView);
		result.setYbkData(new DKCMYBKData());
		PayOrder order = new PayOrder(app);
		order.setPrice("6.00");
		Intent intent = new Intent(app, DKContainerActivity.class).putExtra("order", order).putExtra("channel_view_value", result);
		Robolectric.buildActivity(DKContainerActivity.class, intent).setup();
		assertTrue(ThirdPartyBilling.payments.get(0).startsWith("ybkcm|"));
	}
}
