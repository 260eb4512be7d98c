// Stand-in for TalkingData's currency statistics: see TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double amount, String currency, double virtualAmount, String payType) {
		TalkingDataGA.record("onChargeRequest", orderId, iapId, amount, currency, virtualAmount, payType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.record("onChargeSuccess", orderId);
	}

	public static void onReward(double amount, String reason) {
		TalkingDataGA.record("onReward", amount, reason);
	}
}
