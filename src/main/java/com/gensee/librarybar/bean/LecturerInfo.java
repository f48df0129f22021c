/*
 * Plain data holder for one lecturer: id, name, image URL, intro, several int counters, a ranking
 * and the int hasFllow. Every getter returns its field and every setter assigns it, with no checks
 * or conversion. Strings stay null and ints stay zero until set.
 */
package com.gensee.librarybar.bean;

public class LecturerInfo {

    private String lecturerId;
    private String lecturerName;
    private String lecturerImgUrl;

    /**
     * fellowNum and funsNum are stored separately; neither is computed from the other here.
     */
    private int fellowNum;
    private int funsNum;

    private String lecturerIntro;

    /**
     * liveNum, viewNum and ranking are taken as given, with no range check, so negative values are
     * accepted.
     */
    private int liveNum;
    private int viewNum;
    private int ranking;

    /**
     * Held as a plain int; nothing in this class limits it to particular values.
     */
    private int hasFllow;

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getLecturerImgUrl() {
        return lecturerImgUrl;
    }

    public void setLecturerImgUrl(String lecturerImgUrl) {
        this.lecturerImgUrl = lecturerImgUrl;
    }

    public int getFellowNum() {
        return fellowNum;
    }

    public void setFellowNum(int fellowNum) {
        this.fellowNum = fellowNum;
    }

    public int getFunsNum() {
        return funsNum;
    }

    public void setFunsNum(int funsNum) {
        this.funsNum = funsNum;
    }

    public String getLecturerIntro() {
        return lecturerIntro;
    }

    public void setLecturerIntro(String lecturerIntro) {
        this.lecturerIntro = lecturerIntro;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getHasFllow() {
        return hasFllow;
    }

    public void setHasFllow(int hasFllow) {
        this.hasFllow = hasFllow;
    }
}
