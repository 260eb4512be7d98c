/*
 * Static status queries. isEnabled and isOnlineMode both reduce to isNetworkAvailable, which
 * checks connectivity on the context from SdkInitManager's params, so they need those params and
 * that context to exist. Debug mode comes straight from Constants.DEBUG.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.util.Constants;

/**
 * SDK 的运行状态：是否联网、是否调试。
 */
public class SdkConfig {

    private SdkConfig() {
    }

    /** 当前是否有网络 */
    public static boolean isNetworkAvailable() {
        return SimStateChecker.isNetworkConnected(SdkInitManager.getInstance().getParams().getContext());
    }

    /** 联网模式：有网时订单上报服务器 */
    public static boolean isOnlineMode() {
        return isNetworkAvailable();
    }

    /** 是否向服务器提交订单（同联网模式） */
    public static boolean isEnabled() {
        return isOnlineMode();
    }

    /** 调试模式 */
    public static boolean isDebugMode() {
        return Constants.DEBUG;
    }
}
