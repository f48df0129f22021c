/*
 * Holds a chat message body made of one required string (type) and two optional strings (content,
 * usernames), along with any protobuf fields it did not recognise. Instances are immutable and are
 * made by Builder, either directly or by the nested adapter while decoding. The adapter's
 * encodedSize and encode handle the same fields under the same null checks, and decode feeds each
 * tag into a Builder. Parcelable support wraps that same protobuf encoding: writeToParcel stores
 * the encoded bytes, and CREATOR decodes them.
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

public final class LifeInsuranceAdvancedBody extends Message<LifeInsuranceAdvancedBody, LifeInsuranceAdvancedBody.Builder> implements Parcelable {
    /**
     * One shared adapter instance; the constructor hands it to the Message superclass, and both
     * the Parcel methods and newBuilder round-trips depend on it.
     */
    public static final ProtoAdapter<LifeInsuranceAdvancedBody> ADAPTER = new ProtoAdapter_LifeInsuranceAdvancedBody();

    /**
     * Reverses writeToParcel by reading the one byte array back and decoding it. A decode
     * IOException, such as truncated bytes, is rethrown unchecked because createFromParcel cannot
     * declare checked exceptions.
     */
    public static final Creator<LifeInsuranceAdvancedBody> CREATOR = new Creator<LifeInsuranceAdvancedBody>() {
        public LifeInsuranceAdvancedBody createFromParcel(Parcel source) {
            try {
                return LifeInsuranceAdvancedBody.ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public LifeInsuranceAdvancedBody[] newArray(int size) {
            return new LifeInsuranceAdvancedBody[size];
        }
    };
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_USERNAMES = "";

    /**
     * Required: Builder.build throws when it is unset, so every decoded body has carried tag 1.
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
     * Optional: when null, it is left out of encoding, of encodedSize and of toString.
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

    public LifeInsuranceAdvancedBody(String type, @Nullable String content, @Nullable String usernames) {
        this(type, content, usernames, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the raw bytes of tags 4 and up, or any tag decode does not handle, so
     * encode can write them back out unchanged.
     */
    public LifeInsuranceAdvancedBody(String type, @Nullable String content, @Nullable String usernames, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.usernames = usernames;
    }

    /**
     * Copies all three fields plus the unknown bytes, so building the returned builder without
     * changes gives a body equal to this one.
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
        } else if (!(other instanceof LifeInsuranceAdvancedBody)) {
            return false;
        } else {
            LifeInsuranceAdvancedBody o = (LifeInsuranceAdvancedBody) other;
            // Unknown bytes count too: two bodies with identical strings but different preserved
            // fields are not equal.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.content, o.content) && Internal.equals(this.usernames, o.usernames);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // body whose hash really is 0 gets it recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Folds fields in order as ((u*37+t)*37+c)*37+n, where u is the unknown-bytes hash and
            // a null field adds 0.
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

        // Each present field adds a ", " prefix, and the first two characters are swapped for the
        // class name; type "a" with usernames "b" gives "LifeInsuranceAdvancedBody{type=a,
        // usernames=b}".
        return builder.replace(0, 2, "LifeInsuranceAdvancedBody{").append('}').toString();
    }

    private static final class ProtoAdapter_LifeInsuranceAdvancedBody extends ProtoAdapter<LifeInsuranceAdvancedBody> {
        ProtoAdapter_LifeInsuranceAdvancedBody() {
            super(FieldEncoding.LENGTH_DELIMITED, LifeInsuranceAdvancedBody.class);
        }

        public int encodedSize(LifeInsuranceAdvancedBody value) {
            // Must count exactly what encode writes, under the same null checks, since the total
            // is used as the length prefix when this body is embedded as a length-delimited field.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.type) + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0) + (value.usernames != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.usernames) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LifeInsuranceAdvancedBody value) throws IOException {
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
         * Builds through a Builder, so a stream without tag 1 fails in build() rather than
         * yielding a body without a type.
         */
        public LifeInsuranceAdvancedBody decode(ProtoReader reader) throws IOException {
            LifeInsuranceAdvancedBody.Builder builder = new LifeInsuranceAdvancedBody.Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    // nextTag returns -1 at the end of this message; endMessage then closes the
                    // scope opened by beginMessage.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    // A tag that appears twice overwrites the earlier value, so the last
                    // occurrence wins.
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
                            // Any other tag is read with its own wire encoding and kept as an
                            // unknown field rather than dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
        }

        /**
         * Keeps all three strings and removes only the preserved unknown fields.
         */
        public LifeInsuranceAdvancedBody redact(LifeInsuranceAdvancedBody value) {
            LifeInsuranceAdvancedBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LifeInsuranceAdvancedBody, Builder> {
        public String type;
        public String content;
        public String usernames;

        public Builder() {
        }

        public LifeInsuranceAdvancedBody.Builder type(String type) {
            this.type = type;
            return this;
        }

        public LifeInsuranceAdvancedBody.Builder content(String content) {
            this.content = content;
            return this;
        }

        public LifeInsuranceAdvancedBody.Builder usernames(String usernames) {
            this.usernames = usernames;
            return this;
        }

        /**
         * Only type is checked; content and usernames may stay null.
         */
        public LifeInsuranceAdvancedBody build() {
            if (this.type == null) {
                throw Internal.missingRequiredFields(this.type, "type");
            } else {
                return new LifeInsuranceAdvancedBody(this.type, this.content, this.usernames, this.buildUnknownFields());
            }
        }
    }
}
