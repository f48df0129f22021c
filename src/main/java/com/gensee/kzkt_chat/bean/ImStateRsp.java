/*
 * Carries a single imState string as a chat entry with code 6, marked as an answer, with save-send
 * type -3 and sendTime() taken from its sendTime field. saveType is a separate value set by
 * callers and does not change saveSendType().
 */
package com.gensee.kzkt_chat.bean;

public class ImStateRsp implements KuAnswerType {
    int saveType;
    long sendTime;

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    @Override
    public long sendTime() {
        return sendTime;
    }

    String imState;

    public String getImState() {
        return imState;
    }

    public void setImState(String imState) {
        this.imState = imState;
    }

    @Override
    public int experAnswer() {
        return 6;
    }

    @Override
    public boolean isAnswer() {
        return true;
    }

    @Override
    public boolean isChateQuest() {
        return false;
    }

    @Override
    public int saveSendType() {
        return -3;
    }
}
