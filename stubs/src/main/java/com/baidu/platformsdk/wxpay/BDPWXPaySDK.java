// Stand-in for Baidu's WeChat pay plug-in. `installedVersion` is the plug-in on the device (0: none);
// updateApp installs the version asked for. Every pay is answered unpaid (2) unless a test's own call
// sets `payResult` (0 paid, 3 cancelled).
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BDPWXPaySDK {
	public static int installedVersion = 0;
	public static int payResult = 2;
	public static final List<String> orders = new ArrayList<String>();

	public static class Version {
		public int getWeiXinPlugInVersion() {
			return installedVersion;
		}
	}

	public static Version getBDPWXPayVersion(Context context) {
		return new Version();
	}

	public static void pay(Activity activity, String order, IPayCallback callback) {
		orders.add(order);
		callback.onCallback(payResult, payResult == 0 ? "paid" : "unpaid");
	}

	public static void updateApp(Activity activity, int version, String url, IPayCallback callback) {
		installedVersion = version;
		callback.onCallback(0, url);
	}
}
