/*
 * Plain holder for one user's medal or praise figures; the praise events in MedalPraiseEventImpl
 * pass it through to the app callback unchanged.
 */
package com.gensee.praise;

/**
 * 用户的勋章/点赞统计（底层按字段名填充）
 */
public class PraiseUserInfo {
	private long userId;
	private String userName;
	private int total;
	/**
	 * Kept apart from total; both are stored exactly as delivered, and no relation between them is
	 * enforced here.
	 */
	private int count;
	private String type;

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
