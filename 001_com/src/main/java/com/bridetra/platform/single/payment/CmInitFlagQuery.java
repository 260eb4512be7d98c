/*
 * Asks the server, as request 144, which operator billing SDKs this device may use. It stores the
 * answer in Prefs and then starts MM and GB SDK initialisation for each SDK that is supported and
 * has data set. Callers call setIds, setMmData, setGbData and setCallback, then init, and the
 * reply arrives through onSuccess or onFailure. The Started and Ready flags are shared with
 * GbInitTask and MmInitTask, which a Handler runs later. Whichever of them finishes last fires
 * onComplete. If the request fails, any SDK data already set locally is still used to start that
 * SDK.
 */
package com.bridetra.platform.single.payment;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.bridetra.platform.single.bdpass.BdPassConfig;
import com.bridetra.platform.single.callback.OnCompleteListener;
import com.bridetra.platform.single.net.response.CmSupportResponse;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.DeviceUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.SimUtil;

public class CmInitFlagQuery implements HttpCallback,PayCallback {
    private static CmInitFlagQuery instance = null;
    Context context = null;
    Logger logger = Logger.getLogger(SmsChannelQuery.class.getSimpleName());
    private Prefs prefs = null;
    private String appId,appKey;
    private DKCMMMData mmData;
    private DKCMGBData  gbData;
    OnCompleteListener callback;
    /**
     * initDone marks that the response was handled. The Started flags record which SDKs were
     * posted for init, and the Ready flags record which have finished or count as finished. These
     * fields are package-private so the init tasks can read and set them.
     */
    boolean initDone = false;
    boolean mmReady = false;
    boolean gbReady = false;
    boolean mmStarted = false;
    boolean gbStarted = false;

    /**
     * startTime and respTime come from elapsedRealtime and time the request and the response
     * handling. They are only logged.
     */
    private long startTime ;
    private long respTime;
    private long doneTime;

    private CmInitFlagQuery(){

    }
    public synchronized static CmInitFlagQuery getInstance(){
        if (instance == null){
            instance = new CmInitFlagQuery();
        }
        return instance;
    }

    private void initGb(final DKCMGBData data){
        // Only an operator lookup of "cm" starts the SDK. Otherwise gbStarted stays false, so
        // onSuccess treats GB as already ready.
        if ("cm".equals(DeviceUtils.getOperator(context))){
            gbStarted = true;
            // This local startTime shadows the field and uses wall-clock time. It only feeds the
            // cost log inside the task.
            final long startTime = System.currentTimeMillis();
            logger.info("QueryInitCmFlag gb:"+startTime);
            // new Handler() binds to the calling thread's Looper, so the task runs after the
            // current callback returns, when initDone and the Ready defaults are already set. A
            // thread without a Looper throws here.
            Handler handler = new Handler();
            handler.post(new GbInitTask(this, data, startTime));
        }
    }

    private void initMm(final DKCMMMData data){

        if ("cm".equals(DeviceUtils.getOperator(context))) {
            mmStarted = true;
            final long startTime = System.currentTimeMillis();
            logger.info("QueryInitCmFlag MM:"+startTime);
            Handler handler = new Handler();
            handler.post(new MmInitTask(this, data, startTime));
        }
    }

    @Override
    public void onFailure(int reqId, int errCode, int errStage, String errMsg) {
        // Only request 144 belongs to this class. On failure the SDKs are started from local data
        // and the listener is told at once, without waiting for the posted tasks. setCallback must
        // have been called before init.
        if (reqId == 144) {
            onInitFailed();
            callback.onComplete();
        }
    }

