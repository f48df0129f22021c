/*
 * Plain holder for a live question together with its answer. Each half has its own id, owner and
 * time, and there is a separate timestamp for the entry as a whole.
 */
package com.gensee.entity.qa;

/**
 * 直播问答条目（问题及其回答），供问答列表与问答库使用
 */
public class RtQaMsg {
	private String questId;
	private String question;
	/**
	 * Unlike QAMsg, this class keeps the asker's id as well as the name.
	 */
	private long questOwnerId;
	private String questOwnerName;
	/**
	 * The field and its accessors use the spelling questTimgstamp, and callers must use that exact
	 * name.
	 */
	private long questTimgstamp;
	/**
	 * answerId is separate from questId; a question and its answer belong together only because
	 * both are stored on one object.
	 */
	private String answerId;
	private String answer;
	private String answerOwner;
	private long answerTimestamp;
	/**
	 * Set on its own; it is not derived from questTimgstamp or answerTimestamp.
	 */
	private long timestamp;

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public long getQuestOwnerId() {
		return questOwnerId;
	}

	public void setQuestOwnerId(long questOwnerId) {
		this.questOwnerId = questOwnerId;
	}

	public String getQuestOwnerName() {
		return questOwnerName;
	}

	public void setQuestOwnerName(String questOwnerName) {
		this.questOwnerName = questOwnerName;
	}

	public long getQuestTimgstamp() {
		return questTimgstamp;
	}

	public void setQuestTimgstamp(long questTimgstamp) {
		this.questTimgstamp = questTimgstamp;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerOwner() {
		return answerOwner;
	}

	public void setAnswerOwner(String answerOwner) {
		this.answerOwner = answerOwner;
	}

	public long getAnswerTimestamp() {
		return answerTimestamp;
	}

	public void setAnswerTimestamp(long answerTimestamp) {
		this.answerTimestamp = answerTimestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
