/*
 * Fails at once; super.pay stores props so that buySuccess can retry through a backup payment.
 */
package org.hq;

import org.hq.config.GameProps;
import org.hq.sdk.BasePay;

/*
 * 没有支付SDK可用时使用的支付:购买总是失败
 */
public class EmptyPay extends BasePay {
	@Override
	public String getName() {
		return "EmptyPay";
	}

	@Override
	public void pay(GameProps props) {
		super.pay(props);
		buySuccess(false, props.id);
	}
}
