/*
 * Handles the LOGO_FINISH_WHAT message from the timer or from dismissLogoDialog: it marks the
 * timer finished, tells the SDK, closes the dialog and passes an init-finished response to the
 * IDKSDKCallBack carried in the message.
 */
package com.bridetra.platform.single.splash;

import android.os.Handler;
import android.os.Message;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.protocol.HttpParamBuilder;

class LogoTimerHandler extends Handler{
    final SdkInitManager manager;
    LogoTimerHandler(SdkInitManager manager){
        this.manager=manager;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == SdkInitManager.LOGO_FINISH_WHAT) {
            try {
                // Set before dismissLogoDialog so that call does not queue another finish message;
                // if the dialog is still showing it also drops any pending one.
                manager.logoTimerFinished=true;
                manager.sdk.onLogoFinished();
                manager.dismissLogoDialog();
                SdkInitManager.log.info("finishLoadLogo  LOGO_TIMER run time = "
                        + System.currentTimeMillis());
                String msgData = HttpParamBuilder.getInstance().build(SdkCore.CODE_INIT_FINISHED, "", "", "");
                ((IDKSDKCallBack) msg.obj).onResponse(msgData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
