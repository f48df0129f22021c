/*
 * Plain holder for one answer to a question; instances sit in QaQuestion's answer list and reach
 * the app inside OnQaQuestion. The accessors add no checks, so null strings and a zero time pass
 * through as delivered.
 */
package com.gensee.qa;

/**
 * 问题的一条回答（底层按字段名填充），时间为秒
 */
public class QaAnswer {
	private String strAnswerId;
	private String strAnswerContent;
	private long llAnswerOwnerId;
	private String strAnswerOwnerName;
	/**
	 * Stored as a long; a value in seconds must be multiplied by 1000 before it is passed to
	 * DateUtil.getStringDateShort, which expects milliseconds.
	 */
	private long dwAnswerTime;

	public String getStrAnswerId() {
		return strAnswerId;
	}

	public void setStrAnswerId(String strAnswerId) {
		this.strAnswerId = strAnswerId;
	}

	public String getStrAnswerContent() {
		return strAnswerContent;
	}

	public void setStrAnswerContent(String strAnswerContent) {
		this.strAnswerContent = strAnswerContent;
	}

	public long getLlAnswerOwnerId() {
		return llAnswerOwnerId;
	}

	public void setLlAnswerOwnerId(long llAnswerOwnerId) {
		this.llAnswerOwnerId = llAnswerOwnerId;
	}

	public String getStrAnswerOwnerName() {
		return strAnswerOwnerName;
	}

	public void setStrAnswerOwnerName(String strAnswerOwnerName) {
		this.strAnswerOwnerName = strAnswerOwnerName;
	}

	public long getDwAnswerTime() {
		return dwAnswerTime;
	}

	public void setDwAnswerTime(long dwAnswerTime) {
		this.dwAnswerTime = dwAnswerTime;
	}
}
