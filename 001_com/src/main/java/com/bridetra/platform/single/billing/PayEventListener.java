/*
 * Receives an event aimed at a pay view type, with an optional source object and an int code.
 */
package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;

public interface PayEventListener {
    void dispatchEvent(PayViewType viewType, PayEventType eventType, Object srcObject, int code);
}
