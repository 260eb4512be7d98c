// Stand-in for Unicom's Wo store billing SDK: it keeps the fee codes asked for and answers every
// payment unpaid (return code 2) unless a test's own call sets `paid` (return code 1).
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Utils {
	public interface UnipayPayResultListener {
		void a(String paytypeId, int returnCode, int ext, String error);
	}

	private static final Utils instance = new Utils();
	public static boolean paid = false;
	public static Activity context;
	public final List<String> payments = new ArrayList<String>();

	public static Utils getInstances() {
		return instance;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		context = activity;
	}

	public void pay(Context context, String feeCode, UnipayPayResultListener listener) {
		payments.add(feeCode);
		listener.a(feeCode, paid ? 1 : 2, 0, paid ? "" : "unpaid");
	}
}
