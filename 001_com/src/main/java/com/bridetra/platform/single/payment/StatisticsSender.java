/*
 * Keeps one shared sender whose only state is the orientation flag, and reports that flag through
 * StatisticsManager when send is called.
 */
package com.bridetra.platform.single.payment;

import android.app.Application;

import com.bridetra.platform.single.statistics.StatisticsManager;

/**
 * 初始化统计：SDK 初始化时上报一次 "statistics_init"（包名、横竖屏）。
 */
public class StatisticsSender {
    private static StatisticsSender instance;
    private boolean landscape;

    private StatisticsSender() {
    }

    /**
     * appId、appKey 单机版不上报（调用方传 null），消息里用应用包名标识游戏。
     */
    public static synchronized StatisticsSender getInstance(String appId, String appKey, boolean landscape) {
        if (instance == null) {
            instance = new StatisticsSender();
        }
        // Set on every call, not only the first, so the most recent caller's orientation is the
        // one send reports.
        instance.landscape = landscape;
        return instance;
    }

    public void send(Application application) {
        // Event id "statistics_init", label the package name, value "landscape" or "portrait",
        // count 1.
        StatisticsManager.getInstance().reportEvent("statistics_init",
                application.getPackageName(), landscape ? "landscape" : "portrait", 1);
    }
}
