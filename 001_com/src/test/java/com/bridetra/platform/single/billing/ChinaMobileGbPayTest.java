/*
 * Tests the gb_sdk channel, which LoopbackServer puts first in the mobile billing sequence, with a
 * SIM present. Each test's name prefix sets GameInterface.paid, and words in its name choose the
 * second pay way used after a failure. The tests then check the pay view, the game callback, the
 * daily amount recorded and the fallback.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.DeviceUtils;
import com.bridetra.platform.single.view.CashierView;
import com.game.NativeGame;

import cn.cmgame.billing.api.GameInterface;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackServer;
import standin.ThirdPartyBilling;

/** China Mobile GB pay (ChinaMobileGbPay, ChinaMobileGbPayCallback), chosen first by the server's billing order. */
public class ChinaMobileGbPayTest extends PayCase {
	@Override
	protected void server(String test) {
		LoopbackServer.gbSupport = 1;
		LoopbackServer.gbChannelId = 100;
		LoopbackServer.mobileBillingSequence = "gb_sdk,MM,mdo,ybkcm";
		// Names with "Cashier" get cashier_desk, names with "Weixin" get tencentmm, and all others
		// get none. The check order means a name containing both would get cashier_desk.
		LoopbackServer.payShowSecond = test.contains("Cashier") ? "cashier_desk" : test.contains("Weixin") ? "tencentmm" : "none";
		// This discount shows up in the tencentmm fallback, where 6.00 × 0.80 = 4.80.
		LoopbackServer.supportDiscounts = "0.80";
		// A "cancel" prefix gives 3, a "paid" prefix gives 1, and anything else gives 2. So
		// failedFallsBackToTheCashierDesk runs with 2.
		GameInterface.paid = test.startsWith("cancel") ? 3 : test.startsWith("paid") ? 1 : 2;
	}

	@Test
	public void paidIsRecordedForTheDailyLimitsMadeOnTheServerAndPaidToTheGame() throws Exception {
		DKContainerActivity center = buy();
		assertEquals(PayViewType.VT_PayCMGBView, viewOf(center));
		// Polls until some LoopbackServer order holds the value 3 before checking the game and the
		// limit record.
		await(() -> LoopbackServer.orders.containsValue(3));
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
		// The full 6.00 price is recorded under today's date, this device's IMEI, gb_sdk and cm.
		assertEquals(6.0, DailyLimitDao.getInstance(app).getPaidAmount(ConfigStore.getDate(), DeviceUtils.getImei(app), "gb_sdk", "cm"), 0);
		assertTrue(center.isFinishing());
	}

	@Test
	public void failedFallsBackToTheCashierDesk() throws Exception {
		DKContainerActivity center = buy();
		assertTrue(center.getCurrentView() instanceof CashierView);
		assertTrue(NativeGame.calls.isEmpty());
		// Falling back leaves the game unanswered and shows a toast with some text.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	@Test
	public void cancelledWithTheCashierDeskAskedForStillFailsToTheGame() throws Exception {
		DKContainerActivity center = buy();
		// Even with cashier_desk asked for as the second way, a cancel answers the game false and
		// closes with no fallback.
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(center.isFinishing());
	}

	@Test
	public void failedFallsBackToWeixinThroughTheTencentMmOrderWithItsDiscount() throws Exception {
		buy();
		// The record is the channel, a 15-character word id and the discounted 4.80. The record
		// itself is the failure message.
		assertTrue(ThirdPartyBilling.payments.get(0), ThirdPartyBilling.payments.get(0).matches("tencentmm\\|\\w{15}\\|4.80"));
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
	}
}
