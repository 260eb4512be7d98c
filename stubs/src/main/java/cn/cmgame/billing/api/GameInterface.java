// Stand-in for China Mobile's game billing SDK: it keeps the activity it was initialised with.
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	public static Activity initializedActivity;

	public static void initializeApp(Activity activity) {
		initializedActivity = activity;
	}
}
