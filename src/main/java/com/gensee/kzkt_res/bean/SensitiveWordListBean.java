/*
 * Carries a list of SensitiveWord entries on top of BaseRspBean1.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

import java.util.ArrayList;

/**
 * 敏感词bean
 */
public class SensitiveWordListBean extends BaseRspBean1 {
    /**
     * Held by reference, and the getter returns the same ArrayList, so a caller that changes the
     * returned list changes this bean.
     */
    private ArrayList<SensitiveWord> wordList;

    public ArrayList<SensitiveWord> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<SensitiveWord> wordList) {
        this.wordList = wordList;
    }
}
