package com.eq4096.up;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.elmefen.sdk.core.IPre_Init;

import java.lang.reflect.Method;

public class init_mobile_game extends IPre_Init {
	public void init(Application app) {
		Log.d("sdk", "init_mobile_game======");
		try {
			UP.pop();
			System.loadLibrary("megjb");
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} finally {
			UP.push();
		}
	}

	public void onActivityCreate(final Activity act) {
		try {
			String upperModel = Build.MODEL + "";
			upperModel = upperModel.toUpperCase();
			if (upperModel.startsWith("DOOV")
					&& ("22".equals(Build.VERSION.SDK) || "23"
							.equals(Build.VERSION.SDK))) {
				Log.d("sdk", "init_mobile_game skip DOOV======" + upperModel);
			} else if ("NX".equals(Build.MODEL) && "19".equals(Build.VERSION.SDK)) {
				Log.d("sdk", "init_mobile_game skip NX======");
			} else if ("CM810".equals(Build.MODEL)
					&& "19".equals(Build.VERSION.SDK)) {
				Log.d("sdk", "init_mobile_game skip CM810======");
			} else {
				Method initm = Class
						.forName("cn.cmgame.billing.api.GameInterface")
						.getMethod("initializeApp", Activity.class);
				initm.invoke(null, act);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
