/*
 * Connects the game's pay, ad, exit, sound and config requests to the UP SDK by sending it JSON
 * requests through UP.req, each with a "method" field. Replies arrive later and one at a time
 * through ClientHandler into sdkMsg, which dispatches on the same method names. The reply handlers
 * update shared state that the game-facing methods then read: static flags for ads and video
 * results, the support list, config strings, and the instance maps feeIdMap and changeMap. init
 * registers the handler. A start_app reply then asks for config and the support list, and the
 * support reply asks for a banner. sendAd only sends when the config reply has set hasAd.
 */
package com.hq;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import com.eq4096.up.UP;

import java.util.HashMap;

import org.hq.BaseApp;
import org.hq.config.GameConfig;
import org.hq.config.GameProps;
import org.hq.sdk.BasePay;
import org.hq.util.EvtToC;
import org.hq.util.GameUtils;
import org.hq.util.SdkHelper;
import org.hq.util.feeCtrl;
import org.json.JSONArray;
import org.json.JSONObject;

public class HaoXinNPay extends BasePay
{
	//方法名
	private static String EXIT_GAME  = "exit_game"; //遊戯退出，(在sdk上傳了退出遊戯窗口，就是平台的退出遊戯按鈕)
	/**
	 * Each name is put in the "method" field by sendMsg and matched again against the "method" of
	 * replies in sdkMsg, so a reply is routed by the same string.
	 */
	private static String MORE_GAME  = "more_game"; //更多遊戯
	private static String SOUND_ENABLE = "sound_enable"; //開關聲、音樂
	private static String PAUSE_GAME  = "pause_game"; //停止
	private static String GET_SUPPORT  = "get_support"; //得到支持的方法
	
	/**
	 * Requested together with GET_SUPPORT once the SDK reports start_app; its reply sets apiurl,
	 * qqgroup, changeMap, hasAd and several app flags.
	 */
	private static String GET_CONFIG  = "get_config_new";  //得到配置
	
	//广告方法名
	private static String AD_banner = "banner"; //显示banner广告
	private static String AD_splash = "splash";  //显示开屏
	private static String AD_interstitial = "interstitial"; //显示插頁广告

	private UP sdk;
	/**
	 * Filled from the config reply as api_url with "api" appended, e.g. a base "x/" becomes
	 * "x/api"; returned by signConfirm url.
	 */
	private static String apiurl = "";
	/**
	 * Holds the notices from config key c2, with entries joined by "|" and each entry's four
	 * fields joined by ","; returned by signConfirm QQGroup.
	 */
	private static String qqgroup = "";
	/**
	 * No code in this class assigns it, so signConfirm umengChanel returns its initial empty
	 * string.
	 */
	private static String umengchanel = "";
	/**
	 * Set true only by a video finish event; ready and skip set it false, and close reports
	 * whatever value it holds.
	 */
	private static boolean adshowsuccess = false;
	/**
	 * Set by showAD so that the next hasHXVedio resets _hasAd and asks again instead of trusting
	 * an older answer.
	 */
	private static boolean _isNewReq = true;
	/**
	 * Last has_ad answer from the SDK; set in sdkMsg and cleared by hasHXVedio when a new request
	 * starts.
	 */
	private static boolean _hasAd = false; 
	/**
	 * Method names from the get_support reply; null until that reply arrives, so getSupport
	 * returns "" before then.
	 */
	private static JSONArray suports  = null;  //当前支持的API
	/**
	 * Number of keys p0 to p6 read from each payid_config entry into a feeCtrl.
	 */
	private static int feectrlCnt = 7;
	
	/**
	 * Maps the pay point number sent to the SDK back to the game's prop id, so pay_result can
	 * report the prop id; filled by pay.
	 */
	public HashMap<Integer,Integer> feeIdMap = new HashMap<Integer,Integer>();
	/**
	 * Display settings per pay code, parsed from payid_config and read by specialGet changePara;
	 * cleared and rebuilt on each config reply.
	 */
	public HashMap<String,feeCtrl> changeMap = new HashMap<String,feeCtrl>();