    @Override
    public void onSuccess(int reqId, BaseResponse res, int type) {
        if (reqId == 144) {
            respTime = SystemClock.elapsedRealtime();
            logger.info("QueryInitCmFlag  res" + (respTime - startTime));
            CmSupportResponse data = (CmSupportResponse)res;
            // A null response or a nonzero result code counts as failure and falls back to
            // onInitFailed.
            if (data != null && res.getResultCode() == 0) {
                String simState = SimUtil.getSimType(context);
                int isMmSupport = data.getMmSupport();
                //开启移动mm计费
                if (mmData != null && isMmSupport == 1) {
                    // MM is marked supported only when the server returns 1 and mmData was set.
                    // Its channel id is stored under a limit key built from the SIM type. GB below
                    // follows the same rule.
                    prefs.putInt("dk_flag_support_mm",1);
                    prefs.putInt(ConfigStore.getLimitKey(simState,"MM"), data.getMmChannelId());
                    initMm(mmData);
                } else {
                    prefs.putInt("dk_flag_support_mm",0);
                }

                int isGbSupport = data.getGbSupport();

                //开启移动GB计费
                if (gbData != null && isGbSupport == 1) {
                    prefs.putInt("dk_flag_support_gb_sdk",1);
                    prefs.putInt(ConfigStore.getLimitKey(simState,"gb_sdk"),data.getGbChannelId());
                    initGb(gbData);
                } else {
                    prefs.putInt("dk_flag_support_gb_sdk",0);
                }

                //开启移动一点课计费
                if (data.getYbkSupport() == 1){
                    // YBK support needs no local data; only the server flag decides it.
                    prefs.putInt("dk_flag_support_ybk_sdk",1);
                    prefs.putInt(ConfigStore.getLimitKey(simState,"ybkcm"),data.getYbkChannelId());
                } else {
                    prefs.putInt("dk_flag_support_ybk_sdk",0);
                }

                //设置移动的计费顺序
                prefs.put("dk_sequence_of_mobile_billing", data.getMobileBillingSequence());
                prefs.put("payorder_discount",data.getPayOrderDiscount());

                //设置计费收费台类型
                prefs.put("pay_show",data.getPayShow());
                prefs.put("pay_show_second",data.getPayShowSecond());
                logger.debug("总计费顺序：" + data.getPayOrderDiscount() + " 一级收银台:" + data.getPayShow() + " 二级收银台：" + data.getPayShowSecond());

                // The pass setting goes into a static field of BdPassConfig rather than Prefs.
                BdPassConfig.passSetting = data.getPassSetting();

            } else {
                onInitFailed();
            }


            doneTime = SystemClock.elapsedRealtime();
            logger.info("QueryInitCmFlag callback"+(doneTime-respTime));
            initDone = true;
            // An SDK that was never started counts as ready. For example, with only MM started,
            // gbReady becomes true here, so MmInitTask can fire onComplete when it finishes.
            mmReady = mmReady || !mmStarted; //没有启动的SDK视为已就绪
            gbReady = gbReady || !gbStarted;
            // With nothing started the listener is told now. If both started SDKs are already
            // ready it is also told now. Otherwise the last init task to finish calls onComplete.
            if ((mmStarted || gbStarted) == false ){
                callback.onComplete();
            } else if (mmReady && gbReady){
                callback.onComplete();
            }
        }

    }

    @Override
    public void onProgress(long progress, long total, int type) {

    }

    @Override
    public void init(Context context) {
        this.context = context;
        prefs = Prefs.getInstance(context);
        // Resets every flag so a repeated init begins a fresh round.
        initDone = mmReady = gbReady = mmStarted = gbStarted = false;
        //获取开始时间
        startTime = SystemClock.elapsedRealtime();
        logger.info("QueryInitCmFlag start"+startTime);
        // appId and appKey are the only parameters of request 144, so setIds must run first.
        String param = HttpParamBuilder.getInstance()
                    .buildParam(144,
                            new String[]{appId,
                                    appKey});
            HttpManager
        .getInstance()
                .post("https://api.example/standalone/queryGbAndMmSupport",
                        144, param, this);
    }

    public void setCallback(OnCompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpErrorInfo info, int state) {

    }

    public void setGbData(DKCMGBData gbData) {
        this.gbData = gbData;
    }

    public void setMmData(DKCMMMData mmData) {
        this.mmData = mmData;
    }

    public void setIds(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
    /**
     * Starts each SDK whose data was set, still subject to the operator check inside initMm and
     * initGb. It writes nothing to Prefs.
     */
    public  void onInitFailed(){
        //请求失败时直接用已设置的数据初始化
        if (mmData != null) {
            logger.debug( "tag 144 request failure and china mobile mm is init");
            initMm(mmData);
        }

        if (gbData != null) {
            logger.debug("tag 144 request failure and china mobile gameBase is init");
            initGb(gbData);
        } else {
            logger.debug("tag 144 request failure , china mobile mm and gameBase both nil~~~~~~~~~~");
        }
    }
}
