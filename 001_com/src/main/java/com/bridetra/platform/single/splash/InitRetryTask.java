/*
 * Runnable that repeats SdkInitManager.initSDK for one activity, using the arguments stored on the
 * manager.
 */
package com.bridetra.platform.single.splash;

import android.app.Activity;

/**
 * SDK还不能初始化时,稍后再试一次
 */
class InitRetryTask implements Runnable {
    final SdkInitManager manager;
    final Activity activity;

    InitRetryTask(SdkInitManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads the manager's fields when it runs, not when it is built, so any change made in
        // between is what the retry uses.
        manager.initSDK(activity, manager.landscape, manager.sdkMode, manager.data, manager.gbData,
                manager.storeData, manager.callBack);
    }
}
