package com.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eq4096.up.UP;
import com.eq4096.up.core.service;
import com.game.AppCase;
import com.game.NativeGame;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;

import org.hq.config.GameProps;
import org.hq.sdk.BasePay;
import org.json.JSONObject;
import org.junit.Test;

/** The game's pay SDK HaoXinNPay (through UP) and TalkingData. */
public class HaoXinNPayTest extends AppCase {
	/**
	 * The class is loaded by name; its pay fails at once, reporting props id 9, the first
	 * constructor argument.
	 */
	@Test
	public void emptyPayFailsEveryPurchase() throws Exception {
		BasePay empty = (BasePay) Class.forName("org.hq.EmptyPay").newInstance();
		empty.setResultHandler(game());
		empty.pay(new GameProps(9, "gem", 100, 1, "2", "gem"));
		assertEquals(Arrays.asList("payCallBack|false|9"), NativeGame.calls);
	}

	/**
	 * Replaces the whole config and asks for it again through get_config_new, so the game applies
	 * it before the idle returns.
	 */
	private void config(String json) throws Exception {
		service.config = new JSONObject(json);
		UP.req("{\"method\":\"get_config_new\"}");
		idle();
	}

	@Test
	public void theConfigChangesWhatTheAppReports() throws Exception {
		// Under payscreen A, isCanPop_5 reads "0" and the UI is off.
		config("{\"payscreen\":\"A\",\"payid_config\":\"[{\\\"paycode\\\":\\\"5\\\",\\\"value\\\":"
				+ "{\\\"p0\\\":\\\"1\\\",\\\"p1\\\":\\\"0\\\",\\\"p2\\\":\\\"1\\\",\\\"p3\\\":\\\"1\\\",\\\"p4\\\":\\\"2\\\",\\\"p5\\\":\\\"0\\\",\\\"p6\\\":\\\"1\\\"}}]\"}");
		assertEquals("0", game().specialGet("changePara", "isCanPop_5"));
		assertFalse(game().isUseUI());

		// Payscreen B turns the UI on with getChangeUIVar 1; c1 0 turns ads off, and ad_support
		// allows video and interstitial. QQGroup joins the notice's type, title, value and hot
		// with commas, and url is api_url followed by "api".
		config("{\"payscreen\":\"B\",\"c1\":0,\"c3\":1,\"c4\":\"{\\\"trybuy\\\":1}\",\"ad_support\":[\"video\",\"interstitial\"],"
				+ "\"c2\":\"{\\\"notice\\\":[{\\\"type\\\":\\\"qq\\\",\\\"title\\\":\\\"t\\\",\\\"value\\\":\\\"123\\\",\\\"hot\\\":\\\"1\\\"}]}\","
				+ "\"api_url\":\"http://a/\",\"ad_enable\":true}");
		assertEquals(1, game().getChangeUIVar());
		assertTrue(game().isUseUI());
		assertFalse(game().isCanShowAds());
		assertTrue(game().isCanShowNative());
		assertTrue(game().isCanShowConfirmation());
		assertTrue(game().isCanShowVideo() && game().isCanShowInterstitial());
		assertEquals("qq,t,123,1", game().specialGet("signConfirm", "QQGroup"));
		assertEquals("http://a/api", game().specialGet("signConfirm", "url"));
		assertEquals("true", game().specialGet("hasAd", ""));
		// the pay point table is kept from the first config, now read after the UI switch
		assertEquals("1", game().specialGet("changePara", "isCanPop_5"));
		assertEquals("2", game().specialGet("changePara", "isCloseButtonPos_5"));
		assertEquals("0", game().specialGet("changePara", "isCanPop_6"));

		// Banner alone gives hasAd "false", while c1 1 turns ads back on.
		config("{\"payscreen\":\"A\",\"c1\":1,\"ad_support\":[\"banner\"],\"c3\":0}");
		assertTrue(game().isCanShowAds());
		assertFalse(game().isCanShowVideo() || game().isCanShowInterstitial() || game().isCanShowNative());
		assertEquals("false", game().specialGet("hasAd", ""));
	}

	@Test
	public void analyticsReachTalkingData() {
		// The fee of 250 is reported as 2.5 CNY.
		game().pay("4|sword|250|1|6|a sword");
		assertTrue(TalkingDataGA.events.stream().anyMatch(e -> e.matches("onChargeRequest\\|4_\\d+\\|sword\\|2.5\\|CNY.*")));
		TalkingDataGA.events.clear();
		String[][] calls = { { "payResult", "true" }, { "upay_item", "x|gem|2|3.5" }, { "buy", "gem|3|1.5" }, { "use", "gem|1" },
				{ "bonus", "50|login" }, { "onEvent", "share" }, { "onEvent_long", "lv|a=1,b=2" },
				{ "levelRecord", "startLevel|x|3" }, { "levelRecord", "failLevel|x|3|boss" }, { "levelRecord", "passLevel|x|3" } };
		for (String[] call : calls)
			game().specialCall(call[0], call[1]);
		// Only the first 13 events are compared, with the order id's trailing digits cut off.
		// upay_item "x|gem|2|3.5" gives 1.75 each (3.5 / 2), while buy passes 1.5 unchanged. Each
		// levelRecord gives an event and then onBegin, onFailed or onCompleted.
		assertEquals(Arrays.asList("onChargeSuccess|4_", "onPurchase|gem|2|1.75", "onPurchase|gem|3|1.5", "onUse|gem|1",
				"onReward|50.0|login", "onEvent|share|{}", "onEvent|lv|{a=1, b=2}", "onEvent|levelRecord|{startLevel=3}",
				"onBegin|3", "onEvent|levelRecord|{failLevel=3}", "onFailed|3|boss", "onEvent|levelRecord|{passLevel=3}",
				"onCompleted|3"), Arrays.asList(TalkingDataGA.events.toArray(new String[0])).subList(0, 13).stream()
				.map(e -> e.replaceAll("_\\d+$", "_")).collect(java.util.stream.Collectors.toList()));
		TalkingDataGA.events.clear();
		// Pause and resume reach TalkingData as one event each.
		controller.pause().resume();
		assertEquals(Arrays.asList("onPause", "onResume"), TalkingDataGA.events);
	}
}
