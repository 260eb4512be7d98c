/*
 * Logs a failed request's id, code, stage and message, then shows a long toast built from the
 * app's network-error string with the code filled in.
 */
package com.bridetra.platform.single.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 网络请求失败时给用户的提示。
 */
public class PayResultHandler {
    private static final Logger logger = Logger.getLogger(PayResultHandler.class.getSimpleName());

    public static void handleResult(Activity activity, int reqId, int errCode, int errStage, String msg) {
        logger.info("request " + reqId + " failed: errCode=" + errCode
                + " errStage=" + errStage + " msg=" + msg);
        // The app must define a string named dk_payment_error_network that takes the code as its
        // format argument; Toast also needs a thread with a Looper, normally the UI thread.
        Toast.makeText(activity,
                activity.getString(ResUtils.getResId(activity, "dk_payment_error_network"), errCode),
                Toast.LENGTH_LONG).show();
    }
}
