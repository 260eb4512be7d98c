/*
 * Order creation reply. status is read with optInt, so a missing status field reads as 0, the same
 * as a new order.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单（请求 3）的应答：订单状态 0 新订单，3 已支付，4 订单号已被占用。
 */
public class MakeOrderResponse extends BaseResponse {
    private final int status;

    public MakeOrderResponse(JSONObject json) throws JSONException {
        super(json);
        status = json.optInt("status");
    }

    public int getStatus() {
        return status;
    }
}
