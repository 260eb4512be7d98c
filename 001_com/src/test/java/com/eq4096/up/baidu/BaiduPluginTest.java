/*
 * Checks the Baidu UP plug-in that the game loads at start, driving it through the game's special
 * calls and through UP.req. The tests look for the plug-in's Baidu log lines, the activity
 * finishing, the recorded process kill and the MTA pause and resume events. They also check the
 * baidu_init flag in service.config and the pay failure sent back when a request throws.
 */
package com.eq4096.up.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.bridetra.platform.single.util.MTAReportUtil;
import com.eq4096.up.UP;
import com.eq4096.up.core.service;
import com.game.AppCase;
import com.game.NativeGame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The Baidu UP plug-in: loaded from offline.config, it drives the pay SDK's exit, pause and statistics. */
public class BaiduPluginTest extends AppCase {
	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void exitFinishesTheGameThroughTheSdk() {
		assertEquals("true", game().specialGet("isSdkExit", ""));
		game().specialCall("exit_game", "");
		idle();
		assertTrue(logged("baidu bdgameExit:"));
		assertTrue(app.isFinishing());
		// ShadowProcess records the kill instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pauseAndStatistics() {
		game().specialCall("GAME_PAUSE", "");
		idle();
		assertTrue(logged("baidu bdgamePause:"));
		controller.pause().resume();
		List<String> events = MTAReportUtil.getInstance(app).getEvents();
		// Only the last two events are compared, because the start has already added others.
		assertEquals(Arrays.asList("pause", "resume"), events.subList(events.size() - 2, events.size()));
	}

	@Test
	public void activityResultClearsTheInitFlag() throws Exception {
		// The flag is 1 after start, and any activity result sets it to 0.
		assertEquals(1, service.config.getInt("baidu_init"));
		UP.onActivityResult(1, 0, new Intent());
		assertEquals(0, service.config.getInt("baidu_init"));
	}

	@Test
	public void aRequestThatFailsAnswersAPayResultError() {
		// A pay request with only fee_id fails inside the plug-in with ret -2 and a JSONException,
		// and the game gets a failure for fee id 5.
		UP.req("{\"method\":\"pay\",\"data\":{\"fee_id\":\"5\"}}");
		idle();
		assertEquals(Arrays.asList("payCallBack|false|5"), NativeGame.calls);
		assertTrue(logged("\"ret\":-2,\"error\":\"org.json.JSONException"));
	}
}
