/*
 * Picks the payment channel and view type for a purchase from the SIM state, a stored billing
 * point, carrier-specific channel data and per-channel daily spending limits. buildPayResult is
 * the entry point. With no SIM card or the "qpfangshua" pay type it returns the fallback "other"
 * view at once. Otherwise it tries the mobile channels in a configurable order through tryChannels
 * and fillChannelData, then falls back to the billing point's own channel or to queryChannel,
 * which walks the stored channel configs. Most candidate channels are first checked by
 * isOverDailyLimit against what this device has already paid today. buildPayResult also stores the
 * context field that getPayShow, getPayShowSecond and getDiscountOrder read, so those need it to
 * have run first.
 */
package com.bridetra.platform.single.billing;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.dao.BillingPointDao;
import com.bridetra.platform.single.dao.ChannelConfigCache;
import com.bridetra.platform.single.dao.ChannelConfigDao;
import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.net.SimStateChecker;
import com.bridetra.platform.single.item.BillingPoint;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.model.pay.PayResult;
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

/**
 * 根据服务器返回的信息、本地数据，判断使用哪个支付渠道
 * 
 */
public class PayChannelSelector {
	private Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * Assigned only in buildPayResult; before that call it stays null, and that null is what the
	 * getPayShow and getDiscountOrder methods pass to Prefs.
	 */
	private Context context;
	
	public PayChannelSelector() {
	}
	
	/**
	 * 按移动计费顺序选择第一个可用的渠道并填充结果
	 * @return 是否已选定渠道
	 */
	private boolean tryChannels(PayResult result, Context context, String payKey,
			BillingPoint bp_info, String mobileSim, DKCMMdoData mdoData, DKCMMMData mmData,
			DKCMGBData gbSdkData, DKCMYBKData ybkDataCM) {
		// Only the "cm" carrier has mobile channels to try; for any other carrier this returns
		// false and buildPayResult moves on to the billing-point and config fallbacks.
		if("cm".equals(DKSingleSDKSettings.PHONE_MNC)){
			Prefs prefs = Prefs.getInstance(context);
			String[] defaultSequenceArray = new String[4];
			String defaultOrderStr = prefs.getString("dk_sequence_of_mobile_billing");
			if(defaultOrderStr!=null && !"".equals(defaultOrderStr)){
				// A stored order replaces the default and may hold any number of names; names that
				// match no branch below are simply skipped.
				defaultSequenceArray = defaultOrderStr.split(",");
			}else{
				defaultSequenceArray[0] = "MM";
				defaultSequenceArray[1] = "gb_sdk";
				defaultSequenceArray[2] = "mdo";
				defaultSequenceArray[3] = "ybkcm";
			}
			// Each flag counts as enabled when it is 1 or -1 (never configured); any other stored
			// value disables that channel.
			int flagMM = prefs.getInt("dk_flag_support_mm", -1);
			int flagGBSDK = prefs.getInt("dk_flag_support_gb_sdk", -1);
			int flagMDO = prefs.getInt("dk_flag_support_mdo",-1);
			int flagYBK = prefs.getInt("dk_flag_support_ybk_sdk",-1);
			for(int i=0;i<defaultSequenceArray.length;i++){
				String channel = defaultSequenceArray[i];
				if("MM".equals(channel)
						&& DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK
						&& mmData!=null
						&& (flagMM==1||flagMM==-1) //未配置开关时默认可用
						){
					
					// When the first eligible channel is over its limit the loop goes on to the
					// next name in the order instead of giving up.
					if(!isOverDailyLimit(channel, payKey, mobileSim)){
						return fillChannelData(result,channel,bp_info,mdoData,mmData,gbSdkData,ybkDataCM);
					}
				}else if("gb_sdk".equals(channel)
						&& DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK
						&& gbSdkData!=null
						&& (flagGBSDK==1||flagGBSDK==-1)
						){
					if(!isOverDailyLimit(channel, payKey, mobileSim)){
						return fillChannelData(result,channel,bp_info,mdoData,mmData,gbSdkData,ybkDataCM);
					}
				}else if("mdo".equals(channel)
						&&
							(((flagMDO==1||flagMDO==-1) && mdoData!=null)
							||
							(bp_info!=null && "mdo".equals(bp_info.getChannel())))//计费点指定了mdo渠道
						){
					//没有mdo数据时接着试后面的渠道
					if(!isOverDailyLimit(channel, payKey, mobileSim)
							&& fillChannelData(result,channel,bp_info,mdoData,mmData,gbSdkData,ybkDataCM)){
						return true;
					}
				}else if("ybkcm".equals(channel)
						&& (flagYBK==1||flagYBK==-1)
						&& ybkDataCM!=null 
						){
					if(!isOverDailyLimit(channel, payKey, mobileSim)){
						return fillChannelData(result,channel,bp_info,mdoData,mmData,gbSdkData,ybkDataCM);
					}
				}
			}	
		}
		return false;
	}

