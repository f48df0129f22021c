/*
 * Holds one recall notification as an immutable Wire protobuf message with eight string fields, of
 * which only command (tag 1) is required. Instances come from Builder, whose build() rejects a
 * missing command, or from the nested adapter's decode, which fills a Builder tag by tag and keeps
 * unrecognised tags as unknown fields. The same adapter also sizes, encodes and redacts values.
 * The Parcelable side only wraps the adapter's encoded bytes, so parceling and protobuf encoding
 * share one byte form. equals and hashCode cover all eight fields plus the unknown fields, while
 * toString shows only the non-null fields.
 */
package com.pingan.core.im.parser.protobuf.notify;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.XmppField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 撤回消息-相应
 *
 */
public final class RecallhistoryNotify extends Message<RecallhistoryNotify, RecallhistoryNotify.Builder> implements Parcelable {
    /**
     * The single shared adapter: each constructor call passes it to the Message superclass, and
     * both Parcelable paths below use it.
     */
    public static final ProtoAdapter<RecallhistoryNotify> ADAPTER = new ProtoAdapter_RecallhistoryNotify();
    public static final Parcelable.Creator<RecallhistoryNotify> CREATOR = new Parcelable.Creator<RecallhistoryNotify>() {
        @Override
        public RecallhistoryNotify createFromParcel(Parcel in) {
            try {
                // Reads back the byte array written by writeToParcel and decodes it, so a parcel
                // whose bytes lack tag 1 fails inside Builder.build() during this call.
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                // createFromParcel cannot declare checked exceptions, so a decoding IOException is
                // rethrown unchecked with the original as its cause.
                throw new RuntimeException(e);
            }
        }

        @Override
        public RecallhistoryNotify[] newArray(int size) {
            return new RecallhistoryNotify[size];
        }
    };
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_COMMAND = "RECALL_MSG";

    public static final String DEFAULT_MSGID = "";

    public static final String DEFAULT_MSGFROM = "";

    public static final String DEFAULT_MSGTIME = "";

    public static final String DEFAULT_GROUPID = "";

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_SHOW = "";

    public static final String DEFAULT_MSGTYPE = "";
    /**
     * 标志撤回消息
     */
    @WireField(
            tag = 1,
            label = WireField.Label.REQUIRED,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "command",
            tag = 1
    )
    public final String command;
    /**
     * 消息id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "msgId",
            tag = 2
    )
    @Nullable
    public final String msgId;
    /**
     * 消息来自谁
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "msgFrom",
            tag = 3
    )
    @Nullable
    public final String msgFrom;
    /**
     * 发送时间
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "msgtime",
            tag = 4
    )
    @Nullable
    public final String msgtime;
    /**
     * 接收朋友id
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "groupId",
            tag = 5
    )
    @Nullable
    public final String groupId;
    /**
     * 用户昵称
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "nickname",
            tag = 6
    )
    @Nullable
    public final String nickname;
    /**
     * 签名
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "show",
            tag = 7
    )
    @Nullable
    public final String show;
    /**
     * 消息类型
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "msgType",
            tag = 8
    )
    @Nullable
    public final String msgType;

    /**
     * Convenience constructor for values with no unknown fields, which delegates with
     * ByteString.EMPTY. Neither constructor checks command for null; only Builder.build() does.
     */
    public RecallhistoryNotify(String command, @Nullable String msgId, @Nullable String msgFrom, @Nullable String msgtime, @Nullable String groupId, @Nullable String nickname, @Nullable String show, @Nullable String msgType) {
        this(command, msgId, msgFrom, msgtime, groupId, nickname, show, msgType, ByteString.EMPTY);
    }

