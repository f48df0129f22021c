/*
 * Serializable holder for one learning record. It stores a course name and image URL, integer
 * obligatory and finish values, a live level, a platform code, a live id and a scheduled time as a
 * long. It also stores string fields for znCourseUrl, mobile phone, empId and course type. There
 * is no logic, and each accessor reads or writes one field directly, so nothing is checked,
 * converted or defaulted beyond Java's zero and null initial values.
 */
package com.gensee.watchbar.bean;

import java.io.Serializable;

/**
 * Because the class implements Serializable, every field type must stay serializable; all current
 * fields are primitives or String.
 */
public class LearnInfo implements Serializable {
    private String courseName;
    /**
     * Integer codes with no range checks here, so any int that is set is kept as is, and 0 is
     * returned when it was never set.
     */
    private int obligatory;
    private long expectedPerformanceTime;//开播时间
    private int finish;
    private int liveLevel;
    private String courseImageUrl;
    private int coursePlatForm;
    private String liveId;
    /**
     * These four fields are package-private rather than private, so other classes in
     * com.gensee.watchbar.bean can reach them without going through the getters.
     */
    String znCourseUrl;
    String mobilePhone;
    String empId;
    String courseType;

    public String getZnCourseUrl() {
        return znCourseUrl;
    }

    public void setZnCourseUrl(String znCourseUrl) {
        this.znCourseUrl = znCourseUrl;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    public void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getObligatory() {
        return obligatory;
    }

    public void setObligatory(int obligatory) {
        this.obligatory = obligatory;
    }

    public long getExpectedPerformanceTime() {
        return expectedPerformanceTime;
    }

    public void setExpectedPerformanceTime(long expectedPerformanceTime) {
        this.expectedPerformanceTime = expectedPerformanceTime;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getCourseImageUrl() {
        return courseImageUrl;
    }

    public void setCourseImageUrl(String courseImageUrl) {
        this.courseImageUrl = courseImageUrl;
    }

    public int getCoursePlatForm() {
        return coursePlatForm;
    }

    public void setCoursePlatForm(int coursePlatForm) {
        this.coursePlatForm = coursePlatForm;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
