/*
 * Routes game requests, given as JSON strings, to plugins listed in assets/offline.config, and
 * hands each result back to the game as a Message whose what is the return code and whose obj is
 * the JSON text. The Application calls loadPreInits first. The activity then calls onCreate, which
 * builds the plugin list and queues a start_app reply, and registerHandler delivers any queued
 * replies. req and pay pick the first plugin whose getInfo support array names the method and run
 * it on the UI thread. All state lives in static fields shared by these calls.
 */
package com.eq4096.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.elmefen.sdk.core.IPre_Init;
import com.eq4096.up.core.IPlugin;
import com.eq4096.up.core.service;
import com.eq4096.up.debug.debug;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * UP:把游戏的请求交给 offline.config 中支持该方法的插件,并把插件的结果以 Message(obj 为JSON)交给游戏的Handler
 */
public class UP {
	/**
	 * Set by onCreate and used by exec to reach the UI thread, so dispatching before onCreate
	 * throws NullPointerException.
	 */
	public static Activity act;
	static ArrayList<IPre_Init> preInits = new ArrayList<IPre_Init>();
	static ArrayList<IPlugin> plugins = new ArrayList<IPlugin>();
	static JSONObject offline = new JSONObject();
	private static Handler handler;
	/**
	 * Holds replies made before registerHandler; they have no target until a handler arrives.
	 */
	private static ArrayList<Message> pending = new ArrayList<Message>();
	private static StrictMode.ThreadPolicy policy;

	// 读取 assets/offline.config,创建其中的预初始化类
	static void loadPreInits(Context context) {
		try {
			InputStream in = context.getAssets().open("offline.config");
			byte[] buf = new byte[in.available()];
			in.read(buf);
			in.close();
			offline = new JSONObject(new String(buf, "UTF-8"));
		} catch (Exception e) {
			debug.out("UP no offline.config " + e);
		}
		service.config = offline.optJSONObject("config");
		if (service.config == null)
			service.config = new JSONObject();
		// Cleared so a repeated load doesn't duplicate entries; a name whose class fails to load
		// is skipped because create returns null.
		preInits.clear();
		JSONArray names = offline.optJSONArray("pre_inits");
		for (int i = 0; names != null && i < names.length(); i++) {
			IPre_Init pre = (IPre_Init) create(names.optString(i));
			if (pre != null) {
				pre.global_config = service.config;
				pre.offline_config = offline;
				preInits.add(pre);
			}
		}
	}

	private static Object create(String name) {
		try {
			// Needs a public no-argument constructor; any failure, such as an unknown class name,
			// is logged and gives null.
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			debug.out("UP skip " + name + ": " + e);
			return null;
		}
	}

	public static void onCreate(Activity activity, Bundle bundle) {
		act = activity;
		for (IPre_Init pre : preInits) {
			pre.onActivityCreate(activity);
		}
		plugins.clear();
		JSONArray list = offline.optJSONArray("plugins");
		for (int i = 0; list != null && i < list.length(); i++) {
			// Each plugins entry is an object whose plugin_class names the class, and file order
			// is the lookup order exec uses.
			IPlugin plugin = (IPlugin) create(list.optJSONObject(i).optString("plugin_class"));
			if (plugin != null)
				plugins.add(plugin);
		}
		// Goes through reply, so if no handler is registered yet the start_app message waits in
		// pending.
		reply("{\"method\":\"start_app\",\"ret\":0}", 0);
	}

	public static void registerHandler(Handler h) {
		handler = h;
		// Queued messages are sent in the order they were made.
		for (Message msg : pending) {
			msg.setTarget(h);
			msg.sendToTarget();
		}
		pending.clear();
	}

	// 插件或UP自己的结果交给游戏;游戏还没注册Handler时先保留
	public static void reply(String json, int ret) {
		// With a null handler, obtain gives a message with no target, and registerHandler sets the
		// target later.
		Message msg = Message.obtain(handler, ret, json);
		if (handler == null)
			pending.add(msg);
		else
			msg.sendToTarget();
	}

