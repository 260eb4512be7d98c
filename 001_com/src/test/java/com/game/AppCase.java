package com.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.util.PermissionChecker;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.function.BooleanSupplier;

import org.hq.BaseApp;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.LoopbackServer;

/** Starts the game as Android does: HqApplication, then Ultramanyxcs, with the loopback server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected ActivityController<Ultramanyxcs> controller;
	protected Ultramanyxcs app;

	@Before
	public void startApp() throws Exception {
		LoopbackServer.start();
		// Requests and calls are recorded in static lists, so they are cleared for each test to
		// see only its own.
		LoopbackServer.requests.clear();
		NativeGame.calls.clear();
		TalkingDataGA.events.clear();
		// each test is a new process for the pay SDK's singletons
		ReflectionHelpers.setStaticField(SdkInitManager.class, "instance", null);
		// Reset so every start asks for the permission again.
		ReflectionHelpers.setStaticField(PermissionChecker.class, "asked", false);
		controller = Robolectric.buildActivity(Ultramanyxcs.class);
		// The activity exists but is not created yet, which is the state beforeStart works in.
		app = controller.get();
		beforeStart();
		controller.setup();
		idle();
		// the player answers the permission request: the game pauses under its dialog and resumes
		controller.pause().resume();
		idle();
	}

	/** Set up what the app finds when it starts (the activity is attached, not yet created). */
	protected void beforeStart() throws Exception {
	}

	/** Runs the main looper until the condition holds (answers from the server come from other threads). */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds, before the assertion fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static void idle() {
		// Runs only the tasks due now; delayed ones need ShadowLooper.idleMainLooper with a time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static BaseApp game() {
		return BaseApp.appStatic;
	}
}
