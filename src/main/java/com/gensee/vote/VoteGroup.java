/*
 * Holds one vote group as it passes between the room and the vote callbacks: its id, text, owner,
 * type, questions, the ids of users who have submitted, and flags for forced, published, result
 * published and deadline. VoteEventImpl reads the flags and the id to choose which callback a
 * group reaches and to merge repeated events. The answer checks delegate to each VoteQuestion, and
 * cloneData and isEqual let callers copy and compare groups.
 */
package com.gensee.vote;

import com.gensee.room.RTRoom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoteGroup {
    /**
     * setRank turns null into an empty string, so getRank never returns null.
     */
    private String rank = "";//正确答案
    private String type = VoteGroupType.VOTE_GROUP_STANDAR;
    private List<VoteQuestion> m_questions = new ArrayList<VoteQuestion>();
    /**
     * Ids of users who have submitted, searched by isVoteSubmmit; it starts empty so the search
     * needs no null check.
     */
    private long[] m_users = new long[0];
    private long m_owner = 0;
    private boolean m_bForce = false;
    private boolean m_bPublish = false;
    private boolean m_bPublishResult = false;
    private boolean m_bDeadline = false;
    private String m_strId = "";
    private String m_strText = "";
    private int total=0;
    
	public boolean isVoteSubmmit(){
		boolean ret = false;
		for(int i=0; i<m_users.length; i++){
			// Compares each id with the room's current user id, so the answer is for the local
			// user; an empty array yields false.
			if(m_users[i]==RTRoom.getIns().getUserId()){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public Object[] getArrayQuestions(){
		return m_questions.toArray();
	}
	
	public void setArrayQuestions(VoteQuestion[] questions){
		// Appends to the existing questions rather than replacing them, so calling it twice leaves
		// both sets in the list.
		m_questions.addAll(Arrays.asList(questions));
	}
	
	public void setArrayUsers(long[] users){
		// Keeps the given array itself, so later changes by the caller show through.
		m_users = users;
	}
	
	public VoteGroup cloneData(){
		VoteGroup ret = new VoteGroup();
		ret.m_bDeadline = m_bDeadline;
		ret.m_bForce = m_bForce;
		ret.m_bPublish = m_bPublish;
		ret.m_bPublishResult = m_bPublishResult;
    	ret.m_owner = m_owner;
		// Questions are copied one by one through VoteQuestion.cloneData and the user ids go into
		// a new array, so the copy shares neither list nor array with this group.
		for(int i=0; i<m_questions.size(); i++){
			VoteQuestion qs = m_questions.get(i);
			ret.m_questions.add(qs.cloneData());
		}
		ret.m_strId = m_strId;
		ret.m_strText = m_strText;
		ret.m_users = new long[m_users.length];
		for(int i=0; i<m_users.length; i++){
			ret.m_users[i] = m_users[i];
		}
		ret.type = type;		
		return ret;
	}

	public boolean isEqual(VoteGroup other){
		boolean ret = (other.m_bDeadline==m_bDeadline);
		ret = ret && (other.m_bForce==m_bForce);
		ret = ret && (other.m_bPublish==m_bPublish);
		ret = ret && (other.m_bPublishResult==m_bPublishResult);
		ret = ret && (other.m_owner==m_owner);
		
		ret = ret && (other.m_strId.equals(m_strId));
		ret = ret && (other.m_strText.equals(m_strText));
		// A size mismatch returns false at once; with equal sizes, containsAll checks that each of
		// the other group's questions is present, using VoteQuestion's equals. User ids, rank and
		// total take no part in the comparison.
		if(m_questions.size()!=other.m_questions.size()){
			return false;
		}
		ret = ret && m_questions.containsAll(other.m_questions);
		ret = ret && other.type.equals(type);
		return ret;	
	}
	/**
	 * 是否回答
	 */
	public boolean haveAnswer(){
		// True as soon as any question reports an answer; a group with no questions gives false.
		boolean flag = false;
		for(int index=0; index<m_questions.size(); index++){
			if(m_questions.get(index).haveAnswer()){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 是否已经全部答完
	 * @return boolean
	 */
	public boolean haveAllAnswer(){
		// Starts true and turns false at the first unanswered question, so a group with no
		// questions counts as fully answered.
		boolean flag = true;
		for(int index=0; index<m_questions.size(); index++){
			if(!m_questions.get(index).haveAnswer()){
				flag = false;
				break;
			}
		}
		return flag;
	}
	
    public static final class VoteGroupType {
        /**
         * 普通投票类型.
         */
        public static final String VOTE_GROUP_STANDAR = "STANDAR";
        /**
         * 其他类型.
         */
        public static final String VOTE_GROUP_OTHER = "OTHER";
    }

	public long getM_owner() {
		return m_owner;
	}

	public void setM_owner(long m_owner) {
		this.m_owner = m_owner;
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

	public boolean isM_bForce() {
		return m_bForce;
	}

	public void setM_bForce(boolean m_bForce) {
		this.m_bForce = m_bForce;
	}

	public boolean isM_bPublish() {
		return m_bPublish;
	}

	public void setM_bPublish(boolean m_bPublish) {
		this.m_bPublish = m_bPublish;
	}

	public boolean isM_bPublishResult() {
		return m_bPublishResult;
	}

	public void setM_bPublishResult(boolean m_bPublishResult) {
		this.m_bPublishResult = m_bPublishResult;
	}

	public boolean isM_bDeadline() {
		return m_bDeadline;
	}

	public void setM_bDeadline(boolean m_bDeadline) {
		this.m_bDeadline = m_bDeadline;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<VoteQuestion> getM_questions() {
		// Returns the live list, so changes made by callers alter this group.
		return m_questions;
	}

	public void setM_questions(List<VoteQuestion> m_questions) {
		this.m_questions = m_questions;
	}

	public long[] getM_users() {
		return m_users;
	}

	public void setM_users(long[] m_users) {
		this.m_users = m_users;
	}

	public String getRank() {
		return rank;
	}

	/**
	 * 设置随堂投票正确答案
	 */
	public void setRank(String rank) {
		if(rank==null){
			rank ="";
		}
		this.rank = rank;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
