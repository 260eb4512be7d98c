/*
 * Serializable holder of GB billing parameters for the game. It has only a no-argument constructor
 * and getters, so a new instance carries null strings, propsType 0, repeated false and userSms
 * true.
 */
package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 移动游戏基地(GB)计费参数。
 */
public class DKCMGBData implements Serializable {
    private String gameName;
    private String cpName;
    private String cpServerNum;
    private String billingIndex;
    private String cpParam;
    private int propsType;
    private boolean repeated;
    private boolean userSms = true; // 默认用 SIM 卡短信计费

    public DKCMGBData() {
    }

    public String getGameName() {
        return gameName;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpServerNum() {
        return cpServerNum;
    }

    public String getBillingIndex() {
        return billingIndex;
    }

    public String getCpParam() {
        return cpParam;
    }

    public int getPropsType() {
        return propsType;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public boolean isUserSms() {
        return userSms;
    }
}
