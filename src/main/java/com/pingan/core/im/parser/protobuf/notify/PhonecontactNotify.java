/*
 * Models a single new-friend notification that carries a required command string and optional
 * phone, nickname and username, and converts it between Wire protobuf bytes and Android parcels.
 * The nested adapter does all the byte work. Encode writes tags 1–4 and then any retained unknown
 * bytes. Decode fills a Builder tag by tag, and build() then checks the required command. Parcel
 * support reuses the same adapter, so writeToParcel and CREATOR exchange one protobuf byte array.
 * Instances are immutable; changes go through newBuilder(), which copies every field and the
 * unknown fields into a mutable Builder.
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

public final class PhonecontactNotify extends Message<PhonecontactNotify, PhonecontactNotify.Builder> implements
		Parcelable {

	private static final long serialVersionUID = 0;
	
    public static final ProtoAdapter<PhonecontactNotify> ADAPTER = new ProtoAdapter_PhonecontactNotify();

    public static final Parcelable.Creator<PhonecontactNotify> CREATOR = new Parcelable.Creator<PhonecontactNotify>() {
        @Override
        public PhonecontactNotify createFromParcel(Parcel in) {
            try {
                // The parcel holds the byte array written by writeToParcel, so this decodes one
                // complete protobuf message; a payload without tag 1 fails in build().
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                // createFromParcel cannot declare the checked IOException, so malformed bytes
                // surface as an unchecked exception.
                throw new RuntimeException(e);
            }
        }

        @Override
        public PhonecontactNotify[] newArray(int size) {
            return new PhonecontactNotify[size];
        }
    };

    public static final String DEFAULT_COMMAND = "nofifynewfriends";


    public static final String DEFAULT_PHONE = "";


    public static final String DEFAULT_NICKNAME = "";


    public static final String DEFAULT_USERNAME = "";

    /**
     * Tag 1 is the only REQUIRED field, and Builder.build() refuses a null command. The XmppField
     * annotation pairs the same tag with a top-level key, while the optional fields below use a
     * dotted content.contact path.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED)
    @XmppField(tag = 1, xmpp = "command")
    public final String command;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @XmppField(tag = 2, xmpp = "content.contact.phone")
    @Nullable
    public final String phone;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @XmppField(tag = 3, xmpp = "content.contact.nickname")
    @Nullable
    public final String nickname;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @XmppField(tag = 4, xmpp = "content.contact.username")
    @Nullable
    public final String username;

    public PhonecontactNotify(String command, @Nullable String phone, @Nullable String nickname, @Nullable String username) {
        this(command, phone, nickname, username, ByteString.EMPTY);
    }

    /**
     * Unknown fields are kept so that bytes with tags this class does not know survive a
     * decode-then-encode round trip; they also take part in equals and hashCode.
     */
    public PhonecontactNotify(String command, @Nullable String phone, @Nullable String nickname, @Nullable String username, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.command = command;
        this.phone = phone;
        this.nickname = nickname;
        this.username = username;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.command = command;
        builder.phone = phone;
        builder.nickname = nickname;
        builder.username = username;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PhonecontactNotify)) return false;
        PhonecontactNotify other = (PhonecontactNotify) o;
        // Unknown fields are compared too, so two messages with identical named fields but
        // different retained unknown bytes are not equal.
        return Internal.equals(unknownFields(), other.unknownFields())
                && Internal.equals(command, other.command)
                && Internal.equals(phone, other.phone)
                && Internal.equals(nickname, other.nickname)
                && Internal.equals(username, other.username);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed value of 0 looks the
        // same as "not yet computed", so such a message recomputes its hash on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (command != null ? command.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (username != null ? username.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are ignored; the whole message travels as one byte array that CREATOR reads back
        // with createByteArray.
        dest.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (command != null) builder.append(", command=").append(command);
        if (phone != null) builder.append(", phone=").append(phone);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (username != null) builder.append(", username=").append(username);
        // Each present field is appended with a leading ", ", and those first two characters are
        // swapped for the class prefix. For command "x" alone, ", command=x" becomes
        // "PhonecontactNotify{command=x}". With every field null, the empty builder yields
        // "PhonecontactNotify{}".
        return builder.replace(0, 2, "PhonecontactNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PhonecontactNotify, Builder> {
        public String command;

        public String phone;

        public String nickname;

        public String username;

        public Builder() {
        }

        public Builder command(String command) {
            this.command = command;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        @Override
        public PhonecontactNotify build() {
            // Only the required field is checked, and optional fields stay null when absent;
            // decode relies on this check to reject input that lacks tag 1.
            if (command == null) {
                throw Internal.missingRequiredFields(command, "command");
            }
            return new PhonecontactNotify(command, phone, nickname, username, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PhonecontactNotify extends ProtoAdapter<PhonecontactNotify> {
        ProtoAdapter_PhonecontactNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PhonecontactNotify.class);
        }

        @Override
        public int encodedSize(PhonecontactNotify value) {
            // The size must match what encode writes byte for byte. For command "abc" alone, the
            // key byte is 10 (field 1, wire type 2), followed by one length byte and three UTF-8
            // bytes, which makes 5.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
                    + (value.phone != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.phone) : 0)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname) : 0)
                    + (value.username != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.username) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PhonecontactNotify value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
            if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phone);
            if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            if (value.username != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.username);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PhonecontactNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
            // builder value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.command(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.username(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognized tags are read with the raw adapter for their wire type and
                    // stored on the builder rather than skipped, so they are re-encoded later.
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
        public PhonecontactNotify redact(PhonecontactNotify value) {
            Builder builder = value.newBuilder();
            // Redaction drops only the unknown fields; all four named fields are kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
