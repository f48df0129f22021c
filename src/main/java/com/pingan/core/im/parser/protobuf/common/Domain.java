/*
 * Enumerates the four protocol domains with fixed numeric wire values 0 to 3. The static methods
 * map between those numbers, the constants and the domain name strings in both directions.
 */
package com.pingan.core.im.parser.protobuf.common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 协议内容
 */
public enum Domain implements WireEnum {
    /**
     * 主域
     */
    MAIN(0),
    /**
     * 群
     */
    GROUP(1),
    /**
     * 公众服务
     */
    PUBLIC(2),
    /**
     * CRM
     */
    CRM(3);

    public static final ProtoAdapter<Domain> ADAPTER=ProtoAdapter.newEnumAdapter(Domain.class);

    private final int value;

    Domain(int value) {
        this.value=value;
    }

    /**
     * Any number outside 0 to 3, such as 4, returns null, so callers must handle a missing domain.
     */
    public static Domain fromValue(int value) {
        switch (value) {
            case 0:
                return MAIN;
            case 1:
                return GROUP;
            case 2:
                return PUBLIC;
            case 3:
                return CRM;
            default:
                return null;
        }
    }

    /**
     * Matching ignores case, so "IM.EXAMPLE" gives MAIN. A null or unmatched string returns null.
     */
    public static Domain fromValue(String value) {
        if ("im.example".equalsIgnoreCase(value))
            return MAIN;
        if ("group.im.example".equalsIgnoreCase(value))
            return GROUP;
        if ("service.im.example".equalsIgnoreCase(value))
            return PUBLIC;
        if ("customer.im.example".equalsIgnoreCase(value))
            return CRM;
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }

    public String getValueName() {
        String value=fromXmppValue(this.value);
        // fromXmppValue has a name for each of the four constants' values, so the decimal fallback
        // is not reached for them.
        return value == null ? "" + this.value : value;
    }

    /**
     * Inverse of fromValue(String): each name returned here maps back to the constant with the
     * same number.
     */
    public static String fromXmppValue(int value) {
        switch (value) {
            case 0:
                return "im.example";
            case 1:
                return "group.im.example";
            case 2:
                return "service.im.example";
            case 3:
                return "customer.im.example";
            default:
                return null;
        }
    }
}
