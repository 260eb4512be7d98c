/*
 * Cashier screen built from the order, the PayResult and the pay_ways array on the container
 * activity's intent. Each allowed way becomes a button, in the given order. choose turns wallet,
 * SMS and reader ways into pay events. Card ways need two taps: the first shows the card number
 * and password fields, and the second uploads the order. onEvent chains the card flow: a
 * successful upload starts the recharge with the card data, and any other ending hides loading and
 * reports the outcome through PayBaseHandler.report.
 */
package com.bridetra.platform.single.view;

import android.widget.Button;
import android.widget.EditText;

import com.bridetra.platform.single.billing.ChinaMobileGbPay;
import com.bridetra.platform.single.billing.PayBaseHandler;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.StringUtils;

/**
 * 收银台:按计费优先级列出支付方式;充值卡方式先输入卡号密码,上传订单后再充值
 */
public class CashierView extends ContainerView {
    private final DKContainerActivity activity;
    private final PayViewType viewType;
    private final PayOrder order;
    private final EditText cardNo;
    private final EditText cardPassword;
    private String cardWay;

    public CashierView(DKContainerActivity activity, PayViewType viewType) {
        super(activity, true);
        this.activity = activity;
        this.viewType = viewType;
        order = (PayOrder) activity.getIntent().getSerializableExtra("order");
        PayResult result = (PayResult) activity.getIntent().getSerializableExtra("channel_view_value");
        // Either an SMS billing item or MDO data makes the SMS-based ways possible.
        boolean sms = result.getSmsItem() != null || result.getMdoData() != null;
        // 短信方式要有号码可发(沃商店的计费点只有代码)
        String smsNumber = result.getMdoData() != null ? result.getMdoData().getSmsNumber()
                : sms ? result.getSmsItem().getDest() : null;
        String[] ways = activity.getIntent().getStringArrayExtra("pay_ways");
        // A missing pay_ways array leaves the screen without buttons. Unknown names are skipped,
        // as are SMS ways that lack their data, e.g. phone_sms with no number.
        for (int i = 0; ways != null && i < ways.length; i++) {
            String way = ways[i];
            if ("tencentmm".equals(way) || "alipay".equals(way) || "gamecard".equals(way) || "yeepay".equals(way)
                    || (sms && "woreader".equals(way)) || ("phone_sms".equals(way) && StringUtils.haveContent(smsNumber))) {
                addWay(way);
            }
        }
        cardNo = new EditText(activity);
        cardPassword = new EditText(activity);
    }

    private void addWay(final String way) {
        Button button = new Button(getContext());
        button.setText(way);
        button.setTag(way);
        button.setOnClickListener(v -> choose(way));
        addView(button);
    }

    void choose(String way) {
        if ("tencentmm".equals(way)) {
            ChinaMobileGbPay.getInstance(activity).preparePay();
        } else if ("alipay".equals(way)) {
            activity.dispatchEvent(viewType, PayEventType.ET_GOAlipayView, activity.getIntent(), 1);
        } else if ("phone_sms".equals(way)) {
            activity.dispatchEvent(viewType, PayEventType.ET_ConfirmSendSMS, activity.getIntent(), 1);
        } else if ("woreader".equals(way)) {
            activity.dispatchEvent(viewType, PayEventType.ET_GOWoReaderView, activity.getIntent(), 1);
        } else if (!way.equals(cardWay)) {
            // 充值卡:先输入卡号、密码,再点一次同一方式确认
            if (cardWay == null) {
                addView(cardNo);
                addView(cardPassword);
            }
            cardWay = way;
        } else {
            activity.showLoading("正在提交订单...");
            order.setPayChannel(cardWay);
            activity.dispatchEvent(viewType, "gamecard".equals(cardWay) ? PayEventType.ET_UploadGameCardPay
                    : PayEventType.ET_UploadYeeCardPay, param(""), (int) Math.round(Double.parseDouble(order.getPrice()) * 100));
        }
    }

    private String param(String extra) {
        // The card number and password travel in the extra field, joined by a comma, only for the
        // recharge step; the upload sends an empty extra.
        return HttpParamBuilder.getInstance().buildCreateParam(cardWay, order.orderId, order.getPrice(),
                order.productId, extra, order.propsName, order.userData);
    }

    // 订单上传完就充值;充值完把结果交给游戏
    @Override
    public void onEvent(PayEventType eventType, Object srcObject, int code) {
        // Success needs a BaseResponse with result code 0; a plain int code from a failure path
        // counts as failed.
        boolean ok = srcObject instanceof BaseResponse && ((BaseResponse) srcObject).getResultCode() == 0;
        boolean uploaded = eventType == PayEventType.ET_UploadGameCardPayEnd || eventType == PayEventType.ET_UploadEndPay;
        if (uploaded && ok) {
            // A Yeepay upload leads to the Yeepay recharge and a game card upload to the game card
            // recharge; the amount code is forwarded unchanged.
            activity.dispatchEvent(viewType, eventType == PayEventType.ET_UploadEndPay ? PayEventType.ET_StartYeeCardPay
                    : PayEventType.ET_StartGameCardPay, param(cardNo.getText() + "," + cardPassword.getText()), code);
            return;
        }
        activity.hideLoading();
        PayBaseHandler.report(order, cardWay, "gamecard".equals(cardWay) ? DKOrderPayChannelData.DK_ORDER_CHANNEL_GAMECARD
                : DKOrderPayChannelData.DK_ORDER_CHANNEL_YEEPAY, ok);
    }
}
