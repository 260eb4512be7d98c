/*
 * Completion listener passed to sdk.init: it sets the static cross-recommend finish flag, hides
 * the logo dialog's loading text and reveals its logo layout, which initLogoAndSdk made invisible.
 */
package com.bridetra.platform.single.splash;

import android.view.View;

import com.bridetra.platform.single.callback.OnCompleteListener;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

class LogoCompleteCallback implements OnCompleteListener {
    final SdkInitManager manager;
    LogoCompleteCallback(SdkInitManager manager){
        this.manager=manager;
    }

    @Override
    public void onComplete() {
        SdkInitManager.log.info("onComplete");
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = true;
        // Both views exist only if initLogoAndSdk built the dialog for a non-null activity.
        manager.loadingText.setVisibility(View.GONE);
        manager.logoLayout.setVisibility(View.VISIBLE);
    }
}
