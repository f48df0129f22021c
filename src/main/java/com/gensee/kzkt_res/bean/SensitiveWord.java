/*
 * A single sensitive word string as returned by the server.
 */
package com.gensee.kzkt_res.bean;

/**
 * 敏感词
 */
public class SensitiveWord {
    private String word;

    public String getWord() {
        return word;
    }
}
