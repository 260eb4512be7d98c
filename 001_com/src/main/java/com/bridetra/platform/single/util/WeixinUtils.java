/*
 * Replaces the current page of the SDK's container activity with a WeChat payment view, then
 * prepares the China Mobile payment object for that same activity.
 */
package com.bridetra.platform.single.util;

import com.bridetra.platform.single.billing.ChinaMobileGbPay;
import com.bridetra.platform.single.page.view.PayWeixinView;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.ui.DKContainerActivity;

/**
 * 其它渠道失败后改用微信(腾讯MM)支付
 */
public class WeixinUtils {
    public static void show() {
        // getCurrentActivity must return a non-null activity, or the next line throws
        // NullPointerException.
        DKContainerActivity activity = SdkInitManager.getInstance().getReportManager().getCurrentActivity();
        activity.setCurrentView(new PayWeixinView(activity, false));
        ChinaMobileGbPay.getInstance(activity).preparePay();
    }
}
