/*
 * Holds one SdkCore and one factory instance, both created when the class loads, and answers
 * whether the GB path can be used.
 */
package com.bridetra.platform.single.splash;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;

/**
 * 提供SDK内核及其运行模式
 */
public class SdkFactory {
    private static final SdkFactory instance = new SdkFactory();
    private static final SdkCore sdk = new SdkCore();

    public static SdkCore getSdk() {
        return sdk;
    }

    public static SdkFactory getInstance() {
        return instance;
    }

    // 移动基地(GB)SDK已初始化且游戏给了GB数据
    public boolean isGameBaseEnabled() {
        // Needs both the global init flag and gbData on the shared core; if either is missing the
        // result is false.
        return DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK && sdk.gbData != null;
    }
}
