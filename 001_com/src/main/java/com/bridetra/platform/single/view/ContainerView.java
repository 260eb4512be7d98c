/*
 * Base vertical layout for one page of the payment center, with a show flag fixed at construction
 * and a payment-event hook that subclasses override.
 */
package com.bridetra.platform.single.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.bridetra.platform.single.pay.PayEventType;

/**
 * 支付中心里的一个界面;支付结束事件交给它
 */
public class ContainerView extends LinearLayout {
    private boolean show;

    public ContainerView(Context context, boolean show) {
        super(context);
        setOrientation(VERTICAL);
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * The default body is empty, so a page that doesn't override this ignores payment results.
     */
    public void onEvent(PayEventType eventType, Object srcObject, int code) {
    }
}
