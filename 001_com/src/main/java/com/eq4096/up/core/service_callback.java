/*
 * Forwards a plugin result to UP.reply and ignores the reply argument.
 */
package com.eq4096.up.core;

import com.eq4096.up.UP;

/*
 * 插件把请求的结果回给游戏
 */
public class service_callback {
	public static void callback(Object reply, String json, int ret) {
		UP.reply(json, ret);
	}
}
