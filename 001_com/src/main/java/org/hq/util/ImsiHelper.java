/*
 * Reads subscriber IDs through TelephonyManager, either for one SIM slot found via
 * SubscriptionManager or for the default subscription. The slot lookup answers null when the slot
 * is empty or on any error. getIMSIstr answers empty text instead.
 */
package org.hq.util;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.hq.config.GameConfig;

/*
 * 读取双卡手机各卡槽的IMSI
 */
public class ImsiHelper {
	public static String getSubscriberId(int slot) {
		try {
			Context context = GameConfig.appContext;
			SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
			// An empty slot gives null info, so the method returns before TelephonyManager is
			// touched.
			if (info == null)
				return null;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// createForSubscriptionId binds the manager to that card, so the ID read belongs to
			// this slot rather than the default one.
			return tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getIMSIstr(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
