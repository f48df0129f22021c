/*
 * Carries a card made of one required owner_jid and three optional strings, heart_id, nickname and
 * head_portrait, on tags 1 to 4. ADAPTER converts the card to and from protobuf bytes, and Parcel
 * transfer wraps those bytes. Optional fields stay null when absent: encode and encodedSize skip
 * them, and decode leaves them unset unless their tag appears. Builder collects fields and
 * unrecognised tags, and build checks only owner_jid. newBuilder copies every field plus the
 * unknown fields, so an edited copy still re-encodes what it did not understand.
 */
package com.pingan.core.im.parser.protobuf.chat;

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

public final class VisitingCardBody extends Message<VisitingCardBody, VisitingCardBody.Builder> implements Parcelable {
    public static final ProtoAdapter<VisitingCardBody> ADAPTER = new ProtoAdapter_VisitingCardBody();

    /**
     * Rebuilds the card from the protobuf bytes stored by writeToParcel. A decode failure, such as
     * a payload lacking owner_jid, is rethrown unchecked because this method cannot throw
     * IOException.
     */
    public static final Parcelable.Creator<VisitingCardBody> CREATOR = new Parcelable.Creator<VisitingCardBody>() {
        @Override
        public VisitingCardBody createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public VisitingCardBody[] newArray(int size) {
            return new VisitingCardBody[size];
        }
    };
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_OWNER_JID = "";
    public static final String DEFAULT_HEART_ID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_HEAD_PORTRAIT = "";
    /**
     * The only required field. encode writes it unconditionally, and Builder.build throws when it
     * is null, unlike tags 2 to 4.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(tag = 1, xmpp = "jid")
    public final String owner_jid;
    /**
     * Optional: null means absent, so this field adds no bytes in encodedSize and encode does not
     * write it.
     */
    @Nullable
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OPTIONAL
    )
    @XmppField(tag = 2, xmpp = "hid")
    public final String heart_id;
    @Nullable
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OPTIONAL
    )
    @XmppField(tag = 3, xmpp = "nickname")
    public final String nickname;
    @Nullable
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OPTIONAL
    )
    @XmppField(tag = 4, xmpp = "album")
    public final String head_portrait;

    public VisitingCardBody(String owner_jid, @Nullable String heart_id, @Nullable String nickname, @Nullable String head_portrait) {
        this(owner_jid, heart_id, nickname, head_portrait, ByteString.EMPTY);
    }

    public VisitingCardBody(String owner_jid, @Nullable String heart_id, @Nullable String nickname, @Nullable String head_portrait, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.owner_jid = owner_jid;
        this.heart_id = heart_id;
        this.nickname = nickname;
        this.head_portrait = head_portrait;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.owner_jid = owner_jid;
        builder.heart_id = heart_id;
        builder.nickname = nickname;
        builder.head_portrait = head_portrait;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VisitingCardBody)) return false;
        VisitingCardBody o = (VisitingCardBody) other;
        // Unknown fields take part in equality, so two cards with the same four values but
        // different unrecognised tags are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(owner_jid, o.owner_jid)
                && Internal.equals(heart_id, o.heart_id)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(head_portrait, o.head_portrait);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds in the unknown-field hash, then each field in declaration order with
            // multiplier 37, each null field adding 0. The result is cached in the inherited
            // hashCode field, where 0 means not yet computed.
            result = unknownFields().hashCode();
            result = result * 37 + (owner_jid != null ? owner_jid.hashCode() : 0);
            result = result * 37 + (heart_id != null ? heart_id.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (head_portrait != null ? head_portrait.hashCode() : 0);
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
        if (owner_jid != null) builder.append(", owner_jid=").append(owner_jid);
        if (heart_id != null) builder.append(", heart_id=").append(heart_id);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (head_portrait != null) builder.append(", head_portrait=").append(head_portrait);
        // Null fields are left out rather than printed as null. For example, owner_jid "a" with
        // nickname "n" turns ", owner_jid=a, nickname=n" into "VisitingCardBody{owner_jid=a,
        // nickname=n}".
        return builder.replace(0, 2, "VisitingCardBody{").append('}').toString();
    }

    private static final class ProtoAdapter_VisitingCardBody extends ProtoAdapter<VisitingCardBody> {
        ProtoAdapter_VisitingCardBody() {
            super(FieldEncoding.LENGTH_DELIMITED, VisitingCardBody.class);
        }

        @Override
        public int encodedSize(VisitingCardBody value) {
            // Must match encode byte for byte: each non-null optional field adds its tagged
            // length, and each null one adds 0.
            return STRING.encodedSizeWithTag(1, value.owner_jid)
                    + (value.heart_id != null ? STRING.encodedSizeWithTag(2, value.heart_id) : 0)
                    + (value.nickname != null ? STRING.encodedSizeWithTag(3, value.nickname) : 0)
                    + (value.head_portrait != null ? STRING.encodedSizeWithTag(4, value.head_portrait) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VisitingCardBody value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.owner_jid);
            if (value.heart_id != null) STRING.encodeWithTag(writer, 2, value.heart_id);
            if (value.nickname != null) STRING.encodeWithTag(writer, 3, value.nickname);
            if (value.head_portrait != null) STRING.encodeWithTag(writer, 4, value.head_portrait);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VisitingCardBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Setters assign rather than merge, so if a tag appears twice in the input, the last
            // value read wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.owner_jid(STRING.decode(reader));
                        break;
                    case 2:
                        builder.heart_id(STRING.decode(reader));
                        break;
                    case 3:
                        builder.nickname(STRING.decode(reader));
                        break;
                    case 4:
                        builder.head_portrait(STRING.decode(reader));
                        break;
                    // Unrecognised tags are decoded with the wire encoding they arrived with and
                    // stored on the builder, so re-encoding the result preserves them after the
                    // known fields.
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
        public VisitingCardBody redact(VisitingCardBody value) {
            // Keeps all four strings and clears only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<VisitingCardBody, Builder> {
        public String owner_jid;
        public String heart_id;
        public String nickname;
        public String head_portrait;

        public Builder owner_jid(String owner_jid) {
            this.owner_jid = owner_jid;
            return this;
        }

        public Builder heart_id(String heart_id) {
            this.heart_id = heart_id;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder head_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
            return this;
        }

        @Override
        public VisitingCardBody build() {
            // The check runs only here, so input without tag 1 and a builder whose owner_jid was
            // set to null both fail at build time, not earlier.
            if (owner_jid == null) {
                throw Internal.missingRequiredFields(owner_jid, "owner_jid");
            }
            return new VisitingCardBody(owner_jid, heart_id, nickname, head_portrait, super.buildUnknownFields());
        }
    }
}
