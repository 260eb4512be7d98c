/*
 * Receives the outcome of the plugin install or update started by WeixinUpdateClickListener. A
 * non-zero result shows a short toast, the install-error text when hasInstall is set and the
 * update-error text otherwise, and every result is logged through the owning handler's logger.
 */
package com.bridetra.platform.single.billing;

import android.widget.Toast;

import com.baidu.platformsdk.wxpay.IPayCallback;
import com.bridetra.platform.single.util.ResUtils;

class WeixinUpdateCallback implements IPayCallback {

    final WeixinUpdateClickListener listener;

    WeixinUpdateCallback(WeixinUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallback(int result, String desc) {
        if (result != 0) {
            int resId = ResUtils.getResId(listener.owner.activity, "dk_paycenter_weixin_app_update_error");
            if (listener.hasInstall) {
                resId = ResUtils.getResId(listener.owner.activity, "dk_paycenter_weixin_app_install_error");
            }
            Toast.makeText(listener.owner.activity, resId, Toast.LENGTH_SHORT).show();
        }
        listener.owner.logger.info("update app finish ! result : " + result + " desc : " + desc);
    }
}
