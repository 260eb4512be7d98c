/*
 * Callback through which the SDK answers the game with a single JSON string.
 */
package com.bridetra.platform.single.callback;

/**
 * SDK回调:参数为JSON字符串(function_code / function_status_code)
 */
public interface IDKSDKCallBack {
    void onResponse(String json);
}
