package com.bridetra.platform.single.setting;

/**
 * SDK 运行时的全局状态。
 */
public class DKSingleSDKSettings {
    /** 当前 SIM 卡运营商："cm" 移动、"cu" 联通、"ct" 电信，无卡为 "" */
    public static String PHONE_MNC = "";
    /** SDK 渠道号 */
    public static String SDK_CHANNELID = "";
    public static boolean MOBILE_MM_INIT_IS_OK = false;
    public static boolean GAMEBASE_SDK_INIT_IS_OK = false;
    public static boolean CROSSRECOMMEND_INIT_FINSIH = false;
}