	/**
	 * 按所选移动渠道填充支付结果
	 * @return 渠道是否可用
	 */
	private boolean fillChannelData(PayResult result, String channel,
			BillingPoint bp_info, DKCMMdoData mdoData, DKCMMMData mmData,
			DKCMGBData gbData, DKCMYBKData ybkData) {
		// Each branch clears or sets only some of the data fields; the MM branch, for example,
		// leaves gb, mdo and ybk data untouched on the result.
		if("MM".equals(channel)){
			result.setMmData(mmData);
			result.setHasChannelConfig(false);
			result.setChannel(channel);
			result.setViewType(PayViewType.VT_PayCMMMView);
		}else if("gb_sdk".equals(channel)){
			result.setMmData(null);
			result.setGbData(gbData);
			result.setHasChannelConfig(false);
			result.setChannel(channel);
			result.setViewType(PayViewType.VT_PayCMGBView);
		}else if("mdo".equals(channel)){
			//如果bp里有号段数据用bp，否则用渠道结构
			if(mdoData==null)
				return false;
			DKCMMdoData myMdo=null;
			// When the billing point carries both an SMS number and content, a new mdo record is
			// built from its name, price and SMS fields, and only the channel number is taken from
			// the server mdo data.
			if(bp_info != null && !"".equals(bp_info.getSmsNumber()) && !"".equals(bp_info.getSmsContent())){
				myMdo = new DKCMMdoData(bp_info.getPointName(),
						bp_info.getPrice(), bp_info.getSmsContent(), bp_info.getSmsNumber(),mdoData.getChannelNum());
				myMdo.setChannelNum(mdoData.getChannelNum());
				result.setMdoData(myMdo);
			}else{
				result.setMdoData(mdoData);
			}
			result.setMmData(null);
			result.setGbData(null);
			result.setHasChannelConfig(false);
			result.setChannel(channel);
			result.setViewType(PayViewType.VT_PayMainSMSView);
		}else if("ybkcm".equals(channel)){
			result.setMmData(null);
			result.setGbData(null);
			result.setYbkData(ybkData);
			result.setHasChannelConfig(false);
			result.setChannel(channel);
			result.setViewType(PayViewType.VT_PayYBKView);
		}else{
			// An unknown channel name selects nothing, so tryChannels keeps looking.
			return false;
		}
		return true;
	}

	/**
	 * Builds the fallback result: empty channel, the "other" payment view, and the config flag for
	 * this payKey.
	 */
	public PayResult buildOtherResult(String payKey){
		PayResult result = new PayResult();
		result.setChannel("");
		result.setViewType(PayViewType.VT_PayMainOtherView);
		result.setHasChannelConfig(hasChannelConfig(payKey));
		return result;
	}
	
