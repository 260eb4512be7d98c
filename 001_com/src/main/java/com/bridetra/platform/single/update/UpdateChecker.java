/*
 * Keeps one checker bound to the first context it was given; check only logs that the SDK is
 * current, with that context's package name.
 */
package com.bridetra.platform.single.update;

import android.content.Context;

import com.bridetra.platform.single.util.Logger;

/**
 * SDK 更新检查。单机版没有更新服务可查，当前 SDK 即为最新版本。
 */
public class UpdateChecker {
    private static UpdateChecker instance;
    private final Logger logger = Logger.getLogger(UpdateChecker.class.getSimpleName());
    private final Context context;

    private UpdateChecker(Context context) {
        this.context = context;
    }

    public static synchronized UpdateChecker getInstance(Context context) {
        if (instance == null) {
            // The context passed on later calls is ignored; the first one is kept for the life of
            // the process.
            instance = new UpdateChecker(context);
        }
        return instance;
    }

    public void check() {
        logger.info("SDK is up to date (" + context.getPackageName() + ")");
    }
}
