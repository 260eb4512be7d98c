/*
 * Lets a click on the logo layout skip the splash: if the dialog still shows, dismissLogoDialog
 * closes it and sends the finish message at once.
 */
package com.bridetra.platform.single.splash;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final SdkInitManager manager;
    SkipClickListener(SdkInitManager manager){
        this.manager=manager;
    }

    @Override
    public void onClick(View v) {
        if (manager.logoDialog.isShowing()) {
            SdkInitManager.log.info("skipLayout点击了");
            manager.dismissLogoDialog();
        }
    }
}
