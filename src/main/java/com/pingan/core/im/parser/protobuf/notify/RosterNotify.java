/*
 * Carries one required Rosteritem under tag 1 as an immutable Wire protobuf message. Builder
 * collects the item and build() enforces its presence. The nested adapter sizes, encodes, decodes
 * and redacts the message by delegating to Rosteritem.ADAPTER. Parceling writes the adapter's
 * encoding as a byte array and CREATOR decodes it back, so both paths share one byte form.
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

public final class RosterNotify extends Message<RosterNotify, RosterNotify.Builder> implements Parcelable {
    public static final ProtoAdapter<RosterNotify> ADAPTER = new ProtoAdapter_RosterNotify();
    public static final Parcelable.Creator<RosterNotify> CREATOR = new Parcelable.Creator<RosterNotify>() {
        @Override
        public RosterNotify createFromParcel(Parcel in) {
            try {
                // Decodes the bytes produced by writeToParcel; malformed input surfaces as an
                // unchecked exception, and input without tag 1 fails in build().
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public RosterNotify[] newArray(int size) {
            return new RosterNotify[size];
        }
    };
    private static final long serialVersionUID = 0L;
    /**
     * rosteritem表示一个通讯录小项，可以有子节点表示nickname等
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

    /**
     * Convenience constructor with no unknown fields. Neither constructor checks rosteritem for
     * null; only Builder.build() does.
     */
    public RosterNotify(Rosteritem rosteritem) {
        this(rosteritem, ByteString.EMPTY);
    }

    public RosterNotify(Rosteritem rosteritem, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rosteritem = rosteritem;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets the same Rosteritem reference plus the unknown fields, so building a
        // changed copy leaves this instance as it was.
        builder.rosteritem = rosteritem;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RosterNotify)) {
            return false;
        }
        RosterNotify o = (RosterNotify) other;
        // Equal only when both the unknown-field bytes and the nested items match.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(rosteritem, o.rosteritem);
    }

    @Override
    public int hashCode() {
        // Computed once and cached in the inherited field, where 0 means not yet computed: the
        // unknownFields hash times 37, plus the item's hash or 0.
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
        // The leading ", " of the single entry is replaced by the class name, giving
        // RosterNotify{rosteritem=...}, or RosterNotify{} when the item is null.
        return builder.replace(0, 2, "RosterNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RosterNotify, Builder> {
        public Rosteritem rosteritem;

        public Builder() {
        }

        /**
         * rosteritem表示一个通讯录小项，可以有子节点表示nickname等
         */
        public Builder rosteritem(Rosteritem rosteritem) {
            this.rosteritem = rosteritem;
            return this;
        }

        @Override
        public RosterNotify build() {
            // The nested item is required, so both direct builder use and decoding reject its
            // absence here.
            if (rosteritem == null) {
                throw Internal.missingRequiredFields(rosteritem, "rosteritem");
            }
            return new RosterNotify(rosteritem, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RosterNotify extends ProtoAdapter<RosterNotify> {
        ProtoAdapter_RosterNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RosterNotify.class);
        }

        @Override
        public int encodedSize(RosterNotify value) {
            // Must match encode byte for byte, since Wire uses this size as the length prefix
            // whenever the message is nested.
            return Rosteritem.ADAPTER.encodedSizeWithTag(1, value.rosteritem)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RosterNotify value) throws IOException {
            Rosteritem.ADAPTER.encodeWithTag(writer, 1, value.rosteritem);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RosterNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1. Tag 1 is decoded as a nested Rosteritem, and a later
            // tag 1 overwrites an earlier one; any other tag is kept as an unknown field.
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
            // endMessage takes the token from beginMessage and closes this message's read before
            // build() validates the result.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RosterNotify redact(RosterNotify value) {
            Builder builder = value.newBuilder();
            // Redacts the nested item with Rosteritem's own adapter before this message's unknown
            // fields are cleared.
            if (builder.rosteritem != null) {
                builder.rosteritem = Rosteritem.ADAPTER.redact(builder.rosteritem);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
