/*
 * Routes payment events to per-channel handlers and returns the final result to the game.
 * dispatchEvent creates most handlers on first use and keeps them in fields, while end-of-payment
 * events go back to the report manager. onPlatformRechargeResult either gives a built result
 * string to the registered callback and closes the pay activity, or shows a dialog. That dialog's
 * ReturnToGameClickListener later uses this controller's dialog and callback fields to finish the
 * same job.
 */
package com.bridetra.platform.single.billing;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.protocol.HttpParamBuilder;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.MTAReportUtil;
import com.bridetra.platform.single.util.Prefs;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.dialog.DialogFactory;

public class PayController implements PayEventListener {
	private PayChannelSelector wsView;//支付选择容器
	private AlipayPay alipayView;
	private WoReaderPay woReaderView;
	private CpWoStorePay cpWoShopView;
	private YeeCardPay yeeCardView;
	private GameCardPay gameCardView;
	private CmmmPay cmmmView;
	private TencentPay tencentView;
	private WeixinPayHandler tencentPayView;
	private TencentWeixinPay tencentWeixinView;
	private TencentQQPay tencentQQView;
	private TencentSubPay tencentSubView;
	private ChinaMobileGbPay cmgbView;

	/**
	 * Set by setCallback; while it is null, onPlatformRechargeResult drops every result.
	 */
	IDKSDKCallBack callback = null;
	/**
	 * Kept in a field so that ReturnToGameClickListener can dismiss it; each new failure dialog
	 * replaces the previous reference.
	 */
	Dialog dialog;
	private SmsPay smsPayHolder;
	public PayController() {
		smsPayHolder = new SmsPay();
	}

	public IDKSDKCallBack getCallback() {
		return callback;
	}

	// 当前的支付中心
	public DKContainerActivity getPayActivity() {
		return SdkInitManager.getInstance().getReportManager().getCurrentActivity();
	}

	@Override
	public void dispatchEvent(PayViewType viewType, PayEventType eventType,
			Object srcObject, int code) {

		// Event types without a case here are ignored.
		switch (eventType) {
		case ET_ConfirmSendSMS:

			if (smsPayHolder == null) {
				smsPayHolder = new SmsPay();
			}
			smsPayHolder.show(srcObject, code);
			break;
		case ET_GOAlipayView:
			if (alipayView == null) {
				alipayView = new AlipayPay();
			}

			alipayView.show(srcObject, code);
			break;
		case ET_GOWoReaderView:
			if (woReaderView == null) {
				woReaderView = new WoReaderPay();
			}

			woReaderView.startPay(srcObject);
			break;
		// This cached instance, not the one getInstance holds, is the one whose PayResultHandler
		// reads the order.
		case ET_GOCPWoShopView:
			if (cpWoShopView == null) {
				cpWoShopView = new CpWoStorePay();
			}
			cpWoShopView.startPay(srcObject);
			break;
		case ET_UploadYeeCardPay: {
			if (yeeCardView == null) {
				yeeCardView = new YeeCardPay();
			}
			yeeCardView.handle(viewType, eventType, srcObject, code);
		}
			break;
		// Upload-end and end events are not handled here; they go on to the report manager with
		// the same type, source and code.
		case ET_UploadEndPay: {
			SdkInitManager.getInstance().getReportManager()
					.dispatchEvent(eventType, srcObject, code);
		}
			break;
		case ET_StartYeeCardPay: {
			if (yeeCardView == null) {
				yeeCardView = new YeeCardPay();
			}
			yeeCardView.handle(viewType, eventType, srcObject, code);
		}
			break;
		case ET_EndYeeCardPay: {
			SdkInitManager.getInstance().getReportManager()
					.dispatchEvent(eventType, srcObject, code);
		}
			break;

		case ET_UploadGameCardPay: {
			if (gameCardView == null) {
				gameCardView = new GameCardPay();
			}
			gameCardView.startPay(viewType, eventType, srcObject, code);
		}
			break;

		case ET_UploadGameCardPayEnd: {
			SdkInitManager.getInstance().getReportManager()
					.dispatchEvent(eventType, srcObject, code);
		}
			break;

		case ET_StartGameCardPay: {
			if (gameCardView == null) {
				gameCardView = new GameCardPay();
			}
			gameCardView.startPay(viewType, eventType, srcObject, code);
		}
			break;
		case ET_EndGameCardPay: {
			SdkInitManager.getInstance().getReportManager()
					.dispatchEvent(eventType, srcObject, code);
		}
			break;

		case ET_GOCMMMView:
			if (cmmmView == null) {
				cmmmView = CmmmPay.getInstance();
			}
			cmmmView.startPay(srcObject);
			break;
		case ET_GOCMGBView:
			// Fetched through getInstance with the current activity on every event, instead of
			// being cached once.
			cmgbView = ChinaMobileGbPay.getInstance(SdkInitManager
					.getInstance().getReportManager().getCurrentActivity());
			cmgbView.startPay(srcObject);
			break;

		case ET_GOTencentMMView:
			// Picks the Tencent variant from a stored preference: 1 WeixinPayHandler, 2
			// TencentWeixinPay, 3 TencentQQPay, 4 TencentSubPay. Any other value, including the
			// default 0, uses TencentPay, so a stored 7 also falls to TencentPay.
			int tencentpay_type = Prefs
					.getInstance(
							SdkInitManager.getInstance().getReportManager()
									.getCurrentActivity()).getInt(
							"tencentpay_type", 0);
			if (tencentpay_type == 1) {
				if (tencentPayView == null) {
					tencentPayView = new WeixinPayHandler();
				}
				tencentPayView.startPay(srcObject);
			} else if (tencentpay_type == 2) {
				if (tencentWeixinView == null) {
					tencentWeixinView = new TencentWeixinPay();
				}
				tencentWeixinView.startPay(srcObject);
			} else if (tencentpay_type == 3) {
				if (tencentQQView == null) {
					tencentQQView = new TencentQQPay();
				}
				tencentQQView.startPay(srcObject);
			} else if (tencentpay_type == 4) {
				if (tencentSubView == null) {
					tencentSubView = new TencentSubPay();
				}
				tencentSubView.startPay(srcObject);
			} else {
				if (tencentView == null) {
					tencentView = new TencentPay();
				}
				tencentView.startPay(srcObject);
			}

			break;
		case ET_CM_YBK_VIEW:
			// A new handler is made for each event; nothing is cached for this channel.
			CmYbkPay cmYbkPay = new CmYbkPay();
			cmYbkPay.startPay(srcObject);
			break;
		}
	}

