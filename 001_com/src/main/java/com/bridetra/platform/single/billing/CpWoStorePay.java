/*
 * Starts a charge through the dcLoader Utils library for one CpWoStore. startPay gives its order a
 * generated number and a channel string, may report the new order to the server, and then calls
 * Utils.pay with a PayResultHandler bound to this object. That handler reads order, context and
 * log back from this instance, so those fields must stay set until the result arrives.
 */
package com.bridetra.platform.single.billing;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.payment.SmsAmountsItem;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.net.HttpManager;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.RandomUtils;
import com.bridetra.platform.single.util.StringUtils;
import com.bridetra.platform.single.view.model.CpWoStore;
import com.unicom.dcLoader.Utils;

public class CpWoStorePay extends PayBaseHandler   
 {  
     //定计费信息
     private SmsAmountsItem woConfig;
     
     PayOrder order;
 
  
     Context context;
 	private CpWoStore  cpWoStore;
 	static Activity currentActivity;
    private  static CpWoStorePay instance;
    Logger log= Logger.getLogger(CpWoStorePay.class.getSimpleName());
    /**
     * PayController calls this constructor directly, so its instance is separate from the one that
     * getInstance caches.
     */
    CpWoStorePay(){
	     
	     }
     private CpWoStorePay(Activity activity) {
       if(currentActivity==null) currentActivity=activity;     
       }
    public static CpWoStorePay getInstance(Activity activity) {
    	 currentActivity=activity; 
        if (instance == null) instance = new CpWoStorePay(activity);      
        return instance;
    }
     
 	/**
 	 * Needs startPay to have set order first. isSucceed chooses the paid form or the created form
 	 * of the same fields, so this one method reports both the new order (from startPay) and the
 	 * payment (from PayResultHandler).
 	 */
 	void submitOrder(String orderNo,boolean isSucceed){
 		String request="";
 		 if(isSucceed){
 			 request=HttpParamBuilder.getInstance().buildPaidParam(
 					order.payChannelString, orderNo, 
 					order.getPrice(), order.productId, "", 
 					order.payType, order.orderTime);
 		 }else{
 			 request=HttpParamBuilder.getInstance().buildCreateParam(
 					order.payChannelString, orderNo, 
 					order.getPrice(), order.productId, "", 
 					order.payType, order.orderTime);
 		 }
 		HttpManager.getInstance().post("https://gamesdk.example/standalone/makeOrder", 3,
 			   request, null);
 	}
 	
 	/**
 	 * Left-pads with zeros up to desLength. Null counts as empty, and longer strings come back
 	 * unchanged: ("42", 5) gives "00042", while ("123456", 5) stays "123456".
 	 */
 	public  String padWithZeros(String str, int desLength) {
 		if (str == null) {
			str = "";
		}
         int strLength = str.length();
         if (strLength < desLength) {
             StringBuilder buffer = new StringBuilder();
             for (int i = 0; i < desLength - str.length(); ++i) {
                 buffer.append("0");
             }
             str = buffer.append(str).toString();
         }
         return str;
     }
 
   /**
    * Passes the static currentActivity, which only getInstance or the private constructor assign.
    * Call getInstance with an activity before this.
    */
   public void initPayContext(){
 	   //初始化沃支付
 	   Utils.getInstances().initPayContext(currentActivity, new PayResultCallback(this));
   }

    @Override
    public void startPay(Object ... objs){
        log.debug("dopay >> cp沃商店");
        context=SdkInitManager.getInstance().getReportManager().getCurrentActivity();
        // objs must hold at least one element; if it is empty, the indexing fails before the null
        // check.
        cpWoStore = (CpWoStore) objs[0];
       if (cpWoStore==null) throw new NullPointerException("CpWoStore can not be null.");
    	order=cpWoStore.getOrder();
        // An empty order time becomes the current millisecond clock, unless the card-game flag is
        // set, in which case it stays empty.
        if((order.orderTime==null||"".equals(order.orderTime))&&!DKCMMdoData.isCardgameFlag())
        {
    		order.orderTime = String.valueOf(System.currentTimeMillis());
        }
        woConfig=cpWoStore.getConfig().getSmsItem();
        //订单号：9位随机数+6位商品id+8位SDK渠道号+11位订单时间
 	   String pcCpOrderNo = new StringBuilder(RandomUtils.randomDigits(9))
 	   .append(StringUtils.format(order.productId, 6))
 	   .append(StringUtils.format(DKSingleSDKSettings.SDK_CHANNELID, 8))
 	   .append(StringUtils.format(order.orderTime, 11))
 	   .toString();
       order.setOrderNo(pcCpOrderNo);
       // Set before submitOrder and before the result handler, because both read payChannelString
       // from the order.
       order.setPayChannelString("wo_storecp");
       //提交订单信息至服务器
    		if(SdkConfig.isEnabled()){
    			submitOrder(pcCpOrderNo, false);
    		}
       String feecode=woConfig.getCode();
       Utils.getInstances().pay(context, feecode, new PayResultHandler(this));
       
   }

      
   
  

    
}
