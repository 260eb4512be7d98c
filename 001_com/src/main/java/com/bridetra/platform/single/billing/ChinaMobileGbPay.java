/*
 * Runs one GameInterface billing payment. preparePay reads the channel discount and opens a pay
 * view for the props item carried in the activity intent. startPay takes the chosen order from an
 * Intent, gives it a new 15-character trade id, saves it and calls GameInterface.doBilling. The
 * SDK answers through ChinaMobileGbPayCallback, which calls onPaySuccess or onPayFailed; both read
 * the orderInfo and cmgbData that startPay set, so startPay must run before any result arrives.
 * One instance is shared, its static activity is replaced on every getInstance call, and initSdk
 * initializes the SDK separately.
 */
package com.bridetra.platform.single.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.splash.SdkFactory;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.dao.ChannelConfigCache;
import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.DESUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.RandomUtils;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.util.StringUtils;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.WeixinUtils;

import java.util.Date;

public class ChinaMobileGbPay {
    private static ChinaMobileGbPay instance;
    /**
     * Overwritten by each getInstance call, so SDK calls, toasts and DAO lookups use the activity
     * passed most recently; the callback class also reads it directly.
     */
    static Activity activity;
    Logger logger = Logger.getLogger(ChinaMobileGbPay.class.getSimpleName());
    PayOrder order;
    String priceText;
    private PayOrder orderInfo;
    private DKCMGBData cmgbData;
    boolean discounted;
    /**
     * Reset by startPay and set by the callback when the SDK reports neither success nor failure;
     * onPayFailed then skips both retry prompts and reports failure at once.
     */
    boolean cancelled = false;
    /**
     * Created once per instance and passed to every doBilling call, so every result comes back to
     * this object.
     */
    private GameInterface.IPayCallback payCallback = new ChinaMobileGbPayCallback(this);

    private ChinaMobileGbPay(Activity activity) {
        if (ChinaMobileGbPay.activity == null) {
            ChinaMobileGbPay.activity = activity;
        }
    }

    public static ChinaMobileGbPay getInstance(Activity activity) {
        ChinaMobileGbPay.activity = activity;
        if (instance == null) {
            instance = new ChinaMobileGbPay(activity);
        }
        return instance;
    }

    /**
     * 通知服务端计费点
     */
    private void makeOrder(String tradeId, boolean discount) {
        // discount selects the parameter builder: startPay passes false to report a newly created
        // order, onPaySuccess passes true to report it paid. Both send the same orderInfo fields
        // with an empty fifth argument.
        String param = discount ? HttpParamBuilder.getInstance().buildPaidParam(orderInfo.payChannel, tradeId, orderInfo.getAmount(), orderInfo.productId, "", orderInfo.propsName, orderInfo.userData) :
                HttpParamBuilder.getInstance().buildCreateParam(orderInfo.payChannel, tradeId, orderInfo.getAmount(), orderInfo.productId, "", orderInfo.propsName, orderInfo.userData);
        // Posted as request action 3 with a null callback, so the server reply is not handled
        // here.
        HttpManager.getInstance().post("https://api.sdk.example/standalone/makeOrder",
                3, param, null);
    }

    /**
     * Chooses a doBilling overload from cmgbData. A non-repeatable item passes the SMS flag with
     * repeat false. A repeatable item of props type 1, 2 or 4 uses the overload taking the literal
     * 2 and the props type. Any other repeatable item passes the SMS flag with its repeat flag,
     * which is true there; a repeatable item of type 3, for example, takes this last branch.
     */
    private void doBilling() {
        int propsType = cmgbData.getPropsType();
        if (!cmgbData.isRepeated()) {
            GameInterface.doBilling(
                    activity, cmgbData.isUserSms(), false, cmgbData.getBillingIndex(),
                    cmgbData.getCpParam(), payCallback);
        } else if (2 == propsType || 1 == propsType || 4 == propsType) {

            GameInterface.doBilling(
                    activity, 2, propsType, cmgbData.getBillingIndex(), cmgbData.getCpParam(), payCallback);
        } else {
            GameInterface.doBilling(
                    activity, cmgbData.isUserSms(), cmgbData.isRepeated(), cmgbData.getBillingIndex(), cmgbData.getCpParam(),
                    payCallback);
        }
    }

