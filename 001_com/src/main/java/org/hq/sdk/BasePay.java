/*
 * Base for payment SDKs with a fallback chain; a subclass's pay must call super.pay so the item is
 * stored for a retry.
 */
package org.hq.sdk;

import org.hq.config.GameProps;

/*
 * 支付SDK的基类:支付失败时交给备用支付,否则把结果交给结果处理者
 */
public class BasePay extends BaseSDK {
	private BasePay bakPay;
	private IPayResult resultHandler;
	private GameProps props;

	public void pay(GameProps props) {
		this.props = props;
	}

	public void setBakPay(BasePay bakPay) {
		this.bakPay = bakPay;
	}

	public BasePay getBakPay() {
		return bakPay;
	}

	public void setResultHandler(IPayResult resultHandler) {
		this.resultHandler = resultHandler;
	}

	public void buySuccess(boolean result, int index) {
		// On failure, the backup inherits this handler and retries the same item; otherwise the
		// handler gets the result, which is dropped if no handler is set.
		if (!result && bakPay != null && props != null) {
			bakPay.setResultHandler(resultHandler);
			bakPay.pay(props);
		} else if (resultHandler != null) {
			resultHandler.buySuccessJava(result, index);
		}
	}

	public void showAD(String m) {
	}

	public boolean hasHXVedio(String m) {
		return false;
	}
}
