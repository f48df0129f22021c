/*
 * Represents a chat message body with a required type string and optional content and usernames
 * strings, encoded as protobuf. The nested adapter covers the wire format: encodedSize and encode
 * list tags 1 to 3 under matching null checks, followed by any bytes from unrecognised tags, and
 * decode reads tags into a Builder whose build() enforces the required field. Bodies are
 * immutable; changes go through newBuilder and then build. For Parcelable, the whole body is
 * stored as a single byte array of that encoding and decoded again by CREATOR.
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

public final class LifeInsuranceOrderCommittedBody extends Message<LifeInsuranceOrderCommittedBody, LifeInsuranceOrderCommittedBody.Builder> implements Parcelable {
    /**
     * The adapter used for every encode and decode of this class, and handed to the Message
     * superclass when a body is constructed.
     */
    public static final ProtoAdapter<LifeInsuranceOrderCommittedBody> ADAPTER = new ProtoAdapter_LifeInsuranceOrderCommittedBody();

    /**
     * Reads back the byte array written by writeToParcel and decodes it; malformed bytes surface
     * as an IOException, which is wrapped in a RuntimeException because the Creator signature
     * allows no checked exceptions.
     */
    public static final Creator<LifeInsuranceOrderCommittedBody> CREATOR = new Creator<LifeInsuranceOrderCommittedBody>() {
        public LifeInsuranceOrderCommittedBody createFromParcel(Parcel source) {
            try {
                return LifeInsuranceOrderCommittedBody.ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public LifeInsuranceOrderCommittedBody[] newArray(int size) {
            return new LifeInsuranceOrderCommittedBody[size];
        }
    };
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_USERNAMES = "";

    /**
     * Required tag 1: encode writes it without a null check, and build() throws when it is unset.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(
            xmpp = "type",
            tag = 1
    )
    public final String type;

    /**
     * Optional tag 2; a null value is skipped by encode, encodedSize and toString alike.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "content",
            tag = 2
    )
    @Nullable
    public final String content;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            xmpp = "usernames",
            tag = 3
    )
    @Nullable
    public final String usernames;

    /**
     * Convenience form with no preserved unknown fields.
     */
    public LifeInsuranceOrderCommittedBody(String type, @Nullable String content, @Nullable String usernames) {
        this(type, content, usernames, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags decode did not recognise, and encode appends
     * them after tag 3 so that they survive a round trip.
     */
    public LifeInsuranceOrderCommittedBody(String type, @Nullable String content, @Nullable String usernames, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.usernames = usernames;
    }

    /**
     * The builder gets all three strings and the unknown bytes, so newBuilder().build() equals the
     * original.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.content = this.content;
        builder.usernames = this.usernames;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LifeInsuranceOrderCommittedBody)) {
            return false;
        } else {
            LifeInsuranceOrderCommittedBody o = (LifeInsuranceOrderCommittedBody) other;
            // Checks the unknown bytes first and then each string with null-tolerant equality;
            // different preserved bytes make otherwise identical bodies unequal.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.content, o.content) && Internal.equals(this.usernames, o.usernames);
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed, so a body whose
        // true hash is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, or 0 when it is null:
            // ((u*37+t)*37+c)*37+n.
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.usernames != null ? this.usernames.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(ADAPTER.encode(this));
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }

        if (this.usernames != null) {
            builder.append(", usernames=").append(this.usernames);
        }

        // Every present field is written with a leading ", ", and the first two characters become
        // the class name; type "t" alone gives "LifeInsuranceOrderCommittedBody{type=t}".
        return builder.replace(0, 2, "LifeInsuranceOrderCommittedBody{").append('}').toString();
    }

    private static final class ProtoAdapter_LifeInsuranceOrderCommittedBody extends ProtoAdapter<LifeInsuranceOrderCommittedBody> {
        ProtoAdapter_LifeInsuranceOrderCommittedBody() {
            super(FieldEncoding.LENGTH_DELIMITED, LifeInsuranceOrderCommittedBody.class);
        }

        public int encodedSize(LifeInsuranceOrderCommittedBody value) {
            // Must count the same fields as encode under the same null checks, because the total
            // becomes the length prefix when the body is nested in another message.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.type) + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0) + (value.usernames != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.usernames) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LifeInsuranceOrderCommittedBody value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type);
            if (value.content != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            }

            if (value.usernames != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.usernames);
            }

            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reading goes through a Builder, so a stream that lacks tag 1 fails in build() instead of
         * producing a body with a null type.
         */
        public LifeInsuranceOrderCommittedBody decode(ProtoReader reader) throws IOException {
            LifeInsuranceOrderCommittedBody.Builder builder = new LifeInsuranceOrderCommittedBody.Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    // -1 means this message's bytes are used up; endMessage pairs with the
                    // beginMessage token above.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    // Setters overwrite, so if a tag appears more than once the last value is
                    // kept.
                    switch (tag) {
                        case 1:
                            builder.type(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.content(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.usernames(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 3 are read using their own wire encoding and
                            // stored, not skipped, so encode can write them back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
        }

        /**
         * Keeps type, content and usernames, and removes only the preserved unknown fields.
         */
        public LifeInsuranceOrderCommittedBody redact(LifeInsuranceOrderCommittedBody value) {
            LifeInsuranceOrderCommittedBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LifeInsuranceOrderCommittedBody, Builder> {
        public String type;
        public String content;
        public String usernames;

        public Builder() {
        }

        public LifeInsuranceOrderCommittedBody.Builder type(String type) {
            this.type = type;
            return this;
        }

        public LifeInsuranceOrderCommittedBody.Builder content(String content) {
            this.content = content;
            return this;
        }

        public LifeInsuranceOrderCommittedBody.Builder usernames(String usernames) {
            this.usernames = usernames;
            return this;
        }

        /**
         * Enforces only type; the two optional strings may be null.
         */
        public LifeInsuranceOrderCommittedBody build() {
            if (this.type == null) {
                throw Internal.missingRequiredFields(this.type, "type");
            } else {
                return new LifeInsuranceOrderCommittedBody(this.type, this.content, this.usernames, this.buildUnknownFields());
            }
        }
    }
}
