/*
 * Declares one experAnswer check that returns a boolean, not a code.
 */
package com.gensee.kzkt_chat.bean;

public interface ExpertAnswerType {
    public boolean experAnswer();
}
