// Stand-in for China Mobile's game billing (GB) SDK: it keeps what it was initialised with and the
// billings asked for, and answers every billing unpaid (result 2) unless a test's own call sets `paid`.
package cn.cmgame.billing.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GameInterface {
	public interface IPayCallback {
		void a(int resultCode, String billingIndex, Object arg);
	}

	public static Activity initializedActivity;
	public static String[] initializedWith;
	public static final List<String> billings = new ArrayList<String>();
	/** The answer to the next billings: 1 paid, 2 failed, 3 cancelled. */
	public static int paid = 2;

	public static void initializeApp(Activity activity) {
		initializedActivity = activity;
	}

	public static void initializeApp(Activity activity, String consumerKey, Object callback) {
		initializeApp(activity, null, null, null, consumerKey, callback);
	}

	public static void initializeApp(Activity activity, String gameName, String cpName, String cpServerNum,
			String consumerKey, Object callback) {
		initializedActivity = activity;
		initializedWith = new String[] { gameName, cpName, cpServerNum, consumerKey };
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex, String cpParam,
			IPayCallback callback) {
		billings.add(billingIndex + "|" + cpParam);
		callback.a(paid, billingIndex, null);
	}

	public static void doBilling(Activity activity, int mode, int propsType, String billingIndex, String cpParam,
			IPayCallback callback) {
		doBilling(activity, true, true, billingIndex, cpParam, callback);
	}
}
