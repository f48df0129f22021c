/*
 * Property is an immutable protobuf message holding one optional name/value pair: a TYPE enum as
 * the name in field 1 and a string value in field 2. The nested ProtoAdapter_Property reads and
 * writes the binary form. Builder gathers fields during decoding and through newBuilder. Parceling
 * reuses that binary form, so writeToParcel and CREATOR round-trip through ADAPTER. TYPE maps 25
 * wire numbers (0 to 24) to constants and can look them up by number or by case-insensitive name.
 * Fields the decoder does not recognise are kept as unknown fields, so re-encoding a decoded
 * message keeps them.
 */
package com.pingan.core.im.parser.protobuf.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.XmppField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Property extends Message<Property, Property.Builder> implements Parcelable {
    /**
     * One shared adapter instance does all binary encoding and decoding. The parcel methods use
     * it, and so does the Message superclass, which receives it in the constructor.
     */
    public static final ProtoAdapter<Property> ADAPTER = new ProtoAdapter_Property();
    /**
     * Builder.build never reads this default, so a field left unset stays null in the built
     * message rather than becoming msgProto.
     */
    public static final TYPE DEFAULT_PROP_NAME = TYPE.msgProto;

    public static final String DEFAULT_VALUE = "";
    private static final long serialVersionUID = 0L;

    /**
     * Encoded as field 1. Null means the field is absent on the wire. A wire number that TYPE
     * cannot map also leaves this null, and its raw number goes into unknownFields.
     */
    @WireField(adapter = "com.pingan.core.im.parser.protobuf.common.Property$TYPE#ADAPTER", tag = 1)
    @XmppField(tag = 1, xmpp = "setProperty.0#VALUE")
    @Nullable
    public final TYPE prop_name;
    /**
     * Encoded as field 2. Null is omitted on the wire, while an empty string is still written with
     * its tag.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    @XmppField(tag = 2, xmpp = "setProperty.1#VALUE")
    @Nullable
    public final String value;

    /**
     * Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields.
     */
    public Property(@Nullable TYPE prop_name, @Nullable String value) {
        this(prop_name, value, ByteString.EMPTY);
    }

    public Property(@Nullable TYPE prop_name, @Nullable String value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.prop_name = prop_name;
        this.value = value;
    }

    /**
     * Copies both fields and the unknown-field bytes, so building the result unchanged gives a
     * message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.prop_name = prop_name;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields count toward equality. Two messages with the same prop_name and value but
     * different leftover wire bytes are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Property)) return false;
        Property o = (Property) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(prop_name, o.prop_name)
                && Internal.equals(value, o.value);
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning not yet computed. A
     * message whose hash really is 0 is recomputed on each call, which gives the same answer
     * because the fields are final. It folds unknown fields, then prop_name, then value,
     * multiplying by 37 at each step and using 0 for null.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (prop_name != null ? prop_name.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Writes the protobuf encoding as one byte array and ignores flags, so CREATOR must read it
     * back with createByteArray in the same form.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(ADAPTER.encode(this));
    }

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel in) {
            try {
                // Decodes the byte array written by writeToParcel. A malformed array surfaces as a
                // RuntimeException wrapping the IOException, because createFromParcel cannot throw
                // checked exceptions.
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each non-null field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
     * separator for the class prefix. Example: msgTo and "x" give ", prop_name=msgTo, value=x",
     * which becomes "Property{prop_name=msgTo, value=x}". With both fields null the builder is
     * empty, replace clamps to length 0, and the result is "Property{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (prop_name != null) builder.append(", prop_name=").append(prop_name);
        if (value != null) builder.append(", value=").append(value);
        return builder.replace(0, 2, "Property{").append('}').toString();
    }

    /**
     * Declares the message as LENGTH_DELIMITED, so when a Property is nested inside another
     * message it is written with a length prefix.
     */
    private static final class ProtoAdapter_Property extends ProtoAdapter<Property> {
        ProtoAdapter_Property() {
            super(FieldEncoding.LENGTH_DELIMITED, Property.class);
        }

        /**
         * Must agree byte for byte with encode. Both skip null fields and both add the raw
         * unknown-field bytes, so the length prefix written by an enclosing message matches what
         * encode emits.
         */
        @Override
        public int encodedSize(Property value) {
            return (value.prop_name != null ? TYPE.ADAPTER.encodedSizeWithTag(1, value.prop_name) : 0)
                    + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes field 1, then field 2, then the preserved unknown bytes unchanged, so
         * unrecognised data survives a decode-then-encode round trip.
         */
        @Override
        public void encode(ProtoWriter writer, Property value) throws IOException {
            if (value.prop_name != null) TYPE.ADAPTER.encodeWithTag(writer, 1, value.prop_name);
            if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Property decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds. Repeated tags overwrite
            // earlier values in the builder, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            builder.prop_name(TYPE.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.value(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire encoding and kept
                    // verbatim, which advances the reader past the field instead of failing.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Closes the bounds opened by beginMessage using the same token. It must run after the
            // loop so the reader resumes correctly in an enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only unknown fields are stripped. prop_name and value pass through unchanged.
         */
        @Override
        public Property redact(Property value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable counterpart to Property whose public fields decode and newBuilder assign directly.
     * It applies no validation or defaults.
     */
    public static final class Builder extends Message.Builder<Property, Builder> {
        public TYPE prop_name;
        public String value;

        public Builder prop_name(TYPE prop_name) {
            this.prop_name = prop_name;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        /**
         * Passes fields through as they are, nulls included, and attaches whatever unknown fields
         * were added.
         */
        @Override
        public Property build() {
            return new Property(prop_name, value, buildUnknownFields());
        }
    }

    /**
     * Each constant carries an explicit wire number from 0 to 24. fromValue(int),
     * fromValue(String) and fromXmppValue must stay in step with this list when constants are
     * added.
     */
    public enum TYPE implements WireEnum {
        msgProto(0),
        originJid(1),
        msgTo(2),
        retransmit(3),
        msgFrom(4),
        partitions(5),
        gifName(6),
        nickname(7),
        createCST(8),
        origin(9),
        state(10),
        contentType(11),
        remind(12),
        privateLetterJid(13),
        extProperty(14),
        sourceMsg(15),
        isGif(16),
        msgId(17),
        msgType(18),
        totalSize(19),
        totalTime(20),
        expertTag(21),
        thumbnails(22),
        downloadToken(23),
        fromNick(24);

        /**
         * The adapter writes getValue() as a varint. It throws EnumConstantNotFoundException for
         * numbers it cannot resolve, which decode catches.
         */
        public static final ProtoAdapter<TYPE> ADAPTER = ProtoAdapter.newEnumAdapter(TYPE.class);
        private final int value;

        TYPE(int value) {
            this.value = value;
        }

        /**
         * Returns null for any number outside 0 to 24, including negatives.
         */
        public static TYPE fromValue(int value) {
            switch (value) {
                case 0:
                    return msgProto;
                case 1:
                    return originJid;
                case 2:
                    return msgTo;
                case 3:
                    return retransmit;
                case 4:
                    return msgFrom;
                case 5:
                    return partitions;
                case 6:
                    return gifName;
                case 7:
                    return nickname;
                case 8:
                    return createCST;
                case 9:
                    return origin;
                case 10:
                    return state;
                case 11:
                    return contentType;
                case 12:
                    return remind;
                case 13:
                    return privateLetterJid;
                case 14:
                    return extProperty;
                case 15:
                    return sourceMsg;
                case 16:
                    return isGif;
                case 17:
                    return msgId;
                case 18:
                    return msgType;
                case 19:
                    return totalSize;
                case 20:
                    return totalTime;
                case 21:
                    return expertTag;
                case 22:
                    return thumbnails;
                case 23:
                    return downloadToken;
                case 24:
                    return fromNick;
                default:
                    return null;
            }
        }

        /**
         * Matches constant names ignoring case, so "MSGTO" returns msgTo. A null or unmatched
         * string returns null, because equalsIgnoreCase(null) is false.
         */
        public static TYPE fromValue(String value) {
            if ("msgProto".equalsIgnoreCase(value))
                return msgProto;
            if ("originJid".equalsIgnoreCase(value))
                return originJid;
            if ("msgTo".equalsIgnoreCase(value))
                return msgTo;
            if ("retransmit".equalsIgnoreCase(value))
                return retransmit;
            if ("msgFrom".equalsIgnoreCase(value))
                return msgFrom;
            if ("partitions".equalsIgnoreCase(value))
                return partitions;
            if ("gifName".equalsIgnoreCase(value))
                return gifName;
            if ("nickname".equalsIgnoreCase(value))
                return nickname;
            if ("createCST".equalsIgnoreCase(value))
                return createCST;
            if ("origin".equalsIgnoreCase(value))
                return origin;
            if ("state".equalsIgnoreCase(value))
                return state;
            if ("contentType".equalsIgnoreCase(value))
                return contentType;
            if ("remind".equalsIgnoreCase(value))
                return remind;
            if ("privateLetterJid".equalsIgnoreCase(value))
                return privateLetterJid;
            if ("extProperty".equalsIgnoreCase(value))
                return extProperty;
            if ("sourceMsg".equalsIgnoreCase(value))
                return sourceMsg;
            if ("isGif".equalsIgnoreCase(value))
                return isGif;
            if ("msgId".equalsIgnoreCase(value))
                return msgId;
            if ("msgType".equalsIgnoreCase(value))
                return msgType;
            if ("totalSize".equalsIgnoreCase(value))
                return totalSize;
            if ("totalTime".equalsIgnoreCase(value))
                return totalTime;
            if ("expertTag".equalsIgnoreCase(value))
                return expertTag;
            if ("thumbnails".equalsIgnoreCase(value))
                return thumbnails;
            if ("downloadToken".equalsIgnoreCase(value))
                return downloadToken;
            if ("fromNick".equalsIgnoreCase(value))
                return fromNick;
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Returns the constant's name, falling back to the decimal number as a string if
         * fromXmppValue has no entry for it.
         */
        public String getValueName() {
            String name = fromXmppValue(value);
            return name == null ? "" + value : name;
        }

        /**
         * Maps a number to the constant's name spelled exactly as declared, or returns null for
         * anything outside 0 to 24.
         */
        public static String fromXmppValue(int value) {
            switch (value) {
                case 0:
                    return "msgProto";
                case 1:
                    return "originJid";
                case 2:
                    return "msgTo";
                case 3:
                    return "retransmit";
                case 4:
                    return "msgFrom";
                case 5:
                    return "partitions";
                case 6:
                    return "gifName";
                case 7:
                    return "nickname";
                case 8:
                    return "createCST";
                case 9:
                    return "origin";
                case 10:
                    return "state";
                case 11:
                    return "contentType";
                case 12:
                    return "remind";
                case 13:
                    return "privateLetterJid";
                case 14:
                    return "extProperty";
                case 15:
                    return "sourceMsg";
                case 16:
                    return "isGif";
                case 17:
                    return "msgId";
                case 18:
                    return "msgType";
                case 19:
                    return "totalSize";
                case 20:
                    return "totalTime";
                case 21:
                    return "expertTag";
                case 22:
                    return "thumbnails";
                case 23:
                    return "downloadToken";
                case 24:
                    return "fromNick";
            }
            return null;
        }
    }
}
