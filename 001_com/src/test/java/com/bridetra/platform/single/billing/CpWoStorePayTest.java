/*
 * Tests the wo_storecp channel, built from one channel config item that LoopbackServer serves at
 * 6.00 with fee code 90123. Utils.paid, set from the test name, decides the pay outcome, and
 * Utils.getInstances().payments collects each fee code sent. The tests check the view, the fee
 * codes, the 34-digit order id, the daily record and the cashier-desk fallback.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.DeviceUtils;
import com.bridetra.platform.single.view.CashierView;
import com.game.NativeGame;
import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.LoopbackServer;

/** Unicom Wo store pay (CpWoStorePay, PayResultHandler), chosen from the server's channel configs. */
public class CpWoStorePayTest extends PayCase {
	@Override
	protected void server(String test) {
		LoopbackServer.payChannelVersion = 1;
		// The fourth field, 90123, is the fee code the payments list is checked for.
		LoopbackServer.payChannelItems.add(new String[] { "cm", "wo_storecp", "6.00", "90123", "", "50", "gold" });
		LoopbackServer.payOrderDiscount = "phone_sms,woreader,alipay";
		LoopbackServer.payShowSecond = test.contains("Cashier") ? "cashier_desk" : "none";
		// Only names starting with "paid" succeed. The payments list is cleared because it lives
		// on the instance Utils hands out, not on the test.
		Utils.paid = test.startsWith("paid");
		Utils.getInstances().payments.clear();
	}

	private DKContainerActivity buyWithChannels() throws Exception {
		// Waits for the queryNewPayChannelV200 request, so the channel configs are in place when
		// the purchase picks a channel.
		await(() -> LoopbackServer.requests.stream().anyMatch(r -> r.endsWith("queryNewPayChannelV200")));
		return buy();
	}

	@Test
	public void paidSendsTheOrderAndFeeCodeRecordsTheAmountAndPaysTheGame() throws Exception {
		DKContainerActivity center = buyWithChannels();
		assertEquals(PayViewType.VT_PayCPWoShopView, viewOf(center));
		assertEquals(Arrays.asList("90123"), Utils.getInstances().payments);
		// The order this channel makes has an id of exactly 34 digits.
		await(() -> LoopbackServer.orders.keySet().stream().anyMatch(id -> id.matches("\\d{34}")));
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
		assertEquals(6.0, DailyLimitDao.getInstance(app).getPaidAmount(ConfigStore.getDate(), DeviceUtils.getImei(app), "wo_storecp", "cm"), 0);
		assertTrue(center.isFinishing());
	}

	@Test
	public void failedWithNoFallbackAsksToReturnToTheGame() throws Exception {
		buyWithChannels();
		// The second pay way is "none", so the failure only leaves a dialog up and the game
		// unanswered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void failedFallsBackToTheCashierDeskWhereWoReaderPays() throws Exception {
		DKContainerActivity center = buyWithChannels();
		assertTrue(center.getCurrentView() instanceof CashierView);
		// the Wo store's item has no SMS number to send to
		assertNull(center.getCurrentView().findViewWithTag("phone_sms"));
		// Flipping Utils.paid makes the woreader attempt succeed. It sends the same fee code, so
		// 90123 appears twice.
		Utils.paid = true;
		choose(center, "woreader");
		assertEquals(Arrays.asList("90123", "90123"), Utils.getInstances().payments);
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
	}
}
