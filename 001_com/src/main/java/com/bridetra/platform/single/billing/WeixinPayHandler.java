/*
 * Runs a payment through the BDPWXPaySDK plugin for one PayOrder. startPay gives the order a
 * random 15-character id, prefixed when orderPrefix has content, then compares the installed
 * plugin version with the stored paytools_version. A missing or older plugin brings up an install
 * or update dialog; otherwise a make-order request (id 3) is posted. Success there leads to the
 * start-pay request (id 170), whose response string is passed to BDPWXPaySDK.pay, and
 * WeixinPayCallback turns the SDK's code into a recharge result and closes the activity. The order
 * sits in the static currentOrder, so a new startPay replaces the order that later callbacks
 * report.
 */
package com.bridetra.platform.single.billing;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.IPayCallback;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.MakeOrderResponse;
import com.bridetra.platform.single.net.response.WeixinOrderResponse;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.page.view.PayWeixinView;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.statistics.StatisticsManager;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.PayResultHandler;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.RandomUtils;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.util.StringUtils;
import com.bridetra.platform.single.view.ContainerView;
import com.bridetra.platform.single.view.PayDialog;

public class WeixinPayHandler extends PayBaseHandler implements HttpCallback {

    Logger logger = Logger.getLogger(WeixinPayHandler.class.getSimpleName());
    public static PayOrder currentOrder;

    Activity activity;
    Prefs prefs;
    /**
     * Set in startPay; when true, WeixinUpdateClickListener finishes the activity as the dialog
     * button is pressed.
     */
    boolean finishOnDismiss;
    /**
     * Version flags computed in startPay and read by showWeixinDialog and
     * WeixinUpdateClickListener.
     */
    boolean downloadNeeded;
    boolean upgradeNeeded;
    boolean installNeeded;
    int toolsVersion;

    private void showWeixinDialog() {
        // Install wording covers both missing-plugin cases; update wording covers an installed but
        // older plugin.
        boolean needInstall = installNeeded || downloadNeeded;
        String buttonText,
                messageText;

        if (needInstall) {
            buttonText = ResUtils.getString(activity, "dk_paycenter_weixin_app_install");
            messageText = ResUtils.getString(activity, "dk_paycenter_weixin_app_not_installed");
        } else {
            buttonText = ResUtils.getString(activity, "dk_paycenter_weixin_app_update");
            messageText = ResUtils.getString(activity, "dk_paycenter_weixin_app_need_update");
        }
        String payByOthersText = ResUtils.getString(activity, "dk_paycenter_weixin_pay_by_others");
        PayDialog pay_dialog = new PayDialog(activity);
        pay_dialog.setButton(payByOthersText, new PayByOthersClickListener(this, pay_dialog),
                PayDialog.PayDialogStyle.notSuggestion)
                .setPositiveButton(buttonText,
                        new WeixinUpdateClickListener(this, pay_dialog, needInstall))
                .setMessage(messageText);
        pay_dialog.show();
        pay_dialog.setOnCancelListener(new WeixinDialogCancelListener(this));
    }

    @Override
    public void startPay(Object... args) {
        activity = SdkInitManager.getInstance().getReportManager().getLoadingView();
        prefs = Prefs.getInstance(activity);

        // args[0] must be a PayOrder; any further arguments are ignored.
        PayOrder order = (PayOrder) args[0];
        currentOrder = order;
        currentOrder.setOriginalPrice(order.getOriginalPrice());
        currentOrder.orderId = RandomUtils.randomString(15);
        currentOrder.channelName = prefs.getString("tencentpay_name");

        if (StringUtils.haveContent(order.orderPrefix)) {
            currentOrder.orderId = order.orderPrefix + currentOrder.orderId;
        }

        int pluginVersion = BDPWXPaySDK.getBDPWXPayVersion(activity).getWeiXinPlugInVersion();
        toolsVersion = prefs.getInt("paytools_version", 0);
        // Example: plugin 0 with tools 3 gives installNeeded, and plugin 0 with tools 1 gives
        // downloadNeeded. Plugin 2 with tools 3 gives upgradeNeeded and the update dialog, while
        // plugin 3 with tools 3 skips the dialog and creates the order.
        installNeeded = (pluginVersion == 0 && toolsVersion > 1);
        downloadNeeded = (pluginVersion == 0) && (toolsVersion == 1 || toolsVersion == 0);
        upgradeNeeded = pluginVersion != 0 && toolsVersion > 1;

        ContainerView cv = ((DKContainerActivity) activity).getCurrentView();
        // The ternary wraps the whole || expression, so this is true only when the current view is
        // a PayWeixinView that is not showing.
        finishOnDismiss = !(cv instanceof PayWeixinView) || cv.isShow() ? false : true;
        if (pluginVersion == 0 || pluginVersion < toolsVersion) {
            showWeixinDialog();
        } else {
            SdkInitManager.getInstance().getReportManager().getLoadingView().showLoading("正在加载中...");
            startMakeOrder();
        }
    }

    private void startMakeOrder() {
        // Channel, order id, product, extra data, callback URL and user id form the make-order
        // body, sent under request id 3; the reply arrives in onSuccess or onFailure.
        String json = HttpParamBuilder.getInstance().buildCreateParam(currentOrder.channelName,
                currentOrder.orderId, currentOrder.productName, currentOrder.productId,
                currentOrder.extraData, currentOrder.callbackUrl, currentOrder.userId);
        HttpManager.getInstance().post("https://sdk-server.example/standalone/makeOrder",
                3, json, this);
    }

