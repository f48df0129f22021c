/*
 * Holds one IQ packet as an immutable Wire protobuf message: a required id, an optional type,
 * sender and recipient Jids and an optional Error. Values are made through Builder, whose build
 * checks the id, and newBuilder copies a message back into a Builder for edits.
 * ProtoAdapter_IQMessage turns messages into bytes and back, keeping tags it does not know as
 * unknown fields so that encode writes them out again. Android Parcels carry the same encoded
 * bytes: writeToParcel stores them as one array and CREATOR decodes that array, so the parcel form
 * and the wire form stay in step.
 */
package com.pingan.core.im.parser.protobuf.iq;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.pingan.core.im.parser.protobuf.common.Error;
import com.pingan.core.im.parser.protobuf.common.Jid;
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

/**
 * Equality and hash cover every field plus the unknown field bytes, so two messages that differ
 * only in unrecognised tags are not equal.
 */
public final class IQMessage extends Message<IQMessage, IQMessage.Builder> implements Parcelable {
    public static final ProtoAdapter<IQMessage> ADAPTER = new ProtoAdapter_IQMessage();
    /**
     * Rebuilds a message from the byte array that writeToParcel wrote. Malformed bytes raise
     * IOException, which is rethrown unchecked because createFromParcel cannot declare it.
     */
    public static final Creator<IQMessage> CREATOR = new Creator<IQMessage>() {
        @Override
        public IQMessage createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public IQMessage[] newArray(int size) {
            return new IQMessage[size];
        }
    };
    /**
     * These defaults are only constants: neither the decoder nor Builder applies them, so an
     * absent type tag leaves type null rather than ERROR.
     */
    public static final String DEFAULT_IQ_ID = "";
    public static final Type DEFAULT_TYPE = Type.ERROR;
    private static final long serialVersionUID = 0L;
    /**
     * Tag 1 is the only required field. Builder.build rejects null, but the constructors store
     * whatever they are given.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    @XmppField(tag = 1, xmpp = "setPacketID#METHOD")
    public final String iq_id;
    /**
     * Tag 2, where ERROR has wire value 0. On decode, a number with no Type constant is moved to
     * the unknown fields and this stays null.
     */
    @WireField(
            adapter = "com.pingan.core.im.parser.protobuf.iq.IQMessage$Type#ADAPTER",
            tag = 2
    )
    @XmppField(tag = 2, xmpp = "type#ATTRIBUTE")
    @Nullable
    public final Type type;
    @WireField(
            adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER",
            tag = 3
    )
    @XmppField(tag = 3, xmpp = "from#ATTRIBUTE")
    @Nullable
    public final Jid from_jid;
    @WireField(
            adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER",
            tag = 4
    )
    @XmppField(tag = 4, xmpp = "to#ATTRIBUTE")
    @Nullable
    public final Jid to_jid;
    @WireField(
            adapter = "com.pingan.core.im.parser.protobuf.common.Error#ADAPTER",
            tag = 5
    )
    @XmppField(tag = 5, xmpp = "error")
    @Nullable
    public final Error error;

    /**
     * Convenience constructor for messages that have no unknown fields.
     */
    public IQMessage(String iq_id, @Nullable Type type, @Nullable Jid from_jid, @Nullable Jid to_jid, @Nullable Error error) {
        this(iq_id, type, from_jid, to_jid, error, ByteString.EMPTY);
    }

    /**
     * Stores the fields as passed, without checking the required iq_id. The unknownFields bytes
     * are kept and written again by the adapter's encode.
     */
    public IQMessage(String iq_id, @Nullable Type type, @Nullable Jid from_jid, @Nullable Jid to_jid, @Nullable Error error, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.iq_id = iq_id;
        this.type = type;
        this.from_jid = from_jid;
        this.to_jid = to_jid;
        this.error = error;
    }

