/*
 * Lists pay-center events; DKContainerActivity forwards them to PayController, except
 * ET_BackToLastView, which it handles itself by reshowing the base view.
 */
package com.bridetra.platform.single.pay;

/**
 * 支付中心的事件，由 PayController.dispatchEvent 分发。
 */
public enum PayEventType {
    ET_BackToLastView,
    ET_ConfirmSendSMS,
    ET_GOAlipayView,
    ET_GOWoReaderView,
    ET_GOCPWoShopView,
    ET_GOCMMMView,
    ET_GOCMGBView,
    ET_GOTencentMMView,
    ET_CM_YBK_VIEW,
    ET_UploadYeeCardPay,
    ET_StartYeeCardPay,
    ET_EndYeeCardPay,
    ET_UploadEndPay,
    ET_UploadGameCardPay,
    ET_UploadGameCardPayEnd,
    ET_StartGameCardPay,
    ET_EndGameCardPay
}