	@Override
	public String getName()
	{
		return "yidong";
	}

	@Override
	public void onResume()
	{
		super.onResume();
		UP.onResume();
	}

	@Override
	public void init()
	{
		super.init();
		Log.i(getName(), "fufufufufuf:" +"initstart");
		// The handler is registered after onCreate; every asynchronous reply the SDK posts then
		// reaches sdkMsg through ClientHandler.
		UP.onCreate(GameConfig.activity,GameConfig.appbundle);
		Log.i(getName(), "fufufufufuf:" +"init");
		//注册消息接收handler
		UP.registerHandler(new ClientHandler(this));
	}

	@Override
	public void specialCall(String param,String property)
	{
		// Maps game-side call names to SDK method names; names not listed here are ignored.
		if (param.equals("moreGames"))  //更多游戏按钮， 一般出现在主页
		{
			sendMsg(MORE_GAME);
		}
		else if (param.equals(EXIT_GAME)) //退出按钮
		{
			sendMsg(EXIT_GAME);
		}
		else if (param.equals(SOUND_ENABLE))  //设置音乐
		{
			sendMsg(SOUND_ENABLE);
		}
		else if (param.equals("GAME_PAUSE"))
		{
			sendMsg(PAUSE_GAME);
			// Also asks for an interstitial on pause, but sendAd sends it only when the config
			// reply enabled ads.
			sendAd(AD_interstitial);  //是否需要播放暂停广告
		}
	}
	
