/*
 * Sends a game card order string to the server and turns the reply into an end event for the pay
 * view. startPay stores the view, event type and amount, then posts either an upload request
 * (action 3) or a recharge request (action 5) with this object as the callback. The stored
 * eventType decides which end event onSuccess and onPayResult dispatch; any other event type sends
 * nothing.
 */
package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.util.Logger;

/**
 * Game card pay: sends the card order to the server and forwards the result.
 */
public class GameCardPay extends PayBaseHandler implements HttpCallback {
	private String orderString;
	Logger logger = Logger.getLogger(getClass().getName());
	private PayEventType eventType;
	private PayViewType viewType;
	private int amount;

	@Override
	public void onPayResult(int action, int viewValue, int resultCode,
			String str) {
		// Unlike onSuccess, this passes the integer result code and dispatches through the pay
		// controller rather than the pay activity.
		if (PayEventType.ET_UploadGameCardPay == eventType) {
			SdkInitManager
					.getInstance()
					.getPayController()
					.dispatchEvent(viewType, PayEventType.ET_UploadGameCardPayEnd, resultCode, amount);
		} else if (PayEventType.ET_StartGameCardPay == eventType) {
			SdkInitManager.getInstance().getPayController()
					.dispatchEvent(viewType, PayEventType.ET_EndGameCardPay, resultCode, amount);
		}

	}

	@Override
	public void onSuccess(int requestAction,
			BaseResponse response, int hashCode) {
		// The whole server response is passed on together with the amount saved by startPay.
		if (PayEventType.ET_UploadGameCardPay == eventType) {
			SdkInitManager
					.getInstance()
					.getPayController()
					.getPayActivity()
					.dispatchEvent(viewType, PayEventType.ET_UploadGameCardPayEnd,
							response, amount);
		} else if (PayEventType.ET_StartGameCardPay == eventType) {
			SdkInitManager
					.getInstance()
					.getPayController()
					.getPayActivity()
					.dispatchEvent(viewType, PayEventType.ET_EndGameCardPay, response, amount);
		}
	}

	@Override
	public void onProgress(long byteWrite, long totalSize, int requestAction) {
	}

	@Override
	public void onFailure(HttpErrorInfo errorInfo, int requestAction) {
	}

	@Override
	public void startPay(Object... args) {
		// args must be, in order, a PayViewType, a PayEventType, an object whose toString is the
		// request body, and an Integer amount.
		viewType = (PayViewType) args[0];
		eventType = (PayEventType) args[1];
		orderString = args[2].toString();
		amount = (Integer) args[3];
		if (PayEventType.ET_UploadGameCardPay == eventType) {
			HttpManager.getInstance().post("https://api.sdk.example/standalone/makeOrder",
					3, orderString, GameCardPay.this);
		} else if (PayEventType.ET_StartGameCardPay == eventType) {
			HttpManager.getInstance().post("https://api.sdk.example/standalone/cardRecharge",
					5, orderString,
					GameCardPay.this);
		}
	}
}
