/*
 * Startup logo screen that inflates the dk_logo layout as its own child.
 */
package com.bridetra.platform.single.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 启动时的Logo界面(布局 dk_logo:logo_layout 与 logo_loading)
 */
public class DKLogoView extends FrameLayout {
    public DKLogoView(Context context) {
        super(context);
        // The layout id is looked up by name at runtime, and a missing resource gives id 0, which
        // makes inflation fail.
        LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("dk_logo", "layout", context.getPackageName()), this, true);
    }
}
