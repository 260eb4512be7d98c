// Stand-in for Umeng's online parameters: it holds the parameters it was given in `params`
// (the real agent fetches them from Umeng's server) and counts the updates asked for.
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();
	public JSONObject params = new JSONObject();
	public int updates = 0;
	public boolean debugMode = true;

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void updateOnlineConfig(Context context) {
		updates++;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public JSONObject getConfigParamsJson(Context context) {
		return params;
	}
}
