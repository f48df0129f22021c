/*
 * Holds one message with its id, title and content as strings.
 */
package com.gensee.watchbar.http.result;

/**
 * 一条站内消息
 */
public class Messages {
    private String id;
    private String title;
    private String content;
}
