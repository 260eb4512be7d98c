/*
 * Parses the third-party pay support reply into flat, immutable fields. Every field is optional:
 * strings default to the empty string and ints to 0. support_version alone defaults to "0", which
 * matches what ChannelConfigCache.getVersion returns when nothing is stored. The verification
 * flags stay strings, so callers compare text rather than booleans.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付支持列表（请求 147）的应答：实名验证设置、微信支付的类型与名称、支付插件版本与下载地址、支持列表。
 */
public class ThirdPaySupportResponse extends BaseResponse {
    private final String isNeedVerify;
    private final String isVerified;
    private final String isForceVerify;
    private final String parentUrl;
    private final int tencentPayType;
    private final String tencentPayName;
    private final int payToolsVersion;
    private final String payToolsUrl;
    private final String supportChannels;
    private final String supportOrder;
    private final String supportDiscounts;
    private final String supportVersion;
    /**
     * The five support values line up with the parameters of ChannelConfigCache.saveSupportList in
     * the same order: channels, order, discounts, version, extra.
     */
    private final String supportExtra;

    public ThirdPaySupportResponse(JSONObject json) throws JSONException {
        super(json);
        isNeedVerify = json.optString("isneedverify");
        isVerified = json.optString("isverified");
        isForceVerify = json.optString("isforceverify");
        parentUrl = json.optString("parenturl");
        // optInt also accepts a numeric string such as "2" and coerces it; anything unparsable
        // gives 0.
        tencentPayType = json.optInt("tencentpay_type");
        tencentPayName = json.optString("tencentpay_name");
        payToolsVersion = json.optInt("paytools_version");
        payToolsUrl = json.optString("paytools_url");
        supportChannels = json.optString("support_channels");
        supportOrder = json.optString("support_order");
        supportDiscounts = json.optString("support_discounts");
        // Example: a reply without support_version gives "0", and one with support_version 3 as a
        // number gives "3", because optString converts the value to text.
        supportVersion = json.optString("support_version", "0");
        supportExtra = json.optString("support_extra");
    }

    public String getIsNeedVerify() {
        return isNeedVerify;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getIsForceVerify() {
        return isForceVerify;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public int getTencentPayType() {
        return tencentPayType;
    }

    public String getTencentPayName() {
        return tencentPayName;
    }

    public int getPayToolsVersion() {
        return payToolsVersion;
    }

    public String getPayToolsUrl() {
        return payToolsUrl;
    }

    public String getSupportChannels() {
        return supportChannels;
    }

    public String getSupportOrder() {
        return supportOrder;
    }

    public String getSupportDiscounts() {
        return supportDiscounts;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    public String getSupportExtra() {
        return supportExtra;
    }
}
