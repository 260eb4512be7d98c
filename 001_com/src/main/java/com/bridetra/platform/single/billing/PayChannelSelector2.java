/*
 * Chooses which payment page to show for a purchase price and fills a PayResult with the view
 * type, the channel and that channel's data. buildPayView is the entry point. With a SIM and a
 * port other than "qpfangshua", it first tries the requested channel in the stored carrier order
 * (fillChannelFromOrder). It then tries the channel tagged on the stored billing point, and then
 * the price's configured SMS channels in list order (selectChannelView); otherwise it falls back
 * to the other-payment page. Each SMS candidate must pass isChannelLimited, which compares today's
 * spent amount with a stored or default daily cap. The context field is set by buildPayView and
 * read by the getters at the end.
 */
package com.bridetra.platform.single.billing;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.db.BillingPointDao;
import com.bridetra.platform.single.db.ChannelConfigCache;
import com.bridetra.platform.single.db.ChannelConfigDao;
import com.bridetra.platform.single.db.DailyLimitDao;
import com.bridetra.platform.single.item.BillingPoint;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.net.SimStateChecker;
import com.bridetra.platform.single.page.model.PayResult;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.payment.ChannelConfig;
import com.bridetra.platform.single.payment.SmsAmountsItem;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.DeviceUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.SimUtil;

import java.util.List;

public class PayChannelSelector2 {
    /**
     * Loading view taken from SdkInitManager in buildPayView; getPayShowName, getPayShowKey and
     * getDiscountOrder read it, so it is null until buildPayView has run once.
     */
    private Context context;
    /**
     * Channel the caller asked for in the latest buildPayView; fillChannelFromOrder only considers
     * the configured entry equal to it.
     */
    String payChannel;
    private Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Fallback result with an empty channel; flag is true only when the cached config holds an SMS
     * item for this exact price string.
     */
    private PayResult fillOtherView(PayResult result, String price) {
        result.setChannel("");
        result.setViewType(PayViewType.VT_PayMainOtherView);
        result.setFlag(hasPayChannelConfig(price));
        return result;
    }

    /**
     * wo_storecp gets its own view type and every other channel the generic SMS view; the SMS item
     * is attached in both cases.
     */
    private PayResult fillSmsView(PayResult result, SmsAmountsItem smsItem, String channel) {
        if ("wo_storecp".equals(channel)) {
            result.setViewType(PayViewType.VT_PayCPWoShopView);
            result.setChannel("wo_storecp");
        } else {
            result.setViewType(PayViewType.VT_PayMainSMSView);
            result.setChannel(channel);
        }
        result.setSmsItem(smsItem);
        return result;
    }

