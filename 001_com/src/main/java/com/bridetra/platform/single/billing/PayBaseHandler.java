/*
 * Base class for payment channels. The payment center starts a channel with startPay and passes
 * either an Intent with an "order" extra or the order itself; orderOf unwraps both forms.
 * payThrough writes the channel name onto the order and sets a random 15-character order id when
 * none exists. It then hands the order to the third-party billing library, whose callback goes to
 * report. report builds the order info for the game, adds the price to the channel's daily amount
 * only when payment succeeded, and passes code 3010 (paid) or 3011 (failed) to the pay controller.
 */
package com.bridetra.platform.single.billing;

import android.content.Intent;

import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.RandomUtils;

import standin.ThirdPartyBilling;

/**
 * 支付渠道的基类:渠道由支付中心的事件启动,结果经 PayController 交给游戏
 */
public class PayBaseHandler {
    public void startPay(Object... args) {
    }

    public void onPayResult(int action, int viewValue, int resultCode, String str) {
    }

    // 网络请求失败:当作支付结果交给渠道
    public void onFailure(int reqId, int errCode, int errStage, String errMsg) {
        // Network failures take the onPayResult path with errStage as viewValue and errCode as
        // resultCode, so a subclass that overrides onPayResult handles both payment results and
        // request failures.
        onPayResult(reqId, errStage, errCode, errMsg);
    }

    // 支付中心的事件数据:Intent(带 order)或订单本身
    static PayOrder orderOf(Object src) {
        return src instanceof Intent ? (PayOrder) ((Intent) src).getSerializableExtra("order") : (PayOrder) src;
    }

    // 经第三方计费支付订单,结果交给游戏
    void payThrough(String channel, int payChannel, final PayOrder order) {
        final String name = channel;
        final int value = payChannel;
        order.setPayChannel(channel);
        if (order.orderId == null) {
            order.setOrderId(RandomUtils.randomString(15));
        }
        ThirdPartyBilling.pay(SdkInitManager.getInstance().getPayController().getPayActivity(), channel,
                order.orderId, order.getPrice(), new ThirdPartyBilling.Callback() {
                    public void onResult(boolean paid) {
                        report(order, name, value, paid);
                    }
                });
    }

    // 把渠道的支付结果交给游戏,支付成功时记入渠道的日限
    public static void report(PayOrder order, String channel, int payChannel, boolean paid) {
        DKOrderInfoData info = new DKOrderInfoData();
        info.setDkOrderPayChannel(payChannel);
        info.setDkOrderId(order.orderId);
        info.setDkOrderPrice(order.getPrice());
        info.setDkOrderProductId(order.productId);
        info.setPayChannelString(channel);
        info.setDkOrderStatus(paid ? DKOrderStatus.DK_ORDER_STATUS_SUCCESS : DKOrderStatus.DK_ORDER_STATUS_FAIL);
        if (paid) {
            DailyLimitDao.getInstance(SdkInitManager.getInstance().getParams().getContext()).addChannelAmount(
                    ConfigStore.getChannelId(), DKSingleSDKSettings.PHONE_MNC, channel, order.getPrice(), false);
        }
        SdkInitManager.getInstance().getPayController().onPlatformRechargeResult(paid ? 3010 : 3011, info);
    }
}