    public RecallhistoryNotify(String command, @Nullable String msgId, @Nullable String msgFrom, @Nullable String msgtime, @Nullable String groupId, @Nullable String nickname, @Nullable String show, @Nullable String msgType, ByteString unknownFields) {
        // Passes the adapter and the unknown-field bytes to Message, which keeps them for
        // unknownFields() and for encoding.
        super(ADAPTER, unknownFields);
        this.command = command;
        this.msgId = msgId;
        this.msgFrom = msgFrom;
        this.msgtime = msgtime;
        this.groupId = groupId;
        this.nickname = nickname;
        this.show = show;
        this.msgType = msgType;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields into a fresh Builder, so a caller can change
        // one field and build a new instance while this one stays unchanged.
        Builder builder = new Builder();
        builder.command = command;
        builder.msgId = msgId;
        builder.msgFrom = msgFrom;
        builder.msgtime = msgtime;
        builder.groupId = groupId;
        builder.nickname = nickname;
        builder.show = show;
        builder.msgType = msgType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecallhistoryNotify)) {
            return false;
        }
        RecallhistoryNotify o = (RecallhistoryNotify) other;
        // Two notifications are equal only when the unknown-field bytes and all eight fields
        // match, so two values decoded from messages that differ only in an unrecognised tag are
        // unequal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(command, o.command)
                && Internal.equals(msgId, o.msgId)
                && Internal.equals(msgFrom, o.msgFrom)
                && Internal.equals(msgtime, o.msgtime)
                && Internal.equals(groupId, o.groupId)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(show, o.show)
                && Internal.equals(msgType, o.msgType);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // value whose hash really is 0 is recomputed on every call, which gives the same answer
        // each time because the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running hash by 37 and adds the next field's hash, or 0 for
            // null. For example, with running value h, command hash c and msgId hash m, two steps
            // give (h*37+c)*37+m, in wrapping int arithmetic.
            result = result * 37 + (command != null ? command.hashCode() : 0);
            result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
            result = result * 37 + (msgFrom != null ? msgFrom.hashCode() : 0);
            result = result * 37 + (msgtime != null ? msgtime.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (show != null ? show.hashCode() : 0);
            result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels the protobuf encoding as one byte array, which is the only form CREATOR reads
        // back, so the two methods must change together.
        dest.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Every present field is prefixed with ", "; the final replace overwrites the first two
        // characters with the class name and an opening brace.
        StringBuilder builder = new StringBuilder();
        if (command != null) {
            builder.append(", command=");
            builder.append(command);
        }
        if (msgId != null) {
            builder.append(", msgId=");
            builder.append(msgId);
        }
        if (msgFrom != null) {
            builder.append(", msgFrom=");
            builder.append(msgFrom);
        }
        if (msgtime != null) {
            builder.append(", msgtime=");
            builder.append(msgtime);
        }
        if (groupId != null) {
            builder.append(", groupId=");
            builder.append(groupId);
        }
        if (nickname != null) {
            builder.append(", nickname=");
            builder.append(nickname);
        }
        if (show != null) {
            builder.append(", show=");
            builder.append(show);
        }
        if (msgType != null) {
            builder.append(", msgType=");
            builder.append(msgType);
        }
        // Example: command X and msgId 7 give ", command=X, msgId=7", which becomes
        // RecallhistoryNotify{command=X, msgId=7}. With every field null the buffer is empty and
        // the result is RecallhistoryNotify{}. Unknown fields are never shown.
        return builder.replace(0, 2, "RecallhistoryNotify{").append('}').toString();
    }

    /**
     * Mutable builder with public fields, used by newBuilder and by the adapter's decode. Its
     * setters accept null and return this for chaining.
     */
    public static final class Builder extends Message.Builder<RecallhistoryNotify, Builder> {
        public String command;

        public String msgId;

        public String msgFrom;

        public String msgtime;

        public String groupId;

        public String nickname;

        public String show;

        public String msgType;

        public Builder() {
        }

        /**
         * 标志撤回消息
         */
        public Builder command(String command) {
            this.command = command;
            return this;
        }

        /**
         * 消息id
         */
        public Builder msgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        /**
         * 消息来自谁
         */
        public Builder msgFrom(String msgFrom) {
            this.msgFrom = msgFrom;
            return this;
        }

        /**
         * 发送时间
         */
        public Builder msgtime(String msgtime) {
            this.msgtime = msgtime;
            return this;
        }

        /**
         * 接收朋友id
         */
        public Builder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        /**
         * 用户昵称
         */
        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * 签名
         */
        public Builder show(String show) {
            this.show = show;
            return this;
        }

        /**
         * 消息类型
         */
        public Builder msgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        @Override
        public RecallhistoryNotify build() {
            // command is the only required field, so building without it throws, and decoding any
            // message that lacks tag 1 fails here too.
            if (command == null) {
                throw Internal.missingRequiredFields(command, "command");
            }
            // buildUnknownFields returns the fields gathered through addUnknownField(s), so
            // unrecognised tags survive a decode-then-encode round trip.
            return new RecallhistoryNotify(command, msgId, msgFrom, msgtime, groupId, nickname, show, msgType, buildUnknownFields());
        }
    }

    /**
     * Binary protobuf codec for this message. encodedSize and encode must agree byte for byte,
     * because Wire writes the computed size as the length prefix when this message is nested in
     * another.
     */
    private static final class ProtoAdapter_RecallhistoryNotify extends ProtoAdapter<RecallhistoryNotify> {
        ProtoAdapter_RecallhistoryNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RecallhistoryNotify.class);
        }

        @Override
        public int encodedSize(RecallhistoryNotify value) {
            // command is counted unconditionally as the required field, each optional field only
            // when it is non-null, and the raw unknown-field bytes are added last. encode applies
            // the same conditions in the same order.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
                    + (value.msgId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msgId) : 0)
                    + (value.msgFrom != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.msgFrom) : 0)
                    + (value.msgtime != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msgtime) : 0)
                    + (value.groupId != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.groupId) : 0)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.nickname) : 0)
                    + (value.show != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.show) : 0)
                    + (value.msgType != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.msgType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecallhistoryNotify value) throws IOException {
            // Fields are written in tag order 1 to 8, followed by the preserved unknown-field
            // bytes copied verbatim.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
            if (value.msgId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msgId);
            }
            if (value.msgFrom != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.msgFrom);
            }
            if (value.msgtime != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msgtime);
            }
            if (value.groupId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.groupId);
            }
            if (value.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.nickname);
            }
            if (value.show != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.show);
            }
            if (value.msgType != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.msgType);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecallhistoryNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read of this message's bytes, and the token
            // returned here must be handed back after the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are exhausted. If a tag appears twice,
            // the later value overwrites the earlier one, because each case calls a plain setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.command(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.msgId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.msgFrom(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.msgtime(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.groupId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.show(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.msgType(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 8 is read with the raw adapter for its wire
                        // encoding and stored on the builder. For example, a string under tag 9
                        // ends up in unknownFields instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws here if tag 1 never appeared in the input.
            return builder.build();
        }

        @Override
        public RecallhistoryNotify redact(RecallhistoryNotify value) {
            // Redaction only strips the unknown fields; all eight string values, msgFrom and
            // nickname included, are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
