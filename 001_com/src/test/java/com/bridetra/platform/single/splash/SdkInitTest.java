/*
 * Checks the pay SDK's start inside the game activity that AppCase launches, through
 * SdkInitManager's singleton. beforeStart chooses the setup from the running test's name prefix: a
 * logo config put into ConfigStore, the LoopbackServer's answers, or an https.proxyPort with
 * nothing listening on it, always on top of a ready SIM. resetServer puts the server fields and
 * the proxy port back after each test, because they are static and would leak into the next one.
 * Results are read from Robolectric's log, the main looper's clock, Prefs, the DAOs and the static
 * records kept by GameInterface and ThirdPartyBilling.
 */
package com.bridetra.platform.single.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import java.net.ServerSocket;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.dao.BillingPointDao;
import com.bridetra.platform.single.dao.ChannelConfigDao;
import com.bridetra.platform.single.item.LogoConfig;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.MTAReportUtil;
import com.bridetra.platform.single.util.PermissionChecker;
import com.bridetra.platform.single.util.Prefs;
import com.game.AppCase;

import cn.cmgame.billing.api.GameInterface;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.LoopbackServer;
import standin.ThirdPartyBilling;

/** The pay SDK's start: init_baidu → DKPlatform.init → SdkInitManager, its logo and its server queries. */
public class SdkInitTest extends AppCase {
	@Rule
	public TestName test = new TestName();
	/**
	 * Stays null for tests whose names match no logo prefix, and then nothing is put into
	 * ConfigStore.
	 */
	LogoConfig logo;
	/**
	 * The https.proxyPort value from before an anUnreachable test changed it; it is put back after
	 * the test only when it was set.
	 */
	String proxyPort;

	@Override
	protected void beforeStart() throws Exception {
		// The logoTypeOne config gives a time of "1.5": its test sees no ads init at 1400 ms of
		// looper time, and sees one after 200 ms more (1600 ms).
		if (test.getMethodName().startsWith("aTap"))
			logo = new LogoConfig("10", 0);
		if (test.getMethodName().startsWith("logoTypeOne"))
			logo = new LogoConfig("1.5", 1);
		// A ready SIM with an IMSI starting 46000, the prefix that BaseAppTest's operator switch
		// treats as China Mobile.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// Each value set here comes back in a Prefs key or a DAO row that the theServers test
		// checks. For example, channel id 300 becomes limit_cm_MM, and the billing point row for
		// p1 at 6.00 on cm yields the SMS content MDO6.
		if (test.getMethodName().startsWith("theServers")) {
			LoopbackServer.mmSupport = LoopbackServer.gbSupport = LoopbackServer.ybkSupport = LoopbackServer.mdoSupport = 1;
			LoopbackServer.mmChannelId = 300;
			LoopbackServer.gbChannelId = 100;
			LoopbackServer.ybkChannelId = 200;
			LoopbackServer.mdoChannelId = 50;
			LoopbackServer.mobileBillingSequence = "gb_sdk,MM,mdo,ybkcm";
			LoopbackServer.payShowSecond = "tencentmm";
			LoopbackServer.payChannelVersion = 2;
			LoopbackServer.payChannelItems.add(new String[] { "cm", "hfb", "6.00", "C6", "10658", "50", "gold" });
			LoopbackServer.tencentPayType = 1;
			LoopbackServer.tencentPayName = "tencentmm";
			LoopbackServer.payToolsVersion = 3;
			LoopbackServer.province = "广东";
			LoopbackServer.billingPoints.add(new String[] { "p1", "6.00", "cm", "mdo", "gold", "6.00", "10658", "MDO6" });
		}
		if (test.getMethodName().startsWith("anUnreachable")) {
			proxyPort = System.getProperty("https.proxyPort");
			// Port 0 gets a free port, and the socket closes when the try block ends, so the proxy
			// port has nothing listening on it.
			try (ServerSocket closed = new ServerSocket(0)) {
				System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
			}
		}
		// Both records are static and survive from earlier tests, so they are cleared before
		// controller.setup lets the init under test fill them again.
		GameInterface.initializedWith = null;
		ThirdPartyBilling.inits.clear();
		// Stored before the activity is created, so the SDK finds the config when it starts.
		if (logo != null)
			ConfigStore.put(app, ConfigStore.STORE_NAME, ConfigStore.LOGO_CONFIG_KEY, logo);
	}

	@After
	public void resetServer() {
		// Done before the server fields are reset; LoopbackServer's strings go back to empty and
		// its numbers to 0.
		if (proxyPort != null)
			System.setProperty("https.proxyPort", proxyPort);
		LoopbackServer.payShowSecond = LoopbackServer.mobileBillingSequence = LoopbackServer.tencentPayName = LoopbackServer.province = "";
		LoopbackServer.tencentPayType = LoopbackServer.payToolsVersion = 0;
		LoopbackServer.mmSupport = LoopbackServer.gbSupport = LoopbackServer.ybkSupport = LoopbackServer.mdoSupport = 0;
		LoopbackServer.payChannelVersion = 0;
		LoopbackServer.payChannelItems.clear();
		LoopbackServer.billingPoints.clear();
	}

