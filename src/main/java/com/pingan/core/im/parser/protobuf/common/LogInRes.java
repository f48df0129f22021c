/*
 * Defines an immutable login response message on the Wire protobuf runtime. It carries a required
 * request id, an optional result code enum, an optional offline-messages flag, a nested Versions
 * message of eleven optional int64 values and an optional protocol version enum. Instances come
 * from a Builder or from the private adapter, which reads tags from a ProtoReader, fills a Builder
 * and calls build(), so decoding shares the builder's required-field check. Encoding runs the
 * other way, writing each non-null field under its tag and then the preserved unknown bytes.
 * Parcelable support ships those encoded bytes, and the nested Versions type repeats the same
 * builder, adapter and parcel pattern.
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

/**
 * Field tags in the WireField annotations must match the switch cases in the adapter's decode and
 * the tag numbers used in encode and encodedSize; changing one without the others breaks wire
 * compatibility with existing payloads.
 */
public final class LogInRes extends Message<LogInRes, LogInRes.Builder> implements Parcelable {
    /**
     * One shared adapter is handed to every instance through the constructor's super call; size,
     * encode, decode and redact for this type all run through it.
     */
    public static final ProtoAdapter<LogInRes> ADAPTER = new ProtoAdapter_LogInRes();

    private static final long serialVersionUID = 0L;

    /**
     * None of these default constants is applied by decode or build: a field absent from the
     * payload stays null, so readers must fall back to these values themselves, and an empty
     * msg_id default does not satisfy the required check.
     */
    public static final String DEFAULT_MSG_ID = "";

    public static final ResultCode DEFAULT_RESULT_CODE = ResultCode.SUCC;

    public static final Boolean DEFAULT_HAS_OFFLINE_MESSAGES = false;

    public static final ProtocolVersion DEFAULT_PROTOCOL_VERSION = ProtocolVersion.V3;

    /**
     * 登录请求的id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(tag = 1, xmpp = "setPacketID#METHOD")
    public final String msg_id;

    /**
     * 登录结果码
     */
    @WireField(
            tag = 2,
            adapter = "com.pingan.core.im.parser.protobuf.common.LogInRes$ResultCode#ADAPTER"
    )
    @XmppField(tag = 2, xmpp = "state")
    @Nullable
    public final ResultCode result_code;

    /**
     * 是否还有离线消息
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    @XmppField(tag = 3, xmpp = "pull")
    @Nullable
    public final Boolean has_offline_messages;

    /**
     * The nested message is stored whole and written as a length-delimited field under tag 4; it
     * is the only field that redact descends into.
     */
    @WireField(
            tag = 4,
            adapter = "com.pingan.core.im.parser.protobuf.common.LogInRes$Versions#ADAPTER"
    )
    @XmppField(tag = 4, xmpp = "versions")
    @Nullable
    public final Versions versions;

    /**
     * Decoded numbers other than V2 (0) and V3 (1) never land here; decode leaves this null and
     * keeps the raw number among the unknown fields.
     */
    @WireField(
            tag = 5,
            adapter = "com.pingan.core.im.parser.protobuf.common.LogInRes$ProtocolVersion#ADAPTER"
    )
    @XmppField(tag = 5, xmpp = "protocol_version")
    @Nullable
    public final ProtocolVersion protocol_version;

    /**
     * Convenience constructor that attaches no unknown bytes; it does not run the non-null msg_id
     * check that Builder.build performs.
     */
    public LogInRes(String msg_id, @Nullable ResultCode result_code,
                    @Nullable Boolean has_offline_messages, @Nullable Versions versions,
                    @Nullable ProtocolVersion protocol_version) {
        this(msg_id, result_code, has_offline_messages, versions, protocol_version, ByteString.EMPTY);
    }

