package com.bridetra.platform.single.util;

import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.page.view.PayWeixinView;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.ui.DKContainerActivity;

/**
 * 其它渠道失败后改用微信支付
 */
public class WeixinUtils {
    public static void show() {
        DKContainerActivity activity = SdkInitManager.getInstance().getReportManager().getCurrentActivity();
        activity.setCurrentView(new PayWeixinView(activity, false));
        PayOrder order = (PayOrder) activity.getIntent().getSerializableExtra("order");
        activity.dispatchEvent(PayViewType.VT_PayMainBaseView, PayEventType.ET_GOTencentMMView, order, 1);
    }
}
