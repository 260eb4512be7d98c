/*
 * Static helpers that read device and app identity: network availability, subscriber id, carrier,
 * manifest meta-data, a device id, and the package and app names. getTelType builds on getIMSI and
 * records its result in the shared theTel field. The meta-data and package-name lookups read
 * GameConfig.activity, so that must be set before they are called.
 */
package org.hq.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import org.hq.config.GameConfig;

public class SdkHelper {
    /**
     * Last carrier found by getTelType; null until that method runs.
     */
    public static TelType theTel;

	public static boolean isNetworkConnected(Context inContext) {
		if (inContext != null) {
	        ConnectivityManager cm = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        @SuppressWarnings("deprecation")
			NetworkInfo ni = cm.getActiveNetworkInfo();
	        if (ni != null) {
	            // A network is reported only if an active one exists and is available; a null
	            // context gives false.
	            return ni.isAvailable();
	        }
		}
		return false;
	}

	public static String getIMSI(Context context) {
		// Tries subscriber slot 0, then slot 1, then ImsiHelper.getIMSIstr, moving on whenever the
		// previous step yields null or an empty string.
		String imsi = ImsiHelper.getSubscriberId(0);
		if (imsi == null)
			imsi = "";
		if (imsi.equals(""))
			imsi = ImsiHelper.getSubscriberId(1);
		if (imsi == null)
			imsi = "";
		if (imsi.equals(""))
			imsi = ImsiHelper.getIMSIstr(context);
		return imsi;
	}


		public static TelType getTelType(Context pContext) {
        	// Any IMSI that matches none of the prefixes below, including an empty one, is classed
        	// as TelChinaMobile.
        	TelType ret=TelType.TelChinaMobile;
        	String IMSI=getIMSI(pContext);
        	try {
        		if((IMSI.startsWith("46000")||IMSI.startsWith("46002")||IMSI.startsWith("46007")//China Mobile
        			||IMSI.startsWith("46020"))){
        			ret=TelType.TelChinaMobile;
        		}else if(IMSI.startsWith("46001")||IMSI.startsWith("46006")){//China Unicom
        			ret=TelType.TelUnicom;
        		}else if(IMSI.startsWith("46003")||IMSI.startsWith("46005")||IMSI.startsWith("46011")){//China Telcom
        			ret=TelType.TelTelcom;
        		}
        		theTel=ret;
        	} catch (Exception e) {
        		e.printStackTrace();
        		// On an exception theTel becomes TelUnkown, yet the returned value stays
        		// TelChinaMobile.
        		theTel=TelType.TelUnkown;
        	}
        	return ret;
        }

	public static String getMataData(String string) {
		String meta=null;
		try {
			Context context=GameConfig.activity;
			ApplicationInfo appInfo = context.getPackageManager()
			.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(string);
			meta = value == null ? "" : "" + value;
			// A missing key gives an empty string, and an "int_" marker is stripped, so int_1001
			// becomes 1001; any failure also yields an empty string.
			meta=meta.replace("int_", "");
		} catch (Exception e) {
			Log.e(GameConfig.GAME,"no find mata-data" + string);
			e.printStackTrace();
			meta="";
		}
		return meta;
	}

	public static String getIMEI(Context m) {
		TelephonyManager tm = (TelephonyManager) m.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// Fallback order is the device id, then the Wi-Fi MAC with colons removed, then a random
		// UUID without dashes, which is new on every call.
		if(TextUtils.isEmpty(imei))
		{
			WifiManager WifiMgr = (WifiManager) m.getSystemService(Context.WIFI_SERVICE);
			if (WifiMgr!=null)
			{
				WifiInfo info = WifiMgr.getConnectionInfo();
				if (info!=null && info.getMacAddress()!=null)
				{
					return info.getMacAddress().replaceAll(":", "");
				}
				
			}
		}
		if(TextUtils.isEmpty(imei))
			imei = UUID.randomUUID().toString().replaceAll("-", "");

		return imei;
	}

	public static String getPackagename()
	{
		
		String PackageName;
		try {
			PackageName = GameConfig.activity.getPackageName();
			Log.e(GameConfig.GAME,"find PackageName "+ PackageName);
		} catch (Exception e) {
			Log.e(GameConfig.GAME,"no find PackageName");
			PackageName = "";
		}
		return PackageName;
	}

	public static String getAppName(Context context)
	{
		PackageManager pm=context.getPackageManager();
		return context.getApplicationInfo().loadLabel(pm).toString();
	}

}
