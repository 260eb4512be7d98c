/*
 * Asks, once per process, for whichever of the phone-state and SMS permissions are not yet
 * granted, and tells the caller when the user has answered. The answer is detected through the
 * activity lifecycle. The system permission dialog pauses the activity, and the first resume after
 * that pause triggers the callback. The listener unregisters itself on that resume or when the
 * activity is destroyed.
 */
package com.bridetra.platform.single.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 运行时权限：读手机状态（运营商/IMSI）和发短信（短信计费）。
 */
public class PermissionChecker {

    public interface PermissionCallback {
        void onPermissionsHandled();
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS};
    private static final int REQUEST_CODE = 4096;
    /** 每个进程只询问一次：回调后再次检查时不再询问，避免被拒时反复弹出 */
    private static boolean asked = false;

    /**
     * 有未授予的权限时向用户申请，用户回答后（权限对话框关闭、界面恢复时）调用 callback，返回 true；
     * 都已授予（或已经问过）时返回 false。
     */
    public static boolean requestIfNeeded(final Activity activity, final PermissionCallback callback) {
        // Before API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23 || asked) {
            return false;
        }
        List<String> missing = new ArrayList<String>();
        for (String p : PERMISSIONS) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        // Set before the request, so a repeat call, even one made from the callback, returns
        // false.
        asked = true;
        activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        // 权限对话框盖住界面时界面暂停，用户回答后界面恢复
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Guards against a resume that arrives before the dialog has paused the activity.
            private boolean paused = false;

            @Override
            public void onActivityPaused(Activity a) {
                // Once set, the flag stays true; pauses of other activities are ignored.
                paused = paused || a == activity;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (paused && a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    // Unregistered first, so the callback fires once even if the activity resumes
                    // again later.
                    callback.onPermissionsHandled();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // If the activity is destroyed before it resumes, the callback never fires.
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        return true;
    }
}