	public PayResult buildPayResult(String serviceCode, String payKey,
			DKCMMdoData mdoCmData, DKCMMMData mmCmData, DKCMGBData gbSdkCmData, DKCMYBKData ybkCmData, String 
					paytype) {
		PayResult result = new PayResult();
		// Captured here and reused by the public getters below.
		context = SdkInitManager.getInstance().getParams().getContext();
		result.setHasChannelConfig(hasChannelConfig(payKey));
		
		//无卡或设置指定参数不支持短信支付
		if(!DeviceUtils.hasSimCard(context)
				|| "qpfangshua".equals(paytype)
				){
			log.debug("无卡或设置指定参数不支持短信支付");
			result.setChannel("");
			result.setHasChannelConfig(hasChannelConfig(payKey));
			result.setViewType(PayViewType.VT_PayMainOtherView);
			result.setHasChannelConfig(hasChannelConfig(payKey));
			return result;
		}
		
		//查询计费点
		BillingPoint bp_info = BillingPointDao.getInstance(context)
				.queryBillingPoint(serviceCode, payKey,DKSingleSDKSettings.PHONE_MNC);
		// The SIM type is part of the key for the daily-limit setting and the paid-amount record.
		String mobileSim = SimUtil.getSimType(context);
		//判断该用哪个渠道计费
		if(tryChannels(result,context, payKey, bp_info, mobileSim,
				mdoCmData, mmCmData, gbSdkCmData, ybkCmData)){
			result.setHasChannelConfig(hasChannelConfig(payKey));
			return result;
		}
		// A billing point counts as usable when either its SMS number or its SMS content is
		// non-empty.
		if (null != bp_info
				&& (!"".equals(bp_info.getSmsNumber()) || !"".equals(bp_info.getSmsContent()))) {
			String bp_chanel = bp_info.getChannel();
			
			// An empty or "other" channel gives the fallback view; control then reaches the shared
			// return at the end of the method.
			if(bp_chanel==null || "".equals(bp_chanel)||"other".equals(bp_chanel)){
				log.debug("通过tag141数据库查询短信支付返回渠道为空");
				result.setChannel("");
				result.setViewType(PayViewType.VT_PayMainOtherView);
				result.setMdoData(null);
				result.setHasChannelConfig(hasChannelConfig(payKey));
			}else{
				// An mdo billing point is not charged directly: the channel configs are searched
				// from the start instead.
				if(bp_chanel.equals("mdo")){
					result = queryChannel(context,payKey,mobileSim,null);
					result.setMdoData(null);
					result.setHasChannelConfig(hasChannelConfig(payKey));
					return result;
				}else{
					// Here the billing point's price, not the payKey, is the amount checked; if it
					// would break the limit, the search resumes with the config channels listed
					// after this one.
					if (isOverDailyLimit(bp_chanel, bp_info.getPrice(), mobileSim)) {
						result = queryChannel(context,payKey,mobileSim,bp_chanel);
						result.setMdoData(null);
						result.setHasChannelConfig(hasChannelConfig(payKey));
						return result;
					} else {
						// "wo_storecp" gets its own shop view; every other channel uses the SMS
						// view.
						if("wo_storecp".equals(bp_chanel)){
							result.setViewType(PayViewType.VT_PayCPWoShopView);
							result.setChannel("wo_storecp");
						}else{
							result.setViewType(PayViewType.VT_PayMainSMSView);
							result.setChannel(bp_chanel);
						}
						//用计费点数据组装成item
						result.setSmsItem(new SmsAmountsItem(payKey,bp_info.getSmsContent(),
								bp_info.getSmsNumber(), bp_info.getChannel()));
						
						result.setHasChannelConfig(hasChannelConfig(payKey));
						return result;
					}					
				}
			}
		} else {
			log.debug("读取支付tag145返回的计费点信息1");
			// With no SMS data on the billing point, the whole config list is searched from the
			// start.
			result = queryChannel(context,payKey,mobileSim,null);
			result.setMdoData(null);
		}
		result.setHasChannelConfig(hasChannelConfig(payKey));
		return result;
	}
	
