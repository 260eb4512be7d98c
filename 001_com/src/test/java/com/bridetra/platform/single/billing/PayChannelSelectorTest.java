/*
 * Unit tests of PayChannelSelector.buildPayResult for pay point 5 at 6.00. They are driven by
 * Prefs keys, the init flags in DKSingleSDKSettings, stored channel configs and daily limit
 * records. The three tests cover the order of the MM, gb_sdk, mdo and ybkcm channels, skipping a
 * channel config at its limit, and the pay show and discount order with and without a network.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bridetra.platform.single.dao.ChannelConfigDao;
import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.model.pay.PayResult;
import com.bridetra.platform.single.payment.ChannelConfig;
import com.bridetra.platform.single.payment.SmsAmountsItem;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.Prefs;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** PayChannelSelector's rules: which channel a purchase of 6 yuan goes to. */
public class PayChannelSelectorTest extends PayCase {
	/**
	 * Passing null in place of a channel's data takes that channel out of the running, as the
	 * ybkcm and limit checks show.
	 */
	final DKCMMMData mm = new DKCMMMData("id", "key");
	final DKCMGBData gb = new DKCMGBData();
	final DKCMMdoData mdo = new DKCMMdoData("gold", "6.00", "MDO6", "10658", "1");
	PayChannelSelector selector = new PayChannelSelector();
	Prefs prefs;

	@Override
	protected void server(String test) {
	}

	@After
	public void notInitialised() {
		// The init flags are static and one test sets them true, so they are cleared after each
		// test.
		DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = false;
	}

	private PayResult choose(DKCMMMData mm, DKCMGBData gb, DKCMMdoData mdo, DKCMYBKData ybk, String payType) {
		// Setting the prefs field here is relied on by
		// payShowAndDiscountOrderWithAndWithoutNetwork before its own prefs.put calls. Note that
		// buildPayResult takes mdo before mm, unlike this helper.
		prefs = Prefs.getInstance(app);
		return selector.buildPayResult("5", "6.00", mdo, mm, gb, ybk, payType);
	}

	@Test
	public void chinaMobileChannelsGoByTheConfiguredOrderFlagsInitAndData() throws Exception {
		await(() -> Prefs.getInstance(app).getString("payorder_discount").length() > 0);
		DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = true;
		prefs = Prefs.getInstance(app);
		// MM is first in the sequence, flag 1 enables a channel, and mdo starts at -1. mdo is
		// still chosen later with its flag at -1 and again at 1.
		prefs.put("dk_sequence_of_mobile_billing", "MM,gb_sdk,mdo,ybkcm");
		prefs.putInt("dk_flag_support_mm", 1);
		prefs.putInt("dk_flag_support_gb_sdk", 1);
		prefs.putInt("dk_flag_support_mdo", -1);
		prefs.putInt("dk_flag_support_ybk_sdk", 1);
		assertEquals("MM", choose(mm, gb, mdo, null, "").getChannel());
		// The qpfangshua pay type yields an empty channel even when MM would qualify.
		assertEquals("qpfangshua pays at the cashier desk", "", choose(mm, gb, mdo, null, "qpfangshua").getChannel());
		prefs.putInt("dk_flag_support_mm", 0);
		// With MM's flag at 0, the next in the sequence, gb_sdk, is taken.
		assertEquals("gb_sdk", choose(mm, gb, mdo, null, "").getChannel());
		// gb_sdk is passed over when its SDK has not finished init, even with its flag at 1.
		DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = false;
		assertEquals("mdo", choose(mm, gb, mdo, null, "").getChannel());
		assertEquals("SMS view", "VT_PayMainSMSView", choose(mm, gb, mdo, null, "").getViewType().name());
		prefs.putInt("dk_flag_support_mdo", 1);
		assertEquals("mdo", choose(mm, gb, mdo, null, "").getChannel());
		// With no mdo data, ybkcm, last in the sequence, is taken.
		assertEquals("ybkcm", choose(mm, gb, null, new DKCMYBKData(), "").getChannel());
		// MM at its daily limit (default 300 yuan for China Mobile) is passed over
		prefs.putInt("dk_flag_support_mm", 1);
		// 296 already paid plus 6.00 makes 302, over the default 300, so MM is skipped for mdo.
		// Raising limit_cm_MM to 310 leaves room (302 ≤ 310), and MM is chosen again.
		DailyLimitDao.getInstance(app).addChannelAmount("", "cm", "MM", "296", false);
		assertEquals("mdo", choose(mm, null, mdo, null, "").getChannel());
		prefs.putInt("limit_cm_MM", 310);
		assertEquals("MM", choose(mm, null, mdo, null, "").getChannel());
	}

	@Test
	public void channelConfigsGoInTheirOrderPastAChannelAtItsLimit() throws Exception {
		await(() -> Prefs.getInstance(app).getString("payorder_discount").length() > 0);
		ChannelConfig hfb = new ChannelConfig("hfb");
		hfb.smsItems.put("6.00", new SmsAmountsItem("6.00", "H6", "1066", "hfb"));
		ChannelConfig wo = new ChannelConfig("wo_storecp");
		wo.smsItems.put("6.00", new SmsAmountsItem("6.00", "W6", "", "wo_storecp"));
		ChannelConfigDao.getInstance(app).saveChannels(Arrays.asList(hfb, wo), 7);
		assertEquals("hfb", choose(null, null, null, null, "").getChannel());
		// A limit of 5 is below the 6.00 price, so hfb is skipped. wo_storecp, next in the saved
		// list, is chosen with its Wo shop view and code W6.
		Prefs.getInstance(app).putInt("limit_cm_hfb", 5);
		PayResult result = choose(null, null, null, null, "");
		assertEquals("wo_storecp VT_PayCPWoShopView W6", result.getChannel() + " " + result.getViewType() + " "
				+ result.getSmsItem().getCode());
	}

	@Test
	public void payShowAndDiscountOrderWithAndWithoutNetwork() throws Exception {
		await(() -> Prefs.getInstance(app).getString("payorder_discount").length() > 0);
		// Called only so the prefs field is set.
		choose(null, null, null, null, "");
		prefs.put("pay_show", "alipay");
		assertEquals("alipay cashier_desk", selector.getPayShow() + " " + selector.getPayShowSecond());
		// With a network up, the order is the stored payorder_discount split on commas, which is
		// the default set in PayCase.
		assertArrayEquals(new String[] { "phone_sms", "alipay", "tencentmm", "gamecard", "yeepay" }, selector.getDiscountOrder());
		prefs.put("payorder_discount", "");
		// An empty stored order gives null, not an empty array.
		assertNull(selector.getDiscountOrder());
		// Removing the active network switches both pay shows to cashier_desk and replaces the
		// order with a fixed six-way list, regardless of the emptied pref.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("cashier_desk cashier_desk", selector.getPayShow() + " " + selector.getPayShowSecond());
		assertArrayEquals(new String[] { "phone_sms", "tencentmm", "alipay", "quickpay", "gamecard", "yeepay" },
				selector.getDiscountOrder());
		// sequence_nonet's entries fill the six slots in order. Its empty middle entry and the
		// three slots past its end come back as null.
		prefs.put("sequence_nonet", "alipay,,gamecard");
		assertArrayEquals(new String[] { "alipay", null, "gamecard", null, null, null }, selector.getDiscountOrder());
	}
}
