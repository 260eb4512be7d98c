/*
 * Thin wrapper over android.util.Log that fixes one tag per instance; getLogger builds a new
 * instance on each call, so loggers are neither shared nor cached.
 */
package com.bridetra.platform.single.util;

import android.util.Log;

/**
 * SDK 日志：按 tag 输出到 android.util.Log。
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }
}
