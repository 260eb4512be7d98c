/*
 * Receives the INIT_MESSAGE_WHAT message from InitMessageTask and, on this handler's thread, runs
 * the update check for the message's activity and sends statistics for its application, using the
 * manager's landscape flag.
 */
package com.bridetra.platform.single.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bridetra.platform.single.update.UpdateChecker;
import com.bridetra.platform.single.payment.StatisticsSender;

class InitMessageHandler extends Handler{
    final SdkInitManager manager;

    InitMessageHandler(SdkInitManager manager){
        this.manager=manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case SdkInitManager.INIT_MESSAGE_WHAT:
                // msg.obj must be an Activity; InitMessageTask puts the activity given to initSDK
                // there.
                Activity activity = (Activity) msg.obj;
                final UpdateChecker checker = UpdateChecker.getInstance(activity);
                checker.check();
                StatisticsSender sender = StatisticsSender.getInstance(null, null, manager.landscape);
                sender.send(activity.getApplication());
                break;
            default:
                break;
        }
    }
}
