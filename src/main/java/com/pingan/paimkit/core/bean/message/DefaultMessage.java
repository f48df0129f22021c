/*
 * Message of type MESSAGE_DATA_DEFAULT wrapping any single object. Two instances are equal when
 * both hold null or when the held objects are equal by their own equals.
 */
package com.pingan.paimkit.core.bean.message;

import com.pingan.paimkit.core.bean.MessageBean;

//表示包含普遍对象的Message类
public class DefaultMessage extends MessageBean{

    private Object mObject;

    public DefaultMessage(Object object) {
        super(MESSAGE_DATA_DEFAULT);
        this.mObject=object;
    }

    /**
     * get data object
     */
    public Object getObject() {
        return mObject;
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj))return false;

        DefaultMessage defaultMessage = (DefaultMessage)obj;
        // A null held object matches only a null on the other side.
        if(mObject==null&&defaultMessage.getObject()!=null) return false;
        return mObject==null||mObject.equals(defaultMessage.getObject());
    }

    @Override
    public String toString() {
        return "DefaultMessage{" +
                "mObject=" + mObject +
                '}';
    }
}
