/*
 * Carries the result of a publish call. The outer response holds another CommitPublish in
 * resultObject, and that inner object holds the experienceId, message and rewardBeans. The fields
 * are package-private, so code outside the package reads and sets them through the getters and
 * setters.
 */
package com.gensee.librarybar.pabean;

public class CommitPublish extends BaseLibaryResp {
    String experienceId;
    String message;
    /**
     * Kept as a String rather than a number, so it is passed on as received.
     */
    String rewardBeans;
    CommitPublish resultObject;

    public String getRewardBeans() {
        return rewardBeans;
    }

    public void setRewardBeans(String rewardBeans) {
        this.rewardBeans = rewardBeans;
    }

    public CommitPublish getResultObject() {
        return resultObject;
    }

    public void setResultObject(CommitPublish resultObject) {
        this.resultObject = resultObject;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
