/*
 * A static, process-wide holder of string settings and Android handles. The strings start as empty
 * text, never null, and the handles start as null. Nothing here fills or checks them, so readers
 * such as GameUtils need them assigned first.
 */
package org.hq.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/*
 * 游戏的全局配置,由Application和入口Activity填写
 */
public class GameConfig {
	public static String GAME = "";
	public static String PAY_DEF = "";
	public static String BAK_PAY_DEF = "";
	public static String PAY_CHANGE = "";
	public static String BAK_PAY_CHANGE = "";
	public static String thirdBakPay = "";
	public static String SDKs = "";
	public static String AppHelpers = "";
	public static String uiVar = "";
	public static String gameParams = "";
	public static String PkgName = "";

	public static Application application;
	public static Context appContext;
	public static Context context;
	public static Activity activity;
	public static Bundle appbundle;
	public static Class<?> appClass;
}
