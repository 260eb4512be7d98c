package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Prefs;
import com.game.AppCase;
import com.game.NativeGame;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.LoopbackServer;
import standin.ThirdPartyBilling;

/** Buying an item: BaseApp.pay → HaoXinNPay → UP → BaiduPlugin → the pay SDK's pay center → a channel → the game. */
public class PayFlowTest extends AppCase {
	@Rule
	public TestName test = new TestName();

	@Override
	protected void beforeStart() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		if (!test.getMethodName().contains("NoSim"))
			shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimState(test.getMethodName().contains("NoSim") ? TelephonyManager.SIM_STATE_ABSENT
				: TelephonyManager.SIM_STATE_READY);
		LoopbackServer.mmSupport = 1;
		LoopbackServer.mmChannelId = 300;
		LoopbackServer.payOrderDiscount = "phone_sms,alipay,tencentmm,gamecard,yeepay";
		ThirdPartyBilling.paid = false;
		ThirdPartyBilling.payments.clear();
	}

	@After
	public void resetServer() {
		LoopbackServer.mmSupport = 0;
		LoopbackServer.payOrderDiscount = "";
	}

	/** The game buys props 3 (pay point 5, 6 yuan); the host starts the pay center the SDK asked for. */
	DKContainerActivity buy() throws Exception {
		await(() -> Prefs.getInstance(app).getString("payorder_discount").length() > 0);
		game().pay("3|gold|600|1|5|100 gold");
		idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DKContainerActivity.class.getName(), next.getComponent().getClassName());
		DKContainerActivity center = Robolectric.buildActivity(DKContainerActivity.class, next).setup().get();
		idle();
		return center;
	}

	@Test
	public void aChinaMobileSimPaysThroughMmAndThePaidResultReachesTheGame() throws Exception {
		ThirdPartyBilling.paid = true;
		DKContainerActivity center = buy();
		assertEquals(PayViewType.VT_PayCMMMView,
				((PayResult) center.getIntent().getSerializableExtra("channel_view_value")).getViewType());
		assertTrue(ThirdPartyBilling.payments.get(0).matches("MM\\|\\w{15}\\|6.00"));
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
		assertTrue(center.isFinishing());
	}

	@Test
	public void anUnpaidMmPayReachesTheGameAsFailed() throws Exception {
		buy();
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(Prefs.getInstance(app).getString(Prefs.LAST_ORDER_KEY).endsWith("|MM|false"));
	}

	private void choose(DKContainerActivity center, String way) {
		View button = center.getCurrentView().findViewWithTag(way);
		button.performClick();
		idle();
	}

	@Test
	public void withNoSimTheCashierDeskOffersThePayWaysAndAFailureAsksToReturnToTheGame() throws Exception {
		DKContainerActivity center = buy();
		assertEquals(PayViewType.VT_PayMainOtherView,
				((PayResult) center.getIntent().getSerializableExtra("channel_view_value")).getViewType());
		// no SMS item without a SIM: the other ways are listed
		assertEquals(4, center.getCurrentView().getChildCount());
		choose(center, "alipay");
		assertTrue(ThirdPartyBilling.payments.get(0).startsWith("alipay|"));
		assertTrue(NativeGame.calls.isEmpty());
		android.app.Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals(View.GONE, tip.findViewById(SdkInitManager.getInstance().getParams().getContext().getResources()
				.getIdentifier("dkMainHeadBack", "id", app.getPackageName())).getVisibility());
		((Button) tip.findViewById(app.getResources().getIdentifier("dk_dialog_btn", "id", app.getPackageName()))).performClick();
		idle();
		assertFalse(tip.isShowing());
		assertTrue(center.isFinishing());
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(Prefs.getInstance(app).getString(Prefs.LAST_ORDER_KEY).endsWith("|alipay|false"));
	}
}
