/*
 * Event notification of type MESSAGE_DATA_EVENT carrying an event kind from the EVENT_* constants,
 * a numeric event ID, a target JID string, an untyped payload and an update flag. An ID of 0 is
 * replaced with a random int from a new Random, and the constructors without an ID parameter
 * always draw one, so IDs are not guaranteed to be distinct. No setters exist, and equals is
 * inherited and compares only class and type, so any two plain EventMessage instances are equal.
 */
package com.pingan.paimkit.core.bean.message;

import com.pingan.paimkit.core.bean.MessageBean;

import java.util.Random;

//通知Event
public class EventMessage extends MessageBean {
    private int mEventType;

    public static final int EVENT_MSG = 0x01;

    public static final int EVENT_MSG_SUCCESS = 0x02;

    public static final int EVENT_MSG_FAILURE = 0x03;

    public static final int EVENT_MSG_TIMEOUT = 0x04;

    public static final int EVENT_LOGIN_SUCCESS = 0x05;

    public static final int EVENT_LOGOUT_BEFORE = 0x07;

    public static final int EVENT_LOGOUT_AFTER = 0x08;

    public static final int EVENT_SERVICE_STATE = 0x09;

    public static final int EVENT_OTHER = 0x63;

    private int mEventID;

    private String mToJID;

    private Object mData;

    /**
     * Defaults to true; only the constructor taking a boolean changes it.
     */
    private boolean mIsUpdate=true;

    public EventMessage(int mEventType, int mEventID, String mToJID, Object mData) {
        super(MESSAGE_DATA_EVENT);
        this.mEventType = mEventType;
        this.mEventID = mEventID;
        this.mToJID = mToJID;
        this.mData = mData;
        // Zero means no ID was given: new EventMessage(EVENT_MSG, 0, jid, data) gets a random ID,
        // while an ID of 42 is kept as 42.
        if (mEventID == 0){
            this.mEventID = new Random().nextInt();
        }
    }

    public EventMessage(int mEventType, String mToJID, Object mData) {
        super(MESSAGE_DATA_EVENT);
        this.mEventID = new Random().nextInt();
        this.mEventType = mEventType;
        this.mToJID = mToJID;
        this.mData = mData;
    }

    public EventMessage(int mEventType, String mToJID, Object mData,boolean mIsUpdate) {
        super(MESSAGE_DATA_EVENT);
        this.mEventID = new Random().nextInt();
        this.mEventType = mEventType;
        this.mToJID = mToJID;
        this.mData = mData;
        this.mIsUpdate=mIsUpdate;
    }

    public int getEventType() {
        return mEventType;
    }

    public int getEventID() {
        return mEventID;
    }

    public String getToJID() {
        return mToJID;
    }

    public Object getData() {
        return mData;
    }

    public boolean ismIsUpdate() {
        return mIsUpdate;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "mEventType=" + mEventType +
                ", mEventID=" + mEventID +
                ", mToJID='" + mToJID + '\'' +
                ", mData=" + mData +
                ", mIsUpdate=" + mIsUpdate +
                '}';
    }
}
