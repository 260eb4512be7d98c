/*
 * Base class for the pay tests. Before the app starts, it sets the SIM from the test method's
 * name, resets ThirdPartyBilling and a default payorder_discount, then lets each subclass shape
 * LoopbackServer through server(). buy() drives one purchase from the game's pay call to a set-up
 * DKContainerActivity. resetServer puts shared static server fields back after each test.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Prefs;
import com.game.AppCase;


import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;

import standin.LoopbackServer;
import standin.ThirdPartyBilling;

/** The game starts with a SIM (or none when the test's name says NoSim); the pay SDK's server answers as each test sets it. */
public abstract class PayCase extends AppCase {
	@Rule
	public TestName test = new TestName();

	@Override
	protected void beforeStart() {
		// Method names containing "NoSim" leave the subscriber ID unset and the SIM absent. Every
		// other name gets a fixed subscriber ID and a ready SIM.
		boolean sim = !test.getMethodName().contains("NoSim");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		if (sim)
			shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimState(sim ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
		// This is set before server() runs, so a subclass may replace the default order.
		LoopbackServer.payOrderDiscount = "phone_sms,alipay,tencentmm,gamecard,yeepay";
		ThirdPartyBilling.paid = false;
		ThirdPartyBilling.payments.clear();
		server(test.getMethodName());
	}

	/** The pay SDK server's state for this test. */
	protected abstract void server(String test);

	@After
	public void resetServer() {
		// LoopbackServer's fields are static, so values set in server() would otherwise carry into
		// the next test. These are put back to zero, empty or false.
		LoopbackServer.mmSupport = LoopbackServer.gbSupport = LoopbackServer.tencentPayType = LoopbackServer.payToolsVersion = 0;
		LoopbackServer.mobileBillingSequence = LoopbackServer.payShowSecond = "";
		LoopbackServer.supportDiscounts = "";
		LoopbackServer.payChannelItems.clear();
		LoopbackServer.billingPoints.clear();
		LoopbackServer.cardRechargePaid = false;
	}

	/** The game buys props 3 (pay point 5, 6 yuan); the host starts the pay center the SDK asked for. */
	protected DKContainerActivity buy() throws Exception {
		// The pay starts only after the discount order from LoopbackServer has been stored in
		// Prefs.
		await(() -> Prefs.getInstance(app).getString("payorder_discount").length() > 0);
		game().pay("3|gold|600|1|5|100 gold");
		idle();
		// The test does not start the pay center itself. It checks that the next started activity
		// is DKContainerActivity, then builds one from that same intent so it gets the extras the
		// SDK chose.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DKContainerActivity.class.getName(), next.getComponent().getClassName());
		DKContainerActivity center = Robolectric.buildActivity(DKContainerActivity.class, next).setup().get();
		idle();
		return center;
	}

	protected static PayViewType viewOf(DKContainerActivity center) {
		// Reads the PayResult from the channel_view_value extra, which records the view the
		// selector chose.
		return ((PayResult) center.getIntent().getSerializableExtra("channel_view_value")).getViewType();
	}

	protected static void choose(DKContainerActivity center, String way) {
		// A missing tag makes findViewWithTag return null, so performClick throws. idle lets the
		// click's posted work run.
		center.getCurrentView().findViewWithTag(way).performClick();
		idle();
	}
}
