/*
 * Plain record with getters and setters for four fields; toString prints hongbaoId, creatorName
 * and money but leaves out time. Values are stored exactly as set.
 */
package com.gensee.hongbao;

/**
 * 本人抢到的红包（底层按字段名填充）
 */
public class UserGrabInfo {
	private String hongbaoId;
	private String creatorName;
	private int money;
	private long time;

	@Override
	public String toString() {
		return "UserGrabInfo [hongbaoId=" + hongbaoId + ", creatorName=" + creatorName + ", money=" + money + "]";
	}

	public String getHongbaoId() {
		return hongbaoId;
	}

	public void setHongbaoId(String hongbaoId) {
		this.hongbaoId = hongbaoId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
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
