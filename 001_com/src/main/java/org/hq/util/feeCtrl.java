/*
 * Plain holder of seven int flags; the shown code gives them no behavior.
 */
package org.hq.util;

public class feeCtrl {
	public int isBtnDisplay;
	public int isHandleClick;
	public int isFigureAni;
	public int isCanPop;
	public int isCloseButtonClarity;
	public int isCloseButtonPos;
	public int isPayClarity;
}
