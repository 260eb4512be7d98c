/*
 * Container view for WeChat payment; the show flag goes straight to ContainerView to decide
 * visibility.
 */
package com.bridetra.platform.single.page.view;

import android.content.Context;

import com.bridetra.platform.single.view.ContainerView;

/**
 * 微信支付界面:只为微信支付打开支付中心时不显示,微信对话框关闭时支付中心随之关闭
 */
public class PayWeixinView extends ContainerView {
    public PayWeixinView(Context context, boolean show) {
        super(context, show);
    }
}
