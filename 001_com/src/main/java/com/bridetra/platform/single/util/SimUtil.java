package com.bridetra.platform.single.util;

import android.content.Context;

public class SimUtil {

    /**
     * 日限额等配置用的 SIM 键：当前卡的运营商（cm/cu/ct，无法识别为 ""），
     * 与 DKSingleSDKSettings.PHONE_MNC 同一取值。
     */
    public static String getSimType(Context context) {
        return DeviceUtils.getOperator(context);
    }
}
