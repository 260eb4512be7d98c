// Stand-in for the third-party billing SDKs behind the pay SDK's Alipay, China Mobile MM and YBK and
// Tencent pay channels, which are not in this source: each payment is kept as "channel|orderId|amount"
// and answered unpaid unless a test's own call sets `paid`.
package standin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyBilling {
	public interface Callback {
		void onResult(boolean paid);
	}

	public static boolean paid = false;
	public static final List<String> payments = new ArrayList<String>();
	public static final List<String> inits = new ArrayList<String>();

	public static void init(String channel, String appId, String appKey) {
		inits.add(channel + "|" + appId + "|" + appKey);
	}

	public static void pay(Activity activity, String channel, String orderId, String amount, Callback callback) {
		payments.add(channel + "|" + orderId + "|" + amount);
		callback.onResult(paid);
	}
}