	public static void req(String json) {
		try {
			JSONObject src = new JSONObject(json);
			String method = src.getString("method");
			// get_support returns every plugin's support entries joined in plugin order, with
			// duplicates kept: plugins supporting ["pay"] and ["pay","exit"] give
			// ["pay","pay","exit"].
			if ("get_support".equals(method)) {
				JSONArray all = new JSONArray();
				for (IPlugin plugin : plugins) {
					JSONArray support = new JSONObject(plugin.getInfo()).getJSONArray("support");
					for (int i = 0; i < support.length(); i++)
						all.put(support.get(i));
				}
				reply(src.put("ret", 0).put("data", all).toString(), 0);
			} else if ("get_config_new".equals(method)) {
				reply(src.put("ret", 0).put("data", service.config).toString(), 0);
			} else if (!exec(method, json)) {
				// When no plugin supports the method, -1 is both written into the echoed request
				// and used as the Message code.
				reply(src.put("ret", -1).toString(), -1);
			}
		} catch (Exception e) {
			// Malformed JSON or a missing method field is only logged, and the game gets no reply.
			debug.out("UP req " + json + " " + e);
		}
	}

	// 把请求在UI线程交给支持该方法的插件
	private static boolean exec(String method, final String json) throws Exception {
		for (final IPlugin plugin : plugins) {
			JSONArray support = new JSONObject(plugin.getInfo()).getJSONArray("support");
			for (int i = 0; i < support.length(); i++) {
				if (method.equals(support.getString(i))) {
					act.runOnUiThread(new Runnable() {
						public void run() {
							plugin.exec(json, handler);
						}
					});
					return true;
				}
			}
		}
		return false;
	}

	// price 以分计;插件收到的 data.price 以元计
	public static void pay(String paycode, int price, String orderId, String itemName, String desc) {
		try {
			JSONObject data = new JSONObject();
			data.put("paycode", paycode);
			data.put("fee_id", paycode);
			// Example: price 1234 becomes "12.34"; Locale.US keeps a dot as the decimal mark
			// whatever the device locale.
			data.put("price", String.format(Locale.US, "%.2f", price / 100.0)); // 分 -> 元
			data.put("item_name", itemName);
			data.put("desc", desc);
			JSONObject src = new JSONObject();
			src.put("method", "pay");
			src.put("orderId", orderId);
			src.put("data", data);
			if (!exec("pay", src.toString())) {
				// Without a pay plugin, the request comes back with method overwritten to
				// pay_result and ret -1.
				reply(src.put("method", "pay_result").put("ret", -1).toString(), -1);
			}
		} catch (Exception e) {
			debug.out("UP pay " + e);
		}
	}

	public static void onPause() {
		for (IPlugin plugin : plugins) {
			// Lifecycle calls pass null for both arguments.
			plugin.onPause(null, null);
		}
	}

	public static void onResume() {
		for (IPlugin plugin : plugins) {
			plugin.onResume(null, null);
		}
	}

	public static void onDestroy() {
		for (IPlugin plugin : plugins) {
			plugin.onDestroy(null, null);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are sent as JSON text, while the Intent is passed through as
		// the second argument.
		String src = "{\"requestCode\":" + requestCode + ",\"resultCode\":" + resultCode + "}";
		for (IPlugin plugin : plugins) {
			plugin.onActivityResult(src, data);
		}
	}

	// 加载本地库前放开本线程的磁盘读取限制,加载后恢复
	public static void pop() {
		// allowThreadDiskReads returns the prior policy for push to restore; a second pop before
		// push saves the already relaxed policy instead.
		policy = StrictMode.allowThreadDiskReads();
	}

	public static void push() {
		// Does nothing if pop was never called.
		if (policy != null)
			StrictMode.setThreadPolicy(policy);
	}
}
