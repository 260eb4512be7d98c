/*
 * Turns the dcLoader pay result for one CpWoStorePay call into an order report. A return code of 1
 * counts as success. Every other code builds a failed order and then shows the Weixin prompt,
 * sends the user back to the previous view once, or reports code 3011. All order fields come from
 * the page's order, which startPay must have set.
 */
package com.bridetra.platform.single.billing;

import android.widget.Toast;

import com.bridetra.platform.single.splash.SdkInitManager;
import com.bridetra.platform.single.dao.DailyLimitDao;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.pay.PayEventType;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.MTAReportUtil;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.util.WeixinUtils;
import com.unicom.dcLoader.Utils;

 class PayResultHandler  implements Utils.UnipayPayResultListener {
		//支付结果回调	
		final CpWoStorePay payPage;
		PayResultHandler(CpWoStorePay payPage){
			this.payPage=payPage;
		}
		
		/**
		 * Only returncode drives the outcome; paytype_id, ext and error are not read.
		 */
		public void a(String paytype_id, int returncode,
				int ext, String error) {
			DKOrderInfoData dkOrderInfoData = new DKOrderInfoData();
			switch(returncode)
			{
				case 1:
					// 返回成功状态的结果 
					if(SdkConfig.isEnabled()) payPage.submitOrder(payPage.order.orderId,true);
					dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_UNICOM_CPWOSTORE);
					dkOrderInfoData.setDkOrderPrice(payPage.order.getPrice());
					dkOrderInfoData.setDkOrderProductId(payPage.order.productId);
					dkOrderInfoData.setDkOrderId(payPage.order.orderId);
					dkOrderInfoData.setPayChannelString(payPage.order.payChannelString);
					dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
					
					// The daily-limit record is keyed by this seed from ConfigStore, not by the
					// order's id, and stores PHONE_MNC, the channel string and the price.
					String orderid = ConfigStore.getOrderSeed();

					DailyLimitDao.getInstance(payPage.context).saveRecord(orderid, DKSingleSDKSettings.PHONE_MNC, "wo_storecp",
							payPage.order.getPrice());
					
					payPage.log.debug("oder::::"+payPage.order.getOrderNo());
					
					PayController pdm = SdkInitManager.getInstance().getReportManager().getPayController();
					// With 3010, PayController reports pay_success, records the order as succeeded
					// and passes the result straight to the game.
					pdm.onPlatformRechargeResult(3010,dkOrderInfoData);
					MTAReportUtil.getInstance(payPage.context).reportKVEvent("pay_sms_pay_success");
					payPage.order.setCallbackUrl(null);     
					
					break;
					default:
						dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_UNICOM_CPWOSTORE);
						dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
						dkOrderInfoData.setDkOrderId(payPage.order.orderId);
						dkOrderInfoData.setDkOrderPrice(payPage.order.getPrice());
						dkOrderInfoData.setDkOrderProductId(payPage.order.productId);
						dkOrderInfoData.setPayChannelString(payPage.order.payChannelString);
						
						// The Weixin flag is checked first, and the cashier-desk flag counts only
						// when it is false. Both are read from the current activity's intent, so
						// that activity must be non-null here.
						if (SdkInitManager.getInstance().getReportManager().getCurrentActivity().getIntent().getBooleanExtra("need_weinxin_show", false)) {
							WeixinUtils.show();
						}else if (SdkInitManager.getInstance().getReportManager()
								.getCurrentActivity().getIntent()
								.getBooleanExtra("need_cashier_desk_show", false)) {
							// The flag is cleared before going back, so a second failure from the
							// same activity skips this branch and reaches the 3011 report.
							SdkInitManager.getInstance().getReportManager()
							.getCurrentActivity()
							.getIntent()
							.putExtra("need_cashier_desk_show",
									false);
							Toast toast = Toast
									.makeText(
											SdkInitManager.getInstance()
													.getReportManager()
													.getCurrentActivity(),
											ResUtils.getString(
													SdkInitManager.getInstance().getReportManager()
															.getCurrentActivity(),
													"dk_payment_order_failed_choice_other"),
											Toast.LENGTH_SHORT);
							toast.show();
							// Returns the pay activity to its previous view instead of reporting a
							// result; no result reaches the game on this path.
							SdkInitManager.getInstance().getReportManager().getCurrentActivity().dispatchEvent(
									PayViewType.VT_PayCPWoShopView,
									PayEventType.ET_BackToLastView, null,
									1);
						}else{
							pdm = SdkInitManager.getInstance().getReportManager().getPayController();
							// 3011 is not a pass-through code, and this channel is not in
							// PayController's list, so this path ends in its failure dialog.
							pdm.onPlatformRechargeResult(3011,dkOrderInfoData);
						}
					   break;
			}
		}
	}
