/*
 * Stores and looks up SMS billing points. saveAll writes the whole list under one key in
 * ConfigStore, and queryBillingPoint reads that list back and scans it. Each getInstance call
 * makes a new wrapper around the given Context, and the class itself holds no cached list, so each
 * query goes back to ConfigStore.
 */
package com.bridetra.platform.single.dao;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.item.BillingPoint;
import com.bridetra.platform.single.util.ConfigStore;

import java.util.ArrayList;

/**
 * 短信计费点（tag 141 下发），整表存于 ConfigStore.STORE_NAME 的 "billing_points"。
 */
public class BillingPointDao {
    private static final String KEY = "billing_points";
    private final Context context;

    private BillingPointDao(Context context) {
        this.context = context;
    }

    public static BillingPointDao getInstance(Context context) {
        return new BillingPointDao(context);
    }

    /** 以新下发的计费点替换已存的全部计费点 */
    public void saveAll(ArrayList<BillingPoint> points) {
        ConfigStore.put(context, ConfigStore.STORE_NAME, KEY, points);
    }

    /** 计费代码、金额、运营商都相符的计费点，没有则返回 null */
    @SuppressWarnings("unchecked")
    public BillingPoint queryBillingPoint(String serviceCode, String payKey, String mnc) {
        ArrayList<BillingPoint> points = (ArrayList<BillingPoint>) ConfigStore.get(context,
                ConfigStore.STORE_NAME, KEY);
        if (points == null) {
            return null;
        }
        // Linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so
        // a null argument matches a point whose field is also null.
        for (BillingPoint point : points) {
            if (TextUtils.equals(serviceCode, point.getServiceCode())
                    && TextUtils.equals(payKey, point.getPayKey())
                    && TextUtils.equals(mnc, point.getMnc())) {
                return point;
            }
        }
        return null;
    }
}
