package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TalkingDataGA;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.hq.config.GameConfig;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowLog;

/**
 * The start job; also the README's start command: it launches the game and, given -Dgame="method arg,arg;…",
 * calls those game methods (String arguments) on it as the native game would, printing each answer;
 * "click tag" taps a view of the activity on top, "back" presses Back on it; activities the app starts are started
 * (those that name no component are printed) and those that finish are closed.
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
		// the SDK's logo time passes and the servers answer
		Thread.sleep(500);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ArrayDeque<ActivityController<? extends Activity>> shown = new ArrayDeque<>(); // over the game
		Activity top = app;
		// An unset property gives one empty call, which is skipped.
		for (String call : System.getProperty("game", "").split(";")) {
			if (call.trim().isEmpty())
				continue;
			String[] parts = call.trim().split(" ", 2);
			// The -1 keeps empty trailing arguments, so "f a," calls f("a", ""); a call without a
			// space has no arguments.
			String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
			if (parts[0].equals("back")) {
				top.onBackPressed();
				System.out.println("game> back");
			}
			// Both the tag and the text are looked up in the top window and in the latest dialog.
			if (parts[0].equals("click")) { // a tap on the view so tagged or titled, on top or in the latest dialog
				ArrayList<View> views = new ArrayList<View>();
				for (View root : new View[] { top.getWindow().getDecorView(),
						ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView() }) {
					if (root != null && root.findViewWithTag(args[0]) != null)
						views.add(root.findViewWithTag(args[0]));
					if (root != null)
						root.findViewsWithText(views, args[0], View.FIND_VIEWS_WITH_TEXT);
				}
				// findViewsWithText also matches parts of a text in any case, so only TextViews
				// with the exact text are kept; views found by tag stay.
				views.removeIf(v -> v instanceof TextView && !((TextView) v).getText().toString().equals(args[0]));
				if (!views.isEmpty())
					views.get(0).performClick();
				System.out.println("game> " + call.trim() + (views.isEmpty() ? ": nothing to tap" : ""));
			}
			// The first public method with this name and number of arguments whose first parameter
			// is a String; every argument is passed as a String.
			for (Method m : app.getClass().getMethods()) {
				if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length
						&& (args.length == 0 || m.getParameterTypes()[0] == String.class)) {
					System.out.println("game> " + call.trim() + " = " + m.invoke(app, (Object[]) args));
					break;
				}
			}
			// One second of real time, run on the looper every 100 ms.
			for (int i = 0; i < 10; i++) { // answers from the servers
				Thread.sleep(100);
				idle();
			}
			// Android starts the activities the app asks for
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
				if (next.getComponent() == null) {
					System.out.println("started " + next);
					continue;
				}
				System.out.println("started " + next.getComponent().getClassName());
				shown.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup());
				top = shown.peek().get();
				idle();
			}
			// and closes those that finish
			while (top.isFinishing() && !shown.isEmpty()) {
				shown.pop().pause().stop().destroy();
				top = shown.isEmpty() ? app : shown.peek().get();
			}
		}
		System.out.println("native game calls: " + NativeGame.calls);
	}
}
