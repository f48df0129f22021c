/*
 * Plain record of one grab with user id, user name, money and time, each with a getter and setter,
 * and a toString that prints all four fields.
 */
package com.gensee.hongbao;

/**
 * 抢到红包的记录（底层按字段名填充）：谁、抢到多少（分）、何时
 */
public class GrabInfo {
	private long userId;
	private String userName;
	private int money;
	private long time;

	@Override
	public String toString() {
		return "GrabInfo [userId=" + userId + ", userName=" + userName + ", money=" + money + ", time=" + time + "]";
	}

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

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
