/*
 * Immutable, serializable pair of splash logo display time and type, both fixed by the
 * constructor.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 闪屏 logo 配置：显示时长（秒，字符串）与类型（1 = 不显示 logo）。
 */
public class LogoConfig implements Serializable {
    private final String logoTime;
    private final int logoType;

    public LogoConfig(String logoTime, int logoType) {
        this.logoTime = logoTime;
        this.logoType = logoType;
    }

    public String getLogoTime() {
        return logoTime;
    }

    public int getLogoType() {
        return logoType;
    }
}
