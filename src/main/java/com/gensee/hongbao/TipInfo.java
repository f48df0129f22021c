/*
 * Plain record with getters, setters and a toString printing all three fields; amount is an int,
 * so it cannot hold values above Integer.MAX_VALUE.
 */
package com.gensee.hongbao;

/**
 * 打赏排行的一项（底层按字段名填充）：打赏人与累计金额（分）
 */
public class TipInfo {
	private long userId;
	private String name;
	private int amount;

	@Override
	public String toString() {
		return "TipInfo [userId=" + userId + ", name=" + name + ", amount=" + amount + "]";
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
