/*
 * Reports game payments, item use, rewards, level progress and custom events to TalkingData game
 * analytics, and forwards pause and resume to it. init runs first: it starts TalkingData with the
 * app id and channel from manifest meta-data and sets an anonymous account keyed by TalkingData's
 * device id. specialCall dispatches on a method name and splits its parameter string with
 * GameUtils.getCommonParams. The pay and payResult calls share _orderId, so a success is recorded
 * against the most recent charge request.
 */
package com.hq;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import org.hq.BaseApp;
import org.hq.config.GameConfig;
import org.hq.config.GameProps;
import org.hq.sdk.BaseSDK;
import org.hq.util.GameUtils;
import org.hq.util.SdkHelper;
import org.json.JSONObject;

public class TDSdk extends BaseSDK
{
	private int resSource = 2;
	/**
	 * Anonymous account set in init from TalkingData's device id.
	 */
	private TDGAAccount act = null;
	/**
	 * Order id of the last pay call, reused by payResult; a success reported before any pay uses
	 * the empty id.
	 */
	private String _orderId = "";
	
	
    /**
     * Builds a JSON string with mac and device_id. device_id falls back from the telephony id to
     * the MAC address and then to ANDROID_ID, each time the previous value is empty. Returns null
     * if any step throws.
     */
    public String getDeviceInfo(Context context) { 
        String strId = null; 
        try { 
             JSONObject json = new JSONObject(); 
             TelephonyManager tm = (TelephonyManager) context 
                      .getSystemService(Context.TELEPHONY_SERVICE); 
             String device_id = null; 
             try { 
                 // A missing permission is only logged and leaves device_id null, so the fallbacks
                 // below take over.
                 device_id = tm.getDeviceId(); 
             } catch (SecurityException e) { 
                 e.printStackTrace(); 
             } 
             WifiManager wifi = (WifiManager) context 
                      .getSystemService(Context.WIFI_SERVICE); 
             String mac = wifi.getConnectionInfo().getMacAddress(); 
             json.put("mac", mac); 
             if (TextUtils.isEmpty(device_id)) { 
                 device_id = mac; 
             } 
             if (TextUtils.isEmpty(device_id)) { 
                     device_id = Settings.Secure.getString( 
                     context.getContentResolver(), 
                     Settings.Secure.ANDROID_ID); 
             } 
             json.put("device_id", device_id); 
             strId = json.toString(); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return strId; 
	} 

	@Override
	public String getName()
	{
		return "TDSdk";
	}
	
	@Override
	public void onDestory() {
		super.onDestory();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		TalkingDataGA.onPause(GameConfig.activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataGA.onResume(GameConfig.activity);
	}
	
	
	@Override
	public void init() 
	{
		super.init();
		String appid = SdkHelper.getMataData("TD_GAME_ID");
		String chanel = SdkHelper.getMataData("UMENG_CHANNEL");
		// When the meta-data still holds the literal "$tdId", the fixed id string below is passed
		// to init instead.
		if (appid.equals("$tdId"))
		{
			appid = "YOUR_TALKINGDATA_APP_ID";
		}
		TalkingDataGA.init(GameConfig.activity,appid, chanel);
		// The account is keyed by the device id, so analytics stay per device.
		act = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(GameConfig.activity));
		act.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
	
	@Override
	public void specialCall(String method, String para)
	{
		// Splits para into the positional fields the branches below read. For upay_item the unit
		// price is the total divided by the count, e.g. a total of 30 for 3 items is recorded as
		// 10 each.
		String[] paraArr = GameUtils.getCommonParams(para);
		Log.i(getName(), "specialCall:" + method + " para:" + para);
		GameProps props = BaseApp.appStatic.getProps();
		if (method.equals("pay"))
		{
			// The order id is the prop id, "_" and the current millis; getPropsRMB is divided by
			// 100, so 600 is reported as 6.0 CNY.
			_orderId = props.id + "_" + System.currentTimeMillis();
			TDGAVirtualCurrency.onChargeRequest(_orderId,props.getPropsName(), props.getPropsRMB()/100.0, "CNY", 0.0,"");
		}
		else if (method.equals("payResult"))
		{
			// Only the exact string "true" records a success; other results send nothing.
			if (para.equals("true"))
			{
				TDGAVirtualCurrency.onChargeSuccess(_orderId);
			}
		}
		else if (method.equals("upay"))
		{
		}
		else if (method.equals("upay_item"))
		{
			//paraArr[1]:物品名称。paraArr[2]:物品数量。paraArr[3]:为消费货币总价（TalkingData 记单价）
			TDGAItem.onPurchase(paraArr[1], Integer.parseInt(paraArr[2]), Double.parseDouble(paraArr[3]) / Integer.parseInt(paraArr[2]));
		}
		else if (method.equals("buy"))
		{
			//paraArr[0]:物品名称。paraArr[1]:物品数量。paraArr[2]:物品单价 
			TDGAItem.onPurchase(paraArr[0], Integer.parseInt(paraArr[1]), Double.parseDouble(paraArr[2]));
		}
		else if (method.equals("use"))
		{
			//paraArr[0]:物品名称。paraArr[1]:物品数量。
			TDGAItem.onUse(paraArr[0], Integer.parseInt(paraArr[1]));
		}
		else if (method.equals("bonus"))
		{
			//paraArr[0]:物品数量。paraArr[1]:事件ID。 
			TDGAVirtualCurrency.onReward(Integer.parseInt(paraArr[0]), paraArr[1]);
		}
		else if (method.equals("bonus_item"))
		{
		}
		else if (method.equals("onEvent"))
		{
			// The whole para string is the event id, sent with an empty argument map.
			HashMap<String, String> arguments = new HashMap<String, String>();
			TalkingDataGA.onEvent(para, arguments);
		}
		else if (method.equals("onEvent_long"))
		{
			//paraArr[0]:事件ID。paraArr[1]:以逗号分隔的参数。 
			TalkingDataGA.onEvent(paraArr[0], GameUtils.getHashByString(paraArr[1],","));
		}
		else if (method.equals("onEventValue"))
		{
		}
		else if (method.equals("levelRecord"))
		{
			//paraArr[0]:"startLevel"、"failLevel"或完成关卡。paraArr[2]:关卡编号。paraArr[3]:失败原因。
			HashMap<String, String> argus = new HashMap<String, String>();
			// Records the level number under the action key, then marks the mission begun, failed
			// or completed; any action other than startLevel or failLevel counts as completed.
			argus.put(paraArr[0],paraArr[2]);
			TalkingDataGA.onEvent("levelRecord",argus);	
			if (paraArr[0].equals("startLevel"))
			{
				TDGAMission.onBegin(paraArr[2]);
			}
			else if (paraArr[0].equals("failLevel"))
			{
				TDGAMission.onFailed(paraArr[2], paraArr[3]);
			}
			else
			{
				TDGAMission.onCompleted(paraArr[2]);
			}
		}
		else if (method.equals("setlevel"))
		{
		}
		else if (method.equals("um_init"))
		{
		}
	}
}
