/*
 * Click handler for the install or update button of WeixinPayHandler's dialog; it reads the
 * handler's version flags, activity and prefs directly.
 */
package com.bridetra.platform.single.billing;

import android.view.View;
import android.widget.Toast;

import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.bridetra.platform.single.net.SimStateChecker;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.PayDialog;

class WeixinUpdateClickListener implements View.OnClickListener {

    final WeixinPayHandler owner;

    final PayDialog dialog;

    final boolean hasInstall;

    WeixinUpdateClickListener(WeixinPayHandler owner, PayDialog dialog, boolean hasInstall) {
        this.owner = owner;
        this.dialog = dialog;
        this.hasInstall = hasInstall;
    }

    @Override
    public void onClick(View v) {
        // With finishOnDismiss set, the activity is finished before the update even starts.
        if (owner.finishOnDismiss) {
            owner.activity.finish();
        }
        // Proceeds when neither upgrade nor install is needed (the download case) or when the SIM
        // is ready; otherwise only a network-error toast is shown and the dialog stays open.
        if (!owner.upgradeNeeded && !owner.installNeeded
                || SimStateChecker.isSimReady(owner.activity)) {
            dialog.dismiss();
            // downloadNeeded shows the processing text; install and upgrade show the downloading
            // text.
            if (owner.downloadNeeded) {
                Toast.makeText(owner.activity,
                        ResUtils.getResId(owner.activity, "dk_paycenter_weixin_app_processing"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.activity,
                        ResUtils.getResId(owner.activity, "dk_paycenter_weixin_app_downloading"),
                        Toast.LENGTH_SHORT).show();
            }
            // URL comes from prefs, null when not stored; the version passed on is the stored
            // paytools_version.
            String url = owner.prefs.getString("paytools_url", null);
            BDPWXPaySDK.updateApp(owner.activity, owner.toolsVersion, url,
                    new WeixinUpdateCallback(WeixinUpdateClickListener.this));
        } else {
            Toast.makeText(owner.activity,
                    ResUtils.getResId(owner.activity, "dk_paycenter_weixin_app_update_neterror"),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
