/*
 * Defines the receipt message that carries one optional msg_id string as protobuf field 1, using
 * the Wire runtime. The nested adapter turns wire bytes into a Builder and then into an immutable
 * instance, and turns an instance back into bytes. Copying and editing also go through the
 * Builder, via newBuilder. The Parcelable support reuses the same adapter, so an instance crosses
 * an Android Parcel as its encoded byte array. Fields the adapter does not recognize are kept as
 * unknown-field bytes and written back on encode.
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

/**
 * 携带msgid的回执
 */
public final class ClientReceipt extends Message<ClientReceipt, ClientReceipt.Builder> implements Parcelable {

    private static final long serialVersionUID= 0L;
    /**
     * Shared by every instance, which passes it to Message in the constructor, and by the Parcel
     * methods, so the parcel form is exactly the protobuf encoding.
     */
    public static final ProtoAdapter<ClientReceipt> ADAPTER=new ProtoAdapter_ClientReceipt();

    public static final Creator<ClientReceipt> CREATOR=new Creator<ClientReceipt>() {
        @Override
        public ClientReceipt[] newArray(int size) {
            return new ClientReceipt[size];
        }

        @Override
        public ClientReceipt createFromParcel(Parcel in) {
            try {
                // Reads back the byte array that writeToParcel wrote. Malformed bytes surface as
                // an IOException, which is rethrown unchecked because createFromParcel cannot
                // declare it.
                return ADAPTER.decode(in.createByteArray());
            }catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    };

    public static final String DEFAULT_MSG_ID="";
    /** msgid */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING")
    @Nullable
    public final String msg_id;

    public ClientReceipt(@Nullable String msg_id) {
        // Convenience form with no unknown fields, for instances built in code rather than
        // decoded.
        this(msg_id, ByteString.EMPTY);
    }

    public ClientReceipt(@Nullable String msg_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg_id=msg_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder=new Builder();
        builder.msg_id=msg_id;
        // Copies the unknown fields too, so a message rebuilt from this builder still re-encodes
        // fields this class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof ClientReceipt))
            return false;
        ClientReceipt o=(ClientReceipt) other;
        // Unknown fields take part in equality, so two receipts with the same msg_id but different
        // unrecognized bytes are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(msg_id, o.msg_id);
    }

    @Override
    public int hashCode() {
        // Uses the hashCode field cached in Message. 0 means not yet computed, so a hash that
        // happens to be 0 is recomputed on each call.
        int result=hashCode;
        if (result == 0) {
            result=unknownFields().hashCode();
            result=result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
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
        if (msg_id != null) {
            builder.append(", msg_id=");
            builder.append(msg_id);
        }
        // Each present field is appended with a leading ", ", and replacing the first two
        // characters turns that into the prefix. For example, msg_id "42" gives ", msg_id=42",
        // which becomes ClientReceipt{msg_id=42}. With msg_id null the buffer is empty, replace
        // clamps its end to the length 0, and the result is ClientReceipt{}.
        return builder.replace(0, 2, "ClientReceipt{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ClientReceipt, Builder> {
        public String msg_id;

        public Builder() {
        }

        /** msgid */
        public Builder msg_id(String msg_id) {
            this.msg_id=msg_id;
            return this;
        }

        @Override
        public ClientReceipt build() {
            return new ClientReceipt(msg_id, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClientReceipt extends ProtoAdapter<ClientReceipt> {
        ProtoAdapter_ClientReceipt() {
            super(FieldEncoding.LENGTH_DELIMITED, ClientReceipt.class);
        }

        @Override
        public int encodedSize(ClientReceipt value) {
            // Must equal the number of bytes encode writes: the tagged string only when msg_id is
            // non-null, plus the raw unknown-field bytes.
            return (value.msg_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClientReceipt value) throws IOException {
            if (value.msg_id != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
            // Unknown fields go after the known field, byte for byte as they were decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClientReceipt decode(ProtoReader reader) throws IOException {
            Builder builder=new Builder();
            long token=reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If tag 1 appears twice, the
            // later msg_id overwrites the earlier one.
            for (int tag; (tag=reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.msg_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding=reader.peekFieldEncoding();
                        Object value=fieldEncoding.rawProtoAdapter().decode(reader);
                        // Unrecognized tags are read with the encoding they arrived in and kept on
                        // the builder, so re-encoding does not lose them.
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClientReceipt redact(ClientReceipt value) {
            Builder builder=value.newBuilder();
            // Redaction here only drops unknown fields; msg_id is kept as is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
