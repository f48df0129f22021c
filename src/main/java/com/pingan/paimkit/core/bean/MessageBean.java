/*
 * Base for message objects that carry an integer type tag from the MESSAGE_DATA_* constants. The
 * tag is set in the constructor and changed only through the protected setter. Subclasses call
 * this equals first, then cast and compare their own fields.
 */
package com.pingan.paimkit.core.bean;

public class MessageBean {

    public static final int MESSAGE_DATA_DEFAULT = 0;

    public static final int MESSAGE_DATA_COMMAND = 1;

    public static final int MESSAGE_DATA_STR = 2;

    public static final int MESSAGE_DATA_PACKAGE = 3;

    public static final int MESSAGE_DATA_SEND_PACKAGE = 4;

    public static final int MESSAGE_DATA_RECEIVE_PACKAGE = 5;

    public static final int MESSAGE_DATA_EVENT = 6;
    public static final int MESSAGE_DATA_OTHER = 100;

    private int mType;

    public MessageBean(int type){
        this.mType=type;
    }

    public int getType() {
        return mType;
    }

    protected void setType(int type) {
        this.mType = type;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null)return false;
        //如果是同一个对象返回true，反之返回false
        if(this == obj) return true;
        // Matching the exact runtime class rather than using instanceof means a subclass can cast
        // obj to its own type once super.equals returns true.
        if(getClass() != obj.getClass()) return false;
        MessageBean bean = (MessageBean) obj;
        return mType==bean.getType();
    }

}
