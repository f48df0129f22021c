/*
 * One subject with its name, image, id, lesson count and view count. It is Serializable, so it can
 * be passed in an Intent or a Bundle.
 */
package com.gensee.watchbar.bean;

import java.io.Serializable;

/**
 * 一个专题
 */
public class LiveNormalBean implements Serializable {
    String subjectName;
    String subjectImg;
    String subjectId;
    int liveNum;
    int viewNum;

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectImg() {
        return subjectImg;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public int getViewNum() {
        return viewNum;
    }

}
