package com.eq4096.up.core;

import org.json.JSONObject;

/*
 * UP的全局配置,来自 offline.config 的 config,插件也在其中记录状态
 */
public class service {
	public static JSONObject config = new JSONObject();
}
