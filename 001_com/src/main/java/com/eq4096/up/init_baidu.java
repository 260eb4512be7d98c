package com.eq4096.up;

import android.app.Activity;
import android.app.Application;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCpWoStoreData;
import com.bridetra.platform.single.splash.SdkCore;
import com.elmefen.sdk.core.IPre_Init;

import org.json.JSONArray;
import org.json.JSONObject;

public class init_baidu extends IPre_Init {
	public static int setup_ok = 0;
	public String config_file = "offline.config";
	public JSONObject config = new JSONObject();

	public void init(Application app) {
	}

	void init_sdk(final Activity act) throws Exception {
		String params = global_config.optString("baidu_params", "");

		if ("".equals(params)) {
			try {
				JSONArray plugins = offline_config.optJSONArray("plugins");
				int length = plugins.length();
				for (int i = 0; i < length; ++i) {
					JSONObject plugin = plugins.getJSONObject(i);
					if ("BAIDU".equals(plugin.optString("plugin_name", ""))) {
						params = plugin.optString("plugin_param", "");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!"".equals(params)) {
			config = new JSONObject(params);
		} else {
			return;
		}

		/* Init单机SDK */
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
			@Override
			public void onResponse(String json) {
				out("baidu GameMainActivity " + json);
				try {
					JSONObject j = new JSONObject(json);
					if (j.getInt("function_code") == SdkCore.CODE_INIT_FINISHED) {
						setup_ok = 2;
						out("initAds from init_baidu");
						initAds(act);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		DKCMMMData mmData = null;
		if (config.optBoolean("mmdata", false)) {
			String mmid = config.getString("mmid");
			String mmkey = config.getString("mmkey");
			mmData = new DKCMMMData(mmid, mmkey);
		}
		DKCMGBData gbData = null;
		if (config.optBoolean("migu", false)) {
			gbData = new DKCMGBData();
		}
		DKCpWoStoreData wodata = null;
		if (config.optBoolean("wo", false)) {
			wodata = new DKCpWoStoreData();
		}
		boolean screen = config.optBoolean("screen", false);
		String mode = config.optString("mode", "basic");
		if ("basic".equals(mode)) {
			DKPlatform.getInstance().init(act, screen,
					DKPlatformSettings.SdkMode.SDK_BASIC, mmData, gbData,
					wodata, initcompletelistener);
		} else {
			DKPlatform.getInstance().init(act, screen,
					DKPlatformSettings.SdkMode.SDK_PAY, mmData, gbData, wodata,
					initcompletelistener);
		}
		setup_ok = 2;
	}

	void initAds(Activity act) {
		out("initAds from init_baidu 22");
		DKPlatform.getInstance().bdgameInit(act, new IDKSDKCallBack() {
			@Override
			public void onResponse(String json) {
				out(" baidu GameMainActivity bggameInit success");
			}
		});
	}

	public void onActivityCreate(Activity act) {
		try {
			out("baidu init");
			init_sdk(act);
			if (config.optBoolean("migu", false)) {
				DKPlatform.getInstance().invokeGBInit(act.getApplication());
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			out("baidu init null exception");
		} catch (Exception e) {
			e.printStackTrace();
			out("baidu init exception");
		}
	}
}