	@Override
	public void showAD(String m)
	{
		super.showAD(m);
		// Marks a fresh ad request so that hasHXVedio queries availability anew.
		_isNewReq = true;
	    Log.i(getName(), "fufufufufuf:" + m);
	    // m must hold type and code separated by "|", e.g. "video|1" gives type video and code 1;
	    // without a "|" the read of para[1] throws before the try.
	    String[] para = m.split("\\|");
	    Log.e(GameConfig.GAME, "showAD:" + m);
	    String type = para[0];
	    String code = para[1];
		try{
			JSONObject json = new JSONObject();
			json.put("method", "get_ad");
			json.put("type", type);
			json.put("code", code);
			UP.req(json.toString());
		}
		catch(Exception e)
		{
			Log.i(getName(), "sendMsgError" + type);
		}		
	}
	
	
	@Override
	public boolean hasHXVedio(String m)
	{
		super.hasHXVedio(m);
		Log.i(getName(), "fufufufufuf:hasHXVedio" + _isNewReq + "   " + _hasAd);
	    String[] para = m.split("\\|");
	    String type = para[0];
	    String code = para[1];
		// The has_ad answer arrives later in sdkMsg. The first call after showAD clears _hasAd,
		// sends a query and returns false. Later calls return true once a reply has set _hasAd;
		// otherwise they query again and return the current false.
		if (_isNewReq)
		{
			_hasAd = false;
			_isNewReq = false;
			reqhasAd(type,code);
		}
		else
		{
			if (_hasAd)return true;  //有广告准备好，马上返回真
			reqhasAd(type,code);
		}
		return _hasAd;
	}	
	@Override
	public String specialGet(String key,String property)
	{
		// Support keys answer "true" or "false" from the get_support list, or "" before that list
		// arrives.
		if (key.equals("hasMoreGames"))
		{
			return getSupport( MORE_GAME);
		} 
		if (key.equals("isSdkExit"))
		{
			return getSupport( EXIT_GAME);
		} 
		// Sends the exit request and then falls through the remaining checks to return "".
		if (key.equals("sdkExit"))
		{
			sendMsg(EXIT_GAME);
		} 
		if (key.equals("hasAd"))
		{
			// Reads hasAd, which comes from ad_enable in the config reply, not the per-video
			// _hasAd.
			return hasAd?"true":"false"; 
		} 
		
		if (key.equals("signConfirm"))  //签名确认。 一般不需要写
		{
			// Each property returns an identity value; an unknown property falls through to "".
			if (property.equals("pid"))
			{
				return SdkHelper.getMataData("PID");
			}
			if (property.equals("cid"))
			{
				return SdkHelper.getMataData("CID");
			}
			if (property.equals("app_id"))
			{
				return SdkHelper.getMataData("APPID");
			}
			if (property.equals("md5"))
			{
				return GameUtils.getSignMd5();
			}
			if (property.equals("packagename"))
			{
				return SdkHelper.getPackagename();
			}
			if (property.equals("umengChanel"))
			{
				return umengchanel;
			}
			if (property.equals("url"))
			{
				return apiurl; //返回apiurl
			}
			if (property.equals("QQGroup"))
			{
				return qqgroup;
			}
		}
		if (key.equals("changePara"))
		{
			// property has the form "<field>_<paycode>", e.g. "isCanPop_5" reads isCanPop of pay
			// code 5. Fewer than two parts gives "", an unknown pay code or UI variant 0 gives
			// "0", and an unknown field falls through to "".
			String[] param = property.split("_");
			if(param.length < 2) return "";
			String payid = param[1];
			if (!changeMap.containsKey(payid))
			{
				return "0";
			}
			if (BaseApp.appStatic.getChangeUIVar() == 0) return "0";  //未切换界面时，默认和老的一样
			feeCtrl feect = changeMap.get(payid);
			if (param[0].equals("isCanPop"))   
			{
				return Integer.toString(feect.isCanPop);
			}
			else if (param[0].equals("isPayClarity"))
			{
				return Integer.toString(feect.isPayClarity);
			}
			else if (param[0].equals("isBtnDisplay"))
			{
				return Integer.toString(feect.isBtnDisplay);
			}
			else if (param[0].equals("isHandleClick"))
			{
				return Integer.toString(feect.isHandleClick);
			}
			else if (param[0].equals("isCloseButtonPos"))
			{
				return Integer.toString(feect.isCloseButtonPos);
			}
			else if (param[0].equals("isCloseButtonClarity"))
			{
				return Integer.toString(feect.isCloseButtonClarity);
			}
			else if (param[0].equals("isFigureAni"))
			{
				return Integer.toString(feect.isFigureAni);
			}
		}
		return "";
	}

	@Override
	public void pay(GameProps props)
	{
		super.pay(props);
	    Log.i(getName(), "fufufufufuf:" + "pay");
	    // The key is the parsed pay point number, so "012" is stored as 12 and sent as "12"; the
	    // pay_result reply carries that number as fee_id.
	    feeIdMap.put(Integer.parseInt(props.getPntNum()), props.id);
		
		UP.pay(String.valueOf(Integer.parseInt(props.getPntNum())),props.getPropsRMB(), "",props.getPropsName(),props.getPointDesc());    		
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		UP.onPause();
	}
	
    @Override
    public void onDestory()
	{
		super.onDestory();
		UP.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		UP.onActivityResult(requestCode, resultCode, data);
	}
	
	private String getSupport(String method)
	{
		// Returns "true" if method is in the list and "false" otherwise; a non-string element
		// throws and ends the search with "false".
		if (suports == null) return "";
		try
		{
			for (int i=0; i<suports.length(); i++)
			{
				if (((String)suports.get(i)).equals(method)) return "true";
			}
		}
		catch(Exception e)
		{
		}
		return "false";
	}
	
