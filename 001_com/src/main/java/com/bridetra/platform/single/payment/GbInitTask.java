package com.bridetra.platform.single.payment;

import android.app.Activity;

import com.bridetra.platform.single.billing.ChinaMobileGbPay;
import com.bridetra.platform.single.item.DKCMGBData;

class GbInitTask implements Runnable {
    final CmInitFlagQuery outer;
    final DKCMGBData data;
    final long startTime;

    GbInitTask(CmInitFlagQuery query, DKCMGBData data, long startTime) {
        this.outer = query;
        this.data = data;
        this.startTime = startTime;
    }

    public void run() {
        this.outer.logger.debug("initGBSDK ");
        ChinaMobileGbPay.getInstance((Activity) this.outer.context).initSdk(new String[]{this.data.getGameName(), this.data.getCpName(), this.data.getCpServerNum()});
        this.outer.logger.info("QueryInitCmFlag  gb cost" + (System.currentTimeMillis() - startTime));
        this.outer.gbReady = true;
        if (this.outer.initDone && this.outer.mmReady) {
            this.outer.callback.onComplete();
        }

    }
}