    /**
     * Returns true only if it filled result; false means result was not touched, so buildPayView
     * keeps searching. Nothing is tried unless PHONE_MNC is "cm".
     */
    private boolean fillChannelFromOrder(PayResult result, Context context, String price,
                                        BillingPoint billingPoint, String mnc, DKCMMdoData dkcmMdoData,
                                        DKCMMMData dkCmmmData,
                                        DKCMGBData dkcmgbData, DKCMYBKData dkcmybkData) {
        if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) {// 中国移动sim卡：按配置的顺序查找可用的移动支付渠道
            Prefs prefs = Prefs.getInstance(context);
            String[] sequences = new String[4];
            String sequence = prefs.getString("dk_sequence_of_mobile_billing");
            // The stored order is a comma list such as "mdo,MM" and may have any length; when it
            // is null or empty, the four-entry default below is used.
            if (sequence != null && (!"".equals(sequence))) {
                sequences = sequence.split(",");
            } else {
                sequences[0] = "MM";
                sequences[1] = "gb_sdk";
                sequences[2] = "mdo";
                sequences[3] = "ybkcm";
            }
            // A flag of -1 means the key was never stored and is treated like 1, so the channel is
            // allowed; any other value blocks that channel.
            int flagMM = prefs.getInt("dk_flag_support_mm", -1);
            int flagGB_SDK = prefs.getInt("dk_flag_support_gb_sdk", -1);
            int flagMDO = prefs.getInt("dk_flag_support_mdo", -1);
            int flagYBKCMSMS = prefs.getInt("dk_flag_support_ybk_sdk", -1);

            for (int i = 0; i < sequences.length; i++) {
                String channelOfConf = sequences[i];
                // Only the configured entry equal to payChannel is checked, so the stored order
                // only decides whether payChannel appears at all; the first passing branch
                // returns.
                if (payChannel.equals(channelOfConf)) {
                    if ("MM".equals(channelOfConf)) {
                        // MM and gb_sdk also need their SDK init flag, a non-null data object and
                        // room under the daily limit.
                        if (DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK) {
                            if (dkCmmmData != null && (flagMM == 1 || flagMM == -1)) {
                                if (!isChannelLimited(channelOfConf, price, mnc)) {
                                    return fillChannelView(result, channelOfConf,
                                            billingPoint, dkcmMdoData, dkCmmmData,
                                            dkcmgbData, dkcmybkData);
                                }
                            }
                        }
                    } else if ("gb_sdk".equals(channelOfConf)) {// 设置GB_SDK的渠道信息
                        if (DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK) {
                            if (dkcmgbData != null && (flagGB_SDK == 1 || flagGB_SDK == -1)) {
                                if (!isChannelLimited(channelOfConf, price, mnc)) {
                                    return fillChannelView(result, channelOfConf,
                                            billingPoint, dkcmMdoData, dkCmmmData,
                                            dkcmgbData, dkcmybkData);
                                }
                            }
                        }
                    } else if ("mdo".equals(channelOfConf)) {
                        // && binds tighter than ||. The check passes when the mdo flag allows and
                        // mdo data exists, or when the billing point itself is tagged mdo. In the
                        // second case, fillChannelView still returns false if dkcmMdoData is null.
                        if ((flagMDO == 1 || flagMDO == -1) && dkcmMdoData != null || billingPoint != null
                                && "mdo".equals(billingPoint.getChannel())) {
                            if (!isChannelLimited(channelOfConf, price, mnc)) {
                                return fillChannelView(result, channelOfConf,
                                        billingPoint, dkcmMdoData, dkCmmmData,
                                        dkcmgbData, dkcmybkData);
                            }
                        }
                    } else if ("ybkcm".equals(channelOfConf)) {
                        if (flagYBKCMSMS == 1 || flagYBKCMSMS == -1) {
                            if (dkcmybkData != null) {
                                if (!isChannelLimited(channelOfConf, price, mnc)) {
                                    return fillChannelView(result, channelOfConf,
                                            billingPoint, dkcmMdoData, dkCmmmData,
                                            dkcmgbData, dkcmybkData);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets view type, channel and data for one of the four carrier channels, with flag false. It
     * returns false without changing result for mdo without data or for an unknown channel name.
     */
    private boolean fillChannelView(PayResult result, String channelOfConf,
                                   BillingPoint billingPoint, DKCMMdoData dkcmMdoData, DKCMMMData dkCmmmData, DKCMGBData dkcmgbData,
                                   DKCMYBKData dkcmybkData) {
        if ("MM".equals(channelOfConf)) {
            result.setCmmmData(dkCmmmData);
            result.setFlag(false);
            result.setChannel(channelOfConf);
            result.setViewType(PayViewType.VT_PayCMMMView);
        } else if ("gb_sdk".equals(channelOfConf)) {
            result.setCmmmData(null);
            result.setGbData(dkcmgbData);
            result.setFlag(false);
            result.setChannel(channelOfConf);
            result.setViewType(PayViewType.VT_PayCMGBView);
        } else if ("mdo".equals(channelOfConf)) {
            if (dkcmMdoData == null) {
                return false;
            }
            // A non-empty subject and destination on the billing point give a new mdo object built
            // from the point's code, price, dest and subject, keeping the channel number of the
            // given data. Otherwise the given data is used as is.
            if (billingPoint != null && !"".equals(billingPoint.getSubject())
                    && !"".equals(billingPoint.getDest())) {
                DKCMMdoData dkcmMdoData2 = new DKCMMdoData(billingPoint.getCode(),
                        billingPoint.getPrice(), billingPoint.getDest(),
                        billingPoint.getSubject(), dkcmMdoData.getChannelNum());
                dkcmMdoData2.setChannelNum(dkcmMdoData.getChannelNum());
                result.setMdoData(dkcmMdoData2);
            } else {
                result.setMdoData(dkcmMdoData);
            }
            result.setCmmmData(null);
            result.setGbData(null);
            result.setFlag(false);
            result.setChannel(channelOfConf);
            result.setViewType(PayViewType.VT_PayMainSMSView);
        } else if ("ybkcm".equals(channelOfConf)) {
            result.setCmmmData(null);
            result.setGbData(null);
            result.setYbkData(dkcmybkData);
            result.setFlag(false);
            result.setChannel(channelOfConf);
            result.setViewType(PayViewType.VT_PayYBKView);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判断当前渠道是否不可用（超出日限额）
     */
    private boolean isChannelLimited(String channel, String price, String mnc) {
        if (!SdkConfig.isSpecialMode() && (channel.equals("hfb2") || channel.equals("llyd")
                || channel.equals("ztyd") || channel.equals("fwyd"))) {// 非特殊模式下这些渠道不可用
            return true;
        }
        Prefs prefs = Prefs.getInstance(SdkInitManager.getInstance().getReportManager().getLoadingView());
        int maxAmount = -1;
        // The cap may be stored as an int or as a string. A ClassCastException from getInt retries
        // by parsing the string, and any other failure leaves -1, meaning no stored cap.
        try {
            maxAmount = prefs.getInt(ConfigStore.dailyLimitKey(mnc, channel), -1);
        } catch (ClassCastException e1) {
            try {
                maxAmount = Integer.parseInt(prefs.getString(ConfigStore.dailyLimitKey(mnc,
                        channel)));
            } catch (Exception e2) {
                e2.printStackTrace();
                maxAmount = -1;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            maxAmount = -1;
        }
        logger.info("当前渠道日限：" + mnc + " channel:" + channel + " maxChannel:" + maxAmount);

        // Example: with no stored cap on a "cm" SIM, gb_sdk gets 100; the same channel on a "cu"
        // SIM gets 50, and on any other operator 100.
        if (maxAmount == -1) {
            if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) // 中国移动各支付渠道默认的每日限额
            {
                if ("MM".equals(channel)) {
                    maxAmount = 300;// 默认每日限额为300
                } else if ("gb_sdk".equals(channel)) {
                    maxAmount = 100;// 默认每日限额为100
                } else if ("mdo".equals(channel)) {
                    maxAmount = 50;// 默认每日限额为50
                } else if ("ybkcm".equals(channel)) {
                    maxAmount = 200;
                } else {
                    maxAmount = 50;// 默认额度为50日限额
                }
            } else if ("cu".equals(DKSingleSDKSettings.PHONE_MNC)) {
                maxAmount = 50;// 默认额度为50日限额
            } else {
                maxAmount = 100;// 默认额度为100日限额
            }
        }

        String dateStr = ConfigStore.getToday();
        String deviceID = DeviceUtils
                .getDeviceId(SdkInitManager.getInstance().getReportManager().getLoadingView());
        // Amount already spent today on this device, channel and operator, as kept by
        // DailyLimitDao.
        double usedAmount = DailyLimitDao
                .getInstance(SdkInitManager.getInstance().getReportManager().getLoadingView())
                .getUsedAmount(dateStr, deviceID, channel, mnc);
        // price must be numeric text; Double.valueOf throws NumberFormatException otherwise.
        double priceNumber = Double.valueOf(price);// 当前渠道的价格
        // Example: MM cap 300 and used 280. A price of 30 gives 310 > 300, so the channel is
        // limited; a price of 20 gives exactly 300 and is allowed. Used 300 with price 0 is still
        // limited by the first test.
        if (usedAmount >= maxAmount || usedAmount + priceNumber > maxAmount) {// 如果超过的当前渠道的日限额，不让其通过当前渠道计费
            return true;
        } else {// 通过当前渠道继续计费
            return false;
        }
    }

    /**
     * Looks up the SMS item keyed by the exact price string in the cached config; false when no
     * config is cached.
     */
    private boolean hasPayChannelConfig(String price) {
        ChannelConfigCache cache = ChannelConfigCache
                .getInstance(SdkInitManager.getInstance().getReportManager().getLoadingView());
        ChannelConfig config = cache.getConfig();
        if (config != null) {
            SmsAmountsItem smsItem = config.smsItems.get(price);
            return smsItem != null;
        }
        return false;
    }

    /**
     * 按渠道配置的顺序选择未超出日限额的短信支付渠道；
     * orginalChannel 不为空时，从它之后的渠道开始查找。
     */
    private PayResult selectChannelView(Context context, String price, String mnc,
                                        String orginalChannel) {
        PayResult result = new PayResult();
        ChannelConfigDao dao = ChannelConfigDao.getInstance(context);
        List<ChannelConfig> channelConfigs = dao.getChannelConfigs(price);
        boolean findOriginal;

        // A null or empty list means no channel serves this price, so the other-payment page is
        // returned.
        if (channelConfigs == null || channelConfigs.size() == 0) {
            return fillOtherView(result, price);
        }
        int channelsSize = channelConfigs.size();
        findOriginal = false;
        for (int i = 0; i < channelsSize; i++) {
            ChannelConfig channelConfig = channelConfigs.get(i);
            String channel = channelConfig.getChannel();
            SmsAmountsItem smsItem;

            if (orginalChannel == null) {
                if (isChannelLimited(channel, price, mnc)) {
                    continue;
                }
                // A channel is used only if it is under its limit and has an SMS item for this
                // price; the first such channel in list order wins.
                smsItem = channelConfig.smsItems.get(price);
                if (smsItem != null) {
                    return fillSmsView(result, smsItem, channel);
                }
            } else {
                // Every channel up to and including orginalChannel is skipped. Example: with
                // configs a, b, c and original b, only c is checked. If b is not in the list, all
                // are skipped and the other view results.
                if (findOriginal == false) {
                    if (orginalChannel.equals(channel)) {
                        findOriginal = true;
                    }
                    continue;
                }
                if (isChannelLimited(channel, price, mnc)) {
                    continue;
                }
                smsItem = channelConfig.smsItems.get(price);
                if (smsItem != null) {
                    return fillSmsView(result, smsItem, channel);
                }
            }
        }
        return fillOtherView(result, price);
    }

    /**
     * 构造其它支付方式页面的结果
     *
     * @param price
     */
    public PayResult buildOtherView(String price) {
        // Same result as fillOtherView, built on a fresh PayResult for outside callers.
        PayResult result = new PayResult();
        result.setChannel("");
        result.setViewType(PayViewType.VT_PayMainOtherView);
        result.setFlag(hasPayChannelConfig(price));
        return result;
    }

    /**
     * 根据计费点、移动支付数据和渠道配置构造支付页面的结果
     */
    public PayResult buildPayView(String pid, String price, DKCMMdoData dkcmMdoData,
                                  DKCMMMData dkCmmmData,
                                  DKCMGBData dkcmgbData, DKCMYBKData dkcmybkData, String port,
                                  String channel) {

        // Both fields are read later: payChannel by fillChannelFromOrder, context by the getters
        // below.
        this.payChannel = channel;
        PayResult result = new PayResult();
        context = SdkInitManager.getInstance().getReportManager().getLoadingView();
        // The flag is recomputed with hasPayChannelConfig before every return, so each result
        // reports whether the cached config covers the price.
        result.setFlag(hasPayChannelConfig(price));
        boolean hasCard = DeviceUtils.hasSimCard(context);
        if (hasCard && (!"qpfangshua".equals(port))) {// 有卡且不是 qpfangshua 时尝试短信支付
            BillingPointDao pointDao = BillingPointDao.getInstance(context);
            // Point is looked up by product id, price and the operator from settings; mnc below
            // comes from the SIM and keys the daily limits.
            BillingPoint billingPoint = pointDao.getBillingPoint(pid, price,
                    DKSingleSDKSettings.PHONE_MNC);
            String mnc = SimUtil.getMnc(context);
            if (fillChannelFromOrder(result, context, price, billingPoint, mnc, dkcmMdoData,
                    dkCmmmData, dkcmgbData, dkcmybkData)) {
                result.setFlag(hasPayChannelConfig(price));
                return result;
            }
            if (billingPoint != null) {
                // The point counts as having SMS details when either its subject or its
                // destination is non-empty.
                if (!"".equals(billingPoint.getSubject()) || !"".equals(billingPoint.getDest())) {
                    String tagChannel = billingPoint.getChannel();
                    // A null, empty or "other" tag yields the other-payment page and falls through
                    // to the final return.
                    if (tagChannel == null || "".equals(tagChannel) || "other".equals(tagChannel)) {
                        logger.info("通过tag141数据库查询短信支付返回渠道为空");
                        result.setChannel("");
                        result.setViewType(PayViewType.VT_PayMainOtherView);
                        result.setMdoData(null);
                        result.setFlag(hasPayChannelConfig(price));
                    } else if (tagChannel.equals("mdo")
                            && channel.equals(tagChannel)) {
                        // A point tagged mdo that matches the requested channel is not used
                        // directly; the search resumes after mdo in the configured list.
                        result = selectChannelView(context, price, mnc, channel);
                        result.setMdoData(null);
                        result.setFlag(hasPayChannelConfig(price));
                        return result;
                    } else {
                        // The tagged channel is used only if it is under its limit for the point's
                        // own price and equals the requested channel. Its SMS item is then built
                        // from the point's destination and subject.
                        if (!isChannelLimited(tagChannel, billingPoint.getPrice(), mnc)) {
                            if (channel.equals(tagChannel)) {
                                if ("wo_storecp".equals(tagChannel)) {
                                    result.setViewType(PayViewType.VT_PayCPWoShopView);
                                    result.setChannel("wo_storecp");
                                } else {
                                    result.setViewType(PayViewType.VT_PayMainSMSView);
                                    result.setChannel(tagChannel);
                                }
                                result.setSmsItem(new SmsAmountsItem(price, billingPoint.getDest(),
                                        billingPoint.getSubject(), billingPoint.getChannel()));
                                result.setFlag(hasPayChannelConfig(price));
                                return result;
                            }
                        }
                        // Tagged channel is limited or not the requested one, so configured
                        // channels after the requested one are searched.
                        result = selectChannelView(context, price, mnc, channel);
                        result.setMdoData(null);
                        result.setFlag(hasPayChannelConfig(price));
                        return result;
                    }
                } else {// 按渠道配置选择
                    logger.info("读取支付tag145返回的计费点信息2");
                    // Point has neither subject nor destination: search the configured channels
                    // after the requested one.
                    result = selectChannelView(context, price, mnc, channel);
                    result.setMdoData(null);
                }
            } else {// 按渠道配置选择
                logger.info("读取支付tag145返回的计费点信息2");
                // No billing point is stored for this product, price and operator, so the same
                // configured search runs.
                result = selectChannelView(context, price, mnc, channel);
                result.setMdoData(null);
            }
        } else {
            logger.info("无卡或设置指定参数不支持短信支付");
            result.setChannel("");
            result.setFlag(hasPayChannelConfig(price));
            result.setViewType(PayViewType.VT_PayMainOtherView);
        }
        logger.info("获取的viewValue" + result.toString());
        result.setFlag(hasPayChannelConfig(price));
        return result;
    }

    /**
     * 读取配置项：得到支付渠道的标签
     */
    public String getPayShowName() {
        // Falls back to "cashier_desk" when the SIM is not ready or no pay_show value is stored.
        String payShow = "cashier_desk";
        Prefs mPrefs = Prefs.getInstance(context);
        boolean result = SimStateChecker.isSimReady(context);

        if (result == true) {
            payShow = mPrefs.getString("pay_show");
            if (TextUtils.isEmpty(payShow)) {
                payShow = "cashier_desk";
            }
        }
        return payShow;
    }

    /**
     * Same lookup and fallback as getPayShowName.
     */
    public String getPayShowKey() {
        String payKey = "cashier_desk";
        Prefs mPrefs = Prefs.getInstance(context);
        boolean result = SimStateChecker.isSimReady(context);
        if (result == true) {
            payKey = mPrefs.getString("pay_show");
            if (TextUtils.isEmpty(payKey)) {
                payKey = "cashier_desk";
            }
        }
        return payKey;
    }

    /**
     * With a ready SIM, returns payorder_discount split on commas, or null when none is stored.
     * Without one, it returns six slots filled from sequence_nonet with blank entries left null,
     * or the built-in six-entry default.
     */
    public String[] getDiscountOrder() {
        Prefs prefs = Prefs.getInstance(context);
        String[] sequences = new String[6];
        boolean hasSim = SimStateChecker.isSimReady(context);
        if (hasSim) {
            String sequence = prefs.getString("payorder_discount");
            if (sequence != null && (!"".equals(sequence))) {
                sequences = sequence.split(",");
            } else {
                sequences = null;
            }
        } else {
            String sequence = prefs.getString("sequence_nonet");
            if (sequence != null && (!"".equals(sequence))) {
                String[] configured = sequence.split(",");
                for (int i = 0; i < configured.length; i++) {
                    if (configured[i] != null && !configured[i].equals("")) {
                        sequences[i] = configured[i];
                    }
                }
            } else {
                sequences[0] = "phone_sms";
                sequences[1] = "tencentmm";
                sequences[2] = "alipay";
                sequences[3] = "quickpay";
                sequences[4] = "gamecard";
                sequences[5] = "yeepay";
            }
        }
        return sequences;
    }

}
