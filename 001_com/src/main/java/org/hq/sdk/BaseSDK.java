/*
 * Base for business SDKs with no-op hooks; getName returns BaseSDK and specialGet returns an empty
 * string unless a subclass overrides them.
 */
package org.hq.sdk;

import android.content.Intent;

/*
 * 业务SDK的基类,BaseApp 按类名创建并转发生命周期和特殊调用
 */
public class BaseSDK {
	public String getName() {
		return "BaseSDK";
	}

	public void init() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestory() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void specialCall(String method, String para) {
	}

	public String specialGet(String key, String property) {
		return "";
	}
}
