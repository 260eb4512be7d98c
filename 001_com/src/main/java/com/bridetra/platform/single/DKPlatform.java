/*
 * Single entry point a game uses to reach the SDK. One shared instance forwards every call, with
 * its arguments unchanged, to the SdkInitManager singleton, so this class keeps no state of its
 * own. The calls cover SDK setup (the Application-stage GB init and the Activity-stage init) and a
 * purchase request that carries the item plus each carrier channel's billing data. They also cover
 * game lifecycle hooks for start, exit and pause, and the statistics resume and pause hooks.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.app.Application;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.DKCpWoStoreData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.splash.SdkInitManager;

/**
 * 单机SDK对游戏(插件)的入口
 */
public class DKPlatform {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final DKPlatform instance = new DKPlatform();

    public static DKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
                     DKCMGBData gbData, DKCpWoStoreData woData, IDKSDKCallBack callBack) {
        SdkInitManager.getInstance().initSDK(activity, landscape, mode, mmData, gbData, woData, callBack);
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, DKCMMdoData mdoData,
                                        DKCMMMData mmData, DKCMGBData gbData, DKCMYBKData ybkData,
                                        DKCpWoStoreData woData, IDKSDKCallBack callBack) {
        SdkInitManager.getInstance().purchaseProps(activity, props, mdoData, mmData, gbData, ybkData, woData, callBack);
    }

    // 移动基地(GB)在Application阶段的初始化
    public void invokeGBInit(Application application) {
        SdkInitManager.getInstance().initApplication(application);
    }

    /**
     * The bdgame lifecycle methods map to differently named SdkInitManager methods: init goes to
     * invokeActivityCallback, exit to showActivityPanel and pause to showActivityView.
     */
    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        SdkInitManager.getInstance().invokeActivityCallback(activity, callBack);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        SdkInitManager.getInstance().showActivityPanel(activity, callBack);
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callBack) {
        SdkInitManager.getInstance().showActivityView(activity, callBack);
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        SdkInitManager.getInstance().attachContext(activity);
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        SdkInitManager.getInstance().onContextPause(activity);
    }
}
