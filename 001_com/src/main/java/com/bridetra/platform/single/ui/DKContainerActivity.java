/*
 * Hosts the pay center. On create it registers with the report manager, reads the PayResult from
 * the launch intent, and either hands the chosen channel to PayController as an event or shows a
 * CashierView. PayController's end events come back through ReportManager to onEndEvent, which
 * passes them to the current view. The launching intent must carry a PayResult under
 * "channel_view_value", and for the CP Wo shop view also a PayOrder under "order".
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.bridetra.platform.single.billing.PayEventListener;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.view.CashierView;
import com.bridetra.platform.single.view.ContainerView;
import com.bridetra.platform.single.view.model.CpWoStore;

/**
 * 支付中心:按选定的渠道启动支付,或显示收银台
 */
public class DKContainerActivity extends Activity implements PayEventListener {
    private ContainerView currentView;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before a view is chosen, so end events that PayController sends back through
        // ReportManager can find this activity.
        SdkInitManager.getInstance().getReportManager().setCurrentActivity(this);
        PayResult result = (PayResult) getIntent().getSerializableExtra("channel_view_value");
        // A missing "channel_view_value" extra leaves result null and throws NullPointerException
        // here.
        showView(result.getViewType(), getIntent());
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Cleared only while still registered, so a newer pay center that registered in the
        // meantime is not unset.
        if (SdkInitManager.getInstance().getReportManager().getCurrentActivity() == this) {
            SdkInitManager.getInstance().getReportManager().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    // 返回键:支付中心没有结果就关闭,游戏得到未支付
    @Override
    public void onBackPressed() {
        // No call to super, so the back key alone never finishes the activity; status 3014 goes to
        // PayController instead.
        SdkInitManager.getInstance().getPayController().onPlatformRechargeResult(3014, null);
    }

    public void showView(PayViewType viewType, Intent intent) {
        // Five channel views become events with code 1; VT_PayMainBaseView and VT_PayMainOtherView
        // fall to the default and get a CashierView.
        switch (viewType) {
            case VT_PayCMMMView:
                dispatchEvent(viewType, PayEventType.ET_GOCMMMView, intent, 1);
                break;
            case VT_PayCMGBView:
                dispatchEvent(viewType, PayEventType.ET_GOCMGBView, intent, 1);
                break;
            case VT_PayMainSMSView:
                dispatchEvent(viewType, PayEventType.ET_ConfirmSendSMS, intent, 1);
                break;
            case VT_PayYBKView:
                dispatchEvent(viewType, PayEventType.ET_CM_YBK_VIEW, intent, 1);
                break;
            case VT_PayCPWoShopView:
                // The shop view puts the order and the pay result from the intent into one
                // CpWoStore, instead of passing the intent itself.
                dispatchEvent(viewType, PayEventType.ET_GOCPWoShopView, new CpWoStore(
                        (PayOrder) intent.getSerializableExtra("order"),
                        (PayResult) intent.getSerializableExtra("channel_view_value")), 1);
                break;
            default:
                setCurrentView(new CashierView(this, viewType));
                break;
        }
    }

    @Override
    public void dispatchEvent(PayViewType viewType, PayEventType eventType, Object srcObject, int code) {
        // Going back is handled here by reshowing the base cashier with the launch intent; every
        // other event goes to PayController.
        if (eventType == PayEventType.ET_BackToLastView) {
            showView(PayViewType.VT_PayMainBaseView, getIntent());
            return;
        }
        SdkInitManager.getInstance().getPayController().dispatchEvent(viewType, eventType, srcObject, code);
    }

    // PayController 交回的支付结束事件交给当前界面
    public void onEndEvent(PayEventType eventType, Object srcObject, int code) {
        // Events that arrive before any view is set are ignored.
        if (currentView != null) {
            currentView.onEvent(eventType, srcObject, code);
        }
    }

    public void setCurrentView(ContainerView view) {
        currentView = view;
        // The view is stored even when it is not shown, so it still receives onEndEvent while the
        // content stays unchanged.
        if (view.isShow()) {
            setContentView(view);
        }
    }

    public ContainerView getCurrentView() {
        return currentView;
    }

    public void showLoading(String text) {
        // Dismisses any existing dialog first, so at most one loading dialog is tracked and open
        // at a time.
        hideLoading();
        // Indeterminate and not cancelable, so the user can't dismiss it; it closes only through
        // hideLoading, onPayFinish or onDestroy.
        loading = ProgressDialog.show(this, null, text, true, false);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void onPayFinish() {
        // Hides the dialog before finishing so it is not left showing over a closing activity.
        hideLoading();
        finish();
    }
}