    /**
     * 梦网SDK支付成功后到此方法.
     */
    final void onPaySuccess() {
        // In online mode the server is told the order is paid, using the trade id that startPay
        // stored as orderId.
        if (SdkConfig.isOnlineMode()) {
            makeOrder(orderInfo.orderId, true);
        }
        String channelId = ConfigStore.getChannelId();
        // The paid amount is added to the daily totals: under the fixed game_base key only when
        // that is enabled, and in every case per channel, operator code and pay channel.
        if (SdkFactory.getInstance().isGameBaseEnabled()) {
            DailyLimitDao.getInstance(activity).addAmount(channelId, "game_base",
                    orderInfo.getAmount(), false);
        }
        DailyLimitDao.getInstance(activity).addChannelAmount(channelId, DKSingleSDKSettings.PHONE_MNC,
                orderInfo.payChannel, orderInfo.getAmount(), false);
        DKOrderInfoData dkOrderInfoData = new DKOrderInfoData();
        dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB);

        dkOrderInfoData.setDkOrderPrice(orderInfo.getAmount());
        dkOrderInfoData.setDkOrderProductId(orderInfo.productId);
        dkOrderInfoData.setDkOrderId(orderInfo.orderId);
        dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
        dkOrderInfoData.setPayChannelString(orderInfo.payChannel);
        // Result code 3010 carries the success record to the pay controller before the pay
        // activity is closed.
        SdkInitManager.getInstance().getPayController()
                .onPlatformRechargeResult(3010, dkOrderInfoData);

