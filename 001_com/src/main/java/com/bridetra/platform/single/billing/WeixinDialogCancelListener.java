/*
 * Cancel handler for the WeChat dialog. When the owner's finishOnDismiss flag is set, it reports
 * result code 3014 with no data to the pay controller. Otherwise cancelling does nothing beyond
 * closing the dialog.
 */
package com.bridetra.platform.single.billing;

import android.content.DialogInterface;

import com.bridetra.platform.single.splash.SdkInitManager;

/**
 * 取消微信对话框:只为微信打开的支付中心随之关闭,游戏得到未支付
 */
class WeixinDialogCancelListener implements DialogInterface.OnCancelListener {
    final WeixinPayHandler owner;

    WeixinDialogCancelListener(WeixinPayHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.finishOnDismiss) {
            SdkInitManager.getInstance().getPayController().onPlatformRechargeResult(3014, null);
        }
    }
}
