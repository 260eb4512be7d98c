/*
 * Runnable that CmInitFlagQuery posts to initialise the MM SDK with the data's id and key. It then
 * marks MM ready and fires onComplete once the response and GB are done.
 */
package com.bridetra.platform.single.payment;

import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.billing.CmmmPay;

class MmInitTask implements Runnable {
    final CmInitFlagQuery query;
    final DKCMMMData data;
    final long startTime;

    MmInitTask(CmInitFlagQuery query, DKCMMMData data, long startTime) {
        this.query = query;
        this.data = data;
        this.startTime = startTime;
    }

    public void run() {
        query.logger.debug("initMM ");
        CmmmPay.getInstance().init(query.context, data.getMMid(), data.getMMkey());
        query.logger.info("QueryInitCmFlag MM cost" + (System.currentTimeMillis() - startTime));
        query.mmReady = true;
        // Whichever init task finishes last fires the callback.
        if (query.initDone && query.gbReady) {
            query.callback.onComplete();
        }

    }
}
