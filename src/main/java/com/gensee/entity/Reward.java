/*
 * Plain holder for one reward request, whose pay method is an enum carrying a numeric code.
 */
package com.gensee.entity;

/**
 * 打赏：金额（分）、留言、描述、有效期（秒）、支付方式
 */
public class Reward {
	private int money;
	private String comment;
	private String desc;
	private int expire;
	private PayType payType;

	/**
	 * ALIPAY is the only constant, and getValue returns its code 1; any new method needs a
	 * distinct value of its own.
	 */
	public enum PayType {
		ALIPAY(1);

		private final int value;

		PayType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getExpire() {
		return expire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}
}
