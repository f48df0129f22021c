/*
 * A bare chat entry that carries only a timestamp and two numbers set by callers. sendTime()
 * returns chateTime, the code is -2, it is neither an answer nor a question, and its save-send
 * type is -8.
 */
package com.gensee.kzkt_chat.bean;

public class ChateData implements KuAnswerType {
    long chateTime;
    /**
     * Stored for callers only; none of the fixed interface answers depend on these two fields.
     */
    int type;
    int saveType;

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public long getChateTime() {
        return chateTime;
    }

    public void setChateTime(long chateTime) {
        this.chateTime = chateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long sendTime() {
        return chateTime;
    }

    @Override
    public int experAnswer() {
        return -2;
    }

    @Override
    public boolean isAnswer() {
        return false;
    }

    @Override
    public boolean isChateQuest() {
        return false;
    }

    @Override
    public int saveSendType() {
        return -8;
    }
}
