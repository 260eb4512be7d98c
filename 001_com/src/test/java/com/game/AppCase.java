package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tendcloud.tenddata.TalkingDataGA;

import org.hq.BaseApp;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.LoopbackServer;

/** Starts the game as Android does: HqApplication, then Ultramanyxcs, with the loopback server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected ActivityController<Ultramanyxcs> controller;
	protected Ultramanyxcs app;

	@Before
	public void startApp() throws Exception {
		LoopbackServer.start();
		LoopbackServer.requests.clear();
		NativeGame.calls.clear();
		TalkingDataGA.events.clear();
		beforeStart();
		controller = Robolectric.buildActivity(Ultramanyxcs.class).setup();
		app = controller.get();
		idle();
	}

	/** Set up what the app finds when it starts. */
	protected void beforeStart() throws Exception {
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static BaseApp game() {
		return BaseApp.appStatic;
	}
}
