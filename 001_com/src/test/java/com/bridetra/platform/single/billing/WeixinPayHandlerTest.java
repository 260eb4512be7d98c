/*
 * Tests the tencentmm way with tencentpay_type 1, handled by WeixinPayHandler. BDPWXPaySDK's
 * installed version and pay result are set from the test name. Without the plugin, a PayDialog
 * appears: button 2 installs it and button 1 closes it. With the plugin, an order carrying
 * prepay_id goes to BDPWXPaySDK, and the result reaches NativeGame and StatisticsManager. Names
 * containing "Fallback" make gb_sdk fail first, so the dialog comes up as the second pay way.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.bridetra.platform.single.statistics.StatisticsManager;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.view.CashierView;
import com.bridetra.platform.single.view.PayDialog;
import com.game.NativeGame;

import cn.cmgame.billing.api.GameInterface;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.LoopbackServer;

/** WeChat pay (WeixinPayHandler): tencentpay_type 1, from the cashier desk's tencentmm way. */
public class WeixinPayHandlerTest extends PayCase {
	@Override
	protected void server(String test) {
		LoopbackServer.tencentPayType = 1;
		LoopbackServer.payToolsVersion = 2;
		// "Installed" names report version 2 and others 0. "Paid" names report result 0 and others
		// 2. Result 0 ends in the success event, 2 in the fail event and 3 in the cancel event.
		BDPWXPaySDK.installedVersion = test.contains("Installed") ? 2 : 0;
		BDPWXPaySDK.payResult = test.contains("Paid") ? 0 : 2;
		BDPWXPaySDK.orders.clear();
		if (test.contains("Fallback")) { // GB fails, then WeChat
			LoopbackServer.gbSupport = 1;
			LoopbackServer.gbChannelId = 100;
			LoopbackServer.mobileBillingSequence = "gb_sdk";
			LoopbackServer.payShowSecond = "tencentmm";
			GameInterface.paid = 2;
		}
	}

	private DKContainerActivity payByWeixin() throws Exception {
		// Waits for tencentpay_type 1 to be stored, so the tencentmm tap reaches this handler and
		// not another Tencent pay type.
		await(() -> com.bridetra.platform.single.util.Prefs.getInstance(app).getInt("tencentpay_type") == 1);
		DKContainerActivity center = buy();
		choose(center, "tencentmm");
		return center;
	}

	private static String lastEvent() {
		List<StatisticsManager.Event> events = StatisticsManager.getInstance().getEvents();
		// Returns the newest StatisticsManager event's id; an empty list throws.
		return events.get(events.size() - 1).id;
	}

	/** The dialog's views: its message, then its buttons in the order they were added. */
	private static Button button(Dialog dialog, int i) {
		// Assumes the content holds one ViewGroup of message then buttons, so index 1 and 2 are
		// the first and second buttons.
		return (Button) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
	}

	@Test
	public void withNoPluginItOffersToInstallIt() throws Exception {
		DKContainerActivity center = payByWeixin();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PayDialog && dialog.isShowing());
		// Installing closes the dialog, sets installedVersion to 2 and keeps the center open.
		button(dialog, 2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, BDPWXPaySDK.installedVersion);
		assertFalse(center.isFinishing());
	}

	@Test
	public void payByOthersAndCancelCloseTheDialog() throws Exception {
		payByWeixin();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Button 1 only closes the dialog; installedVersion stays 0.
		button(dialog, 1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, BDPWXPaySDK.installedVersion);
	}

	@Test
	public void asTheFallbackPayByOthersShowsTheCashierDeskAndCancelAnswersTheGameNotPaid() throws Exception {
		await(() -> com.bridetra.platform.single.util.Prefs.getInstance(app).getInt("tencentpay_type") == 1);
		DKContainerActivity center = buy();
		// The gb_sdk failure brings the dialog up without any tap. Button 1 then shows the cashier
		// desk.
		button(ShadowDialog.getLatestDialog(), 1).performClick();
		assertTrue(center.getCurrentView() instanceof CashierView);
		assertTrue(NativeGame.calls.isEmpty());
		center = buy();
		// Cancelling the dialog of a second purchase answers the game false and closes that
		// center.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		assertTrue(center.isFinishing());
	}

	@Test
	public void withThePluginInstalledAPaidOrderReachesTheGame() throws Exception {
		DKContainerActivity center = payByWeixin();
		await(() -> !NativeGame.calls.isEmpty());
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
		// The order handed to BDPWXPaySDK includes a prepay_id.
		assertTrue(BDPWXPaySDK.orders.get(0).contains("prepay_id"));
		assertEquals("statistics_wechatpay_sucess", lastEvent());
		assertTrue(center.isFinishing());
	}

	@Test
	public void withThePluginInstalledCancelAndFailureReachTheGame() throws Exception {
		payByWeixin();
		await(() -> !NativeGame.calls.isEmpty());
		assertEquals("statistics_wechatpay_fail", lastEvent());
		// The first purchase logged the fail event. Switching to 3 and clearing the calls lets the
		// second purchase be checked alone as a cancel answering false.
		BDPWXPaySDK.payResult = 3;
		NativeGame.calls.clear();
		payByWeixin();
		await(() -> !NativeGame.calls.isEmpty());
		assertEquals("statistics_wechatpay_cancel", lastEvent());
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
	}

	@Test
	public void withThePluginInstalledATakenOrderIdIsMadeAgainAndAPaidOneStops() throws Exception {
		// Status 4 causes a second makeOrder request, yet only one order reaches BDPWXPaySDK.
		LoopbackServer.nextOrderStatus = 4;
		payByWeixin();
		await(() -> BDPWXPaySDK.orders.size() == 1);
		assertEquals(2, LoopbackServer.requests.stream().filter(r -> r.endsWith("/makeOrder")).count());
		// With status 3, the third makeOrder stops the pay. The sleep and idle give any late order
		// time to arrive before checking that none did.
		LoopbackServer.nextOrderStatus = 3;
		payByWeixin();
		await(() -> LoopbackServer.requests.stream().filter(r -> r.endsWith("/makeOrder")).count() == 3);
		Thread.sleep(200);
		idle();
		assertEquals(1, BDPWXPaySDK.orders.size());
	}
}
