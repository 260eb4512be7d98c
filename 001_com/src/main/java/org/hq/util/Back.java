/*
 * Calls throw UnsatisfiedLinkError unless the native library defining them is loaded.
 */
package org.hq.util;

/*
 * 回调到C++游戏的JNI入口
 */
public class Back {
	public static native void payCallBack(boolean result, int index);

	public static native void videoResultCallBack(boolean result, String name);

	public static native String getPayNum(int id, String str);
}
