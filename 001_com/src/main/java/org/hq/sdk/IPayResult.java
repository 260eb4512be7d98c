/*
 * Receives the final result from BasePay after any backup payments have been tried.
 */
package org.hq.sdk;

/*
 * 支付结果的接收者(游戏入口Activity)
 */
public interface IPayResult {
	void buySuccessJava(boolean result, int index);

	String getPayNum(int id, String str);
}
