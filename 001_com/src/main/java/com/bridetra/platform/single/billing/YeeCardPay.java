/*
 * Yeepay card payment. handle stores the view, event and amount, then posts either the order
 * upload (request 3) or the card recharge (request 5) to the server. The call can end in success
 * or in a failure routed through onPayResult. Either way the pay controller receives the matching
 * end event with the same view type and amount.
 */
package com.bridetra.platform.single.billing;

import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.splash.SdkInitManager;

/**
 * 易宝充值卡支付:先把订单上传,再用卡号密码充值;两步的结果交给支付中心
 */
public class YeeCardPay extends PayBaseHandler implements HttpCallback {
    private PayViewType viewType;
    private PayEventType eventType;
    private int amount;

    public void handle(PayViewType viewType, PayEventType eventType, Object srcObject, int code) {
        this.viewType = viewType;
        this.eventType = eventType;
        // The code passed in, which CashierView sets to the price in cents, is returned unchanged
        // with the end event.
        this.amount = code;
        if (PayEventType.ET_UploadYeeCardPay == eventType) {
            HttpManager.getInstance().post("https://api.sdk.example/standalone/makeOrder", 3, srcObject.toString(), this);
        } else {
            HttpManager.getInstance().post("https://api.sdk.example/standalone/cardRecharge", 5, srcObject.toString(), this);
        }
    }

    /**
     * Upload events end with ET_UploadEndPay; every other event ends with ET_EndYeeCardPay.
     */
    private PayEventType endEvent() {
        return PayEventType.ET_UploadYeeCardPay == eventType ? PayEventType.ET_UploadEndPay : PayEventType.ET_EndYeeCardPay;
    }

    @Override
    public void onSuccess(int reqId, BaseResponse response, int type) {
        SdkInitManager.getInstance().getPayController().dispatchEvent(viewType, endEvent(), response, amount);
    }

    @Override
    public void onPayResult(int action, int viewValue, int resultCode, String str) {
        SdkInitManager.getInstance().getPayController().dispatchEvent(viewType, endEvent(), resultCode, amount);
    }

    @Override
    public void onFailure(HttpErrorInfo info, int state) {
    }

    @Override
    public void onProgress(long progress, long total, int type) {
    }
}
