/*
 * End-to-end tests of one purchase, from the game's pay call through the pay center PayCase starts
 * to NativeGame's payCallBack. LoopbackServer offers MM for every test. ThirdPartyBilling.paid and
 * the NoSim suffix decide between a paid MM pay, an unpaid one, and the cashier desk with its
 * other ways.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Prefs;
import com.game.NativeGame;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.LoopbackServer;
import standin.ThirdPartyBilling;

/** Buying an item: BaseApp.pay → HaoXinNPay → UP → BaiduPlugin → the pay SDK's pay center → a channel → the game. */
public class PayFlowTest extends PayCase {
	@Override
	protected void server(String test) {
		LoopbackServer.mmSupport = 1;
		// Only names containing "Limit" get 10; all others get 300.
		LoopbackServer.mmChannelId = test.contains("Limit") ? 10 : 300;
	}

	@Test
	public void aChinaMobileSimPaysThroughMmAndThePaidResultReachesTheGame() throws Exception {
		ThirdPartyBilling.paid = true;
		DKContainerActivity center = buy();
		assertEquals(PayViewType.VT_PayCMMMView, viewOf(center));
		// The record is channel MM, a 15-character word id and the price 6.00.
		assertTrue(ThirdPartyBilling.payments.get(0).matches("MM\\|\\w{15}\\|6.00"));
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
		assertTrue(center.isFinishing());
	}

	@Test
	public void anUnpaidMmPayReachesTheGameAsFailed() throws Exception {
		buy();
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		// The stored last order ends with the channel and its false result.
		assertTrue(Prefs.getInstance(app).getString(Prefs.LAST_ORDER_KEY).endsWith("|MM|false"));
	}

	@Test
	public void aPaidMmPurchaseCountsAgainstMmsDailyLimitSoTheNextGoesToAnotherChannel() throws Exception {
		ThirdPartyBilling.paid = true;
		// After one paid MM purchase, the next purchase opens the other-ways view.
		// ThirdPartyBilling still holds just the first payment.
		assertEquals(PayViewType.VT_PayCMMMView, viewOf(buy()));
		assertEquals(PayViewType.VT_PayMainOtherView, viewOf(buy()));
		assertEquals(1, ThirdPartyBilling.payments.size());
	}

	@Test
	public void anUnpaidTencentWayAnswersTheGameOnceAndClosesThePayCenterWithNoSim() throws Exception {
		DKContainerActivity center = buy();
		choose(center, "tencentmm");
		// One tap yields exactly one false callback, and the center closes.
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(center.isFinishing());
	}

	@Test
	public void backOnTheCashierDeskAnswersTheGameNotPaidWithNoSim() throws Exception {
		DKContainerActivity center = buy();
		center.onBackPressed();
		idle();
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(center.isFinishing());
	}

	@Test
	public void withNoSimTheCashierDeskOffersThePayWaysAndAFailureAsksToReturnToTheGame() throws Exception {
		DKContainerActivity center = buy();
		assertEquals(PayViewType.VT_PayMainOtherView, viewOf(center));
		// no SMS item without a SIM: the other ways are listed
		assertEquals(4, center.getCurrentView().getChildCount());
		choose(center, "alipay");
		assertTrue(ThirdPartyBilling.payments.get(0).startsWith("alipay|"));
		// An unpaid alipay does not answer the game at once. It shows a tip dialog whose header
		// back control is hidden.
		assertTrue(NativeGame.calls.isEmpty());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals(View.GONE, tip.findViewById(app.getResources().getIdentifier("dkMainHeadBack", "id", app.getPackageName())).getVisibility());
		((Button) tip.findViewById(app.getResources().getIdentifier("dk_dialog_btn", "id", app.getPackageName()))).performClick();
		idle();
		assertFalse(tip.isShowing());
		assertTrue(center.isFinishing());
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(Prefs.getInstance(app).getString(Prefs.LAST_ORDER_KEY).endsWith("|alipay|false"));
	}
}
