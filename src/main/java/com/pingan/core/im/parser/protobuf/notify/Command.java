/*
 * Lists room events as a Wire protobuf enum with fixed numbers 0 to 4, and converts between those
 * numbers, the constant names and matching text.
 */
package com.pingan.core.im.parser.protobuf.notify;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Command implements WireEnum {
    JOIN_ROOM(0),
    LEAVE_ROOM(1),
    UPDATE_ROOMNAME(2),
    UPDATE_ROOM_PORTRAIT(3),
    KICK_ROOM(4);

    /**
     * Enum adapter that writes and reads the numbers returned by getValue.
     */
    public static final ProtoAdapter<Command> ADAPTER = ProtoAdapter.newEnumAdapter(Command.class);

    private final int value;

    private Command(int value) {
        this.value = value;
    }

    /**
     * Numbers outside 0 to 4 give null.
     */
    public static Command fromValue(int value) {
        switch (value) {
            case 0:
                return JOIN_ROOM;
            case 1:
                return LEAVE_ROOM;
            case 2:
                return UPDATE_ROOMNAME;
            case 3:
                return UPDATE_ROOM_PORTRAIT;
            case 4:
                return KICK_ROOM;
            default:
                return null;
        }
    }

    /**
     * Matches the constant names while ignoring case, so "kick_room" gives KICK_ROOM. Any other
     * text, including null, gives null.
     */
    public static Command fromValue(String value) {
        if ("JOIN_ROOM".equalsIgnoreCase(value)) {
            return Command.JOIN_ROOM;
        }
        if ("LEAVE_ROOM".equalsIgnoreCase(value)) {
            return Command.LEAVE_ROOM;
        }
        if ("UPDATE_ROOMNAME".equalsIgnoreCase(value)) {
            return Command.UPDATE_ROOMNAME;
        }
        if ("UPDATE_ROOM_PORTRAIT".equalsIgnoreCase(value)) {
            return Command.UPDATE_ROOM_PORTRAIT;
        }
        if ("KICK_ROOM".equalsIgnoreCase(value)) {
            return Command.KICK_ROOM;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * fromXmppValue covers every constant, so this returns the constant's own name, for example
     * "LEAVE_ROOM" for value 1.
     */
    public String getValueName() {
        String name = fromXmppValue(getValue());
        return name == null ? "" + getValue() : name;
    }

    /**
     * The text returned equals each constant's name(), and numbers outside 0 to 4 give null.
     */
    public static String fromXmppValue(int value) {
        switch (value) {
            case 0:
                return "JOIN_ROOM";
            case 1:
                return "LEAVE_ROOM";
            case 2:
                return "UPDATE_ROOMNAME";
            case 3:
                return "UPDATE_ROOM_PORTRAIT";
            case 4:
                return "KICK_ROOM";
        }
        return null;
    }
}
