/*
 * Plain mutable pair of an experience id and a creator id, with getters and setters and no
 * validation.
 */
package com.gensee.librarybar.pabean;

/**
 * 加入专题的经验
 */
public class ExperienceInfo {
    String experienceId;
    String createdBy;

    public String getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
