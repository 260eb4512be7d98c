/*
 * Names the pay-center screens; showView turns five into events, two into a CashierView.
 */
package com.bridetra.platform.single.pay;

/**
 * 支付中心的页面。
 */
public enum PayViewType {
    VT_PayMainBaseView,
    VT_PayMainOtherView,
    VT_PayMainSMSView,
    VT_PayCMMMView,
    VT_PayCMGBView,
    VT_PayYBKView,
    VT_PayCPWoShopView
}