    /**
     * Copies every field and the unknown field bytes, so building the result unchanged gives a
     * message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder b = new Builder();
        b.iq_id = iq_id;
        b.type = type;
        b.from_jid = from_jid;
        b.to_jid = to_jid;
        b.error = error;
        b.addUnknownFields(unknownFields());
        return b;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof IQMessage)) return false;
        IQMessage o = (IQMessage) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(iq_id, o.iq_id)
                && Internal.equals(type, o.type)
                && Internal.equals(from_jid, o.from_jid)
                && Internal.equals(to_jid, o.to_jid)
                && Internal.equals(error, o.error);
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
     * message whose hash really is 0 is recomputed on each call. The hash starts from the unknown
     * field bytes, and each field is then mixed in as result*37 plus its hash, with null counting
     * as 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (iq_id != null ? iq_id.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (from_jid != null ? from_jid.hashCode() : 0);
            result = result * 37 + (to_jid != null ? to_jid.hashCode() : 0);
            result = result * 37 + (error != null ? error.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Writes the full protobuf encoding as one byte array, which is the only form CREATOR reads
     * back; flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] buffer = ADAPTER.encode(this);
        dest.writeByteArray(buffer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each set field is prefixed with ", ", and the replace below swaps the first two
        // characters for the class name. For example, iq_id=a1 with type=GET prints as
        // IQMessage{iq_id=a1, type=GET}, and with nothing set the result is IQMessage{}.
        if (iq_id != null) builder.append(", iq_id=").append(iq_id);
        if (type != null) builder.append(", type=").append(type);
        if (from_jid != null) builder.append(", from_jid=").append(from_jid);
        if (to_jid != null) builder.append(", to_jid=").append(to_jid);
        if (error != null) builder.append(", error=").append(error);
        return builder.replace(0, 2, "IQMessage{").append('}').toString();
    }

    /**
     * IQ packet kinds with fixed wire numbers 0 to 3; getValue supplies the number that the enum
     * adapter writes.
     */
    public enum Type implements WireEnum {
        ERROR(0),
        GET(1),
        SET(2),
        RESULT(3);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);
        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number to its constant and returns null for any number outside 0 to 3.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0:
                    return ERROR;
                case 1:
                    return GET;
                case 2:
                    return SET;
                case 3:
                    return RESULT;
                default:
                    return null;
            }
        }

        /**
         * Matches the lowercase names from fromXmppValue while ignoring case, so "Get" gives GET.
         * Any other text, including null, gives null.
         */
        public static Type fromValue(String value) {
            if ("error".equalsIgnoreCase(value)) {
                return Type.ERROR;
            } else if ("get".equalsIgnoreCase(value)) {
                return Type.GET;
            } else if ("set".equalsIgnoreCase(value)) {
                return Type.SET;
            } else if ("result".equalsIgnoreCase(value)) {
                return Type.RESULT;
            } else {
                return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Returns the lowercase name, such as "result" for RESULT. The decimal fallback applies
         * only if a constant has a value that fromXmppValue does not list.
         */
        public String getValueName() {
            String value = fromXmppValue(getValue());
            return value == null ? "" + getValue() : value;
        }

        /**
         * Inverse of fromValue(String): numbers 0 to 3 give the lowercase names and any other
         * number gives null.
         */
        public static String fromXmppValue(int value) {
            switch (value) {
                case 0:
                    return "error";
                case 1:
                    return "get";
                case 2:
                    return "set";
                case 3:
                    return "result";
                default:
                    return null;
            }
        }
    }

    /**
     * encodedSize must add up exactly the pieces that encode writes, because that size becomes the
     * length prefix when this message is nested inside another.
     */
    private static final class ProtoAdapter_IQMessage extends ProtoAdapter<IQMessage> {
        ProtoAdapter_IQMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, IQMessage.class);
        }

        @Override
        public int encodedSize(IQMessage value) {
            // Optional fields that are null add no bytes, which matches the null checks in encode.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.iq_id)
                    + (value.type != null ? Type.ADAPTER.encodedSizeWithTag(2, value.type) : 0)
                    + (value.from_jid != null ? Jid.ADAPTER.encodedSizeWithTag(3, value.from_jid) : 0)
                    + (value.to_jid != null ? Jid.ADAPTER.encodedSizeWithTag(4, value.to_jid) : 0)
                    + (value.error != null ? Error.ADAPTER.encodedSizeWithTag(5, value.error) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IQMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.iq_id);
            if (value.type != null) Type.ADAPTER.encodeWithTag(writer, 2, value.type);
            if (value.from_jid != null) Jid.ADAPTER.encodeWithTag(writer, 3, value.from_jid);
            if (value.to_jid != null) Jid.ADAPTER.encodeWithTag(writer, 4, value.to_jid);
            if (value.error != null) Error.ADAPTER.encodeWithTag(writer, 5, value.error);
            // Unknown field bytes go last, so tags not handled here survive a round trip
            // unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IQMessage decode(ProtoReader reader) throws IOException {
            Builder b = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader returns to
            // the limits of any enclosing message.
            long token = reader.beginMessage();

            // nextTag returns -1 at the end of this message. A tag seen twice keeps the later
            // value, because each case overwrites the builder field.
            for(int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        b.iq_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            b.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            b.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        b.from_jid(Jid.ADAPTER.decode(reader));
                        break;
                    case 4:
                        b.to_jid(Jid.ADAPTER.decode(reader));
                        break;
                    case 5:
                        b.error(Error.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        b.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // build throws the missing-required-field exception if tag 1 never appeared.
            return b.build();
        }

        @Override
        public IQMessage redact(IQMessage value) {
            Builder b = value.newBuilder();
            if (b.from_jid != null) b.from_jid = Jid.ADAPTER.redact(b.from_jid);
            if (b.to_jid != null) b.to_jid = Jid.ADAPTER.redact(b.to_jid);
            if (b.error != null) b.error = Error.ADAPTER.redact(b.error);
            b.clearUnknownFields();
            return b.build();
        }
    }

    /**
     * Mutable collector for the fields. Setters return this for chaining, and nothing is checked
     * until build.
     */
    public static final class Builder extends Message.Builder<IQMessage, Builder> {
        public String iq_id;
        public Type type;
        public Jid from_jid;
        public Jid to_jid;
        public Error error;

        public Builder iq_id(String iq_id) {
            this.iq_id = iq_id;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder from_jid(Jid from_jid) {
            this.from_jid = from_jid;
            return this;
        }

        public Builder to_jid(Jid to_jid) {
            this.to_jid = to_jid;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        @Override
        public IQMessage build() {
            // Only iq_id is enforced here; the other fields may stay null.
            if (iq_id == null) throw Internal.missingRequiredFields(iq_id, "iq_id");
            return new IQMessage(iq_id, type, from_jid, to_jid, error, super.buildUnknownFields());
        }
    }
}
