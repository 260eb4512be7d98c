/*
 * Each event carries a fixed integer code from 1 to 5, read through getVal.
 */
package org.hq.util;

/*
 * 通知C++游戏的事件
 */
public enum EvtToC {
	EVT_MORE_GAME(1),
	EVT_SOUND_ON(2),
	EVT_SOUND_OFF(3),
	EVT_CLOSE(4),
	EVT_CLOSE_EXIT(5);

	private final int val;

	EvtToC(int val) {
		this.val = val;
	}

	public int getVal() {
		return val;
	}
}
