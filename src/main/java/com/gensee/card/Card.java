/*
 * Plain data holder for an answer card: its type, option ids and option texts, a time limit and a
 * publish time. Each field has a getter and a setter, and values are stored as given, so either
 * array may be null.
 */
package com.gensee.card;

/**
 * 答题卡（底层按字段名填充）：type 0 单选，1 多选，2 判断；选项 id 与文字，限时（秒）
 */
public class Card {
	private int type;
	private int[] itemIds;
	private String[] itemTexts;
	private int timeout;
	private long publishTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int[] getItemIds() {
		return itemIds;
	}

	public void setItemIds(int[] itemIds) {
		this.itemIds = itemIds;
	}

	public String[] getItemTexts() {
		return itemTexts;
	}

	public void setItemTexts(String[] itemTexts) {
		this.itemTexts = itemTexts;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
}
