// Stand-in for Baidu's WeChat pay plug-in: see BDPWXPaySDK.
package com.baidu.platformsdk.wxpay;

public interface IPayCallback {
	void onCallback(int resultCode, String resultDesc);
}
