/*
 * Static helpers over Android system services. The network check returns true only when there is
 * an active network and it is connected. The SIM check requires SIM_STATE_READY, so absent, locked
 * or unknown SIM states all yield false.
 */
package com.bridetra.platform.single.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络与 SIM 卡状态。
 */
public class SimStateChecker {

    private SimStateChecker() {
    }

    /** 当前是否有已连接的网络 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** SIM 卡是否可用 */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
