package org.hq.sdk;

/*
 * Application 阶段的辅助类,HqApplication 按类名创建
 */
public class BaseAppHelper {
	public void init() {
	}
}
