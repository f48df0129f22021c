/*
 * Serves both as a question received for answering and as the body of a question the user writes.
 * It holds the text, the choice type, the categories, the grade, the options and the author.
 */
package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question: type "1" single choice, "2" multiple choice; topicType holds the category names,
 * comma separated. Also the body of a question written by the user (tipicSubmit).
 */
public class ZhiTopic implements Serializable {
    private String topicId;
    private String topic;
    /**
     * type is a String, so "1" and "2" must be compared as strings. Any other value is stored
     * unchanged.
     */
    private String type;
    /**
     * Several category names share one String. Splitting "A,B" on the comma gives the two names A
     * and B.
     */
    private String topicType;
    private String difficultyGrade;
    /**
     * The setter keeps the caller's list by reference, so later edits to that list change this
     * question's options.
     */
    private ArrayList<ZhiOption> options;
    /**
     * userId is only needed when the object is the body of a question the user writes.
     */
    private String userId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getDifficultyGrade() {
        return difficultyGrade;
    }

    public void setDifficultyGrade(String difficultyGrade) {
        this.difficultyGrade = difficultyGrade;
    }

    public ArrayList<ZhiOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ZhiOption> options) {
        this.options = options;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
