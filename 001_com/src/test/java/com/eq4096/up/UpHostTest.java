/*
 * UP carries the game's requests as JSON to the plug-ins in UP.plugins. Replies fed in through
 * service_callback.callback come back to the game as the JNI calls that NativeGame records. The
 * @Before clears UP.plugins, so only the RecordingPlugin a test adds can answer, and answer()
 * plays that plug-in's reply. Replies map to event codes: get_support gives 1, sound on 2 and off
 * 3, exit_game with ret 0 gives 4 and with ret 1 gives 5.
 */
package com.eq4096.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.eq4096.up.core.IPlugin;
import com.eq4096.up.core.service_callback;
import com.game.AppCase;
import com.game.NativeGame;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** UP between the game (HaoXinNPay) and a plug-in that supports what the game asks for. */
public class UpHostTest extends AppCase {
	/** A plug-in such as an ad or exit plug-in: it keeps what reaches it; the test answers for it. */
	static class RecordingPlugin implements IPlugin {
		/**
		 * The raw request JSON from each exec and a name for each lifecycle call, in the order
		 * they arrive.
		 */
		final List<String> got = new ArrayList<String>();
		/**
		 * Because of &=, one exec off the main looper leaves this false for good.
		 */
		boolean onUiThread = true;

		public void init() {
		}

		public void onNewIntent(String src, Object msg) {
		}

		public String getInfo() {
			// The support list that makes the game report hasMoreGames and isSdkExit as "true"
			// after get_support.
			return "{\"name\":\"REC\",\"support\":[\"more_game\",\"exit_game\",\"sound_enable\",\"pause_game\",\"get_ad\",\"has_ad\"]}";
		}

		/**
		 * Records the request without replying; the test replies through answer.
		 */
		public void exec(String src, Object reply) {
			onUiThread &= Looper.myLooper() == Looper.getMainLooper();
			got.add(src);
		}

		public void onActivityResult(String src, Object msg) {
			got.add("onActivityResult " + src);
		}

		public void onDestroy(String src, Object msg) {
			got.add("onDestroy");
		}

		public void onPause(String src, Object msg) {
			got.add("onPause");
		}

		public void onResume(String src, Object msg) {
			got.add("onResume");
		}
	}

	RecordingPlugin plugin = new RecordingPlugin();

	@Before
	public void onlyTheTestsPlugin() {
		UP.plugins.clear();
	}

	/**
	 * Uses the reply's own ret field as the result code, then idles so that work posted to the
	 * main looper runs before the assertions.
	 */
	private void answer(String json) throws Exception {
		service_callback.callback(null, json, new JSONObject(json).getInt("ret"));
		idle();
	}

	/**
	 * Throws if the last entry is a lifecycle name rather than JSON.
	 */
	private String lastMethod() throws Exception {
		return new JSONObject(plugin.got.get(plugin.got.size() - 1)).getString("method");
	}

	@Test
	public void moreGamesExitSoundAndPauseReachThePluginAndTheGame() throws Exception {
		UP.plugins.add(plugin);
		UP.req("{\"method\":\"get_support\"}");
		idle();
		assertEquals("true", game().specialGet("hasMoreGames", ""));
		assertEquals("true", game().specialGet("isSdkExit", ""));
		assertEquals(Arrays.asList("dispatchEvtToC|1"), NativeGame.calls);

		game().specialCall("moreGames", "");
		assertEquals("more_game", lastMethod());
		game().specialCall("GAME_PAUSE", "");
		assertEquals("pause_game", lastMethod());
		game().specialGet("sdkExit", "");
		assertEquals("exit_game", lastMethod());
		assertTrue(plugin.onUiThread);

		NativeGame.calls.clear();
		answer("{\"method\":\"exit_game\",\"ret\":0}");
		answer("{\"method\":\"exit_game\",\"ret\":1}");
		game().specialCall("sound_enable", "");
		assertEquals("sound_enable", lastMethod());
		answer("{\"method\":\"sound_enable\",\"ret\":0,\"data\":{\"enable\":true}}");
		answer("{\"method\":\"sound_enable\",\"ret\":0,\"data\":{\"enable\":false}}");
		assertEquals(Arrays.asList("dispatchEvtToC|4", "dispatchEvtToC|5", "dispatchEvtToC|2", "dispatchEvtToC|3"),
				NativeGame.calls);
	}

	@Test
	public void buyingWithNoPayPluginFailsBackWithThePropsId() {
		TalkingDataGA.events.clear();
		// With no pay plug-in, the purchase fails back with props id 3, the first field.
		// TalkingData still gets the charge request, with 600 shown as 6.0 CNY.
		game().pay("3|gold|600|1|5|100 gold");
		idle();
		assertEquals(Arrays.asList("payCallBack|false|3"), NativeGame.calls);
		// The order id is the props id, an underscore and digits.
		assertTrue(TalkingDataGA.events.get(0).matches("onChargeRequest\\|3_\\d+\\|gold\\|6.0\\|CNY\\|0.0\\|"));
	}

	@Test
	public void anUnsupportedMethodIsAnsweredWithAnError() throws Exception {
		// Without a plug-in, exit_game is answered with 5, the same code as an exit reply with ret
		// 1.
		assertEquals("false", game().specialGet("hasMoreGames", ""));
		game().specialCall("exit_game", "");
		idle();
		assertEquals(Arrays.asList("dispatchEvtToC|5"), NativeGame.calls);
	}

	@Test
	public void aVideoAdEndsInTheGamesVideoCallback() throws Exception {
		UP.plugins.add(plugin);
		// "video|7" becomes a get_ad request of type video with code 7.
		game().showHaoXinAD("video|7");
		JSONObject req = new JSONObject(plugin.got.get(0));
		assertEquals("get_ad video 7", req.getString("method") + " " + req.getString("type") + " " + req.getString("code"));
		String ad = "{\"method\":\"get_ad\",\"ret\":0,\"type\":\"video\",\"code\":\"7\",\"event\":\"";
		// Five events give two callbacks: success for the ready, finish, close round and failure
		// for the ready, skip round.
		answer(ad + "ready\"}");
		answer(ad + "finish\"}");
		answer(ad + "close\"}");
		answer(ad + "ready\"}");
		answer(ad + "skip\"}");
		assertEquals(Arrays.asList("videoResultCallBack|true|haoxinvedio", "videoResultCallBack|false|haoxinvedio"),
				NativeGame.calls);

		// The first query returns false and sends has_ad; after a ret 0 reply, the same query
		// returns true.
		assertFalse(game().hasHXVedio("video|7"));
		assertEquals("has_ad", lastMethod());
		answer("{\"method\":\"has_ad\",\"ret\":0}");
		assertTrue(game().hasHXVedio("video|7"));
	}

	@Test
	public void lifecycleReachesThePlugins() {
		UP.plugins.add(plugin);
		controller.pause().resume();
		UP.onActivityResult(3, 4, new Intent());
		// Stop is not recorded because the plug-in has no stop hook, and the activity result
		// arrives as JSON with both codes.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onResume", "onActivityResult {\"requestCode\":3,\"resultCode\":4}",
				"onPause", "onDestroy"), plugin.got);
	}
}
