package com.bridetra.platform.single.billing;

import android.widget.Toast;

import com.baidu.platformsdk.wxpay.IPayCallback;
import com.bridetra.platform.single.util.ResUtils;

class WeixinUpdateCallback implements IPayCallback {

    final WeixinUpdateClickListener owner;

    WeixinUpdateCallback(WeixinUpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback(int result, String desc) {
        if (result != 0) {
            int resId = ResUtils.getResId(owner.owner.activity, "dk_paycenter_weixin_app_update_error");
            if (owner.hasInstall) {
                resId = ResUtils.getResId(owner.owner.activity, "dk_paycenter_weixin_app_install_error");
            }
            Toast.makeText(owner.owner.activity, resId, Toast.LENGTH_SHORT).show();
        }
        owner.owner.logger.info("update app finish ! result : " + result + " desc : " + desc);
    }
}
