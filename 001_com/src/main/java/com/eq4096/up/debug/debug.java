/*
 * Writes debug messages to the Android log under the tag UP.
 */
package com.eq4096.up.debug;

import android.util.Log;

public class debug {
	public static void out(String msg) {
		Log.d("UP", msg);
	}
}
