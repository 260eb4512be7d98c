/*
 * Android Handler that passes every message posted to it on to the pay object's sdkMsg.
 */
package com.hq;

import android.os.Handler;
import android.os.Message;

class ClientHandler extends Handler 
{
	private HaoXinNPay _sdk;
	
	public ClientHandler(HaoXinNPay sdk)
	{
		_sdk = sdk;
	}
	@Override
    public void handleMessage(Message msg) 
	{
		_sdk.sdkMsg(msg);
	}
}
