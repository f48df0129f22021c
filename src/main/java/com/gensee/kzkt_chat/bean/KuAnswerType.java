/*
 * Shared view of chat entries, implemented by both questions and answers.
 */
package com.gensee.kzkt_chat.bean;

public interface KuAnswerType {

    public long sendTime();
    public int experAnswer();
    public boolean isAnswer();
    public boolean isChateQuest();
    public int saveSendType();
}
