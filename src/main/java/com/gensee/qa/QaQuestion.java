/*
 * Holds one question with its publishing and voice-reply flags and the QaAnswer objects attached
 * to it. Answers arrive either as an array through setArrayAnswers or as a ready List through
 * setQaAnswerList. getQaAnswerList returns the stored list itself, so a caller that edits it
 * changes this question.
 */
package com.gensee.qa;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答中的问题及其回答（底层按字段名填充），时间为秒；taggedAudio 为语音回复状态标记
 */
public class QaQuestion {
	private String strQuestionId;
	private String strQuestionContent;
	private long llQuestionOwnerId;
	private String strQuestionOwnerName;
	private long dwQuestionTime;
	private boolean bPublished;
	private boolean nowReplyingByVoice;
	private boolean repliedByVoice;
	private byte taggedAudio;
	/**
	 * Starts empty, so a question with no answers yields an empty list rather than null, unless
	 * setQaAnswerList is later given null.
	 */
	private List<QaAnswer> qaAnswerList = new ArrayList<QaAnswer>();

	public void setArrayAnswers(QaAnswer[] answers) {
		// A fresh list is built instead of clearing the old one, so a list obtained earlier from
		// getQaAnswerList keeps its former answers. The array must not be null; answers keep their
		// array order, and null elements are added as they are.
		qaAnswerList = new ArrayList<QaAnswer>();
		for (QaAnswer a : answers) {
			qaAnswerList.add(a);
		}
	}

	public String getStrQuestionId() {
		return strQuestionId;
	}

	public void setStrQuestionId(String strQuestionId) {
		this.strQuestionId = strQuestionId;
	}

	public String getStrQuestionContent() {
		return strQuestionContent;
	}

	public void setStrQuestionContent(String strQuestionContent) {
		this.strQuestionContent = strQuestionContent;
	}

	public long getLlQuestionOwnerId() {
		return llQuestionOwnerId;
	}

	public void setLlQuestionOwnerId(long llQuestionOwnerId) {
		this.llQuestionOwnerId = llQuestionOwnerId;
	}

	public String getStrQuestionOwnerName() {
		return strQuestionOwnerName;
	}

	public void setStrQuestionOwnerName(String strQuestionOwnerName) {
		this.strQuestionOwnerName = strQuestionOwnerName;
	}

	public long getDwQuestionTime() {
		return dwQuestionTime;
	}

	public void setDwQuestionTime(long dwQuestionTime) {
		this.dwQuestionTime = dwQuestionTime;
	}

	public boolean isbPublished() {
		return bPublished;
	}

	public void setbPublished(boolean bPublished) {
		this.bPublished = bPublished;
	}

	public boolean isNowReplyingByVoice() {
		return nowReplyingByVoice;
	}

	public void setNowReplyingByVoice(boolean nowReplyingByVoice) {
		this.nowReplyingByVoice = nowReplyingByVoice;
	}

	public boolean isRepliedByVoice() {
		return repliedByVoice;
	}

	public void setRepliedByVoice(boolean repliedByVoice) {
		this.repliedByVoice = repliedByVoice;
	}

	public byte getTaggedAudio() {
		return taggedAudio;
	}

	public void setTaggedAudio(byte taggedAudio) {
		this.taggedAudio = taggedAudio;
	}

	public List<QaAnswer> getQaAnswerList() {
		return qaAnswerList;
	}

	public void setQaAnswerList(List<QaAnswer> qaAnswerList) {
		this.qaAnswerList = qaAnswerList;
	}
}
