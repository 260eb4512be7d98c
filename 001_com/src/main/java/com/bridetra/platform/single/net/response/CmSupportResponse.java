/*
 * Reply to request 144, read into final fields when the JSON is parsed. Every field uses optInt or
 * optString, so a missing key gives 0 or an empty string instead of an error; only the
 * BaseResponse constructor can throw. The support flags mean enabled at 1. The billing sequence,
 * discount, display and pass setting strings are kept raw for callers to interpret.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动计费开关（请求 144）的应答：MM、基地、一点课是否开启（1 开启）及其渠道号，计费顺序与收银台类型。
 */
public class CmSupportResponse extends BaseResponse {
    private final int mmSupport;
    private final int mmChannelId;
    private final int gbSupport;
    private final int gbChannelId;
    private final int ybkSupport;
    private final int ybkChannelId;
    private final String mobileBillingSequence;
    private final String payOrderDiscount;
    private final String payShow;
    private final String payShowSecond;
    private final String passSetting;

    public CmSupportResponse(JSONObject json) throws JSONException {
        super(json);
        // A missing key or a non-numeric value both read as 0, which is not the enabled value 1.
        mmSupport = json.optInt("mm_support");
        mmChannelId = json.optInt("mm_channel_id");
        gbSupport = json.optInt("gb_support");
        gbChannelId = json.optInt("gb_channel_id");
        ybkSupport = json.optInt("ybk_support");
        ybkChannelId = json.optInt("ybk_channel_id");
        // Kept as received; an empty string means the key was missing or empty.
        mobileBillingSequence = json.optString("mobile_billing_sequence");
        payOrderDiscount = json.optString("payorder_discount");
        payShow = json.optString("pay_show");
        payShowSecond = json.optString("pay_show_second");
        passSetting = json.optString("pass_setting");
    }

    public int getMmSupport() {
        return mmSupport;
    }

    public int getMmChannelId() {
        return mmChannelId;
    }

    public int getGbSupport() {
        return gbSupport;
    }

    public int getGbChannelId() {
        return gbChannelId;
    }

    public int getYbkSupport() {
        return ybkSupport;
    }

    public int getYbkChannelId() {
        return ybkChannelId;
    }

    public String getMobileBillingSequence() {
        return mobileBillingSequence;
    }

    public String getPayOrderDiscount() {
        return payOrderDiscount;
    }

    public String getPayShow() {
        return payShow;
    }

    public String getPayShowSecond() {
        return payShowSecond;
    }

    public String getPassSetting() {
        return passSetting;
    }
}