    public LogInRes(String msg_id, @Nullable ResultCode result_code,
                    @Nullable Boolean has_offline_messages, @Nullable Versions versions,
                    @Nullable ProtocolVersion protocol_version, ByteString unknownFields) {
        // The super call stores the adapter and the unknown bytes that encode, equals and hashCode
        // later read back through unknownFields().
        super(ADAPTER, unknownFields);
        this.msg_id = msg_id;
        this.result_code = result_code;
        this.has_offline_messages = has_offline_messages;
        this.versions = versions;
        this.protocol_version = protocol_version;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes into a fresh Builder, so calling build() on it
        // yields an equal message; redact relies on this full copy before it clears the unknown
        // part.
        Builder builder = new Builder();
        builder.msg_id = msg_id;
        builder.result_code = result_code;
        builder.has_offline_messages = has_offline_messages;
        builder.versions = versions;
        builder.protocol_version = protocol_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LogInRes)) return false;
        LogInRes o = (LogInRes) other;
        // Unknown bytes take part in equality: two responses with identical known fields but a
        // different unparsed extra tag compare unequal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(result_code, o.result_code)
                && Internal.equals(has_offline_messages, o.has_offline_messages)
                && Internal.equals(versions, o.versions)
                && Internal.equals(protocol_version, o.protocol_version);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached in the inherited hashCode field, where 0 means not
        // yet computed; a message whose hash genuinely comes out as 0 is recomputed on every call,
        // with the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // with unknown-bytes hash h, msg_id hash m and all other fields null, the result is
            // (h*37+m)*37^4, i.e. h*37^5 + m*37^4, in int arithmetic that may wrap.
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
            result = result * 37 + (has_offline_messages != null ? has_offline_messages.hashCode() : 0);
            result = result * 37 + (versions != null ? versions.hashCode() : 0);
            result = result * 37 + (protocol_version != null ? protocol_version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors; it carries only the encoded byte
        // array.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel form is a single byte array containing the full protobuf encoding, unknown
        // fields included; createFromParcel must read back exactly this one array.
        byte[] bytes = ADAPTER.encode(this);
        dest.writeByteArray(bytes);
    }

    public static final Creator<LogInRes> CREATOR = new Creator<LogInRes>() {
        @Override
        public LogInRes createFromParcel(final Parcel source) {
            try {
                // Decoding goes through the adapter and so through Builder.build, meaning bytes
                // lacking msg_id fail here; the checked IOException is rethrown unchecked because
                // Creator methods cannot declare it.
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public LogInRes[] newArray(final int size) {
            return new LogInRes[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a fragment with a leading ", "; the replace below turns the
        // first two characters into the type prefix, so a message with only result_code set prints
        // as LogInRes{result_code=SUCC}.
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (result_code != null) builder.append(", result_code=").append(result_code);
        if (has_offline_messages != null) builder.append(", has_offline_messages=").append(has_offline_messages);
        if (versions != null) builder.append(", versions=").append(versions);
        if (protocol_version != null) builder.append(", protocol_version=").append(protocol_version);
        // When every field is null the builder is empty and replace clamps its end index to the
        // length, giving LogInRes{}.
        return builder.replace(0, 2, "LogInRes{").append('}').toString();
    }

    /**
     * Mutable and unsynchronized; its fields are public so adapter code such as redact can rewrite
     * them directly, and each setter returns this for chaining and accepts null to clear a field.
     */
    public static final class Builder extends Message.Builder<LogInRes, Builder> {
        public String msg_id;

        public ResultCode result_code;

        public Boolean has_offline_messages;

        public Versions versions;

        public ProtocolVersion protocol_version;

        public Builder() {
        }

        /**
         * 登录请求的id
         */
        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        /**
         * 登录结果码
         */
        public Builder result_code(ResultCode result_code) {
            this.result_code = result_code;
            return this;
        }

        /**
         * 是否还有离线消息
         */
        public Builder has_offline_messages(Boolean has_offline_messages) {
            this.has_offline_messages = has_offline_messages;
            return this;
        }

        public Builder versions(Versions versions) {
            this.versions = versions;
            return this;
        }

        public Builder protocol_version(ProtocolVersion protocol_version) {
            this.protocol_version = protocol_version;
            return this;
        }

        @Override
        public LogInRes build() {
            // msg_id is the only required field; a decode whose payload never carried tag 1
            // reaches this branch and throws the exception built by Internal.missingRequiredFields
            // instead of returning a partial message.
            if (msg_id == null) {
                throw Internal.missingRequiredFields(msg_id, "msg_id");
            }
            // buildUnknownFields folds every tag collected through addUnknownField or
            // addUnknownFields into the bytes kept on the new message.
            return new LogInRes(msg_id, result_code, has_offline_messages, versions, protocol_version, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LogInRes extends ProtoAdapter<LogInRes> {
        public ProtoAdapter_LogInRes() {
            // LENGTH_DELIMITED marks this message as written with a length prefix whenever it is
            // nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, LogInRes.class);
        }

        @Override
        public int encodedSize(LogInRes value) {
            // Must agree byte for byte with encode, using the same tags, the same null skips and
            // the raw unknown bytes, because this size becomes the length prefix when the message
            // is nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
                    + (value.result_code != null ? ResultCode.ADAPTER.encodedSizeWithTag(2, value.result_code) : 0)
                    + (value.has_offline_messages != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_offline_messages) : 0)
                    + (value.versions != null ? Versions.ADAPTER.encodedSizeWithTag(4, value.versions) : 0)
                    + (value.protocol_version != null ? ProtocolVersion.ADAPTER.encodedSizeWithTag(5, value.protocol_version) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LogInRes value) throws IOException {
            // msg_id is written without a null check; messages produced by build() always have it
            // set.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
            if (value.result_code != null) {
                ResultCode.ADAPTER.encodeWithTag(writer, 2, value.result_code);
            }
            if (value.has_offline_messages != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_offline_messages);
            }
            if (value.versions != null) {
                Versions.ADAPTER.encodeWithTag(writer, 4, value.versions);
            }
            if (value.protocol_version != null) {
                ProtocolVersion.ADAPTER.encodeWithTag(writer, 5, value.protocol_version);
            }
            // Unknown bytes are appended verbatim after the known fields, so tags this code cannot
            // parse survive a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LogInRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and the token returned here must be
            // passed back so the reader can restore the enclosing message's limit after this one
            // ends.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; a tag repeated in the payload
            // simply calls the setter again, so its last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        try {
                            // An enum number outside ResultCode makes the adapter throw
                            // EnumConstantNotFoundException; the raw number is kept as a VARINT
                            // unknown field under tag 2 and result_code stays null, so a payload
                            // code of 7 decodes to result_code == null and re-encodes as tag 2
                            // with value 7.
                            builder.result_code(ResultCode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: builder.has_offline_messages(ProtoAdapter.BOOL.decode(reader)); break;
                    // Versions is decoded by its own adapter from the length-delimited bytes under
                    // tag 4; a later occurrence of tag 4 replaces an earlier one rather than
                    // merging with it.
                    case 4: builder.versions(Versions.ADAPTER.decode(reader)); break;
                    case 5: {
                        try {
                            // Same recovery as for tag 2: a protocol version number other than 0
                            // or 1 is kept as a VARINT unknown field under tag 5.
                            builder.protocol_version(ProtocolVersion.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // For an unrecognized tag the wire type is peeked so the matching raw
                        // adapter consumes exactly that field's bytes; skipping the read would
                        // leave the reader misaligned for the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() applies the required msg_id check to whatever the loop collected.
            return builder.build();
        }

        @Override
        public LogInRes redact(LogInRes value) {
            // None of this type's own fields is marked as redacted, so redaction only recurses
            // into versions and drops all unknown bytes; the copied msg_id lets build() succeed.
            Builder builder = value.newBuilder();
            if (builder.versions != null) builder.versions = Versions.ADAPTER.redact(builder.versions);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Eleven optional int64 fields under tags 1 to 11 and no required field, so build() never
     * throws; builder, equality, hashing, parcelling and adapter follow the same pattern as the
     * enclosing type.
     */
    public static final class Versions extends Message<Versions, Versions.Builder> implements Parcelable {
        public static final ProtoAdapter<Versions> ADAPTER = new ProtoAdapter_Versions();

        private static final long serialVersionUID = 0L;

        /**
         * As in the enclosing type, these zero defaults are not substituted for absent values;
         * decode leaves missing tags null, and both toString and encode omit them.
         */
        public static final Long DEFAULT_K1 = 0L;

        public static final Long DEFAULT_K2 = 0L;

        public static final Long DEFAULT_K3 = 0L;

        public static final Long DEFAULT_K4 = 0L;

        public static final Long DEFAULT_K5 = 0L;

        public static final Long DEFAULT_K6 = 0L;

        public static final Long DEFAULT_K7 = 0L;

        public static final Long DEFAULT_K8 = 0L;

        public static final Long DEFAULT_K9 = 0L;

        public static final Long DEFAULT_K10 = 0L;

        public static final Long DEFAULT_K11 = 0L;

        /**
         * Each kN field pairs WireField tag N with XmppField tag N, and both must stay aligned
         * with case N in decode and the Nth line of encode and encodedSize.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 1, xmpp = "k1")
        @Nullable
        public final Long k1;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 2, xmpp = "k2")
        @Nullable
        public final Long k2;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 3, xmpp = "k3")
        @Nullable
        public final Long k3;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 4, xmpp = "k4")
        @Nullable
        public final Long k4;

        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 5, xmpp = "k5")
        @Nullable
        public final Long k5;

        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 6, xmpp = "k6")
        @Nullable
        public final Long k6;

        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 7, xmpp = "k7")
        @Nullable
        public final Long k7;

        @WireField(
                tag = 8,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 8, xmpp = "k8")
        @Nullable
        public final Long k8;

        @WireField(
                tag = 9,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 9, xmpp = "k9")
        @Nullable
        public final Long k9;

        @WireField(
                tag = 10,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 10, xmpp = "k10")
        @Nullable
        public final Long k10;

        @WireField(
                tag = 11,
                adapter = "com.squareup.wire.ProtoAdapter#INT64"
        )
        @XmppField(tag = 11, xmpp = "k11")
        @Nullable
        public final Long k11;

        public Versions(@Nullable Long k1, @Nullable Long k2, @Nullable Long k3,
                        @Nullable Long k4, @Nullable Long k5, @Nullable Long k6,
                        @Nullable Long k7, @Nullable Long k8, @Nullable Long k9,
                        @Nullable Long k10, @Nullable Long k11) {
            // Builds a value with no unknown bytes attached.
            this(k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, ByteString.EMPTY);
        }

        public Versions(@Nullable Long k1, @Nullable Long k2, @Nullable Long k3,
                        @Nullable Long k4, @Nullable Long k5, @Nullable Long k6,
                        @Nullable Long k7, @Nullable Long k8, @Nullable Long k9,
                        @Nullable Long k10, @Nullable Long k11, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
            this.k4 = k4;
            this.k5 = k5;
            this.k6 = k6;
            this.k7 = k7;
            this.k8 = k8;
            this.k9 = k9;
            this.k10 = k10;
            this.k11 = k11;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.k1 = k1;
            builder.k2 = k2;
            builder.k3 = k3;
            builder.k4 = k4;
            builder.k5 = k5;
            builder.k6 = k6;
            builder.k7 = k7;
            builder.k8 = k8;
            builder.k9 = k9;
            builder.k10 = k10;
            builder.k11 = k11;
            // Carries the unknown bytes along so that redact can decide separately whether to keep
            // them.
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Versions)) return false;
            Versions o = (Versions) other;
            // Unknown bytes are compared first, then k1 to k11 in tag order.
            return Internal.equals(unknownFields(), o.unknownFields())
                    && Internal.equals(k1, o.k1)
                    && Internal.equals(k2, o.k2)
                    && Internal.equals(k3, o.k3)
                    && Internal.equals(k4, o.k4)
                    && Internal.equals(k5, o.k5)
                    && Internal.equals(k6, o.k6)
                    && Internal.equals(k7, o.k7)
                    && Internal.equals(k8, o.k8)
                    && Internal.equals(k9, o.k9)
                    && Internal.equals(k10, o.k10)
                    && Internal.equals(k11, o.k11);
        }

        @Override
        public int hashCode() {
            // Same lazy cache as the enclosing type; with eleven fields the unknown-bytes hash
            // ends up multiplied by 37^11, which wraps around in int arithmetic.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (k1 != null ? k1.hashCode() : 0);
                result = result * 37 + (k2 != null ? k2.hashCode() : 0);
                result = result * 37 + (k3 != null ? k3.hashCode() : 0);
                result = result * 37 + (k4 != null ? k4.hashCode() : 0);
                result = result * 37 + (k5 != null ? k5.hashCode() : 0);
                result = result * 37 + (k6 != null ? k6.hashCode() : 0);
                result = result * 37 + (k7 != null ? k7.hashCode() : 0);
                result = result * 37 + (k8 != null ? k8.hashCode() : 0);
                result = result * 37 + (k9 != null ? k9.hashCode() : 0);
                result = result * 37 + (k10 != null ? k10.hashCode() : 0);
                result = result * 37 + (k11 != null ? k11.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same single-byte-array parcel form as the enclosing type, so the two can be nested
            // without extra framing.
            byte[] bytes = ADAPTER.encode(this);
            dest.writeByteArray(bytes);
        }

        public static final Creator<Versions> CREATOR = new Creator<Versions>() {
            @Override
            public Versions createFromParcel(final Parcel source) {
                try {
                    return ADAPTER.decode(source.createByteArray());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public Versions[] newArray(final int size) {
                return new Versions[size];
            }
        };

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (k1 != null) builder.append(", k1=").append(k1);
            if (k2 != null) builder.append(", k2=").append(k2);
            if (k3 != null) builder.append(", k3=").append(k3);
            if (k4 != null) builder.append(", k4=").append(k4);
            if (k5 != null) builder.append(", k5=").append(k5);
            if (k6 != null) builder.append(", k6=").append(k6);
            if (k7 != null) builder.append(", k7=").append(k7);
            if (k8 != null) builder.append(", k8=").append(k8);
            if (k9 != null) builder.append(", k9=").append(k9);
            if (k10 != null) builder.append(", k10=").append(k10);
            if (k11 != null) builder.append(", k11=").append(k11);
            // An all-null Versions, which build() allows, prints as Versions{} because replace
            // clamps to the empty builder's length.
            return builder.replace(0, 2, "Versions{").append('}').toString();
        }

        /**
         * Same public, mutable and chainable shape as the enclosing Builder, and each setter
         * accepts null to clear its field.
         */
        public static final class Builder extends Message.Builder<Versions, Builder> {
            public Long k1;

            public Long k2;

            public Long k3;

            public Long k4;

            public Long k5;

            public Long k6;

            public Long k7;

            public Long k8;

            public Long k9;

            public Long k10;

            public Long k11;

            public Builder() {
            }

            public Builder k1(Long k1) {
                this.k1 = k1;
                return this;
            }

            public Builder k2(Long k2) {
                this.k2 = k2;
                return this;
            }

            public Builder k3(Long k3) {
                this.k3 = k3;
                return this;
            }

            public Builder k4(Long k4) {
                this.k4 = k4;
                return this;
            }

            public Builder k5(Long k5) {
                this.k5 = k5;
                return this;
            }

            public Builder k6(Long k6) {
                this.k6 = k6;
                return this;
            }

            public Builder k7(Long k7) {
                this.k7 = k7;
                return this;
            }

            public Builder k8(Long k8) {
                this.k8 = k8;
                return this;
            }

            public Builder k9(Long k9) {
                this.k9 = k9;
                return this;
            }

            public Builder k10(Long k10) {
                this.k10 = k10;
                return this;
            }

            public Builder k11(Long k11) {
                this.k11 = k11;
                return this;
            }

            @Override
            public Versions build() {
                // No required-field check: an empty Builder yields a Versions whose encoding
                // consists only of its unknown bytes, which is zero bytes when there are none.
                return new Versions(k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_Versions extends ProtoAdapter<Versions> {
            public ProtoAdapter_Versions() {
                super(FieldEncoding.LENGTH_DELIMITED, Versions.class);
            }

            @Override
            public int encodedSize(Versions value) {
                // A null field adds 0 bytes and a present one costs one key byte (tags 1 to 11 all
                // fit in one) plus its varint, so k1 = 0 costs 2 bytes, while any negative value
                // needs a 10-byte varint, making 11 bytes.
                return (value.k1 != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.k1) : 0)
                        + (value.k2 != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.k2) : 0)
                        + (value.k3 != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.k3) : 0)
                        + (value.k4 != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.k4) : 0)
                        + (value.k5 != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.k5) : 0)
                        + (value.k6 != null ? ProtoAdapter.INT64.encodedSizeWithTag(6, value.k6) : 0)
                        + (value.k7 != null ? ProtoAdapter.INT64.encodedSizeWithTag(7, value.k7) : 0)
                        + (value.k8 != null ? ProtoAdapter.INT64.encodedSizeWithTag(8, value.k8) : 0)
                        + (value.k9 != null ? ProtoAdapter.INT64.encodedSizeWithTag(9, value.k9) : 0)
                        + (value.k10 != null ? ProtoAdapter.INT64.encodedSizeWithTag(10, value.k10) : 0)
                        + (value.k11 != null ? ProtoAdapter.INT64.encodedSizeWithTag(11, value.k11) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Versions value) throws IOException {
                // Tags are written in ascending order and nulls are skipped, exactly matching
                // encodedSize.
                if (value.k1 != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.k1);
                if (value.k2 != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.k2);
                if (value.k3 != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.k3);
                if (value.k4 != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.k4);
                if (value.k5 != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.k5);
                if (value.k6 != null) ProtoAdapter.INT64.encodeWithTag(writer, 6, value.k6);
                if (value.k7 != null) ProtoAdapter.INT64.encodeWithTag(writer, 7, value.k7);
                if (value.k8 != null) ProtoAdapter.INT64.encodeWithTag(writer, 8, value.k8);
                if (value.k9 != null) ProtoAdapter.INT64.encodeWithTag(writer, 9, value.k9);
                if (value.k10 != null) ProtoAdapter.INT64.encodeWithTag(writer, 10, value.k10);
                if (value.k11 != null) ProtoAdapter.INT64.encodeWithTag(writer, 11, value.k11);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Versions decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // There is no enum recovery here, since every known tag is a plain INT64; unknown
                // tags go to the default branch, and a repeated tag overwrites the earlier value.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: builder.k1(ProtoAdapter.INT64.decode(reader)); break;
                        case 2: builder.k2(ProtoAdapter.INT64.decode(reader)); break;
                        case 3: builder.k3(ProtoAdapter.INT64.decode(reader)); break;
                        case 4: builder.k4(ProtoAdapter.INT64.decode(reader)); break;
                        case 5: builder.k5(ProtoAdapter.INT64.decode(reader)); break;
                        case 6: builder.k6(ProtoAdapter.INT64.decode(reader)); break;
                        case 7: builder.k7(ProtoAdapter.INT64.decode(reader)); break;
                        case 8: builder.k8(ProtoAdapter.INT64.decode(reader)); break;
                        case 9: builder.k9(ProtoAdapter.INT64.decode(reader)); break;
                        case 10: builder.k10(ProtoAdapter.INT64.decode(reader)); break;
                        case 11: builder.k11(ProtoAdapter.INT64.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public Versions redact(Versions value) {
                Builder builder = value.newBuilder();
                // No field here is redacted, so redaction only drops the unknown bytes.
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * The numbers in parentheses are the protobuf wire values; ADAPTER and fromValue(int) map
     * between numbers and constants, so a new constant also needs a matching case in fromValue.
     */
    public enum ResultCode implements WireEnum {
        /**
         * 成功
         */
        SUCC(0),

        /**
         * 无效的参数
         */
        INVALID_PARAM(1),

        /**
         * session超时
         */
        SESSION_TIMEOUT(2),

        /**
         * 服务不可用
         */
        SERVICE_UNAVAILABLE(3);

        /**
         * newEnumAdapter resolves numbers through this enum's fromValue(int); a null result there
         * is what surfaces as EnumConstantNotFoundException in the LogInRes decode.
         */
        public static final ProtoAdapter<ResultCode> ADAPTER = ProtoAdapter.newEnumAdapter(ResultCode.class);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        /**
         * Returns null rather than throwing for numbers outside 0 to 3, so fromValue(4) is null.
         */
        public static ResultCode fromValue(int value) {
            switch (value) {
                case 0: return SUCC;
                case 1: return INVALID_PARAM;
                case 2: return SESSION_TIMEOUT;
                case 3: return SERVICE_UNAVAILABLE;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        public static ResultCode fromValue(String value){
            return null;
        }

        public static String fromXmppValue(int value){
            return null;
        }

        /**
         * Uses the name from fromXmppValue when it is non-null and otherwise the decimal wire
         * value; with the code shown, SESSION_TIMEOUT gives "2".
         */
        public String getValueName() {
            String t = fromXmppValue(value);
            return t==null?(""+value):t;
        }
    }

    /**
     * Wire values are V2 = 0 and V3 = 1; although the enclosing DEFAULT_PROTOCOL_VERSION is V3, a
     * payload without tag 5 still decodes to null.
     */
    public enum ProtocolVersion implements WireEnum {
        V2(0),

        V3(1);

        public static final ProtoAdapter<ProtocolVersion> ADAPTER = ProtoAdapter.newEnumAdapter(ProtocolVersion.class);

        private final int value;

        ProtocolVersion(int value) {
            this.value = value;
        }

        /**
         * Only 0 and 1 resolve; any other number returns null, which makes the enum adapter reject
         * it and the LogInRes decode keep it as an unknown field.
         */
        public static ProtocolVersion fromValue(int value) {
            switch (value) {
                case 0: return V2;
                case 1: return V3;
                default: return null;
            }
        }

        public static ProtocolVersion fromValue(String value){
            return null;
        }

        public static String fromXmppValue(int value){
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Same fallback as ResultCode.getValueName, so with the code shown V3 gives "1".
         */
        public String getValueName() {
            String t = fromXmppValue(value);
            return t==null?(""+value):t;
        }
    }
}
