/*
 * Receives GameInterface billing results and hands them to the owning ChinaMobileGbPay.
 */
package com.bridetra.platform.single.billing;

import cn.cmgame.billing.api.GameInterface;

import com.bridetra.platform.single.util.MTAReportUtil;

/**
 * 
 * China Mobile GB pay callback.
 * 
 */
class ChinaMobileGbPayCallback implements GameInterface.IPayCallback {
	final ChinaMobileGbPay owner;

	ChinaMobileGbPayCallback(ChinaMobileGbPay owner) {
		this.owner = owner;
	}

	@Override
	public void a(int resultCode, String result, Object arg) {
		owner.logger.info("china mobile base pay resultCode is " + resultCode);
		// Code 1 is success and also reports an event; code 2 is failure; any other code counts as
		// a cancel, which sets cancelled before the same failure path.
		switch (resultCode) {
		case 1:
			owner.onPaySuccess();
			MTAReportUtil.getInstance(ChinaMobileGbPay.activity).reportKVEvent("pay_sms_pay_success");
			break; 

		case 2:
			owner.logger.info("gb pay failed");
			owner.onPayFailed();
			break;
		default:
			owner.logger.info("gb pay cancel");
			owner.cancelled = true;
			owner.onPayFailed();
			break;
		}
	}
}
