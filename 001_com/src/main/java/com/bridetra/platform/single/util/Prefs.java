/*
 * Wraps one SharedPreferences file with string and int accessors that fall back to "" and 0, plus
 * a log of orders. getInstance builds a fresh wrapper on each call, but every wrapper opens the
 * same file, so values written through one are seen by the others.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的键值设置（SharedPreferences 文件 "dk_single_prefs"）。
 */
public class Prefs {
    private static final String PREFS_NAME = "dk_single_prefs";
    /** recordOrder 记下的最近一笔订单："orderId|channel|success" */
    public static final String LAST_ORDER_KEY = "last_order";
    /** recordOrder 记下的全部订单，以 ";" 分隔 */
    public static final String ORDER_RECORDS_KEY = "order_records";

    private final SharedPreferences sp;

    private Prefs(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** 未保存时返回 "" */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** 未保存时返回 0 */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /** 记下一笔订单的结果 */
    public void recordOrder(String orderId, String channel, boolean success) {
        // Example: recordOrder("A1", "sms", true) stores "A1|sms|true"; a second call with ("A2",
        // "ali", false) makes the log "A1|sms|true;A2|ali|false".
        String record = orderId + "|" + channel + "|" + success;
        String records = getString(ORDER_RECORDS_KEY);
        // Both keys change in one edit, so the last order and the log are applied together.
        sp.edit()
                .putString(LAST_ORDER_KEY, record)
                .putString(ORDER_RECORDS_KEY, records.isEmpty() ? record : records + ";" + record)
                .apply();
    }
}
