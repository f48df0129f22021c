/*
 * Wraps exactly one required Rosteritem as a protobuf message using the Wire runtime, and moves it
 * across Android parcels as its own encoded bytes. The nested ProtoAdapter writes the item under
 * tag 1 followed by any unknown fields, and reads it back through the Builder, whose build step
 * rejects input that lacks tag 1. Instances are immutable: to change one, call newBuilder, edit,
 * then build, which carries the unknown fields along.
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

public final class RosterPhoneNotify extends Message<RosterPhoneNotify, RosterPhoneNotify.Builder> implements Parcelable {
    public static final ProtoAdapter<RosterPhoneNotify> ADAPTER = new ProtoAdapter_RosterPhoneNotify();
    /**
     * Parcels hold only the protobuf bytes that writeToParcel produces, so the two sides must stay
     * symmetric. A decode failure surfaces as an unchecked exception because createFromParcel
     * cannot throw IOException.
     */
    public static final Parcelable.Creator<RosterPhoneNotify> CREATOR = new Parcelable.Creator<RosterPhoneNotify>() {
        @Override
        public RosterPhoneNotify createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public RosterPhoneNotify[] newArray(int size) {
            return new RosterPhoneNotify[size];
        }
    };
    private static final long serialVersionUID = 0L;
    /**
     * Required field under tag 1. The Builder refuses to build without it, so instances made
     * through the Builder or the adapter never hold null here, though the public constructors do
     * not check.
     */
    @WireField(
            tag = 1,
            adapter = "com.pingan.core.im.parser.protobuf.notify.Rosteritem#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    @XmppField(
            tag = 1,
            xmpp = "rosteritem"
    )
    public final Rosteritem rosteritem;

    public RosterPhoneNotify(Rosteritem rosteritem) {
        this(rosteritem, ByteString.EMPTY);
    }

    public RosterPhoneNotify(Rosteritem rosteritem, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rosteritem = rosteritem;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rosteritem = rosteritem;
        // Copying the unknown fields keeps tags this class cannot read alive across a rebuild and
        // re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RosterPhoneNotify)) return false;
        RosterPhoneNotify o = (RosterPhoneNotify) other;
        // Unknown fields take part in equality, so two messages with the same item but different
        // unrecognized bytes are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(rosteritem, o.rosteritem);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed.
        // With unknown-field hash u and item hash r, the result is u * 37 + r.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rosteritem != null ? rosteritem.hashCode() : 0);
            hashCode = result;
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
        StringBuilder builder = new StringBuilder();
        if (rosteritem != null) builder.append(", rosteritem=").append(rosteritem);
        // Each present field is prefixed with ", " and the first two characters are then replaced
        // by the opening. An item X gives "RosterPhoneNotify{rosteritem=X}", and a null item gives
        // "RosterPhoneNotify{}" because replace clamps its end to the empty length.
        return builder.replace(0, 2, "RosterPhoneNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_RosterPhoneNotify extends ProtoAdapter<RosterPhoneNotify> {
        ProtoAdapter_RosterPhoneNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RosterPhoneNotify.class);
        }

        @Override
        public int encodedSize(RosterPhoneNotify value) {
            // Must count exactly the bytes encode writes: the item under tag 1 plus the raw
            // unknown-field bytes. There is no null check because the field is required.
            return Rosteritem.ADAPTER.encodedSizeWithTag(1, value.rosteritem)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RosterPhoneNotify value) throws IOException {
            Rosteritem.ADAPTER.encodeWithTag(writer, 1, value.rosteritem);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RosterPhoneNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until -1 marks the end of this message. A repeated tag 1 overwrites the
            // earlier item in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.rosteritem(Rosteritem.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are decoded by their wire type and stored, so encode
                        // can write them back unchanged.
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
        public RosterPhoneNotify redact(RosterPhoneNotify value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested item, then drops the unknown fields, whose
            // contents cannot be inspected.
            if (builder.rosteritem != null)
                builder.rosteritem = Rosteritem.ADAPTER.redact(builder.rosteritem);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RosterPhoneNotify, Builder> {
        public Rosteritem rosteritem;

        public Builder rosteritem(Rosteritem rosteritem) {
            this.rosteritem = rosteritem;
            return this;
        }

        @Override
        public RosterPhoneNotify build() {
            if (rosteritem == null) {
                throw Internal.missingRequiredFields(rosteritem, "rosteritem");
            }
            return new RosterPhoneNotify(rosteritem, super.buildUnknownFields());
        }
    }
}
