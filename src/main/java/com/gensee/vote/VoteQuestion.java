/*
 * Holds one vote question with its options list and type code. cloneData copies the question and
 * clones each option through VoteAnswer.cloneData, so the copy and the original share no option
 * objects. haveAnswer decides by type whether the question counts as answered.
 */
package com.gensee.vote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 投票中的一道题，由底层按字段名填充（setArrayAnswers 传入选项）。
 * m_strType：single 单选，multi 多选，text 问答
 */
public class VoteQuestion {
	public static final String TYPE_SINGLE = "single";
	public static final String TYPE_MULTI = "multi";
	public static final String TYPE_TEXT = "text";

	private String m_strId = "";
	private String m_strText = "";
	private String m_strType = TYPE_SINGLE;
	/** 问答题的回答 */
	private String m_strAnswer = "";
	private boolean m_bMust = false;
	private int m_nTotal = 0;
	/**
	 * Starts as an empty list, so haveAnswer on a fresh choice question returns false.
	 */
	private List<VoteAnswer> m_answers = new ArrayList<VoteAnswer>();

	/**
	 * Builds a new array on each call, but its elements are the same VoteAnswer objects held in
	 * the list.
	 */
	public Object[] getArrayAnswers() {
		return m_answers.toArray();
	}

	/**
	 * Appends to the existing options rather than replacing them, so two calls with 3 options each
	 * leave 6; a null array makes Arrays.asList throw NullPointerException.
	 */
	public void setArrayAnswers(VoteAnswer[] answers) {
		m_answers.addAll(Arrays.asList(answers));
	}

	public VoteQuestion cloneData() {
		VoteQuestion ret = new VoteQuestion();
		ret.m_strId = m_strId;
		ret.m_strText = m_strText;
		ret.m_strType = m_strType;
		ret.m_strAnswer = m_strAnswer;
		ret.m_bMust = m_bMust;
		ret.m_nTotal = m_nTotal;
		for (VoteAnswer a : m_answers) {
			ret.m_answers.add(a.cloneData());
		}
		return ret;
	}

	/** 已作答：问答题有回答文字，选择题至少选了一项 */
	public boolean haveAnswer() {
		// equals is called on the constant, so a null type does not throw and is treated as a
		// choice question.
		if (TYPE_TEXT.equals(m_strType)) {
			return null != m_strAnswer && m_strAnswer.length() > 0;
		}
		// Stops at the first chosen option; with no options, or none chosen, the result is false.
		for (VoteAnswer a : m_answers) {
			if (a.isM_bChoose()) {
				return true;
			}
		}
		return false;
	}

	public String getM_strId() {
		return m_strId;
	}

	public void setM_strId(String m_strId) {
		this.m_strId = m_strId;
	}

	public String getM_strText() {
		return m_strText;
	}

	public void setM_strText(String m_strText) {
		this.m_strText = m_strText;
	}

	public String getM_strType() {
		return m_strType;
	}

	public void setM_strType(String m_strType) {
		this.m_strType = m_strType;
	}

	public String getM_strAnswer() {
		return m_strAnswer;
	}

	public void setM_strAnswer(String m_strAnswer) {
		this.m_strAnswer = m_strAnswer;
	}

	public boolean isM_bMust() {
		return m_bMust;
	}

	public void setM_bMust(boolean m_bMust) {
		this.m_bMust = m_bMust;
	}

	public int getM_nTotal() {
		return m_nTotal;
	}

	/**
	 * Returns the live list, so a caller's changes alter this question.
	 */
	public List<VoteAnswer> getM_answers() {
		return m_answers;
	}

	/**
	 * Stores the caller's list reference, so the two stay shared.
	 */
	public void setM_answers(List<VoteAnswer> m_answers) {
		this.m_answers = m_answers;
	}
}
