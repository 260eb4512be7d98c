/*
 * Holds the open pay-center activity, if any, and the single PayController, and routes end-of-pay
 * events to that activity. DKContainerActivity registers itself on create and clears itself on
 * destroy, so the field is null whenever no pay center is open.
 */
package com.bridetra.platform.single.report;

import android.app.Activity;

import com.bridetra.platform.single.billing.PayController;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.ui.DKContainerActivity;

/**
 * 持有支付中心(DKContainerActivity)和支付控制器,把支付结束事件交给支付中心
 */
public class ReportManager {
    private DKContainerActivity currentActivity;
    /**
     * Created with the manager and never replaced, so every caller of getPayController shares this
     * one controller.
     */
    private final PayController payController = new PayController();

    // SDK初始化时还没有打开的支付中心
    public void init(Activity activity) {
        currentActivity = null;
    }

    public void setCurrentActivity(DKContainerActivity activity) {
        currentActivity = activity;
    }

    public DKContainerActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the same activity as getCurrentActivity, which also owns the loading dialog.
     */
    public DKContainerActivity getLoadingView() {
        return currentActivity;
    }

    public PayController getPayController() {
        return payController;
    }

    public void dispatchEvent(PayEventType eventType, Object srcObject, int code) {
        // Events that arrive while no pay center is open are dropped silently.
        if (currentActivity != null) {
            currentActivity.onEndEvent(eventType, srcObject, code);
        }
    }
}
