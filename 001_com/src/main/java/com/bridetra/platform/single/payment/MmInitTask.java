package com.bridetra.platform.single.payment;

import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.billing.CmmmPay;

class MmInitTask implements Runnable {
    final CmInitFlagQuery outer;
    final DKCMMMData data;
    final long startTime;

    MmInitTask(CmInitFlagQuery query, DKCMMMData data, long startTime) {
        this.outer = query;
        this.data = data;
        this.startTime = startTime;
    }

    public void run() {
        this.outer.logger.debug("initMM ");
        CmmmPay.getInstance().init(this.outer.context, data.getMMid(), data.getMMkey());
        this.outer.logger.info("QueryInitCmFlag MM cost" + (System.currentTimeMillis() - startTime));
        this.outer.mmReady = true;
        if (this.outer.initDone && this.outer.gbReady) {
            this.outer.callback.onComplete();
        }

    }
}
