// Stand-in for TalkingData's game analytics: every call is kept in `events`, one line a call, for tests to read back.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
	public static final List<String> events = new ArrayList<String>();

	static void record(Object... values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values)
			sb.append(sb.length() == 0 ? "" : "|").append(v);
		events.add(sb.toString());
	}

	public static void init(Context context, String appId, String channel) {
		record("init", appId, channel);
	}

	/**
	 * Unlike TalkingData, which returns an identifier for the device, this stub builds one from
	 * the package name.
	 */
	public static String getDeviceId(Context context) {
		return "device-" + context.getPackageName();
	}

	public static void onPause(Activity activity) {
		record("onPause");
	}

	public static void onResume(Activity activity) {
		record("onResume");
	}

	public static void onEvent(String eventId, Map<String, String> args) {
		record("onEvent", eventId, new TreeMap<String, String>(args));
	}
}
