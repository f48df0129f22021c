/*
 * Message of type MESSAGE_DATA_COMMAND describing an add, update, delete or no-op command on a
 * data object, with an optional second object for updates. Equality compares the command type and
 * the data object but ignores the update object, so two updates of the same object with different
 * new values are equal.
 */
package com.pingan.paimkit.core.bean.message;

import com.pingan.paimkit.core.bean.MessageBean;

public final class CommandMessage extends MessageBean {

    /**
     * Holds one of the COMMAND_* constants; the constructors do not check the value.
     */
    private int mCommandType;

    public static final int COMMAND_ADD = 0x01;

    public static final int COMMAND_UPDATE = 0x02;

    public static final int COMMAND_DEL = 0x03;

    public static final int COMMAND_NONE = 0x04;

    /**
     * data object
     */
    private Object mObject;

    /**
     * update data object
     */
    private Object mUpdate;

    public CommandMessage(int commandType, Object object) {
        super(MESSAGE_DATA_COMMAND);
        this.mCommandType = commandType;
        this.mObject = object;
    }

    public CommandMessage(int commandType, Object object, Object update) {
        super(MESSAGE_DATA_COMMAND);
        this.mCommandType = commandType;
        this.mObject = object;
        // Only this constructor sets the update object; the two-argument one leaves it null.
        this.mUpdate = update;
    }

    /**
     * get command type
     */
    public int getCommandType() {
        return mCommandType;
    }

    /**
     * get data object
     */
    public Object getDataObject() {
        return mObject;
    }


    public Object getmUpdate() {
        return this.mUpdate;
    }

    @Override
    public boolean equals(Object obj) {

        // super.equals already rejects null and any other class, so the cast below cannot throw.
        if (!super.equals(obj)) return false;

        CommandMessage commandMessage = (CommandMessage) obj;
        //判断类型
        if (mCommandType != commandMessage.getCommandType()) return false;
        //判断内容不为空
        if (mObject == null && commandMessage.getDataObject() != null) return false;

        return mObject == null || mObject.equals(commandMessage.getDataObject());
    }

    @Override
    public String toString() {
        return "CommandMessage{" +
                "mCommandType=" + mCommandType +
                ", mObject=" + mObject +
                ", mUpdate=" + mUpdate +
                '}';
    }
}
