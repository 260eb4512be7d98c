/*
 * UP reparses getInfo on every dispatch; exec runs on the UI thread and receives UP's game
 * Handler, which may still be null.
 */
package com.eq4096.up.core;

/*
 * UP的插件:getInfo() 的 support 列出它处理的方法,exec 处理请求,结果经 service_callback 回给游戏
 */
public interface IPlugin {
	void init();

	void onNewIntent(String src, Object msg);

	String getInfo();

	void exec(String src, Object reply);

	void onActivityResult(String src, Object msg);

	void onDestroy(String src, Object msg);

	void onPause(String src, Object msg);

	void onResume(String src, Object msg);
}
