/*
 * Keeps a running daily total of paid amounts per day, device, channel and SIM, plus a store of
 * pending orders. Every add path ends in addChannelAmount. It builds the composite key from
 * today's date and the device IMEI, reads the current total (0 when absent), adds the parsed
 * amount and writes the sum back as a string with apply. saveOrder is separate: it keys the order
 * by its id in a different ConfigStore file.
 */
package com.bridetra.platform.single.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.DeviceUtils;

/**
 * 每日已付金额（元），按 日期、设备 IMEI、渠道、SIM 卡类型 累计，
 * 存于 SharedPreferences "dk_daily_limit"，键 "date|imei|channel|sim"。
 * 各写入方法的 id（订单号/渠道号）与 uploaded 标志不参与累计。
 */
public class DailyLimitDao {
    private static final String PREFS_NAME = "dk_daily_limit";
    private static final String ORDER_STORE = "dk_orders";
    private final Context context;
    private final SharedPreferences sp;

    private DailyLimitDao(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DailyLimitDao getInstance(Context context) {
        return new DailyLimitDao(context);
    }

    /** 记一笔今天在 sim 卡上经 channel 付的 amount 元 */
    public void addChannelAmount(String id, String sim, String channel, String amount,
                                 boolean uploaded) {
        String key = key(ConfigStore.getDate(), DeviceUtils.getImei(context), channel, sim);
        // Example: a stored "12.0" plus an amount of "6" gives 18.0, saved as "18.0". A
        // non-numeric amount makes parseDouble throw NumberFormatException before anything is
        // written.
        double total = readAmount(key) + Double.parseDouble(amount);
        sp.edit().putString(key, String.valueOf(total)).apply();
    }

    /** 同 addChannelAmount，SIM 为当前运营商 */
    public void addAmount(String id, String channel, String amount, boolean uploaded) {
        addChannelAmount(id, DKSingleSDKSettings.PHONE_MNC, channel, amount, uploaded);
    }

    /**
     * Same as addChannelAmount with uploaded fixed to false.
     */
    public void saveRecord(String id, String sim, String channel, String amount) {
        addChannelAmount(id, sim, channel, amount, false);
    }

    /** 某天某设备在某 SIM 卡上经某渠道已付的总额（元） */
    public double getPaidAmount(String date, String imei, String channel, String sim) {
        return readAmount(key(date, imei, channel, sim));
    }

    /** 保存待支付的订单，键为订单号（SharedPreferences "dk_orders"） */
    public void saveOrder(PayOrder order) {
        ConfigStore.put(context, ORDER_STORE, order.orderId, order);
    }

    private double readAmount(String key) {
        return Double.parseDouble(sp.getString(key, "0"));
    }

    private static String key(String date, String imei, String channel, String sim) {
        // The fields are joined with "|" in the order date, imei, channel, sim. getPaidAmount must
        // pass them in the same order to hit the key written here.
        return date + "|" + imei + "|" + channel + "|" + sim;
    }
}
