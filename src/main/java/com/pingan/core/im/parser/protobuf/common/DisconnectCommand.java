/*
 * Models a disconnect instruction that carries one optional command string as protobuf field 1 on
 * the Wire runtime. ProtoAdapter_DisconnectCommand decodes bytes into a Builder, which produces an
 * immutable instance, and encodes an instance back into bytes. The Builder is also the route for
 * copying and editing, through newBuilder. The Parcelable methods reuse that adapter, so a parcel
 * holds the same bytes the protobuf encoding would. Tags other than 1 are kept as unknown fields
 * and written back unchanged after the command field.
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
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DisconnectCommand extends Message<DisconnectCommand, DisconnectCommand.Builder> implements Parcelable {

    private static final long serialVersionUID= 0L;
    /**
     * One adapter for the whole class. The constructor hands it to Message, and writeToParcel and
     * createFromParcel both go through it, so the two parcel directions stay symmetric.
     */
    public static final ProtoAdapter<DisconnectCommand> ADAPTER=new ProtoAdapter_DisconnectCommand();

    public static final Creator<DisconnectCommand> CREATOR=new Creator<DisconnectCommand>() {
        @Override
        public DisconnectCommand[] newArray(int size) {
            return new DisconnectCommand[size];
        }

        @Override
        public DisconnectCommand createFromParcel(Parcel in) {
            try {
                // Expects the byte array that writeToParcel produced. Decoding failures arrive as
                // IOException and are wrapped in a RuntimeException, because the Creator method
                // cannot throw checked exceptions.
                return ADAPTER.decode(in.createByteArray());
            }catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    };

    public static final String DEFAULT_COMMAND="";
    /**
     * 需要执行的指令
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING")
    @Nullable
    public final String command;

    public DisconnectCommand(@Nullable String command) {
        // Starts with no unknown fields; decoded instances use the two-argument form instead.
        this(command, ByteString.EMPTY);
    }

    public DisconnectCommand(@Nullable String command, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.command=command;
    }

    @Override
    public Builder newBuilder() {
        Builder builder=new Builder();
        builder.command=command;
        // Carries the unknown fields into the builder, so build() on an unchanged copy yields an
        // equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof DisconnectCommand))
            return false;
        DisconnectCommand o=(DisconnectCommand) other;
        // Equal only when both the command and the preserved unknown bytes match; a null command
        // equals only another null command.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(command, o.command);
    }

    @Override
    public int hashCode() {
        // The value is cached in Message's hashCode field with 0 as "not computed", so an actual
        // hash of 0 is recomputed each time. Unknown fields seed the value, then the command is
        // folded in with multiplier 37.
        int result=hashCode;
        if (result == 0) {
            result=unknownFields().hashCode();
            result=result * 37 + (command != null ? command.hashCode() : 0);
            hashCode=result;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        if (command != null) {
            builder.append(", command=");
            builder.append(command);
        }
        // The leading ", " of the first appended field is swapped for the class prefix. For
        // example, command "logout" gives DisconnectCommand{command=logout}, and a null command
        // leaves an empty buffer, giving DisconnectCommand{}.
        return builder.replace(0, 2, "DisconnectCommand{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<DisconnectCommand, Builder> {
        public String command;

        public Builder() {
        }

        /**
         * 需要执行的指令
         */
        public Builder command(String command) {
            this.command=command;
            return this;
        }

        @Override
        public DisconnectCommand build() {
            return new DisconnectCommand(command, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DisconnectCommand extends ProtoAdapter<DisconnectCommand> {
        ProtoAdapter_DisconnectCommand() {
            super(FieldEncoding.LENGTH_DELIMITED, DisconnectCommand.class);
        }

        @Override
        public int encodedSize(DisconnectCommand value) {
            // Mirrors encode exactly: the string counts only when non-null, and the unknown bytes
            // are counted by their raw size.
            return (value.command != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.command) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DisconnectCommand value) throws IOException {
            // A null command is left off the wire entirely, so decoding such bytes yields command
            // null.
            if (value.command != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DisconnectCommand decode(ProtoReader reader) throws IOException {
            Builder builder=new Builder();
            long token=reader.beginMessage();
            // Reads tag by tag until nextTag signals the end with -1. Fields can arrive in any
            // order, and a repeated tag 1 keeps the last value.
            for (int tag; (tag=reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.command(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding=reader.peekFieldEncoding();
                        // The raw adapter for the peeked encoding consumes the field's bytes. This
                        // keeps the reader aligned on the next tag while storing the value as an
                        // unknown field.
                        Object value=fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DisconnectCommand redact(DisconnectCommand value) {
            // Strips only the unknown fields; the command text itself survives redaction.
            Builder builder=value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
