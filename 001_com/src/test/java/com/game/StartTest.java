package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TalkingDataGA;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Method;

import org.hq.config.GameConfig;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start job; also the README's start command: it launches the game and, given -Dgame="method arg,arg;…",
 * calls those game methods (String arguments) on it as the native game would, printing each answer.
 */
public class StartTest extends AppCase {
	@Test
	public void startsTheGame() throws Exception {
		assertTrue(getClass().getClassLoader().loadClass("com.game.HqApplication").isInstance(GameConfig.application));
		assertSame(app, GameInterface.initializedActivity);
		assertEquals("yidong", app.getPayName());
		// of the five SDK names only TDSdk exists: with the pay, two SDKs
		assertTrue(ShadowLog.getLogsForTag("Ultramanyxcs").stream().anyMatch(l -> l.msg.endsWith("TCSdk:2")));
		assertEquals("init|YOUR_TALKINGDATA_APP_ID|baidu", TalkingDataGA.events.get(0));
		// UP said start_app, the game asked for its config and applied it
		assertTrue(app.isCanShowAds());
		String calls = System.getProperty("game", "");
		for (String call : calls.split(";")) {
			if (call.trim().isEmpty())
				continue;
			String[] parts = call.trim().split(" ", 2);
			String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
			for (Method m : app.getClass().getMethods()) {
				if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length
						&& (args.length == 0 || m.getParameterTypes()[0] == String.class)) {
					System.out.println("game> " + call.trim() + " = " + m.invoke(app, (Object[]) args));
					idle();
					break;
				}
			}
		}
		System.out.println("native game calls: " + NativeGame.calls);
	}
}