	/**
	 * 按渠道配置顺序查找未超日限且支持该金额的渠道
	 * @param oldChannel 不为空时只查找排在该渠道之后的渠道
	 */
	private PayResult queryChannel(Context context,String payKey,String mobileSim, 
	 		String oldChannel
	 		){
		PayResult result = new PayResult();
		ChannelConfigDao configDao = ChannelConfigDao.getInstance(context);
		List<ChannelConfig> configs = configDao.getConfigs(payKey);
		// No configs for this payKey means no SMS channel, so the fallback view is returned.
		if(configs == null||configs.size()==0)
		{
			return fillOtherResult(result,payKey);
		}
		boolean isUsed = false;
		int size = configs.size();
		for (int i = 0; i < size; i++) {
			String channelName = configs.get(i).getChannelName();
			// With a start channel, entries up to and including it are skipped, because isUsed is
			// set only after the check. For configs [A, B, C] and oldChannel B only C is tried; if
			// B is not in the list nothing is tried and the fallback is returned.
			if(oldChannel!=null){//指定了起始渠道
				if(isUsed){
					if(isOverDailyLimit(channelName, payKey, mobileSim))
					{
						continue;
					}
					// smsItems is keyed by payKey; a missing entry means this channel has no SMS
					// price for the item.
					SmsAmountsItem smsItem = configs.get(i).smsItems.get(payKey);
					if (smsItem == null) {
						continue;
					} else {
						return fillChannelResult(result,smsItem,channelName);
					}		        	
				}
				if (oldChannel.equals(channelName)) {
					isUsed = true;
				}
			}else{//未指定起始渠道
				if(isOverDailyLimit(channelName, payKey, mobileSim))
				{
					continue;
				}
				SmsAmountsItem smsItem = configs.get(i).smsItems.get(payKey);
				if (smsItem == null) {// 如果目前的通道金额不支持，通道顺延
					continue;
				} else {
					return fillChannelResult(result,smsItem,channelName);
				}								
			}
		}
		
		// Reached when every channel is over its limit or lacks an item for this payKey.
		return fillOtherResult(result,payKey);
	}
	
	/**
	 * Does not set the config flag; buildPayResult sets it after queryChannel returns.
	 */
	private PayResult fillChannelResult(PayResult result,SmsAmountsItem smsItem,String channelName){
		if("wo_storecp".equals(channelName)){
			result.setViewType(PayViewType.VT_PayCPWoShopView);
			result.setChannel("wo_storecp");
		}else{
			result.setViewType(PayViewType.VT_PayMainSMSView);
			result.setChannel(channelName);
		}
		result.setSmsItem(smsItem);
		return result;
	}
	
	private PayResult fillOtherResult(PayResult result,String payKey){
		result.setChannel("");
		result.setViewType(PayViewType.VT_PayMainOtherView);
		result.setHasChannelConfig(hasChannelConfig(payKey));
		return result;
	}
	
	private boolean hasChannelConfig(String payKey) {
		// Looks only at the cached current config, not at the per-payKey list that queryChannel
		// reads from ChannelConfigDao.
		ChannelConfig config = ChannelConfigCache.getInstance(SdkInitManager.getInstance().getParams().getContext()).getCurrentConfig();
		if(config!=null){
			return config.smsItems.get(payKey)!=null;
		}
		return false;
	}	
	
