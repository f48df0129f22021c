/*
 * Describes one answered question in a PK round, tied to the user, contest and room, as a
 * serializable bean. Its accessors only store and return fields. Every value, including timing and
 * points, is computed by the caller before the object is turned into JSON.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * The answer to one PK question, sent as JSON to PkSubmit: isAnswer 1 for a right answer, the
 * points it scored (integral) and the chosen option ids, comma separated.
 */
public class ZhiPkCommit implements Serializable {
    private String userId;
    /**
     * This field is spelled apptype, while ZhiPassCommit uses appType. Where field names become
     * JSON keys, the two beans therefore send different keys.
     */
    private String apptype;
    private String contestId;
    private String roomId;
    /**
     * startTime, endTime and consumeTime are independent longs. Nothing here sets consumeTime to
     * endTime minus startTime, so the caller keeps them consistent.
     */
    private long startTime;
    private long endTime;
    /**
     * sequence is an int with no range check; the caller supplies the question's position in the
     * round.
     */
    private int sequence;
    /**
     * The points for this answer are stored as given. Nothing here ties them to isAnswer, so a
     * wrong answer with nonzero points is kept unchanged.
     */
    private int integral;
    private String topicId;
    private int isAnswer;
    private long consumeTime;
    /**
     * For a multiple-choice answer, several ids travel in this one String. Two chosen options with
     * ids a and b give "a,b".
     */
    private String optionId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
