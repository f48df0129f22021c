/*
 * Plain holder for one question and its answer; the asker is kept only by name, unlike RtQaMsg,
 * which also holds the asker's id.
 */
package com.gensee.entity;

/**
 * 点播中的历史问答：问题与回答
 */
public class QAMsg {
	private String id;
	private String question;
	private String questOwnerName;
	/**
	 * Both timestamps are longs that stay 0 when never set, so a time of 0 cannot be told apart
	 * from an unset one.
	 */
	private long questTimestamp;
	private String answer;
	/**
	 * A name string, like questOwnerName; there is no id for the person who answered.
	 */
	private String answerOwner;
	private long answerTimestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestOwnerName() {
		return questOwnerName;
	}

	public void setQuestOwnerName(String questOwnerName) {
		this.questOwnerName = questOwnerName;
	}

	public long getQuestTimestamp() {
		return questTimestamp;
	}

	public void setQuestTimestamp(long questTimestamp) {
		this.questTimestamp = questTimestamp;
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
}
