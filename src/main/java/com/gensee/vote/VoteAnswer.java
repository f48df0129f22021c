/*
 * Holds one choice option with an id, a text, chosen and correct flags and a count, starting from
 * empty strings, false and zero. cloneData gives a separate object, so editing the copy leaves the
 * original untouched.
 */
package com.gensee.vote;

/**
 * 选择题的一个选项，由底层按字段名填充：m_bChoose 本人已选，m_bCorrect 正确答案，m_nTotal 选择人数
 */
public class VoteAnswer {
	private String m_strId = "";
	private String m_strText = "";
	private boolean m_bChoose = false;
	private boolean m_bCorrect = false;
	private int m_nTotal = 0;

	/**
	 * Copies field by field; the strings can be shared because they are immutable.
	 */
	public VoteAnswer cloneData() {
		VoteAnswer ret = new VoteAnswer();
		ret.m_strId = m_strId;
		ret.m_strText = m_strText;
		ret.m_bChoose = m_bChoose;
		ret.m_bCorrect = m_bCorrect;
		ret.m_nTotal = m_nTotal;
		return ret;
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

	public boolean isM_bChoose() {
		return m_bChoose;
	}

	public void setM_bChoose(boolean m_bChoose) {
		this.m_bChoose = m_bChoose;
	}

	public boolean isM_bCorrect() {
		return m_bCorrect;
	}

	public void setM_bCorrect(boolean m_bCorrect) {
		this.m_bCorrect = m_bCorrect;
	}

	/**
	 * m_nTotal has a getter but no setter, so Java code can only read it.
	 */
	public int getM_nTotal() {
		return m_nTotal;
	}
}
