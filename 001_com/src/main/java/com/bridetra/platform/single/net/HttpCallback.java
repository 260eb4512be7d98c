package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.BaseResponse;

/**
 * 网络请求的回调（HttpManager.post 在主线程调用）。
 */
public interface HttpCallback {

    /** 请求成功：res 是按请求号解析出的应答，type 为 0。 */
    void onSuccess(int reqId, BaseResponse res, int type);

    /**
     * 请求失败。errStage：1 没有应答（errCode 为 -1），2 HTTP 状态不是 200（errCode 为状态码），
     * 3 应答不是预期的 JSON（errCode 为 200）。
     */
    void onFailure(int reqId, int errCode, int errStage, String errMsg);

    /**
     * HttpManager never calls this overload. Only the four-argument onFailure is used.
     */
    void onFailure(HttpErrorInfo info, int state);

    /**
     * HttpManager never reports progress.
     */
    void onProgress(long progress, long total, int type);

    /** 一次失败请求的信息。 */
    class HttpErrorInfo {
    }
}