	/**
	 * 判断当前渠道的日限额是否不可用
	 * @param channelName
	 * @param money
	 * @return true 不可用,已超过当前限额
	 * @return false 可用，不会超过当前限额
	 */
	private boolean isOverDailyLimit(String channelName,String money,String cuurentPhoneCardType){
		//非调试模式下 hfb2、llyd、ztyd、fwyd 渠道直接视为不可用
		if(!SdkConfig.isDebugMode()
				&& (channelName.equals("hfb2") || channelName.equals("llyd")
						|| channelName.equals("ztyd") || channelName.equals("fwyd"))){
			return true;
		}

		Prefs prefs = Prefs.getInstance(SdkInitManager.getInstance().getParams().getContext());
		int maxChannel = -1;
		// The limit may have been stored as an int or as a string; a ClassCastException triggers a
		// string parse, and any other failure leaves -1 so the defaults below apply.
		try {
			maxChannel = prefs.getInt(ConfigStore.getLimitKey(
					cuurentPhoneCardType,channelName), -1);	
		} catch (ClassCastException e2) {
			try {
				maxChannel = Integer.parseInt(prefs.getString(ConfigStore.getLimitKey(
						cuurentPhoneCardType,channelName)));			
			} catch (Exception e3) {
				e3.printStackTrace();
			}			
		}catch (Exception e1) {
			e1.printStackTrace();	
		} 
		
		log.debug("当前渠道日限："+cuurentPhoneCardType+" channel:"+channelName+"maxChannel:"+maxChannel);
		
		if(maxChannel==-1){//获取不到正确的最大金额
			// Defaults: for "cm", MM 300, gb_sdk 100, ybkcm 200, and mdo or any other channel 50;
			// for "cu" every channel 50; any other carrier 100.
			if("cm".equals(DKSingleSDKSettings.PHONE_MNC)){
				if(channelName.equals("MM")){
					maxChannel = 300;
				}else if(channelName.equals("gb_sdk")){
					maxChannel = 100;
				}else if(channelName.equals("mdo")){
					maxChannel = 50;
				}else if(channelName.equals("ybkcm")){
					maxChannel = 200;
				}else {
					maxChannel = 50;
				}
			}else if("cu".equals(DKSingleSDKSettings.PHONE_MNC)){//cu
				maxChannel = 50;
			}else{
				maxChannel = 100;
			}
		}
		// Today's paid total is looked up by date, IMEI, channel and SIM type, so limits are per
		// device, per channel and per day.
		String date = ConfigStore.getDate();//当前日期
		String imei = DeviceUtils.getImei(SdkInitManager.getInstance().getParams().getContext());
		double hasSuccessed = DailyLimitDao.getInstance(SdkInitManager.getInstance().getParams().getContext())
				.getPaidAmount(date,imei,channelName,cuurentPhoneCardType);
		// A non-numeric or null amount makes Double.valueOf throw, which this method does not
		// catch.
		double lessCost = Double.valueOf(money);
		//已达到日限，或购买后会超过日限，即不可用
		if(!(hasSuccessed < maxChannel) || !(hasSuccessed+lessCost<=maxChannel))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 获取充值接入类型
	 * @return
	 */
	public String getPayShow()
	{
		Prefs prefs = Prefs.getInstance(context);
		String ysView = "cashier_desk";
		// Without a network connection the result is always "cashier_desk"; with one, the stored
		// "pay_show" value is used, or "cashier_desk" if that is empty.
		if (SimStateChecker.isNetworkConnected(context))
		{
			ysView = prefs.getString("pay_show");
			if (TextUtils.isEmpty(ysView))
			{
				ysView = "cashier_desk";
			}
		}

		return ysView;
	}

	/**
	 * 获取第二顺位充值接入类型
	 * @return
	 */
	public String getPayShowSecond()
	{
		Prefs prefs = Prefs.getInstance(context);
		String ysView = "cashier_desk";
		// Same rule as getPayShow, but read from the "pay_show_second" setting.
		if (SimStateChecker.isNetworkConnected(context))
		{
			ysView = prefs.getString("pay_show_second");
			if (TextUtils.isEmpty(ysView))
			{
				ysView = "cashier_desk"; //初始为收银台
			}
		}

		return ysView;
	}
	
	/**
	 * 获取计费优先级
	 */
	public String[] getDiscountOrder() {
		Prefs prefs = Prefs.getInstance(context);
		String[] sequence = new String[6]; // 现有6种计费方式
		if (SimStateChecker.isNetworkConnected(context)) { // 有网的情况
			String discountorderString = prefs.getString("payorder_discount");
			// Online, an unset or empty "payorder_discount" returns null rather than an array, so
			// callers must handle null.
			if (null != discountorderString && !"".equals(discountorderString)) {
				sequence = discountorderString.split(",");
			} else {
				sequence = null;
			}
		} else { // 无网的情况
			String noentString = prefs.getString("sequence_nonet");
			if (null != noentString && !"".equals(noentString)) {
				String[] tempnoNet = noentString.split(",");
				// Entries are copied by position, so an empty entry leaves a null slot at that
				// index instead of shifting the later ones down.
				for (int i = 0; i < tempnoNet.length; i++) {
					if (null == tempnoNet[i] || tempnoNet[i].equals("")) {
						continue;
					}
					sequence[i] = tempnoNet[i];
				}
			} else {
				// Without a stored offline order the built-in six-entry order is used.
				sequence[0] = "phone_sms";
				sequence[1] = "tencentmm";
				sequence[2] = "alipay";
				sequence[3] = "quickpay";
				sequence[4] = "gamecard";
				sequence[5] = "yeepay";
			}
		}
		return sequence;
	}
	
}