	/**
	 * 根据业务逻辑设置支付回调
	 * 
	 * @param callback
	 */
	public void setCallback(IDKSDKCallBack callback) {

		this.callback = callback;
	}

	/**
	 * Called with a result code and optional order data. It returns without doing anything when no
	 * callback is registered.
	 */
	public void onPlatformRechargeResult(int result, DKOrderInfoData dkResult) {
		if (callback == null) {
			return;
		}
		// Three channels always take the direct path, as do codes 3010 and 3014 for any channel.
		// For example, PayResultHandler's failure sends 3011 with the Wo store channel, which
		// matches none of these and so gets the dialog. Its success sends 3010 and goes straight
		// to the callback.
		if ((dkResult != null && dkResult.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP)
				|| (dkResult != null && dkResult.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_TENCENTMM)
				|| (dkResult != null && dkResult.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB)
				|| result == 3010
				|| result == 3014) {
			Logger.getLogger(PayController.class.getName()).debug(
					"onPlatformRechargeResult DKOrderInfoData:" + dkResult
							+ " code:" + result);
			if (result == 3010) {
				MTAReportUtil
						.getInstance(
								SdkInitManager.getInstance()
										.getReportManager()
										.getCurrentActivity())
						.reportKVEvent("pay_success");
			}
			if (dkResult != null) {
				// Stays false unless the order status is exactly success, so a null status is
				// recorded as a failure.
				boolean payWaySuccess = false;
				if (dkResult.getDkOrderStatus() != null
						&& dkResult.getDkOrderStatus() == DKOrderStatus.DK_ORDER_STATUS_SUCCESS) {
					payWaySuccess = true;
				}

				Prefs.getInstance(
						SdkInitManager.getInstance().getReportManager()
								.getCurrentActivity()).recordOrder(
						dkResult.getDkOrderId(),
						dkResult.getPayChannelString(), payWaySuccess);
			} else {
				// Without order data, an entry with an empty id and channel is still recorded as
				// failed.
				Prefs.getInstance(
						SdkInitManager.getInstance().getReportManager()
								.getCurrentActivity()).recordOrder("", "",
						false);
			}
			String paramsString = HttpParamBuilder.getInstance().buildResult(
					result, dkResult);
			callback.onResponse(paramsString);
			// 结果已交给游戏:关闭支付中心,同一订单不再走别的方式
			if (getPayActivity() != null) {
				getPayActivity().onPayFinish();
			}
		} else {
			// For outcomes outside those cases the game is not called yet; the dialog's button
			// does that.
			final Activity curActivity = SdkInitManager.getInstance()
					.getReportManager().getCurrentActivity();
			// A missing or closing activity ends the method here, and the callback is never called
			// for this result.
			if (curActivity == null || curActivity.isFinishing()) {
				return;
			}
			// Clears the loading indicator before the dialog appears.
			SdkInitManager.getInstance().getReportManager()
					.getCurrentActivity().hideLoading();

			dialog = DialogFactory
					.getInstance(curActivity)
					.create("温馨提示", "\n购买未成功,请返回游戏重新购买\n", "返回游戏",
							new ReturnToGameClickListener(this, dkResult, result,
									curActivity), false, "DKPayController.onPlatformRechargeResult")
					.build();

			// Both views are looked up by resource name and used without a null check, so the
			// dialog layout must contain them.
			View headBack = dialog.findViewById(ResUtils.getResId(curActivity,
					"dkMainHeadBack"));
			headBack.setVisibility(View.GONE);
			TextView tip_main = (TextView) dialog.findViewById(ResUtils
					.getResId(curActivity, "dk_dialog_tv_main"));
			tip_main.setGravity(Gravity.CENTER);
		}

	}

}
