/*
 * Notice text with its time stored as a long. Serializable, so it can be put in a Bundle or Intent
 * extra.
 */
package com.gensee.kzkt_res.bean;

import java.io.Serializable;

/**
 * 小酷问答的未读通知
 */
public class Notice implements Serializable {
    private String content;
    private long chateTime;

    public String getContent() {
        return content;
    }

    public long getChateTime() {
        return chateTime;
    }
}
