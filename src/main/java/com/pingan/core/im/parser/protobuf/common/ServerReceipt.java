/*
 * ServerReceipt is an immutable protobuf message made of five optional fields: a message id, a
 * recipient Jid, a 64-bit time, a client number string and a source message type. The nested
 * adapter encodes these as fields 1 to 5 and delegates the nested Jid to Jid.ADAPTER. Builder is
 * filled during decoding or by newBuilder and produces the immutable instance. Parceling stores
 * the protobuf byte array, so writeToParcel and CREATOR depend on ADAPTER round-tripping.
 * Unrecognised tags and unmappable enum numbers are kept as unknown fields and written back on
 * encode.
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

public final class ServerReceipt extends Message<ServerReceipt, ServerReceipt.Builder> implements Parcelable {
    public static final ProtoAdapter<ServerReceipt> ADAPTER = new ProtoAdapter_ServerReceipt();
    /**
     * Like the other DEFAULT_ constants, this is not applied by Builder.build, so an unset
     * sys_time stays null rather than 0.
     */
    public static final Long DEFAULT_SYS_TIME = 0L;
    public static final Type DEFAULT_SRC_MSG_TYPE = Type.COMMON;

    public static final String DEFAULT_MSG_ID = "";
    public static final String DEFAULT_CLIENT_IM_NO = "";
    private static final long serialVersionUID = 0L;

    /**
     * Field 1. Null is omitted on the wire. Each field carries an XmppField annotation with the
     * same tag as its WireField.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    @XmppField(tag = 1, xmpp = "setPacketID#METHOD")
    @Nullable
    public final String msg_id;
    /**
     * Field 2, a nested message encoded and redacted through Jid.ADAPTER.
     */
    @WireField(adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER", tag = 2)
    @XmppField(tag = 2, xmpp = "body.touser#VALUE")
    @Nullable
    public final Jid to_jid;
    /**
     * Field 3, written as INT64, a varint. A negative value takes the full ten bytes on the wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    @XmppField(tag = 3, xmpp = "setProperty.createCST#METHOD")
    @Nullable
    public final Long sys_time;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    @XmppField(tag = 4, xmpp = "body.clientImNo")
    @Nullable
    public final String client_im_no;
    /**
     * Field 5. A wire number other than 0 or 1 leaves this null and keeps the number among the
     * unknown fields.
     */
    @WireField(adapter = "com.pingan.core.im.parser.protobuf.common.ServerReceipt$Type#ADAPTER", tag = 5)
    @XmppField(tag = 5, xmpp = "body.msgType")
    @Nullable
    public final Type src_msg_type;

    /**
     * Delegates with ByteString.EMPTY, so instances built this way carry no unknown fields.
     */
    public ServerReceipt(@Nullable String msg_id, @Nullable Jid to_jid, @Nullable Long sys_time, @Nullable String client_im_no, @Nullable Type src_msg_type) {
        this(msg_id, to_jid, sys_time, client_im_no, src_msg_type, ByteString.EMPTY);
    }

    public ServerReceipt(@Nullable String msg_id, @Nullable Jid to_jid, @Nullable Long sys_time, @Nullable String client_im_no, @Nullable Type src_msg_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg_id = msg_id;
        this.to_jid = to_jid;
        this.sys_time = sys_time;
        this.client_im_no = client_im_no;
        this.src_msg_type = src_msg_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg_id = msg_id;
        builder.to_jid = to_jid;
        builder.sys_time = sys_time;
        builder.client_im_no = client_im_no;
        builder.src_msg_type = src_msg_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares unknown fields first, then all five fields with null-tolerant equality. Any
     * difference in leftover wire bytes makes two receipts unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ServerReceipt)) return false;
        ServerReceipt o = (ServerReceipt) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(to_jid, o.to_jid)
                && Internal.equals(sys_time, o.sys_time)
                && Internal.equals(client_im_no, o.client_im_no)
                && Internal.equals(src_msg_type, o.src_msg_type);
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed. It folds unknown
     * fields and then the five fields in declaration order, multiplying by 37 at each step and
     * using 0 for null.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (to_jid != null ? to_jid.hashCode() : 0);
            result = result * 37 + (sys_time != null ? sys_time.hashCode() : 0);
            result = result * 37 + (client_im_no != null ? client_im_no.hashCode() : 0);
            result = result * 37 + (src_msg_type != null ? src_msg_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Writes the whole message as one protobuf byte array, and CREATOR decodes it back. A decode
     * IOException is rethrown unchecked because createFromParcel cannot declare it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(ADAPTER.encode(this));
    }

    public static final Creator<ServerReceipt> CREATOR = new Creator<ServerReceipt>() {
        @Override
        public ServerReceipt createFromParcel(Parcel in) {
            try {
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public ServerReceipt[] newArray(int size) {
            return new ServerReceipt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only non-null fields appear, and the leading ", " is replaced by the prefix. Example: msg_id
     * "a" and sys_time 5 give "ServerReceipt{msg_id=a, sys_time=5}", and with no fields set the
     * result is "ServerReceipt{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (to_jid != null) builder.append(", to_jid=").append(to_jid);
        if (sys_time != null) builder.append(", sys_time=").append(sys_time);
        if (client_im_no != null) builder.append(", client_im_no=").append(client_im_no);
        if (src_msg_type != null) builder.append(", src_msg_type=").append(src_msg_type);
        return builder.replace(0, 2, "ServerReceipt{").append('}').toString();
    }

    private static final class ProtoAdapter_ServerReceipt extends ProtoAdapter<ServerReceipt> {
        ProtoAdapter_ServerReceipt() {
            super(FieldEncoding.LENGTH_DELIMITED, ServerReceipt.class);
        }

        /**
         * Must mirror encode exactly. It skips nulls, sizes each present field with its tag, and
         * adds the raw unknown bytes, so enclosing messages write a correct length prefix.
         */
        @Override
        public int encodedSize(ServerReceipt value) {
            return (value.msg_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id) : 0)
                    + (value.to_jid != null ? Jid.ADAPTER.encodedSizeWithTag(2, value.to_jid) : 0)
                    + (value.sys_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.sys_time) : 0)
                    + (value.client_im_no != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.client_im_no) : 0)
                    + (value.src_msg_type != null ? Type.ADAPTER.encodedSizeWithTag(5, value.src_msg_type) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ServerReceipt value) throws IOException {
            if (value.msg_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
            if (value.to_jid != null) Jid.ADAPTER.encodeWithTag(writer, 2, value.to_jid);
            if (value.sys_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sys_time);
            if (value.client_im_no != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.client_im_no);
            if (value.src_msg_type != null) Type.ADAPTER.encodeWithTag(writer, 5, value.src_msg_type);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1. A repeated tag overwrites the earlier value, and
         * the nested Jid is decoded as its own bounded message.
         */
        @Override
        public ServerReceipt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.msg_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.to_jid(Jid.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.sys_time(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.client_im_no(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        try {
                            builder.src_msg_type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // Unrecognised tags are consumed with the raw adapter for their wire
                        // encoding and stored as they are, so the reader stays aligned.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Clears unknown fields and redacts the nested Jid through its own adapter. The scalar
         * fields are copied unchanged.
         */
        @Override
        public ServerReceipt redact(ServerReceipt value) {
            Builder builder = value.newBuilder();
            // Skipped when to_jid is null, so an absent recipient stays absent.
            if (builder.to_jid != null) builder.to_jid = Jid.ADAPTER.redact(builder.to_jid);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Two constants with wire numbers 0 and 1. Both fromValue overloads and fromXmppValue must be
     * extended together if a constant is added.
     */
    public enum Type implements WireEnum {
        COMMON(0),

        SHORT_LIVED(1);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);
        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Returns null for any number other than 0 or 1.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0:
                    return COMMON;
                case 1:
                    return SHORT_LIVED;
                default:
                    return null;
            }
        }

        /**
         * Matches constant names ignoring case, so "short_lived" returns SHORT_LIVED. Null or
         * unmatched input returns null.
         */
        public static Type fromValue(String value) {
            if ("COMMON".equalsIgnoreCase(value)) return COMMON;
            if ("SHORT_LIVED".equalsIgnoreCase(value)) return SHORT_LIVED;
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Returns the declared constant name, or the number as text when fromXmppValue returns
         * null.
         */
        public String getValueName() {

            String name = fromXmppValue(value);
            return name == null ? "" + value : name;
        }

        public static String fromXmppValue(int value) {
            switch (value) {
                case 0:
                    return "COMMON";
                case 1:
                    return "SHORT_LIVED";
            }
            return null;
        }
    }

    /**
     * A mutable holder whose public fields decode and newBuilder set directly. It carries no
     * defaults or checks.
     */
    public static final class Builder extends Message.Builder<ServerReceipt, Builder> {
        public String msg_id;
        public Jid to_jid;
        public Long sys_time;
        public String client_im_no;
        public Type src_msg_type;

        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder to_jid(Jid to_jid) {
            this.to_jid = to_jid;
            return this;
        }

        public Builder sys_time(Long sys_time) {
            this.sys_time = sys_time;
            return this;
        }

        public Builder client_im_no(String client_im_no) {
            this.client_im_no = client_im_no;
            return this;
        }

        public Builder src_msg_type(Type src_msg_type) {
            this.src_msg_type = src_msg_type;
            return this;
        }

        /**
         * Builds with the current field values, nulls included, plus the accumulated unknown
         * fields.
         */
        @Override
        public ServerReceipt build() {
            return new ServerReceipt(msg_id, to_jid, sys_time, client_im_no, src_msg_type, buildUnknownFields());
        }
    }
}
