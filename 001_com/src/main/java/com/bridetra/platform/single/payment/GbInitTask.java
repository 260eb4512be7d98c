/*
 * Runnable that CmInitFlagQuery posts to initialise the GB SDK from the data's names and server
 * number. It then marks GB ready and fires onComplete when the response and MM are also done.
 */
package com.bridetra.platform.single.payment;

import android.app.Activity;

import com.bridetra.platform.single.billing.ChinaMobileGbPay;
import com.bridetra.platform.single.item.DKCMGBData;

class GbInitTask implements Runnable {
    final CmInitFlagQuery query;
    final DKCMGBData data;
    final long startTime;

    GbInitTask(CmInitFlagQuery query, DKCMGBData data, long startTime) {
        this.query = query;
        this.data = data;
        this.startTime = startTime;
    }

    public void run() {
        query.logger.debug("initGBSDK ");
        // query.context must be an Activity, or this cast throws ClassCastException.
        ChinaMobileGbPay.getInstance((Activity) query.context).initSdk(data.getGameName(), data.getCpName(), data.getCpServerNum());
        query.logger.info("QueryInitCmFlag  gb cost" + (System.currentTimeMillis() - startTime));
        query.gbReady = true;
        if (query.initDone && query.mmReady) {
            query.callback.onComplete();
        }

    }
}
