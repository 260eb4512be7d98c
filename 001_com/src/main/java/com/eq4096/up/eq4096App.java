/*
 * Application base that loads offline.config while the base context is being attached, then
 * forwards each Application callback to every pre-init object in config order.
 */
package com.eq4096.up;

import android.content.Context;
import android.content.res.Configuration;

import com.elmefen.sdk.core.IPre_Init;

/*
 * 游戏的Application基类:载入 offline.config 中的预初始化类,并把Application的生命周期转给它们
 */
public class eq4096App extends eqappproxy {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Loading here rather than in onCreate makes the pre-inits exist before attachBaseContext
		// and every later callback is forwarded.
		UP.loadPreInits(base);
		for (IPre_Init pre : UP.preInits) {
			pre.attachBaseContext(this, base);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		for (IPre_Init pre : UP.preInits) {
			pre.init(this);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		for (IPre_Init pre : UP.preInits) {
			pre.onLowMemory();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (IPre_Init pre : UP.preInits) {
			pre.onConfigurationChanged(newConfig);
		}
	}
}
