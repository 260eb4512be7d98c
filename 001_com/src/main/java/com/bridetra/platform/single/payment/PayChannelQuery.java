/*
 * While the network is up, sends two requests. Request 145 fetches the pay channel list for the
 * operator, sending the stored config version. Request 147 fetches the third-party pay support
 * list, keyed by the cache's version. onSuccess routes by request id and saves channels to
 * ChannelConfigDao only when the version changed. It writes the support settings to Prefs and
 * ChannelConfigCache. Offline, it only creates the DAO and cache instances, and failures are only
 * logged.
 */
package com.bridetra.platform.single.payment;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.dao.ChannelConfigCache;
import com.bridetra.platform.single.dao.ChannelConfigDao;
import com.bridetra.platform.single.net.response.PayChannelResponse;
import com.bridetra.platform.single.net.response.ThirdPaySupportResponse;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.util.Constants;
import com.bridetra.platform.single.util.DeviceUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *查询计费点相关的信息
 *1.更新支付渠道信息
 *2.查询第三方支付支持列表
 */
public class PayChannelQuery
        implements HttpCallback,PayCallback {
    private Logger logger = Logger.getLogger(PayChannelQuery.class
            .getSimpleName());
    /**
     * Version sent with request 145 and compared with the response. It is read in init, so
     * onSuccess relies on init having run first.
     */
    private int configVersion ;
    private Context context = null;
    private static PayChannelQuery instance = null;

    private Prefs prefs;

    private PayChannelQuery() {

    }

    public synchronized static PayChannelQuery getInstance() {
        if (instance == null) {
            instance = new PayChannelQuery();
        }
        return instance;
    }

    @Override
    public void onFailure(int reqId, int errCode,
                           int errStage, String errMsg) {
        logger.debug("onNetResponseErr  errorCode = "
                + errStage + " msg = " + errMsg);

    }

    @Override
    public void onSuccess(int reqId, BaseResponse res, int type) {
        // Each request id is paired with its own response type, so the cast matches the id that
        // init posted.
        if (reqId == 145) {
            PayChannelResponse data = (PayChannelResponse) res;
            // Channels are saved only when the returned version differs and the result is 0. For
            // example, a stored 3 and a returned 3 leave the database untouched.
            if (configVersion  != data.getVersion() && data.getResultCode() == 0) {
                ChannelConfigDao.getInstance(context).saveChannels(data.getChannels(), data.getVersion());
            }
        } else if (reqId == 147) {
            ThirdPaySupportResponse data = (ThirdPaySupportResponse) res;

            // Only result 0 writes anything. Each field goes to its own Prefs key before the
            // support list is passed to the cache.
            if (data.getResultCode() == 0) {
                ChannelConfigCache configCache = ChannelConfigCache.getInstance(context);

                if (data != null) {
                    prefs.put("isneedverify",data.getIsNeedVerify());
                    prefs.put("isverified",data.getIsVerified());
                    prefs.put("isforceverify",data.getIsForceVerify());
                    prefs.put("parenturl",data.getParentUrl());

                    prefs.putInt("tencentpay_type",data.getTencentPayType());
                    prefs.put("tencentpay_name",data.getTencentPayName());

                    prefs.putInt("paytools_version",data.getPayToolsVersion());
                    prefs.put("paytools_url",data.getPayToolsUrl());

                    configCache.saveSupportList(
                            data.getSupportChannels(),
                            data.getSupportOrder(),
                            data.getSupportDiscounts(),
                            data.getSupportVersion(),
                            data.getSupportExtra());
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
        if (SdkConfig.isNetworkAvailable()) {
            // uid holds the operator string and is sent with request 145. When it is empty, only
            // request 147 is sent.
            String uid = DeviceUtils.getOperator(context);

            if (!TextUtils.isEmpty(uid)){
                // Kept in the field so onSuccess can compare the returned version against it.
                configVersion  = Prefs.getInstance(context).getInt("paychannel_configuration_version");

                String param = HttpParamBuilder.getInstance()
                        .buildPayChannelParam(uid,configVersion );
                // In debug builds the request body is also written to a file named with the
                // current timestamp and the request id.
                if (Constants.DEBUG) {
                    StringUtils
                            .writeStringtoFile(
                                    param,
                                    new SimpleDateFormat(
                                            "yyyyMMddHHmmss")
                                            .format(new Date(System
                                                    .currentTimeMillis()))
                                            + "_REQTAG145.txt", null);
                }

                HttpManager
                        .getInstance()
                        .post("https://api.example/standalone/queryNewPayChannelV200",
                                145, param, this);
            }

            //查询计费信息
            String feeQueryParam = HttpParamBuilder.getInstance().buildThirdPaySupportParam(Integer.parseInt(ChannelConfigCache.getInstance(this.context).getVersion()));
            // The cache version is a string parsed as an int, so a non-numeric value throws
            // NumberFormatException before this post.
            HttpManager.getInstance().post("https://api.example/standalone/thirdpaySupportList",
                    147,feeQueryParam,this);
        } else {//创建dao对象
            // getInstance is called here only so the DAO and cache exist even without a network
            // round.
            ChannelConfigDao.getInstance(this.context);
            ChannelConfigCache.getInstance(this.context);
        }

    }

    @Override
    public void onFailure(HttpErrorInfo info,
                               int state) {

    }
}
