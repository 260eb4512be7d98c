/*
 * Checks what BaseApp answers when the native game calls specialGet, specialCall and its other
 * public methods, under Robolectric's shadows. Device values come from the shadowed
 * TelephonyManager and PackageManager, and the IMSI prefix picks the operator. Operator switching
 * is read from LoopbackServer answers keyed by channel. Notifications go through AlarmManager and
 * then NotificationManager, and online parameters come from OnlineConfigAgent with fixed defaults.
 */
package org.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.game.AppCase;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.hq.config.GameConfig;
import org.hq.util.SdkHelper;
import org.hq.util.TelType;
import org.hq.util.UIHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackServer;

/** BaseApp's own jobs, asked by the native game. */
public class BaseAppTest extends AppCase {
	/**
	 * Sets the IMSI returned by the shadowed TelephonyManager; later calls replace it.
	 */
	private void imsi(String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234");
		shadowOf(tm).setLine1Number("13800000000");
		imsi("460011234567890");
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("abcd") };
		// Each row holds a specialGet key, its argument and the expected answer; the key and
		// argument label any failure.
		String[][] expected = { { "version", "", "1.0" }, { "app_name", "", "奥特曼英雄传说" }, { "imei", "", "861234" },
				{ "imsi", "", "460011234567890" }, { "model", "", android.os.Build.MODEL },
				{ "systemVersion", "", android.os.Build.VERSION.RELEASE }, { "phoneNum", "", "13800000000" },
				{ "umengChanel", "", "baidu" }, { "_params_", "kd", "1" }, { "remote", "", "http://www.gamesite.example/" },
				{ "signConfirm", "pid", "10001" }, { "signConfirm", "cid", "20002" }, { "signConfirm", "app_id", "30003" },
				{ "signConfirm", "md5", md5("abcd") },
				{ "signConfirm", "packagename", "com.game.ultramanyxcs" } };
		for (String[] e : expected)
			assertEquals(e[0] + " " + e[1], e[2], app.specialGet(e[0], e[1]));
		assertNotEquals(null, app.specialGet("mac", ""));
		assertNotEquals(null, app.specialGet("ip", ""));
		assertEquals(java.util.Locale.getDefault().getLanguage(), app.specialGet("systemlanguage", ""));
		// Prefix 46001 gives Unicom, 46003 Telecom and 46007 China Mobile.
		assertEquals(TelType.TelUnicom, SdkHelper.getTelType(app));
		imsi("460031234567890");
		assertEquals(TelType.TelTelcom, SdkHelper.getTelType(app));
		imsi("460071234567890");
		assertEquals(TelType.TelChinaMobile, SdkHelper.getTelType(app));
	}

	/**
	 * Hashes the bytes of a Signature built from the hex text; %032x on a positive BigInteger
	 * keeps the leading zeros, giving 32 lowercase digits.
	 */
	private static String md5(String hex) throws Exception {
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(new Signature(hex).toByteArray());
		return String.format("%032x", new java.math.BigInteger(1, d));
	}

	@Test
	public void notificationsAndDialling() throws Exception {
		// With a 60000 ms delay, the alarm is due more than 50 seconds from now. Sending its
		// PendingIntent posts notification 7, titled with the app name rather than the "title"
		// field.
		app.specialCall("notify", "tick|title|see you|60000|7");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 50000);
		alarm.operation.send();
		idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("tick", n.tickerText);
		assertEquals("奥特曼英雄传说", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("see you", n.extras.getString(Notification.EXTRA_TEXT));

		// Stopping id 7 removes its pending alarm.
		app.specialCall("notify_stop", "7");
		assertNull(alarms.getNextScheduledAlarm());

		// The number is opened in the dialler, not called.
		app.specialCall("callphone", "10086");
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void onlineParametersWithTheirDefaults() throws Exception {
		// Missing keys give true, -1, "" and "", and a list is joined with "&".
		OnlineConfigAgent.getInstance().params = new JSONObject("{\"b\":false,\"i\":5,\"l\":[\"x\",\"y\"],\"s\":\"hi\"}");
		assertFalse(app.getUmengOnlineBool("b"));
		assertTrue(app.getUmengOnlineBool("none"));
		assertEquals(5, app.getUmengOnlineInt("i"));
		assertEquals(-1, app.getUmengOnlineInt("none"));
		assertEquals("x&y", app.getUmengOnlineList("l"));
		assertEquals("", app.getUmengOnlineList("none"));
		assertEquals("hi", app.getUmengOnlineString("s"));
		assertEquals("", app.getUmengOnlineString("none"));
	}

	@Test
	public void theOperatorSwitchAsksOnlyForChinaMobile() {
		LoopbackServer.operatorSwitch.put("hx", "{\"sdk_isopen\":1,\"ui_isopen\":2}");
		LoopbackServer.operatorSwitch.put("bad", "not json");
		// PAY_DEF becomes this class when the switch turns on; it is static, so the finally block
		// clears it.
		GameConfig.PAY_CHANGE = "org.hq.EmptyPay";
		try {
			// With a Unicom IMSI, no h.php request is made and the SDK stays off.
			imsi("460011234567890");
			app.changeLogic("hx");
			assertFalse(app.isUseSdk());
			assertTrue(LoopbackServer.requests.stream().noneMatch(r -> r.contains("h.php")));

			imsi("460001234567890");
			// Text that is not JSON and a channel with no answer both leave the flags off and
			// PAY_DEF unchanged.
			app.changeLogic("bad");
			app.changeLogic("none");
			assertFalse(app.isUseSdk() || app.isChangeFee());
			assertEquals("com.hq.HaoXinNPay", GameConfig.PAY_DEF);

			// With a China Mobile IMSI, the request carries the channel, IMSI and version.
			// sdk_isopen 1 turns on both the SDK and the fee change, and ui_isopen 2 becomes
			// getChangeUIVar 2.
			app.changeLogic("hx");
			assertTrue(LoopbackServer.requests.contains("https://203.0.113.10/h.php?channel=hx&imsi=460001234567890&ver=1.0"));
			assertTrue(app.isUseSdk() && app.isChangeFee());
			assertEquals(2, app.getChangeUIVar());
			assertEquals("org.hq.EmptyPay", GameConfig.PAY_DEF);
		} finally {
			GameConfig.PAY_CHANGE = "";
		}
	}

	@Test
	public void theTimeComesFromTheServer() throws Exception {
		// getTime is in seconds and is polled for up to 5 s (50 times 100 ms); it must be within a
		// minute of the local clock.
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 50 && app.getTime() == 0; i++)
			Thread.sleep(100);
		assertTrue(Math.abs(app.getTime() - now) < 60);
		assertTrue(LoopbackServer.requests.contains("http://www.baidu.com/"));
	}

	@Test
	public void activityHelpers() {
		// The copy puts the text on the clipboard and shows the 复制成功 toast.
		assertTrue(app.copy("QQ 123"));
		idle();
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("QQ 123", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

		app.loadmUrl("http://example.com/x");
		assertEquals("http://example.com/x", shadowOf(app).getNextStartedActivity().getDataString());

		app.showLoading();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		app.hideLoading();
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

		// isOnline follows the active network; with none it returns false.
		assertTrue(app.isOnline());
		ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(conn).setActiveNetworkInfo(null);
		assertFalse(app.isOnline());

		// two-screen mode: the text for the current order is shown once
		app.params.put("two", "1");
		// After paying for props 3, "a" for order 3 is shown, "b" for 3 is dropped and "c" for 4
		// is shown, so exactly 2 toasts are added.
		app.setChangeUIVar(1);
		app.pay("3|gold|600|1|5|100 gold");
		int shown = ShadowToast.shownToastCount();
		UIHelper.showFloatText("a", 3);
		UIHelper.showFloatText("b", 3);
		UIHelper.showFloatText("c", 4);
		idle();
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("a") && ShadowToast.showedToast("c"));
	}
}