	/**
	 * Runs on the handler's thread for each SDK reply and dispatches on "method"; any parsing
	 * error ends handling of that message with a log line.
	 */
	public void sdkMsg(Message msg)
	{
		// msg.obj must be a JSON string with at least ret and method; if either is missing, getInt
		// or getString throws and the message is only logged.
		String msgStr = (String)msg.obj;
		Log.i(getName(),msg.what +" client receive from server: " + msgStr);	
		try
		{
			JSONObject json = new JSONObject(msgStr);
			int ret = json.getInt("ret");
			String method = json.getString("method");
			Log.i(getName(), "method:" + method + ":" +msgStr);
			if (method.equals("pay_result"))
			{
				JSONObject obj = json.getJSONObject("data");
				int payID = obj.getInt("fee_id");
				// fee_id is the number sent by pay; if it is not in the map, the raw value is
				// passed on as the id.
				if (feeIdMap.containsKey(payID)) payID = feeIdMap.get(payID);  //计费点编号换回游戏的道具id
				// ret 0 reports success; any other value reports failure for the same id.
				if (ret == 0)
				{
					buySuccess(true,payID);
				}
				else
				{
					buySuccess(false,payID);
				}
			}
			else if (method.equals("start_app"))
			{
				// start_app triggers the config and support requests; their replies are handled by
				// the branches below.
				sendMsg(GET_CONFIG);
				sendMsg(GET_SUPPORT);
			}
			else if (method.equals("has_ad"))
			{
				if (json.has("ret") && json.getInt("ret") == 0)
				{
					_hasAd = true;
				}
				else
				{
					_hasAd = false;
				}
			}
			else if (method.equals("get_ad")) //缓存广告好
			{
				Log.i(getName(), "method1:" + method +":" + json.getString("type") +":" + json.getString("code"));
				// Only video events are handled. Ready and skip clear adshowsuccess and finish
				// sets it; skip and close report it to the game, so finish followed by close
				// reports true.
				if (json.getString("type").equals("video") && json.has("event"))
				{
					Log.i(getName(), "method2:" + method +":" + json.getString("type") +":" + json.getString("code") + json.getString("event"));
					if (json.getString("event").equals("ready") ) //缓存好了
					{
						adshowsuccess = false;
						Log.i(getName(), "ready"+adshowsuccess);
					}
					else if ( (json.getString("event").equals("finish"))  ) //广告播完
					{
						adshowsuccess = true;
						Log.i(getName(), "finish"+adshowsuccess);
					}
					else if ( (json.getString("event").equals("skip"))  ) //跳过广告
					{
						adshowsuccess = false;
						Log.i(getName(), "close"+adshowsuccess);
						BaseApp.appStatic.videoResultJava(adshowsuccess, "haoxinvedio");
					}
					else if ( (json.getString("event").equals("close"))  ) //关闭广告
					{
						Log.i(getName(), "close"+adshowsuccess);
						BaseApp.appStatic.videoResultJava(adshowsuccess, "haoxinvedio");
					}
				}
				
			}
			else if (method.equals(GET_SUPPORT))
			{
				// Replaces the static support list and then requests a banner, which sendAd drops
				// unless hasAd is already true.
				suports = json.getJSONArray("data");
				if (getSupport(MORE_GAME) == "true")
				{
					Log.i(getName(), "send more game true");
					GameUtils.dispatchEvtToC(EvtToC.EVT_MORE_GAME.getVal());  //通知C更多遊戯按钮的显示
				}
				sendAd(AD_banner);  //请求banner广告
			}
			else if (method.equals(SOUND_ENABLE))
			{
				JSONObject data = json.getJSONObject("data");
				if (data.getBoolean("enable") == true)
				{
					GameUtils.dispatchEvtToC(EvtToC.EVT_SOUND_ON.getVal());
				}
				else
				{
					GameUtils.dispatchEvtToC(EvtToC.EVT_SOUND_OFF.getVal());
				}
			}
			else if (method.equals(EXIT_GAME))
			{
				// ret 0 and any other value send different close events to native code.
				if (ret == 0)
				{
					GameUtils.dispatchEvtToC(EvtToC.EVT_CLOSE.getVal());
				}
				else
				{
					GameUtils.dispatchEvtToC(EvtToC.EVT_CLOSE_EXIT.getVal());
				}
			}  
			else if (method.equals(GET_CONFIG)) //收到配置
			{
				JSONObject data = json.getJSONObject("data");
				  //check the payscreeen.需要计费的话，需要普通界面切换
				if (data.has("payscreen"))
				{
		        	// Any payscreen other than "A" switches to UI2 (variant 1), which makes
		        	// changePara return configured values; "A" leaves the variant unchanged.
		        	if (data.getString("payscreen").equals("A"))
		        	{
		        	}
		        	else
		        	{
		        		BaseApp.appStatic.setChangeUIVar(1); //跳转到UI2
		        	}
				}
				if (data.has("c1"))
				{
					// c1 and c3 are ints: any value above zero enables ads or native ads, and zero
					// or below disables them.
					int c1 = data.getInt("c1");
		        	if (c1 > 0) //允许广告
		        	{
		        		BaseApp.appStatic.setCanShowAds(true);
		        	}
		        	else //隐藏
		        	{
		        		BaseApp.appStatic.setCanShowAds(false);
		        	}
				}
				if (data.has("c2"))
				{
					// c2 is itself a JSON string and qqgroup is reset first. Each notice becomes
					// "type,title,value,hot", e.g. two notices give "t1,a,v,1|t2,b,w,0"; a parse
					// error leaves only the notices read so far.
					qqgroup = "";
					String c2 = data.getString("c2");
					if (!c2.equals(""))
					{
						try
						{
							JSONObject city = new JSONObject(c2);
							JSONArray arr = null;
							if (city.has("notice"))
							{
								arr = city.getJSONArray("notice");
							}
							for (int i=0; i<arr.length(); i++)
							{
								JSONObject obj = arr.getJSONObject(i);
								if (qqgroup.equals("")==false)
								{
									qqgroup += "|" ;
								}
								String ntype = obj.getString("type");
								String ntitle = obj.getString("title");
								String value = obj.getString("value");
								String hot = obj.getString("hot");  //是否红点。1，0.
								String data2 = ntype+","+ntitle+
								","+value+","+hot;
								qqgroup += data2;
								Log.i(getName(), "sdk on handleMessage" + data2);
							}
							Log.i(getName(), "sdk on handleMessage end" + qqgroup);
						}
						catch (Exception e) 
						{
						}
					}
				}
				if (data.has("c3"))  //服务器是否需要Native
				{
					int c1 = data.getInt("c3");
		        	if (c1 > 0)
		        	{
		        		BaseApp.appStatic.setCanShowNative(true);
		        	}
		        	else
		        	{
		        		BaseApp.appStatic.setCanShowNative(false);
		        	}
				}
				
				if (data.has("c4"))  //服务器是否需要确认购买
				{
					// c4 is a JSON string whose trybuy value above zero allows the confirmation;
					// an empty string leaves the setting unchanged.
					String config = data.getString("c4");
					if (!config.equals(""))
					{
			            JSONObject obj = new JSONObject(config);  
			            int configResult = obj.getInt("trybuy");
			            Log.i(getName(), "isCanShowConfirmation" + config + "  " +   configResult);
			            BaseApp.appStatic.setCanShowConfirmation(configResult>0);
					}
				}
				
				//////////////////////////设置当前的广告支持情况，如果解析不出来的话，就都不显示
				if (data.has("ad_support"))  //服务器支持的广告类型
				{
					// This local hides the static suports list. Video and interstitial are
					// switched off first, so any type missing from the array stays off.
					JSONArray suports = data.getJSONArray("ad_support");
					BaseApp.appStatic.setCanShowVideo(false);
					BaseApp.appStatic.setCanShowInterstitias(false);
					try
					{
						for (int i=0; i<suports.length(); i++)
						{
							String method1 = (String)suports.get(i);
							if (method1.equals("video"))
							{
								BaseApp.appStatic.setCanShowVideo(true);
							}
							else if (method1.equals("interstitial"))
							{
								BaseApp.appStatic.setCanShowInterstitias(true);
							}
						}
					}
					catch(Exception e)	{}
				}
				
				if (data.has("api_url"))  //接口地址
				{
					apiurl = data.getString("api_url") + "api";
	        		Log.i(getName(), "url = " + apiurl);
				}

				if (data.has("payid_config"))  //计费点界面配置
				{
					// Each entry needs p0 to p6 as numeric strings, e.g. p0 "1" sets isCanPop 1. A
					// missing key throws, which keeps only the earlier entries and skips the rest
					// of this reply, including hasAd.
					changeMap.clear();
					JSONArray arr = new JSONArray(data.getString("payid_config"));
					Log.i(getName(), "arrlength " + arr.length());
					for (int i=0; i<arr.length(); i++)
					{
						JSONObject obj = arr.getJSONObject(i);
						String paycode = obj.getString("paycode");
						JSONObject value = obj.getJSONObject("value");
						feeCtrl feectrl = new feeCtrl();
						for (int j=0; j<feectrlCnt; j++)
						{
							String val = String.format("p%d", j);
							int vallist = Integer.parseInt(value.getString(val));
							if (j == 0)//是否立刻弹出支付
							{
								feectrl.isCanPop = vallist;
							}
							else if(j==1) //是否大、小文字                     
							{
								feectrl.isPayClarity = vallist;
							}
							else if(j==2) //是否显示付费按钮                    
							{
								feectrl.isBtnDisplay = vallist;
							}
							else if(j==3) //是否可以处理付费                      
							{
								feectrl.isHandleClick = vallist;
							}
							else if(j==4) //快捷关闭按钮在那边                     
							{
								feectrl.isCloseButtonPos = vallist;
							}
							else if(j==5) //关闭按钮大、小图                    
							{
								feectrl.isCloseButtonClarity = vallist;
							}
							else if(j==6) //是否有动画                    
							{
								feectrl.isFigureAni = vallist;
							}
						}
						changeMap.put(paycode, feectrl);
					}
				}
				// Defaults to false when ad_enable is absent; this value gates every sendAd call.
				hasAd = data.optBoolean("ad_enable", false);
			}
		}
		catch(Exception e)
		{
			Log.i(getName(), "sdk on handleMessage" + e);	
		}

	
	}
	
