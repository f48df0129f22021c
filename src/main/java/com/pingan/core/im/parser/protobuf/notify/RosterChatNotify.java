/*
 * Wraps a single required Rosteritem under tag 1 as an immutable Wire protobuf message. The nested
 * adapter encodes, decodes and redacts it by delegating to Rosteritem.ADAPTER. Values come from
 * Builder or from the adapter's decode, and both end in build(), which rejects a missing
 * rosteritem. The Parcelable implementation writes and reads exactly the adapter's byte encoding.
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

public final class RosterChatNotify extends Message<RosterChatNotify, RosterChatNotify.Builder> implements Parcelable {
    public static final ProtoAdapter<RosterChatNotify> ADAPTER = new ProtoAdapter_RosterChatNotify();
    public static final Parcelable.Creator<RosterChatNotify> CREATOR = new Parcelable.Creator<RosterChatNotify>() {
        @Override
        public RosterChatNotify createFromParcel(Parcel in) {
            try {
                // Decodes the byte array written by writeToParcel and rethrows any IOException
                // unchecked, because createFromParcel cannot declare it.
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public RosterChatNotify[] newArray(int size) {
            return new RosterChatNotify[size];
        }
    };
    private static final long serialVersionUID = 0L;
    /**
     * Tag 1 here must stay equal to the tag used in encodedSize, encode and decode below, or
     * encoded bytes would no longer match this field.
     */
    @WireField(
            tag = 1,
            label = WireField.Label.REQUIRED,
            adapter = "com.pingan.core.im.parser.protobuf.notify.Rosteritem#ADAPTER"
    )
    @XmppField(
            xmpp = "rosteritem",
            tag = 1
    )
    public final Rosteritem rosteritem;

    public RosterChatNotify(Rosteritem rosteritem) {
        this(rosteritem, ByteString.EMPTY);
    }

    public RosterChatNotify(Rosteritem rosteritem, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rosteritem = rosteritem;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rosteritem = rosteritem;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RosterChatNotify)) {
            return false;
        }
        RosterChatNotify o = (RosterChatNotify) other;
        // Equality needs both the same unknown-field bytes and a rosteritem that is equal by
        // Rosteritem's own equals.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(rosteritem, o.rosteritem);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. The value is
        // the unknownFields hash times 37 plus the rosteritem hash, or plus 0 when rosteritem is
        // null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rosteritem != null ? rosteritem.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (rosteritem != null) {
            builder.append(", rosteritem=");
            builder.append(rosteritem);
        }
        // A set rosteritem gives RosterChatNotify{rosteritem=...}; the leading ", " is what
        // replace(0, 2, ...) overwrites, and an unset one gives RosterChatNotify{}.
        return builder.replace(0, 2, "RosterChatNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RosterChatNotify, Builder> {
        public Rosteritem rosteritem;

        public Builder() {
        }

        public Builder rosteritem(Rosteritem rosteritem) {
            this.rosteritem = rosteritem;
            return this;
        }

        @Override
        public RosterChatNotify build() {
            // rosteritem is required, so a decoded message without tag 1 fails here instead of
            // producing an empty notification.
            if (rosteritem == null) {
                throw Internal.missingRequiredFields(rosteritem, "rosteritem");
            }
            return new RosterChatNotify(rosteritem, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RosterChatNotify extends ProtoAdapter<RosterChatNotify> {
        ProtoAdapter_RosterChatNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RosterChatNotify.class);
        }

        @Override
        public int encodedSize(RosterChatNotify value) {
            // The size is the nested Rosteritem's tagged size plus the raw unknown bytes, which
            // matches exactly what encode writes.
            return Rosteritem.ADAPTER.encodedSizeWithTag(1, value.rosteritem)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RosterChatNotify value) throws IOException {
            Rosteritem.ADAPTER.encodeWithTag(writer, 1, value.rosteritem);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RosterChatNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag returns -1. Any other tag is kept as an unknown field with
            // its wire encoding, so re-encoding preserves it, and a repeated tag 1 replaces the
            // earlier item.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.rosteritem(Rosteritem.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RosterChatNotify redact(RosterChatNotify value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested item through its own adapter, so whatever
            // Rosteritem's redact removes is also removed here.
            if (builder.rosteritem != null) {
                builder.rosteritem = Rosteritem.ADAPTER.redact(builder.rosteritem);
            }
            // This message's unknown fields are discarded after the nested item has been redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
