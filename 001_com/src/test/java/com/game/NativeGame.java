/*
 * Robolectric shadows replace the static native methods of Back and GameUtils. Each call is
 * appended to the one static calls list as its name and arguments joined by "|", which AppCase
 * clears before each test.
 */
package com.game;

import java.util.ArrayList;
import java.util.List;

import org.hq.util.Back;
import org.hq.util.GameUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's JNI entry points, observed: each call is kept in {@link #calls}. */
public class NativeGame {
	/**
	 * Shared by both shadows and read by every test that checks what reached the native game.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implements(Back.class)
	public static class ShadowBack {
		@Implementation
		protected static void payCallBack(boolean result, int index) {
			calls.add("payCallBack|" + result + "|" + index);
		}

		@Implementation
		protected static void videoResultCallBack(boolean result, String name) {
			calls.add("videoResultCallBack|" + result + "|" + name);
		}
	}

	@Implements(GameUtils.class)
	public static class ShadowGameUtils {
		@Implementation
		protected static void dispatchEvtToC(int evt) {
			calls.add("dispatchEvtToC|" + evt);
		}
	}
}
