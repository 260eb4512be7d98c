/*
 * Static helpers that split parameter strings, fetch text over HTTP, and read package, resource,
 * Wi-Fi and signing data. Every device lookup goes through GameConfig.appContext, so that field
 * must be set before any of them runs. The version, MAC and signature lookups turn any exception
 * into an empty string.
 */
package org.hq.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;

import org.hq.config.GameConfig;

/*
 * 游戏常用的工具方法
 */
public class GameUtils {
	// 通知C++游戏一个EvtToC事件
	public static native void dispatchEvtToC(int evt);

	/**
	 * The '|' is escaped because split takes a regex. Trailing empty fields are dropped, so
	 * "a|b||" gives two entries.
	 */
	public static String[] getCommonParams(String para) {
		return para.split("\\|");
	}

	// "k1=v1,k2=v2" -> {k1:v1, k2:v2}
	public static HashMap<String, String> getHashByString(String str, String split) {
		HashMap<String, String> map = new HashMap<String, String>();
		// split treats the separator as a regex, so a caller passing "|" or "." must escape it.
		for (String item : str.split(split)) {
			// The limit of 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c". An item
			// with no '=' is skipped, and a repeated key keeps its last value.
			String[] kv = item.split("=", 2);
			if (kv.length == 2)
				map.put(kv[0], kv[1]);
		}
		return map;
	}

	// GET请求,失败时返回""
	public static String getHttpData(String url) {
		try {
			URLConnection conn = new URL(url).openConnection();
			// The connect and read waits are each capped at 5000 ms. A timeout or any other
			// exception falls through to the catch and returns "".
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine strips line breaks, so a multi-line body comes back joined with no
				// separators.
				while ((line = reader.readLine()) != null)
					sb.append(line);
				return sb.toString();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName() {
		return GameConfig.appContext.getPackageName();
	}

	public static String getApplicationName() {
		return SdkHelper.getAppName(GameConfig.appContext);
	}

	public static String getGameString(String name) {
		Context context = GameConfig.appContext;
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 when no string resource has that name. That case maps to ""
		// rather than reaching getString, which would throw.
		return id == 0 ? "" : context.getString(id);
	}

	public static int getIconInt() {
		return GameConfig.appContext.getApplicationInfo().icon;
	}

	public static String getVersionName() {
		try {
			Context context = GameConfig.appContext;
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) GameConfig.appContext.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	// 签名的MD5(十六进制小写)
	public static String getSignMd5() {
		try {
			Context context = GameConfig.appContext;
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed. Masking with 0xff turns each byte into 0 to 255,
			// so -1 prints "ff" and 10 prints "0a", giving 32 hex characters for the 16 digest
			// bytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
