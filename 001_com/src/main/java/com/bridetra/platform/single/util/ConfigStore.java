/*
 * Persists any Serializable value: it is Java-serialized, the bytes are Base64-encoded, and the
 * text is stored under a key in a named SharedPreferences file. Reading reverses these steps. Both
 * directions swallow failures: a missing, corrupt or incompatible entry reads as null, and a
 * failed write leaves the old value in place. It also builds the limit key, today's date and the
 * order seeds used elsewhere.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.util.Base64;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.splash.SdkInitManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 对象存储（Java 序列化后 Base64 存入名为 store 的 SharedPreferences）及几个共用的键、日期、编号。
 */
public class ConfigStore {
    public static final String STORE_NAME = "dk_config_store";
    public static final String LOGO_CONFIG_KEY = "logo_config";

    /** 读取 SDK 上下文里 store 中的对象，不存在时返回 null */
    public static Object get(String store, String key) {
        // Requires SdkInitManager's params to be set up already, since the context comes from
        // there.
        return get(SdkInitManager.getInstance().getParams().getContext(), store, key);
    }

    public static Object get(Context context, String store, String key) {
        String data = context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, null);
        // An absent key reads as null, the same result as a failed decode, so callers can't tell
        // the two apart.
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                // Closed in finally so the stream is released whether readObject returns or
                // throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void put(Context context, String store, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffered data into bytes; reading the array
            // before this could miss part of the object.
            out.close();
            // apply updates the in-memory values at once and writes to disk later, so a get right
            // after put already sees the new value.
            context.getSharedPreferences(store, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                    .apply();
        } catch (Exception e) {
            // A value that can't be serialized is only logged; nothing is stored and the caller is
            // not told.
            e.printStackTrace();
        }
    }

    /** 某 SIM 卡类型下某渠道的设置键（渠道号 / 日限额） */
    public static String getLimitKey(String simType, String channel) {
        // Example: getLimitKey("cm", "sms") gives "limit_cm_sms"; a null part becomes the text
        // "null".
        return "limit_" + simType + "_" + channel;
    }

    public static String getChannelId() {
        return DKSingleSDKSettings.SDK_CHANNELID;
    }

    /** 今天，"yyyy-MM-dd" */
    public static String getDate() {
        // Locale.US keeps the digits ASCII whatever the device locale is; the date uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** 新的订单编号：毫秒时间 + 4 位随机数字 */
    public static String getOrderSeed() {
        // A long plus a String concatenates, so a 13-digit millisecond count and "0427" give a
        // 17-character seed; two calls in the same millisecond differ only in the random part.
        return System.currentTimeMillis() + RandomUtils.randomDigits(4);
    }
}
