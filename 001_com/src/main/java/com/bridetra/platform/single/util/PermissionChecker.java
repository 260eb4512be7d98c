package com.bridetra.platform.single.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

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
     * 有未授予的权限时向用户申请，随后经主线程 Handler 调用 callback，返回 true；
     * 都已授予（或已经问过）时返回 false。
     */
    public static boolean requestIfNeeded(Activity activity, final PermissionCallback callback) {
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
        asked = true;
        activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPermissionsHandled();
            }
        });
        return true;
    }
}
