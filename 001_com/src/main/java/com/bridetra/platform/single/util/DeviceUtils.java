/*
 * Reads SIM and device facts through TelephonyManager: an operator code derived from the
 * subscriber ID or the SIM's MCC+MNC, whether the SIM is ready, and the IMEI. In getOperator's ID
 * read and in getImei, exceptions become null or "" rather than reaching the caller.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    private static TelephonyManager tm(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 运营商：cm 移动 / cu 联通 / ct 电信，认不出为 ""。
     * 按 IMSI 前缀判断；读不到 IMSI（无权限）时用 SIM 的 MCC+MNC（与 IMSI 前 5 位相同）。
     */
    public static String getOperator(Context context) {
        String imsi = null;
        try {
            // Throws SecurityException without the phone-state permission; the catch leaves imsi
            // null so the fallback below runs.
            imsi = tm(context).getSubscriberId();
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限
        }
        if (imsi == null || imsi.length() == 0) {
            // The SIM operator is "" when no usable SIM is present, which matches no prefix below
            // and so yields "".
            imsi = tm(context).getSimOperator();
        }
        if (imsi == null) {
            return "";
        }
        // Matched by prefix on the first five digits, e.g. an IMSI starting 46001 gives "cu"; any
        // unlisted prefix falls through to "".
        if (imsi.startsWith("46000") || imsi.startsWith("46002")
                || imsi.startsWith("46007") || imsi.startsWith("46020")) {
            return "cm";
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return "cu";
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005")
                || imsi.startsWith("46011")) {
            return "ct";
        }
        return "";
    }

    public static boolean hasSimCard(Context context) {
        // Only SIM_STATE_READY counts, so a locked or absent SIM gives false.
        return tm(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** IMEI；读不到时为 "" */
    public static String getImei(Context context) {
        try {
            // A null ID and a thrown exception, such as one for a missing permission, both yield
            // "".
            String imei = tm(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
