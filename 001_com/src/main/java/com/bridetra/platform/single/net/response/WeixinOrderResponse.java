/*
 * Reads the order string from the server reply after the base class parses the shared fields, and
 * toString hands it back, or "" when the reply has no "order" key.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中信微信支付下单（请求 170）的应答：toString() 是交给微信支付插件的订单串。
 */
public class WeixinOrderResponse extends BaseResponse {
    private final String order;

    public WeixinOrderResponse(JSONObject json) throws JSONException {
        super(json);
        order = json.optString("order");
    }

    @Override
    public String toString() {
        return order;
    }
}
