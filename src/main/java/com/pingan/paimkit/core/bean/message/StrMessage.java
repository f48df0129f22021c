/*
 * Message of type MESSAGE_DATA_STR holding a single string, which the field comment describes as
 * JSON key-value pairs. Equality treats null and the empty string as the same value.
 */
package com.pingan.paimkit.core.bean.message;

import com.pingan.paimkit.core.bean.MessageBean;

/**
 * 表示Msg消息的Message
 */
public class StrMessage extends MessageBean {

    /**
     * Json键-值对
     */
    private String mJsonString;

    public StrMessage(String jsonString) {
        super(MESSAGE_DATA_STR);
        this.mJsonString = jsonString;
    }

    /**
     * get data string
     */
    public String getString() {
        return mJsonString;
    }


    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) return false;

        StrMessage strMessage = (StrMessage) obj;

        // A non-empty string must match exactly. If this string is null or "", the other must also
        // be null or "", so "" equals null.
        if (!isEmptyString(mJsonString)) {
            if (!mJsonString.equals(strMessage.getString())) return false;
        } else {
            if (!isEmptyString(strMessage.getString())) return false;
        }

        return true;
    }

    private boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }

    @Override
    public String toString() {
        return "StrMessage{" +
                "mJsonString='" + mJsonString + '\'' +
                '}';
    }
}
