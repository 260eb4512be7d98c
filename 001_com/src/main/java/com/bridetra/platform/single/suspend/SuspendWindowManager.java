/*
 * Adds a plain 48×48 view to the top-left corner of an activity's content as the floating window.
 */
package com.bridetra.platform.single.suspend;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 游戏界面上的悬浮窗
 */
public class SuspendWindowManager {
    private static final SuspendWindowManager instance = new SuspendWindowManager();
    private View window;

    public static SuspendWindowManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        // Each call builds a new view and adds it, so calling show twice on one activity leaves
        // two views and the field keeps only the latest.
        window = new View(activity);
        // FrameLayout.LayoutParams sizes are in pixels, so the window's physical size varies with
        // screen density.
        activity.addContentView(window, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.LEFT));
    }
}