	/**
	 * Sends a request without waiting; any reply comes back later through sdkMsg under the same
	 * method name.
	 */
	public void sendMsg(String action)
	{
		try{
			JSONObject json = new JSONObject();
			json.put("method", action);
			json.put("action", "");
			UP.req(json.toString());
		}
		catch(Exception e)
		{
			Log.i(getName(), "sendMsgError" + action);
		}
	}

	public void sendAd(String adtype)
	{
        // Goes through specialGet, so the request is sent only after the config reply set
        // ad_enable; banner requests also carry Gravity.TOP as position.
        if (this.specialGet("hasAd", "").equals("true"))
        {
        	try{
    			JSONObject json = new JSONObject();
    			json.put("method", "get_ad");
    			json.put("action", "");
    			json.put("ad_type", adtype);
    			if (adtype.equals(AD_banner)) 
    				json.put("position", Gravity.TOP);
    			UP.req(json.toString());
    		}
    		catch(Exception e)
    		{
    			Log.i(getName(), "sendMsgError" + adtype);
    		}
        }
	}	
	
	/**
	 * Kept apart from _hasAd: this value comes from config and gates sendAd, while _hasAd tracks
	 * video availability.
	 */
	private boolean hasAd = false;
	
	/**
	 * The reply is handled by the has_ad branch of sdkMsg, which sets _hasAd from ret.
	 */
	private void reqhasAd(String type,String code)
	{
    	try{
			JSONObject json = new JSONObject();
			json.put("method", "has_ad");
			json.put("type", type);
			json.put("code", code);
			UP.req(json.toString());
		}
		catch(Exception e)
		{
			Log.i(getName(), "sendMsgError" + type);
		}	
	}
}
