/*
 * Serializable holder for one operator billing point. It has an amount, code, destination, channel
 * and subject, all strings, plus an int limit count.
 */
package com.bridetra.platform.single.payment;

import java.io.Serializable;

/**
 * 运营商计费点信息类
 */
public class SmsAmountsItem implements Serializable{

	private String amount;
	private String code;
	private String dest;
	/**
	 * limits has no constructor parameter, so it stays 0 unless setLimits is called.
	 */
	private int limits;
	private String channel; // 计费通道
	private String  subject;//计费名称
	public SmsAmountsItem() {
		super();
	}
	/**
	 * Leaves limits at 0 and subject null.
	 */
	public SmsAmountsItem(String amount, String code, String dest,
			String channel) {
		super();
		this.amount = amount;
		this.code = code;
		this.dest = dest;
		this.channel = channel;
	}
	public String getAmount() {
		return amount;
	}
	public void setLimits(int limit) {
		this.limits = limit;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDest() {
		return dest;
	}
	public void setDest(String dest) {
		this.dest = dest;
	}
	public int getLimits() {
		return limits;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getChannel() {
		return channel;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
	}
	@Override
	public String toString() {
		// Lists every field, which makes this useful for logging a billing point.
		return "SMSAmountsItem [amount=" + amount + ", code=" + code + ", dest=" + dest + ", limits=" + limits
				+ ", channel=" + channel + ", subject=" + subject + "]";
	}

}