        SdkInitManager.getInstance().getPayController().getPayActivity().finish();
    }

    /**
     * Builds an order from the CP's props info and opens the Tencent MM pay view.
     */
    private void launchPayView() {
        // The props info comes from the parcelable extra under cp_to_bridetra_data; initOrder
        // reads it without a null check, so the extra must be present.
        Intent intent = activity.getIntent();
        GamePropsInfo gamePropInfo = (GamePropsInfo) intent.getParcelableExtra("cp_to_bridetra_data");
        initOrder(gamePropInfo);
        Prefs prefs = Prefs.getInstance(activity);
        // The pay channel comes from preferences and falls back to a fixed default when none is
        // stored.
        String payChannel = prefs.getString("tencentpay_name", "tencentmm");
        order.setPayChannel(payChannel);

        // A separate PayOrder is filled from order so the dispatched copy can carry a discounted
        // price and a tag while order keeps its own values.
        PayOrder tencent = new PayOrder(activity);
        tencent.setPayChannel(order.payChannel);
        tencent.setOrderId(order.orderId);
        tencent.setProductId(order.productId);
        tencent.title = order.title;
        tencent.setPropsName(order.propsName);
        tencent.userData = order.userData;
        tencent.setPrice(order.price);
        tencent.setAmount(order.getAmount());

        if (discounted) {
            tencent.setPrice(StringUtils.discoutPrice(tencent.getAmount(), priceText));
        }
        // The tag wraps the digits after the decimal point in DK markers; for priceText 0.85 it is
        // DK85DK. Empty text or 1.00 gives no tag.
        if (!"1.00".equals(priceText) && StringUtils.haveContent(priceText)) {
            tencent.discountTag = "DK" + priceText.substring(priceText.indexOf(".") + 1) + "DK";
        }

        // The copy is dispatched to the main base view together with the value 1.
        SdkInitManager.getInstance().getPayController().getPayActivity()
                .dispatchEvent(PayViewType.VT_PayMainBaseView, PayEventType.ET_GOTencentMMView, tencent, 1);

    }

    /**
     * 梦网SDK支付失败后到此方法.
     */
    public void onPayFailed() {
        DKOrderInfoData dkOrderInfoData = new DKOrderInfoData();
        dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB);
        dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
        dkOrderInfoData.setDkOrderId(orderInfo.orderId);
        dkOrderInfoData.setDkOrderPrice(orderInfo.getAmount());
        dkOrderInfoData.setDkOrderProductId(orderInfo.productId);
        dkOrderInfoData.setPayChannelString(orderInfo.payChannel);

        // Only a failure that was not a cancel tries the two fallbacks, and the first matching one
        // wins; otherwise failure is reported to the controller.
        if (activity.getIntent()
                .getBooleanExtra("need_weinxin_show", false) && !cancelled) {
            WeixinUtils.show();
        } else if (SdkInitManager.getInstance()
                .getPayController().getPayActivity().getIntent().getBooleanExtra("need_cashier_desk_show", false) && !cancelled) {
            Toast.makeText(activity,
                    ResUtils.getString(
                            activity, "dk_payment_order_failed_choice_other"), Toast.LENGTH_SHORT).show();
            // Clearing the flag before the main view is shown again means a second failure in the
            // same pay activity falls through to the final report branch.
            SdkInitManager.getInstance().getPayController().getPayActivity().getIntent().putExtra("need_cashier_desk_show", false);
            Intent i = SdkInitManager.getInstance().getPayController().getPayActivity().getIntent();
            SdkInitManager.getInstance().getPayController().getPayActivity().showView(PayViewType.VT_PayMainBaseView, i);
        } else {
            //Notify CP SDK pay result
            SdkInitManager.getInstance().getPayController()
                    .onPlatformRechargeResult(3011, dkOrderInfoData);
            Toast.makeText(
                    activity,
                    ResUtils.getString(activity, "dk_payment_order_failed"),
                    Toast.LENGTH_LONG).show();
            SdkInitManager.getInstance().getPayController().getPayActivity().finish();
        }
    }

    /**
     * 创建订单
     */
    public PayOrder initOrder(GamePropsInfo gamePropInfo) {
        // Replaces the shared order field on each call and returns it; status starts at 0 and the
        // creation time is the current clock in milliseconds.
        order = new PayOrder(activity);
        order.setPrice(gamePropInfo.getPrice());
        order.setPropsName(gamePropInfo.getTitle());
        order.setProductId(gamePropInfo.getPropsId());
        order.title = gamePropInfo.getTitle();
        order.userData = gamePropInfo.getUserdata();
        order.setStatus("0");
        order.createTime = System.currentTimeMillis();
        return order;
    }

    public void startPay(Object... args) {
        cancelled = false;
        // args[0] must be an Intent holding a serializable order and a PayResult under
        // channel_view_value; the casts fail otherwise.
        Intent params = (Intent) args[0];
        orderInfo = (PayOrder) params.getSerializableExtra("order");
        cmgbData = ((PayResult) params.getSerializableExtra("channel_view_value")).getGbData();
        // A random 15-character trade id replaces the order id, and the channel is fixed to gb_sdk
        // before the order is reported and saved.
        String tradeId = RandomUtils.randomString(15);
        orderInfo.setOrderId(tradeId);
        orderInfo.setPayChannel("gb_sdk");
        if (SdkConfig.isOnlineMode()) {
            makeOrder(tradeId, false);
        }
        // The order is saved locally before billing starts, so it is stored even if the SDK never
        // calls back.
        DailyLimitDao.getInstance(activity).saveOrder(orderInfo);
        doBilling();
    }

    /**
     * InitializeApp 初始化
     */
    public void initSdk(String... args) {
        // The consumer key is the first 16 characters of the DES encoding of the current date
        // text, so it differs between calls.
        String consumerKey = DESUtils.encode(new Date().toString().getBytes(), false).substring(0, 16);
        try {
            // The full initializer is used only with exactly three arguments and a non-null first
            // one; every other case uses the short overload.
            if (args != null && args.length == 3) {
                if (args[0] != null) {
                    GameInterface.initializeApp(activity, args[0], args[1], args[2], consumerKey, null);
                } else {
                    GameInterface.initializeApp(activity, consumerKey, null);
                }
            } else {
                GameInterface.initializeApp(activity, consumerKey, null);
            }
            // Reached only when initialization did not throw, so the flag stays unset after an
            // exception.
            DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preparePay() {
        // priceText holds the configured discount; any non-empty value other than 1.00 marks the
        // payment as discounted, so 0.80 does and 1.00 does not.
        priceText = ChannelConfigCache.getInstance(activity).getDiscount();
        discounted = false;
        if (!"1.00".equals(priceText) && StringUtils.haveContent(priceText)) {
            discounted = true;
        }
        launchPayView();
    }
}
