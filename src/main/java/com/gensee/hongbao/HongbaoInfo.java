/*
 * Plain bean with one getter and setter pair per field and no logic of its own. remainCount and
 * remainMoney are separate fields; nothing here keeps them consistent with count and totalMoney,
 * so whoever fills the object sets all of them. toString prints only id, totalMoney, count,
 * remainCount, creatorName and type.
 */
package com.gensee.hongbao;

/**
 * 红包（底层按字段名填充）：总额与个数（分）、剩余、发送人、类型（随机/定向）、祝福语（comment）
 */
public class HongbaoInfo {
	private String id;
	private int totalMoney;
	private int count;
	private int remainCount;
	private int remainMoney;
	private long creator;
	private String creatorName;
	private int type;
	private long receiver;
	private long createTime;
	/**
	 * timeLimit is an int and createTime a long; no unit conversion happens in this class.
	 */
	private int timeLimit;
	private String comment;

	@Override
	public String toString() {
		return "HongbaoInfo [id=" + id + ", totalMoney=" + totalMoney + ", count=" + count + ", remainCount="
				+ remainCount + ", creatorName=" + creatorName + ", type=" + type + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	public int getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(int remainMoney) {
		this.remainMoney = remainMoney;
	}

	public long getCreator() {
		return creator;
	}

	public void setCreator(long creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getReceiver() {
		return receiver;
	}

	public void setReceiver(long receiver) {
		this.receiver = receiver;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
