/*
 * Mutable holder for one string value, set through the constructor or the setter.
 */
package com.gensee.kekt_push.bean;

public class MessagePushNumber {
    String push;

    public MessagePushNumber(String push) {
        this.push = push;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }
}
