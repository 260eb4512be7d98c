/*
 * Click handler for the WeChat dialog's other-payment button. It always dismisses the dialog. Only
 * when the owner's finishOnDismiss flag is set does it send a back-to-last-view event to the pay
 * main view, which needs the owner's activity to be a DKContainerActivity.
 */
package com.bridetra.platform.single.billing;

import android.view.View;

import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.view.PayDialog;

/**
 * 微信对话框的"其它方式支付":关闭对话框,回到收银台
 */
class PayByOthersClickListener implements View.OnClickListener {
    final WeixinPayHandler owner;
    final PayDialog dialog;

    PayByOthersClickListener(WeixinPayHandler owner, PayDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Without the flag the dialog just closes and the current view stays.
        if (owner.finishOnDismiss) {
            ((DKContainerActivity) owner.activity).dispatchEvent(PayViewType.VT_PayMainBaseView,
                    PayEventType.ET_BackToLastView, null, 1);
        }
    }
}
