/*
 * Core of the SDK. init saves the billing data and records the SIM operator. It then starts the
 * server queries for the mobile billing flags, pay channels and SMS channels, starts Wo Store
 * billing when store data is given, and marks the core ready. Most other entry points only answer
 * the given callback with a JSON result built from a function code and a short tag.
 * purchasePropsWithExtra builds an order and the pay choices, then opens the payment container
 * activity with them as extras.
 */
package com.bridetra.platform.single.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.billing.ChinaMobileGbPay;
import com.bridetra.platform.single.billing.CpWoStorePay;
import com.bridetra.platform.single.billing.PayChannelSelector;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.callback.OnCompleteListener;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.DKCpWoStoreData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.payment.CmInitFlagQuery;
import com.bridetra.platform.single.payment.PayChannelQuery;
import com.bridetra.platform.single.payment.SmsChannelQuery;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.DeviceUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.MTAReportUtil;
import com.bridetra.platform.single.util.RandomUtils;

/**
 * SDK内核:初始化时向服务器查询计费配置并初始化各计费SDK,其它调用按名字做最简单的事并回答回调
 */
public class SdkCore {
    // 回答回调时的功能码
    public static final int CODE_INIT_FINISHED = 5001;
    /**
     * Code for a plain completed call; checkContextStatus answers 5001 instead once init has run
     * and neither destroy nor exit has followed.
     */
    public static final int CODE_DONE = 5000;

    private final Logger log = Logger.getLogger(SdkCore.class.getSimpleName());
    private Context context;
    /**
     * Set at the end of init and cleared by destroyContext and onApplicationExit.
     */
    private boolean ready = false;
    private boolean logoFinished = false;
    private IDKSDKCallBack registeredCallBack;
    DKPlatformSettings.SdkMode sdkMode;
    /**
     * Values saved by init; mmData and gbData are the fallbacks that purchasePropsWithExtra uses
     * when a purchase passes null.
     */
    DKCMMMData mmData;
    DKCMGBData gbData;
    DKCpWoStoreData storeData;

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // 界面还没准备好(Activity为空或正在关闭)时不能初始化
    public boolean canInit(Activity activity) {
        // Returns false for a null or finishing activity, so callers can skip init.
        return activity != null && !activity.isFinishing();
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode sdkMode, DKCMMMData mmData,
                     DKCMGBData gbData, DKCpWoStoreData storeData, OnCompleteListener listener) {
        this.sdkMode = sdkMode;
        this.mmData = mmData;
        this.gbData = gbData;
        this.storeData = storeData;
        DKSingleSDKSettings.PHONE_MNC = DeviceUtils.getOperator(activity);
        // Without MM data both ids are empty strings, and these empty strings are still passed to
        // the queries.
        String appId = mmData == null ? "" : mmData.getMMid();
        String appKey = mmData == null ? "" : mmData.getMMkey();

        // Only the mobile flag query receives the game's completion listener.
        CmInitFlagQuery cm = CmInitFlagQuery.getInstance();
        cm.setIds(appId, appKey);
        cm.setMmData(mmData);
        cm.setGbData(gbData);
        cm.setCallback(listener);
        cm.init(activity);
        PayChannelQuery.getInstance().init(activity);
        SmsChannelQuery sms = SmsChannelQuery.getInstance();
        sms.setIds(appId, appKey);
        sms.init(activity);
        // Wo Store billing is initialized only when the game passes store data.
        if (storeData != null) {
            CpWoStorePay.getInstance(activity).initPayContext();
        }
        // Set after all queries have been started, so checkContextStatus answers 5001 from here
        // on.
        ready = true;
        log.info("sdk init mode=" + sdkMode + " mnc=" + DKSingleSDKSettings.PHONE_MNC);
    }

    public boolean isReady() {
        return ready;
    }

    public void onLogoFinished() {
        logoFinished = true;
    }

    public boolean isLogoFinished() {
        return logoFinished;
    }

    private void answer(IDKSDKCallBack callBack, int code, String what) {
        if (callBack != null) {
            // The function code and tag go into the JSON through HttpParamBuilder; the other two
            // fields are left empty.
            callBack.onResponse(HttpParamBuilder.getInstance().build(code, what, "", ""));
        }
    }

    // 移动基地(GB)在Application阶段的初始化
    public void initApplication(Application application) {
        // Only stores the application context and logs the package name; no billing SDK is started
        // here.
        setApplicationContext(application);
        log.info("initApplication " + application.getPackageName());
    }

