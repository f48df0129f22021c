/*
 * Message for a package that is sent or received. The direction flag picks type
 * MESSAGE_DATA_SEND_PACKAGE or MESSAGE_DATA_RECEIVE_PACKAGE, and that type is paired with an index
 * ID and a data object. Equality needs the same direction, the same index ID and equal data
 * objects.
 */
package com.pingan.paimkit.core.bean.message;

import com.pingan.paimkit.core.bean.MessageBean;

import java.util.Random;

public class SendReceiveMessage extends MessageBean {

    private Object mObject;

    private int mIndexID;

    /**
     * @param isSend send message or not
     */
    public SendReceiveMessage(int indexId, boolean isSend, Object object) {
        super(MESSAGE_DATA_SEND_PACKAGE);

        // The super call must come first, so a receive message is retyped afterwards.
        if (!isSend)
            setType(MESSAGE_DATA_RECEIVE_PACKAGE);

        // An index of 0 means none was given and is replaced by a random int; an indexId of 7
        // stays 7.
        this.mIndexID = indexId == 0 ? new Random().nextInt() : indexId;

        this.mObject = object;
    }

    /**
     * get data object
     */
    public Object getDataObject() {
        return mObject;
    }

    public int getIndexID() {
        return mIndexID;
    }

    @Override
    public boolean equals(Object obj) {


        if (!super.equals(obj)) return false;

        SendReceiveMessage receiveMessage = (SendReceiveMessage) obj;

        if (mIndexID!=receiveMessage.getIndexID()) return false;

        if (mObject == null && receiveMessage.getDataObject() != null) return false;


        return mObject == null || mObject.equals(receiveMessage.getDataObject());

    }

    @Override
    public String toString() {
        return "SendReceiveMessage{" +
                "mObject=" + mObject +
                ", mIndexID=" + mIndexID +
                '}';
    }
}