	/**
	 * Searches every message logged since the test began, or since the last ShadowLog.clear.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * The tests count initSDK runs by these messages (note the two spaces). Callers clear the log
	 * first, so the count starts at zero.
	 */
	private static long initSDKs() {
		return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("initSDK  time")).count();
	}

	/**
	 * AppCase nulls the instance field before each test, so this is the manager built for the
	 * current test.
	 */
	private static SdkInitManager manager() {
		return SdkInitManager.getInstance();
	}

	@Test
	public void initAsksForPermissionsShowsTheLogoAndAnswers5001() throws Exception {
		// The first permission request made during AppCase's start.
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(manager().logoDialog.isShowing());
		assertTrue(logged("initApplication")); // migu: the GB init at application level
		assertTrue(logged("SDK is up to date"));
		assertFalse(logged("initAds from init_baidu"));
		// Three seconds of looper time let the logo time run out. The dialog closes only then, and
		// the ads init follows it.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(manager().logoDialog.isShowing());
		assertTrue(logged("initAds from init_baidu"));
		assertTrue(SdkFactory.getSdk().isLogoFinished());
		assertTrue(MTAReportUtil.getInstance(app).getEvents().contains("init"));
	}

	@Test
	public void initGoesOnOnceThePermissionRequestIsAnswered() throws Exception {
		// Clearing asked makes initSDK ask for permission again, as it did when the app started.
		ReflectionHelpers.setStaticField(PermissionChecker.class, "asked", false);
		ShadowLog.clear();
		manager().initSDK(app, false, DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, manager().callBack);
		ShadowLooper.idleMainLooper();
		assertEquals(1, initSDKs());
		// The pause and resume that stand for the player answering the request start a second
		// initSDK run.
		controller.pause().resume();
		assertEquals(2, initSDKs());
		await(this::logoLayoutShown); // the init it started has its answers before the next test
	}

	@Test
	public void aTapOnTheLogoSkipsIt() {
		// A tap closes the dialog at once, so one idle is enough and no logo time has to pass.
		manager().logoLayout.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(manager().logoDialog.isShowing());
		assertTrue(logged("initAds from init_baidu"));
	}

	@Test
	public void logoTypeOneIsNotShownAndTheLogoTimeComesFromTheConfig() {
		// Logo type 1 shows no dialog, yet the ads init still waits for the configured time.
		assertFalse(manager().logoDialog.isShowing());
		ShadowLooper.idleMainLooper(1400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(logged("initAds from init_baidu"));
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(logged("initAds from init_baidu"));
	}

	@Test
	public void whenItCannotInitItTriesAgainLater() {
		// A finished activity makes initSDK fail; it logs one run, and a retry follows within two
		// seconds of looper time.
		Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
		gone.finish();
		ShadowLog.clear();
		manager().initSDK(gone, false, DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, null);
		assertEquals(1, initSDKs());
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(2, initSDKs());
	}

	/**
	 * The logo view is visible and the loading text is gone; the tests wait for this as the sign
	 * that the init has its answers.
	 */
	private boolean logoLayoutShown() {
		return manager().logoLayout.getVisibility() == View.VISIBLE && manager().loadingText.getVisibility() == View.GONE;
	}

	@Test
	public void theServersAnswersAreKeptAndTheChinaMobileSdksInitialised() throws Exception {
		Prefs prefs = Prefs.getInstance(app);
		// Polls until answers from the three queries are in Prefs, since they arrive on other
		// threads.
		await(() -> logoLayoutShown() && prefs.getInt("dk_flag_support_mdo") == 1 && prefs.getInt("tencentpay_type") == 1
				&& prefs.getInt("paychannel_configuration_version") == 2);
		// 144: flags, channel limits, the billing sequence and pay show; GB and MM initialised
		assertEquals("1 1 1 300 100 200", prefs.getInt("dk_flag_support_mm") + " " + prefs.getInt("dk_flag_support_gb_sdk") + " "
				+ prefs.getInt("dk_flag_support_ybk_sdk") + " " + prefs.getInt("limit_cm_MM") + " " + prefs.getInt("limit_cm_gb_sdk")
				+ " " + prefs.getInt("limit_cm_ybkcm"));
		assertEquals("gb_sdk,MM,mdo,ybkcm", prefs.getString("dk_sequence_of_mobile_billing"));
		assertEquals("tencentmm", prefs.getString("pay_show_second"));
		// The fourth argument that GameInterface was initialised with is 16 characters long.
		assertEquals(16, GameInterface.initializedWith[3].length());
		assertTrue(DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK && DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK);
		// Exactly one third-party init was recorded, and it was for MM.
		assertEquals("[MM|300008800001|MMKEY01]", ThirdPartyBilling.inits.toString());
		// 145: the channel configs of this operator
		assertEquals("hfb", ChannelConfigDao.getInstance(app).getConfigs("6.00").get(0).getChannelName());
		assertEquals("C6", ChannelConfigDao.getInstance(app).getConfigs("6.00").get(0).smsItems.get("6.00").getCode());
		// 147: the Tencent pay type and the pay tools
		assertEquals("tencentmm 3", prefs.getString("tencentpay_name") + " " + prefs.getInt("paytools_version"));
		// 141: mdo, province and billing points
		assertEquals(50, prefs.getInt("limit_cm_mdo"));
		assertEquals("广东", prefs.getString("province"));
		assertEquals("MDO6", BillingPointDao.getInstance(app).queryBillingPoint("p1", "6.00", "cm").getSmsContent());
		// Every request to a /standalone/ path went to the same base address.
		assertTrue(LoopbackServer.requests.stream().filter(r -> r.contains("/standalone/")).allMatch(r -> r.startsWith("https://api.example/")));
	}

	/**
	 * With no server reachable, MM and GameInterface still initialise, but no channel config is
	 * stored for price 6.00.
	 */
	@Test
	public void anUnreachableServerInitialisesWithTheGivenData() throws Exception {
		await(this::logoLayoutShown);
		assertEquals("[MM|300008800001|MMKEY01]", ThirdPartyBilling.inits.toString());
		assertNotNull(GameInterface.initializedWith);
		assertNull(ChannelConfigDao.getInstance(app).getConfigs("6.00"));
	}
}
