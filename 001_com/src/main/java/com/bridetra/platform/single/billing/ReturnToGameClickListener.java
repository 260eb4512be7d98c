/*
 * Handles the button on PayController's failure dialog. It records the order as failed, builds the
 * result string, closes the dialog and the captured activity, and then passes the result to the
 * controller's callback.
 */
package com.bridetra.platform.single.billing;

import android.app.Activity;
import android.view.View;

import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.util.Prefs;

class ReturnToGameClickListener  implements View.OnClickListener{
	final PayController controller;
	final DKOrderInfoData orderInfo;
	final int payCode;
	/**
	 * The activity that was current when the dialog was built. This one is finished on click, even
	 * if another activity is current by then.
	 */
	final Activity activity;
	
	ReturnToGameClickListener(PayController controller,DKOrderInfoData orderInfo,int code,Activity activity){
		this.controller=controller;
		this.orderInfo=orderInfo;
		this.payCode=code;
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// orderInfo is read without a null check, so it must be non-null.
		Prefs.getInstance(SdkInitManager.getInstance().getReportManager().getCurrentActivity()).recordOrder(orderInfo.getDkOrderId(), orderInfo.getPayChannelString(), false);
		String paramsString = HttpParamBuilder.getInstance().buildResult(payCode, orderInfo);
		controller.dialog.dismiss();
		activity.finish();
		controller.callback.onResponse(paramsString);
	}

}
