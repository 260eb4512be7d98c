/*
 * Posts request 141 with the app id and key. On a result of 0 it stores the MDO support flag and
 * channel id, the province and the billing points. setIds must run before init, because init
 * builds the request from those ids immediately. Failures and progress are ignored.
 */
package com.bridetra.platform.single.payment;

import android.content.Context;

import com.bridetra.platform.single.dao.BillingPointDao;
import com.bridetra.platform.single.net.response.SmsChannelResponse;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.item.BillingPoint;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.SimUtil;

import java.util.ArrayList;

public class SmsChannelQuery implements HttpCallback,PayCallback {
    private static SmsChannelQuery instance = null;
    private Context context = null;
    private String appId,appKey;

    private Prefs prefs;

    private SmsChannelQuery(){

    }
    public synchronized static SmsChannelQuery getInstance(){
        if (instance == null){
            instance = new SmsChannelQuery();
        }
        return instance;
    }


    @Override
    public void onFailure(int reqId, int errCode, int errStage, String errMsg) {

    }

    @Override
    public void onSuccess(int reqId, BaseResponse res, int type) {
        if (reqId == 141) {
            SmsChannelResponse data = (SmsChannelResponse)res;
            // Nothing is stored unless the result code is 0.
            if (res.getResultCode() == 0) {
                //设置计费点

                String simState = SimUtil.getSimType(this.context);
                int isMdoSupport = data.getMdoSupport();
                // The MDO channel id is stored only when supported, under a key built from the SIM
                // type. The flag itself is written as 1 or 0 either way.
                if (isMdoSupport == 1) {
                    prefs.putInt(ConfigStore.getLimitKey(simState, "mdo"), data.getMdoChannelId());
                    prefs.putInt("dk_flag_support_mdo",1);
                } else {
                    prefs.putInt( "dk_flag_support_mdo",0);
                }

                String province = data.getProvince();

                // A null or empty province keeps whatever value Prefs already holds.
                if (province != null && !province.equals("")) {
                    prefs.put("province",province);
                }

                ArrayList<BillingPoint> smsAmount = data.getBillingPoints();

                // A null or empty list leaves the stored billing points unchanged, since saveAll
                // is skipped.
                if (smsAmount != null && smsAmount.size() != 0) {
                    BillingPointDao.getInstance(this.context).saveAll(smsAmount);
                }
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
        String param = HttpParamBuilder.getInstance().buildParam(141,  new String[] {appId, appKey });
        HttpManager.getInstance().post("https://api.example/standalone/queryAllSMSPayChannel", 141, param, this);
    }

    @Override
    public void onFailure(HttpErrorInfo info, int state) {

    }

    public void setIds(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
