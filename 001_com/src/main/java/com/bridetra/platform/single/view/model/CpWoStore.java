/*
 * Holds a PayOrder and a PayResult, fixed at construction, as one Serializable value; the getters
 * return the same references. Serializing it works only if both field objects are serializable
 * too.
 */
package com.bridetra.platform.single.view.model;

import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.order.PayOrder;

import java.io.Serializable;

/**
 * 沃商店支付所需的数据：订单与选渠道结果（含计费点）。
 */
public class CpWoStore implements Serializable {
    private final PayOrder order;
    private final PayResult config;

    public CpWoStore(PayOrder order, PayResult config) {
        this.order = order;
        this.config = config;
    }

    public PayOrder getOrder() {
        return order;
    }

    public PayResult getConfig() {
        return config;
    }
}
