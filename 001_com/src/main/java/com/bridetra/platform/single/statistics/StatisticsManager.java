/*
 * Collects reported events in order in memory and logs each one, behind a lazily created
 * singleton. reportEvent and getEvents lock the same instance, so the list is never read while an
 * add is in progress.
 */
package com.bridetra.platform.single.statistics;

import com.bridetra.platform.single.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计事件（产品内的替身）：事件按顺序留在列表里，测试可读取。
 */
public class StatisticsManager {

    /**
     * One report, immutable after construction; only code in this class can create it.
     */
    public static class Event {
        public final String id;
        public final String label;
        public final String value;
        public final int count;

        Event(String id, String label, String value, int count) {
            this.id = id;
            this.label = label;
            this.value = value;
            this.count = count;
        }
    }

    private static StatisticsManager instance;
    private final Logger logger = Logger.getLogger(StatisticsManager.class.getSimpleName());
    private final List<Event> events = new ArrayList<Event>();

    private StatisticsManager() {
    }

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public synchronized void reportEvent(String id, String label, String value, int count) {
        logger.info("reportEvent " + id + " label=" + label + " value=" + value + " count=" + count);
        events.add(new Event(id, label, value, count));
    }

    /** 已上报事件的副本 */
    public synchronized List<Event> getEvents() {
        // Returns a copy so callers can iterate or keep it while more events arrive; the Event
        // objects inside are shared, not copied.
        return new ArrayList<Event>(events);
    }
}
