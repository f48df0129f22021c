/*
 * Holds one entry of a received medal or praise list, as delivered in the array passed to
 * onGetPraiseRecvList: a user and that user's total.
 */
package com.gensee.praise;

/**
 * 收到勋章/点赞的排行项（底层按字段名填充）
 */
public class PraiseInfo {
	private long userId;
	private String userName;
	private int total;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
