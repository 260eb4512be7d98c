/*
 * Bridges JSON command strings from the host framework to the DKPlatform SDK. exec parses a
 * command on the UI thread and dispatches on its "method" field to payment, exit or pause, and
 * payment outcomes go back through service_callback as JSON. The lifecycle hooks keep the
 * "baidu_init" entry in service.config in step with setup_ok, rerun init whenever an activity
 * exists but setup_ok is 0, and pause or resume the SDK statistics. Every SDK call goes through
 * the shared static UP.act.
 */
package com.eq4096.up.baidu;

import android.app.Activity;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.eq4096.up.core.IPlugin;
import com.eq4096.up.UP;
import com.eq4096.up.core.service;
import com.eq4096.up.core.service_callback;
import com.eq4096.up.debug.debug;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduPlugin implements IPlugin {
	public JSONObject src;
	public Object reply;
	String info;
	/**
	 * Set to 1 only when init finds UP.act non-null, and reset to 0 by onActivityResult; its value
	 * is mirrored into "baidu_init".
	 */
	int setup_ok=0;
	public BaiduPlugin(){
		// If UP.act is still null at construction, setup_ok stays 0 until onPause or onResume
		// retries init.
		init();
	}
	
	void init_sdk(Activity act) throws Exception{
		// getString throws if "baidu_params" is absent, and the JSONObject constructor throws if
		// the value is not valid JSON; the parsed object is not kept.
		String s=service.config.getString("baidu_params");
		new JSONObject(s);
	}
	
	void initAds(Activity act) {
		// bdgameInit reports its result through the IDKSDKCallBack
		DKPlatform.getInstance().bdgameInit(act, new IDKSDKCallBack() {
			@Override
			public void onResponse(String json) {
				debug.out(" baidu GameMainActivity bggameInit success");
				try{
					// Set true whatever the response contains; init removes it again.
					service.config.put("baidu_pinxuan",true);
				}catch(Exception e){}
			}
		});

	}
	@Override
	public void init() {
		try{
			// The flag is written as 0 and "baidu_pinxuan" is cleared first, so config reads as
			// not set up when UP.act is null.
			setup_ok=0;
			service.config.put("baidu_init",setup_ok);
			service.config.remove("baidu_pinxuan");
			if(UP.act!=null){
				setup_ok=1;
				service.config.put("baidu_init",setup_ok);
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onNewIntent(String src, Object msg) {
		
	}

	@Override
	public String getInfo() {
		// If a put throws, info keeps its previous value, which is null on the first call.
		try{
			JSONObject json=new JSONObject();
			json.put("name","BAIDU");
			json.put("version","0.0.1");
			json.put("url","http://123456");
			json.put("file","test.jar");
			JSONArray array=new JSONArray();
			array.put("pay");
			array.put("pause_game");
			array.put("exit_game");
			json.put("support", array);
			info= json.toString();
		}catch(Exception e){
		}
		return info;
		
		
	}

	@Override
	public void exec(final String src_s, final Object reply) {
		// UP.act must be non-null here, or a NullPointerException reaches the caller before the
		// try runs.
		UP.act.runOnUiThread(new Runnable() {
			public void run() {
				try{
					JSONObject src=new JSONObject(src_s);
					final Activity act=UP.act;
							String method= src.getString("method");
							debug.out("baidu exec="+src_s);
							// Methods other than these three do nothing and send no reply.
							if("pay".equals(method)){// recharge
								// the order id in data falls back to the top-level one
								String orderId= src.getString("orderId");
								JSONObject data= src.getJSONObject("data");
								String fee_id= data.getString("paycode");
								String price= data.getString("price");
								String order_id= data.optString("orderId", orderId);
								String item_name= data.getString("item_name");
								data.optString("baidu_third","qpfangshua");
								// A missing paycode, price or item_name makes getString throw, and
								// the outer catch answers with ret -2.
								final GamePropsInfo propsThird = new GamePropsInfo(fee_id,
								price, item_name, order_id);
								DKPlatform.getInstance()
								.invokePayCenterActivity(
								act,
								propsThird,
								null,
								null, null, null, null,
								new IDKSDKCallBack() {
									@Override
									public void onResponse(
									String orderInfo) {
										   debug.out("baidu GamePropsActivity"
													+orderInfo);
											try{
												JSONObject o=new JSONObject(orderInfo);
												int mStatusCode = o.getInt("function_status_code");
												// function_status_code 3010 means the payment succeeded
												JSONObject ret=new JSONObject(src_s);
												// Any other status code leaves -2; the reply echoes
												// the request with "baidu_data", "ret" and method
												// "pay_result" added.
												int s=-2;
												ret.put("baidu_data",o);
												if(mStatusCode == 3010){
													s=0;
												}
												ret.put("ret", s);
												ret.put("method", "pay_result");
												service_callback.callback(reply,ret.toString()  , s);

											}catch(Exception e){
												// If orderInfo is not JSON or lacks the status code,
												// no callback is sent.
												e.printStackTrace();
											}
									}
								});
							}else if("exit_game".equals(method)){
								// exit the game
								DKPlatform.getInstance().bdgameExit(UP.act,new IDKSDKCallBack(){
									 
									@Override
									public void onResponse(String json) {
											debug.out("baidu bdgameExit:"+json);
											// Runs on any exit response, then ends the whole
											// process.
											UP.act.finish();
											android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}else if("pause_game".equals(method)){
								// pause screen
								DKPlatform.getInstance().bdgamePause(UP.act,new IDKSDKCallBack(){
									 
									@Override
									public void onResponse(String json) {
											debug.out("baidu bdgamePause:"+json);
									}
									});
							}
				}catch(Exception e){
					try{
						// The error reply is rebuilt from src_s, so unparseable input throws again
						// here and no reply is sent; it is labelled "pay_result" even for exit or
						// pause.
						JSONObject ret=new JSONObject(src_s);
						// Throws when "method" is absent, which also suppresses the reply.
						ret.getString("method");
						ret.put("method", "pay_result");
						ret.put("ret", -2);
						ret.put("error", e.toString());
						service_callback.callback(reply, ret.toString()  , -2);
					}catch(Exception e2){
						
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(String srcs, Object msg) {
		try {
			    // Forces the next onPause or onResume to rerun init.
			    setup_ok=0;
			service.config.put("baidu_init",setup_ok);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy(String src, Object msg) {
		
	}

	@Override
	public void onPause(String src, Object msg) {
		if(setup_ok==0&&UP.act!=null){
			init();
		}
		if(UP.act!=null){
		// Exceptions from the statistics pause are only printed.
		UP.act.runOnUiThread(new Runnable() {
			public void run() {
				try {
					pause(UP.act);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}});
		}

 
	}

	@Override
	public void onResume(String src, Object msg) {
		if((UP.act!=null)&&(setup_ok==0)){
			init();
		}
		if(UP.act!=null){
			UP.act.runOnUiThread(new Runnable() {
				public void run() {
				try {
					
					// Counterpart to pause; failures are only printed.
					DKPlatform.getInstance().resumeBaiduMobileStatistic(UP.act);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});
		}
	}


	public void pause(Activity act) {
		// Uses UP.act rather than the act argument.
		DKPlatform.getInstance().pauseBaiduMobileStatistic(UP.act);
	}

}
