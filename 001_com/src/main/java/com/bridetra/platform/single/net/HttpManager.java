/*
 * Sends JSON POST requests to the SDK server, each on its own background thread, and delivers the
 * outcome on the main thread. post starts the thread. send writes the body, checks for HTTP 200,
 * reads the reply and parses it into a response class chosen by request id. A failure at any step
 * goes through fail with a stage number. One lazily created shared instance holds the main-thread
 * handler, so both success and failure callbacks run on the main looper.
 */
package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.CmSupportResponse;
import com.bridetra.platform.single.net.response.MakeOrderResponse;
import com.bridetra.platform.single.net.response.PayChannelResponse;
import com.bridetra.platform.single.net.response.SmsChannelResponse;
import com.bridetra.platform.single.net.response.ThirdPaySupportResponse;
import com.bridetra.platform.single.net.response.WeixinOrderResponse;
import com.bridetra.platform.single.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 向 SDK 服务器发请求：请求体是 JSON，应答是 JSON（resultCode 为 0 表示成功），
 * 按请求号解析成对应的 response 类。后台线程发送，主线程回调。
 */
public class HttpManager {
    /**
     * Connect and read timeouts in milliseconds, 15 seconds each.
     */
    private static final int TIMEOUT = 15000;
    private static HttpManager instance;
    private final Logger logger = Logger.getLogger(HttpManager.class.getSimpleName());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * POST param 到 url；cb（可为 null）在主线程收到 onSuccess(reqId, 应答, 0)
     * 或 onFailure(reqId, errCode, errStage, errMsg)。
     */
    public void post(final String url, final int reqId, final String param, final HttpCallback cb) {
        // The thread is named after the request id, e.g. "http-144", so each request's thread can
        // be identified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, reqId, param, cb);
            }
        }, "http-" + reqId).start();
    }

    private void send(String url, int reqId, String param, HttpCallback cb) {
        logger.debug("request " + reqId + " " + url + " " + param);
        // Stays -1 until a status is read; a later JSON failure reports this value as errCode,
        // which by then is 200.
        int status = -1;
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(param.getBytes(StandardCharsets.UTF_8));
            out.close();
            status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 status is stage 2 with the status as errCode; the finally block still
                // disconnects.
                fail(cb, reqId, status, 2, "HTTP " + status);
                return;
            }
            body = read(conn.getInputStream());
        } catch (IOException e) {
            // Any IO error, including connect failures and timeouts, is stage 1 with errCode -1.
            fail(cb, reqId, -1, 1, e.toString());
            return;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        logger.debug("response " + reqId + " " + body);
        final BaseResponse res;
        try {
            res = parse(reqId, new JSONObject(body));
        } catch (JSONException e) {
            // Bad JSON is stage 3, whether the body is not an object or a response constructor
            // throws.
            fail(cb, reqId, status, 3, e.getMessage());
            return;
        }
        // With a null callback the reply is still parsed and logged but delivered to no one.
        if (cb != null) {
            final HttpCallback callback = cb;
            final int id = reqId;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(id, res, 0);
                }
            });
        }
    }

    /** 按请求号选应答类 */
    private static BaseResponse parse(int reqId, JSONObject json) throws JSONException {
        // Unlisted request ids, such as 5 for the card recharge, fall back to a plain
        // BaseResponse.
        switch (reqId) {
            case 3:
                return new MakeOrderResponse(json);
            case 141:
                return new SmsChannelResponse(json);
            case 144:
                return new CmSupportResponse(json);
            case 145:
                return new PayChannelResponse(json);
            case 147:
                return new ThirdPaySupportResponse(json);
            case 170:
                return new WeixinOrderResponse(json);
            default:
                return new BaseResponse(json);
        }
    }

    private void fail(final HttpCallback cb, final int reqId, final int errCode, final int errStage, final String errMsg) {
        logger.info("request " + reqId + " failed, stage " + errStage + ": " + errMsg);
        if (cb != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(reqId, errCode, errStage, errMsg);
                }
            });
        }
    }

    /**
     * Reads the whole stream in 4 KB chunks and decodes UTF-8 only at the end, so a multi-byte
     * character split across chunks stays intact.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
