/*
 * Serializable holder for one reward notice: who gave it, the total and the attached comment.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 打赏通知：打赏人及金额
 */
public class RewardResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private long userId;
	private String name;
	/**
	 * An int, like Reward.money; this class does no unit conversion.
	 */
	private int total;
	private String comment;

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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