    // 游戏回到前台:统计恢复
    public void attachContext(Context context) {
        // Stores the application context rather than the context passed in, so the core does not
        // keep a reference to an activity.
        setApplicationContext(context.getApplicationContext());
        MTAReportUtil.getInstance(context).reportKVEvent("resume");
    }

    public void registerCallBack(IDKSDKCallBack callBack) {
        registeredCallBack = callBack;
    }

    public void invokeActivityCallback(Activity activity, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "activity");
    }

    public void runWithContext(Context context, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "run");
    }

    public void runWithContextParams(Context context, String params, int requestCode, IDKSDKCallBack callBack) {
        // Echoes the caller's request code and params back as the function code and tag; e.g. code
        // 7 with "a=1" is answered with code 7 and tag "a=1".
        answer(callBack, requestCode, params);
    }

    public void showActivityPanel(Activity activity, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "activity_panel");
    }

    public void showContextPanel(Context context, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "context_panel");
    }

    public void showActivityView(Activity activity, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "activity_view");
    }

    public void checkContextStatus(Context context, IDKSDKCallBack callBack) {
        answer(callBack, ready ? CODE_INIT_FINISHED : CODE_DONE, "status");
    }

    public void queryContext(Context context, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "query");
    }

    public void queryContextInfo(Context context, IDKSDKCallBack callBack) {
        answer(callBack, CODE_DONE, "query_info");
    }

    public void destroyContext(Context context, IDKSDKCallBack callBack) {
        // Clearing ready makes checkContextStatus answer 5000 until init runs again.
        ready = false;
        answer(callBack, CODE_DONE, "destroy");
    }

    public void onContextPause(Context context) {
        MTAReportUtil.getInstance(context).reportKVEvent("pause");
    }

    public void onApplicationStop(Application application) {
        MTAReportUtil.getInstance(application).reportKVEvent("stop");
    }

    public void onApplicationExit(Application application) {
        ready = false;
        // Exit is answered on the callback saved by registerCallBack, because this method takes
        // none; nothing is sent if none was registered.
        answer(registeredCallBack, CODE_DONE, "exit");
    }

    public void purchaseProps(Activity activity, GamePropsInfo props, DKCMMdoData mdoData, DKCMMMData mmData,
                              DKCMGBData gbData, DKCMYBKData ybkData, DKCpWoStoreData cpwoData, IDKSDKCallBack callBack) {
        purchasePropsWithExtra(activity, props, mdoData, mmData, gbData, ybkData, cpwoData, callBack, "");
    }

    public void purchasePropsWithExtra(Activity activity, GamePropsInfo props, DKCMMdoData mdoData,
                                       DKCMMMData mmData, DKCMGBData gbData, DKCMYBKData ybkData,
                                       DKCpWoStoreData cpwoData, IDKSDKCallBack callBack, String extra) {
        String payKey = props.getPrice();
        PayOrder order = ChinaMobileGbPay.getInstance(activity).initOrder(props);
        order.setAmount(payKey);
        // A fresh 15-character id is set here, so payThrough does not need to generate one for
        // orders from this path.
        order.setOrderId(RandomUtils.randomString(15));
        // Registers the game's callback on the shared pay controller before the pay screen opens.
        SdkInitManager.getInstance().getPayController().setCallback(callBack);
        PayChannelSelector selector = new PayChannelSelector();
        // Billing data passed with this purchase takes precedence; null MM or GB data falls back
        // to what init stored.
        PayResult result = selector.buildPayResult(props.getPropsId(), payKey, mdoData,
                mmData != null ? mmData : this.mmData, gbData != null ? gbData : this.gbData, ybkData, extra);
        String second = selector.getPayShowSecond();
        Intent intent = new Intent(activity, DKContainerActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("channel_view_value", result);
        intent.putExtra("cp_to_bridetra_data", props);
        intent.putExtra("pay_ways", selector.getDiscountOrder());
        // A second display value of "tencentmm" asks for the WeChat view and "cashier_desk" for
        // the cashier desk; any other value shows neither.
        intent.putExtra("need_weinxin_show", "tencentmm".equals(second));
        intent.putExtra("need_cashier_desk_show", "cashier_desk".equals(second));
        activity.startActivity(intent);
    }
}
