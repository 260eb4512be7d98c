/*
 * Permission callback that initSDK hands to PermissionChecker when permissions must first be
 * requested; it keeps the mode and data arguments of that call and, once the permissions are
 * handled, starts initSDK again.
 */
package com.bridetra.platform.single.splash;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCpWoStoreData;
import com.bridetra.platform.single.util.PermissionChecker;

class InitRetryCallback implements PermissionChecker.PermissionCallback{
    final SdkInitManager manager;
    final DKPlatformSettings.SdkMode sdkMode;
    final DKCMMMData data;
    final DKCMGBData gbData;
    final DKCpWoStoreData storeData;
    InitRetryCallback(SdkInitManager manager, DKPlatformSettings.SdkMode sdkMode, DKCMMMData data, DKCMGBData gbData, DKCpWoStoreData storeData){
        this.manager=manager;
        this.sdkMode=sdkMode;
        this.data=data;
        this.gbData=gbData;
        this.storeData=storeData;
    }
    @Override
    public void onPermissionsHandled() {
        // The activity, orientation and callback are not kept here but read from the manager,
        // where the earlier initSDK call stored them before asking for permissions.
        manager.initSDK(manager.currentActivity,manager.landscape,sdkMode,data,gbData,storeData, manager.callBack);
    }
}
