package com.gensee.librarybar.pabean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the data of an experience: title, introduction, cover image URLs, two flag strings, a
 * topic id, three category levels, two approvers, the users and departments allowed to see it, and
 * its list of content blocks. It extends no response class and implements Serializable, so it can
 * be passed around as one object. All fields are package-private and are filled through the
 * setters.
 */
public class ExperienceCommitContent implements Serializable {
    String experienceId;
    String title;
    String introduction;
    String coverImgUrl;
    String coverThumbnailUrl;
    /**
     * Both flags are strings rather than booleans, so whatever value is set is stored and returned
     * unchanged.
     */
    String isCase;
    String isRecommendation;
    /**
     * 专题id
     */
    String topicId;

    /**
     * The three category levels are independent fields; no setter here checks that they agree with
     * each other.
     */
    String firstCategoryId;
    String secondCategoryId;
    String thirdCategoryId;
    String preApprover;
    String finalApprover;
    List<String> visibleUsers;
    List<String> visibleDepts;
    /**
     * Serializing this object also serializes each ExperienceContent in the list, so those objects
     * must be serializable too. A null list and an empty list stay distinct.
     */
    List<ExperienceContent> list;

    public List<String> getVisibleUsers() {
        return visibleUsers;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show up here;
     * setVisibleDepts and setList behave the same way.
     */
    public void setVisibleUsers(List<String> visibleUsers) {
        this.visibleUsers = visibleUsers;
    }

    public List<String> getVisibleDepts() {
        return visibleDepts;
    }

    public void setVisibleDepts(List<String> visibleDepts) {
        this.visibleDepts = visibleDepts;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCoverThumbnailUrl() {
        return coverThumbnailUrl;
    }

    public void setCoverThumbnailUrl(String coverThumbnailUrl) {
        this.coverThumbnailUrl = coverThumbnailUrl;
    }

    public String getIsCase() {
        return isCase;
    }

    public void setIsCase(String isCase) {
        this.isCase = isCase;
    }

    public String getIsRecommendation() {
        return isRecommendation;
    }

    public void setIsRecommendation(String isRecommendation) {
        this.isRecommendation = isRecommendation;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(String firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public String getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public String getThirdCategoryId() {
        return thirdCategoryId;
    }

    public void setThirdCategoryId(String thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public String getPreApprover() {
        return preApprover;
    }

    public void setPreApprover(String preApprover) {
        this.preApprover = preApprover;
    }

    public String getFinalApprover() {
        return finalApprover;
    }

    public void setFinalApprover(String finalApprover) {
        this.finalApprover = finalApprover;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<ExperienceContent> getList() {
        return list;
    }

    public void setList(List<ExperienceContent> list) {
        this.list = list;
    }
}
