/*
 * Parses the SMS channel reply: the MDO flag, the MDO channel id, the province and a list of
 * billing points. Fields are read with opt methods, so missing values become 0 or an empty string
 * instead of failing. A missing billing_points array yields an empty list. Only resultCode, in the
 * base class, is required.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.BillingPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 短信计费通道（请求 141）的应答：MDO 是否开启（1 开启）及其渠道号、省份、计费点。
 */
public class SmsChannelResponse extends BaseResponse {
    private final int mdoSupport;
    private final int mdoChannelId;
    private final String province;
    private final ArrayList<BillingPoint> billingPoints = new ArrayList<BillingPoint>();

    public SmsChannelResponse(JSONObject json) throws JSONException {
        super(json);
        mdoSupport = json.optInt("mdo_support");
        mdoChannelId = json.optInt("mdo_channel_id");
        province = json.optString("province");
        JSONArray array = json.optJSONArray("billing_points");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            // Each point is built from eight JSON fields by position. BillingPointDao later
            // matches on the first three: service_code, pay_key and mnc.
            billingPoints.add(new BillingPoint(p.optString("service_code"), p.optString("pay_key"),
                    p.optString("mnc"), p.optString("channel"), p.optString("point_name"),
                    p.optString("price"), p.optString("sms_number"), p.optString("sms_content")));
        }
    }

    public int getMdoSupport() {
        return mdoSupport;
    }

    public int getMdoChannelId() {
        return mdoChannelId;
    }

    public String getProvince() {
        return province;
    }

    public ArrayList<BillingPoint> getBillingPoints() {
        return billingPoints;
    }
}
