/*
 * Run on a new thread by initSDK, it wraps the activity in an INIT_MESSAGE_WHAT message for the
 * manager's initHandler, so the handling happens on that handler's thread.
 */
package com.bridetra.platform.single.splash;

import android.app.Activity;
import android.os.Message;

class InitMessageTask implements Runnable {

    final Activity activity;
    final SdkInitManager manager;
    InitMessageTask(SdkInitManager manager, Activity activity){
        this.manager=manager;
        this.activity=activity;
    }
    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = activity;
        msg.what = SdkInitManager.INIT_MESSAGE_WHAT;
        manager.initHandler.sendMessage(msg);
    }
}
