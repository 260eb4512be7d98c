/*
 * Keeps key-value events as strings in order in memory and logs each one, behind one lazily
 * created instance; reporting and reading both lock it.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计上报（产品内的替身）：上报的事件按顺序留在列表里，测试可读取。
 */
public class MTAReportUtil {
    private static MTAReportUtil instance;
    private final Logger logger = Logger.getLogger(MTAReportUtil.class.getSimpleName());
    private final List<String> events = new ArrayList<String>();

    private MTAReportUtil() {
    }

    public static synchronized MTAReportUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MTAReportUtil();
        }
        return instance;
    }

    public synchronized void reportKVEvent(String event) {
        logger.info("reportKVEvent " + event);
        events.add(event);
    }

    /** 已上报事件的副本 */
    public synchronized List<String> getEvents() {
        // A copy, so callers can iterate it without locking while new events are being added.
        return new ArrayList<String>(events);
    }
}
