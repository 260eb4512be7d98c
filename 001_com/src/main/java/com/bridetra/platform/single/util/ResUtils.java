/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier, which
 * returns 0 when nothing matches.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

/**
 * 按名字查找应用包（context.getPackageName()）里的资源。
 */
public class ResUtils {

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    /** 字符串或控件 id：调用方两种都用，先找 string 再找 id */
    public static int getResId(Context context, String name) {
        int id = get(context, name, "string");
        // Example: a name defined only as a view id misses as a string (0) and is found by the
        // second lookup; a name that is neither still gives 0.
        return id != 0 ? id : get(context, name, "id");
    }

    public static String getString(Context context, String name) {
        // No fallback here: a missing string name passes 0 to getString, which throws
        // Resources.NotFoundException.
        return context.getString(get(context, name, "string"));
    }
}
