/*
 * Base for parsed server replies. A JSON object without an integer resultCode makes the
 * constructor throw JSONException.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答：resultCode 为 0 表示成功。
 */
public class BaseResponse {
    private final int resultCode;

    public BaseResponse(JSONObject json) throws JSONException {
        resultCode = json.getInt("resultCode");
    }

    public int getResultCode() {
        return resultCode;
    }
}
