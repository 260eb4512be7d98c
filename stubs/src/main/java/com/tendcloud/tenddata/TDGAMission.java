// Stand-in for TalkingData's mission statistics: see TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAMission {
	public static void onBegin(String mission) {
		TalkingDataGA.record("onBegin", mission);
	}

	public static void onCompleted(String mission) {
		TalkingDataGA.record("onCompleted", mission);
	}

	public static void onFailed(String mission, String cause) {
		TalkingDataGA.record("onFailed", mission, cause);
	}
}
