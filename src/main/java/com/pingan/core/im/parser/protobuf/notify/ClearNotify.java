/*
 * Holds a message with two required strings, command and types, as an immutable Wire protobuf
 * message. Builder collects the strings, and its build rejects a null in either one.
 * ProtoAdapter_ClearNotify encodes tag 1, then tag 2, then any unknown field bytes, and decodes
 * back through a Builder while keeping tags it does not know. Android Parcels carry the same
 * encoded bytes: writeToParcel writes them as one array and CREATOR decodes that array.
 */
package com.pingan.core.im.parser.protobuf.notify;

import android.os.Parcel;
import android.os.Parcelable;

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

public final class ClearNotify extends Message<ClearNotify, ClearNotify.Builder> implements Parcelable {
    public static final ProtoAdapter<ClearNotify> ADAPTER = new ProtoAdapter_ClearNotify();
    /**
     * Decodes the array written by writeToParcel. Malformed bytes raise IOException, which is
     * rethrown unchecked because createFromParcel cannot declare it.
     */
    public static final Creator<ClearNotify> CREATOR = new Creator<ClearNotify>() {
        @Override
        public ClearNotify createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public ClearNotify[] newArray(int size) {
            return new ClearNotify[size];
        }
    };
    /**
     * Neither Builder nor decode fills in these defaults, so a decoded message that lacks tag 1 or
     * tag 2 fails in build instead of taking "CLEAR_VERSION" or the empty types.
     */
    public static final String DEFAULT_COMMAND = "CLEAR_VERSION";
    public static final String DEFAULT_TYPES = "";
    private static final long serialVersionUID = 0L;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    @XmppField(tag = 1, xmpp = "command")
    public final String command;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    @XmppField(tag = 2, xmpp = "types")
    public final String types;

    public ClearNotify(String command, String types) {
        this(command, types, ByteString.EMPTY);
    }

    /**
     * Takes the strings as given, without the null checks that Builder.build applies.
     */
    public ClearNotify(String command, String types, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.command = command;
        this.types = types;
    }
    /**
     * Copies both strings and the unknown field bytes, so an unchanged rebuild is equal to this
     * message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.command = command;
        builder.types = types;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ClearNotify)) return false;
        ClearNotify o = (ClearNotify) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(command, o.command)
                && Internal.equals(types, o.types);
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed. It is
     * built as the unknown field hash, then times 37 plus command's hash, then times 37 plus
     * types' hash.
     */
    @Override
    public int hashCode() {
        int builder = hashCode;
        if (builder == 0) {
            builder = unknownFields().hashCode();
            builder = builder * 37 + (command != null ? command.hashCode() : 0);
            builder = builder * 37 + (types != null ? types.hashCode() : 0);
            hashCode = builder;
        }
        return builder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] buffer = ADAPTER.encode(this);
        dest.writeByteArray(buffer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Present fields are joined with ", " and the leading separator is replaced by the class name,
     * so command=A with types=B prints ClearNotify{command=A, types=B}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (command != null) builder.append(", command=").append(command);
        if (types != null) builder.append(", types=").append(types);
        return builder.replace(0, 2, "ClearNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_ClearNotify extends ProtoAdapter<ClearNotify> {
        ProtoAdapter_ClearNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearNotify.class);
        }

        @Override
        public int encodedSize(ClearNotify value) {
            // Both strings are always counted, matching encode, which writes both without null
            // checks.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.types)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearNotify value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.types);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearNotify decode(ProtoReader reader) throws IOException {
            Builder b = new Builder();
            long token = reader.beginMessage();

            // Reads until nextTag returns -1. A repeated tag keeps its last value, and unknown
            // tags are kept raw so they can be re-encoded.
            for(int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        b.command(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        b.types(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        b.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // build throws if tag 1 or tag 2 never appeared.
            return b.build();
        }

        /**
         * Neither string is redacted; only the unknown fields are dropped.
         */
        @Override
        public ClearNotify redact(ClearNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ClearNotify, Builder> {
        public String command;
        public String types;

        public Builder command(String command) {
            this.command = command;
            return this;
        }

        public Builder types(String types) {
            this.types = types;
            return this;
        }

        @Override
        public ClearNotify build() {
            // missingRequiredFields receives both name/value pairs and reports whichever of them
            // are null.
            if (command == null || types == null)
                throw Internal.missingRequiredFields(command, "command", types, "types");
            return new ClearNotify(command, types, super.buildUnknownFields());
        }
    }
}