    private void startCiticPay() {
        SdkInitManager.getInstance().getReportManager().getLoadingView().showLoading("正在启动微信支付...");
        // Start-pay body uses the current order id, so a regenerated id from a status-4 retry is
        // the one sent here.
        String json = HttpParamBuilder.getInstance().buildParams(currentOrder.orderId,
                currentOrder.productName, currentOrder.channelName);
        HttpManager.getInstance().post("https://sdk-server.example/standalone/citicTenctentPay",
                170, json, this);
    }

    @Override
    public void onFailure(int reqId, int errCode, int errStage, String errMsg) {
        // Only the two order requests hide the loading view; every failure, whatever its id, goes
        // to PayResultHandler.
        if (reqId == 3
                || reqId == 170) {
            SdkInitManager.getInstance().getReportManager().getLoadingView().hideLoading();
        }
        PayResultHandler.handleResult(activity, reqId, errCode, errStage, errMsg);
    }

    @Override
    public void onProgress(long progress, long total, int type) {
        // Any progress report hides the loading indicator.
        SdkInitManager.getInstance().getReportManager().getLoadingView().hideLoading();
    }

    @Override
    public void onSuccess(int reqId, BaseResponse response, int type) {
        if (reqId == 3) {
            MakeOrderResponse makeOrderResponse = (MakeOrderResponse) response;
            if (makeOrderResponse.getResultCode() == 0) {
                int orderStatus = makeOrderResponse.getStatus();
                // Status 4 gives a fresh random id with the same prefix and repeats make-order;
                // status 3 only hides loading; any other status moves on to start-pay.
                if (orderStatus == 4) {
                    // 重新生成订单号
                    currentOrder.orderId = RandomUtils.randomString(15);
                    if (StringUtils.haveContent(currentOrder.orderPrefix)) {
                        currentOrder.orderId = currentOrder.orderPrefix + currentOrder.orderId;
                    }
                    startMakeOrder();
                } else if (orderStatus == 3) {
                    SdkInitManager.getInstance().getReportManager().getLoadingView().hideLoading();
                } else {
                    startCiticPay();
                }
            } else {
                SdkInitManager.getInstance().getReportManager().getLoadingView().hideLoading();
                Toast.makeText(activity,
                        activity.getString(
                                ResUtils.getResId(activity, "dk_payment_error_1001")),
                        Toast.LENGTH_LONG).show();
            }
        } else if (reqId == 170) {
            WeixinOrderResponse weixinOrderResponse = (WeixinOrderResponse) response;
            if (weixinOrderResponse.getResultCode() == 0) {
                // The response's string form is the order payload handed to the SDK.
                String order = weixinOrderResponse.toString();
                BDPWXPaySDK.pay(activity, order, new WeixinPayCallback());
            } else {
                Toast.makeText(activity,
                        activity.getString(
                                ResUtils.getResId(activity, "dk_payment_error_1001")),
                        Toast.LENGTH_LONG).show();
            }
            // Loading is hidden after both outcomes of the start-pay request.
            SdkInitManager.getInstance().getReportManager().getLoadingView().hideLoading();
        }
    }

    @Override
    public void onFailure(HttpErrorInfo errorInfo, int type) {
        SdkInitManager.getInstance().getReportManager().getLoadingView().hideLoading();
    }

    /**
     * Code 0 reports success with 3010, and 3 reports a cancel with 3012 and no order status set.
     * Code 2 and any other code report failure with 3011. Each also sends a statistics event.
     */
    class WeixinPayCallback implements IPayCallback {
        @Override
        public void onCallback(int respCode, String respMsg) {
            DKOrderInfoData mOrderInfo = new DKOrderInfoData();
            mOrderInfo.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_TENCENTMM);
            mOrderInfo.setDkOrderId(currentOrder.orderId);
            mOrderInfo.setDkOrderPrice(currentOrder.getPrice());
            mOrderInfo.setDkOrderProductId(currentOrder.productId);
            mOrderInfo.setPayChannelString(currentOrder.channelName);
            // 设置原价
            mOrderInfo.setDkOrderPrice_Original(currentOrder.getOriginalPrice());
            logger.info("---weixin pay Result msg = " + respMsg + " ,respCode =" + respCode
                    + " ,orderId = " + currentOrder.orderId);
            if (0 == respCode) {
                mOrderInfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
                SdkInitManager.getInstance().getReportManager().getPayController().onPlatformRechargeResult(
                        3010, mOrderInfo);
                StatisticsManager.getInstance().reportEvent(
                        "statistics_wechatpay_sucess", null, null, 1);
            } else if (3 == respCode) {
                SdkInitManager.getInstance().getReportManager().getPayController().onPlatformRechargeResult(
                        3012, mOrderInfo);
                StatisticsManager.getInstance().reportEvent(
                        "statistics_wechatpay_cancel", null, null, 1);
            } else if (2 == respCode) {
                mOrderInfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
                SdkInitManager.getInstance().getReportManager().getPayController().onPlatformRechargeResult(
                        3011, mOrderInfo);
                StatisticsManager.getInstance().reportEvent(
                        "statistics_wechatpay_fail", null, null, 1);
            } else {
                mOrderInfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
                SdkInitManager.getInstance().getReportManager().getPayController().onPlatformRechargeResult(
                        3011, mOrderInfo);
                StatisticsManager.getInstance().reportEvent(
                        "statistics_wechatpay_fail", null, null, 1);
                logger.info(
                        "citic weixin response is error" + respCode + " ,respMsg =" + respMsg);
            }
            ((DKContainerActivity) activity).onPayFinish();
            // After reporting, the container is told the pay flow ended, and the activity is
            // finished unless it is already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
