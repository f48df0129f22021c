/*
 * Protobuf message for a chat body with five optional string fields: content, penetration,
 * clientImNo, umId and context, mapped to protobuf tags 1 to 5 and encoded by Wire through the
 * nested adapter. The immutable instance is made either by its constructors or by Builder.build,
 * and newBuilder copies every field plus the unknown-field bytes back into a Builder for edits.
 * Decode fills a Builder tag by tag and keeps tags it does not know. Encode writes the present
 * fields in tag order, followed by those unknown bytes. Parcelable support passes the encoded
 * bytes, so a parcel round trip runs through the same adapter.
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

public final class CustomerManagerChatBody extends Message<CustomerManagerChatBody, CustomerManagerChatBody.Builder> implements Parcelable {
    public static final ProtoAdapter<CustomerManagerChatBody> ADAPTER = new ProtoAdapter_CustomerManagerChatBody();

    public static final Creator<CustomerManagerChatBody> CREATOR = new Creator<CustomerManagerChatBody>() {

        @Override
        public CustomerManagerChatBody createFromParcel(Parcel in) {
            try {
                // Reads back the bytes written by writeToParcel; an IOException from a malformed
                // array is rethrown unchecked because the Creator methods declare no checked
                // exceptions.
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public CustomerManagerChatBody[] newArray(int size) {
            return new CustomerManagerChatBody[size];
        }
    };

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_PENETRATION = "";

    public static final String DEFAULT_CLIENTIMNO = "";

    public static final String DEFAULT_UMID = "";

    public static final String DEFAULT_CONTEXT = "";

    /**
     * 客户消息内容
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 1,
            xmpp = "content"
    )
    @Nullable
    public final String content;

    /**
     * 穿透参数
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 2,
            xmpp = "penetration"
    )
    @Nullable
    public final String penetration;

    /**
     * Carried as tag 3 on the wire, and the XmppField annotation names it clientImNo; like the
     * other fields it is null when absent.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 3,
            xmpp = "clientImNo"
    )
    @Nullable
    public final String clientImNo;

    /**
     * Tag 4; null when the tag was absent from the decoded bytes.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 4,
            xmpp = "umId"
    )
    @Nullable
    public final String umId;

    /**
     * Tag 5 is the last known tag; a new field would need its own tag here and matching branches
     * in encodedSize, encode, decode, newBuilder, equals, hashCode and toString.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 5,
            xmpp = "context"
    )
    @Nullable
    public final String context;

    public CustomerManagerChatBody(@Nullable String content, @Nullable String penetration, @Nullable String clientImNo, @Nullable String umId, @Nullable String context) {
        this(content, penetration, clientImNo, umId, context, ByteString.EMPTY);
    }

    /**
     * Every field may be null; unknownFields keeps the raw bytes of tags outside 1 to 5, so they
     * are written again on encode.
     */
    public CustomerManagerChatBody(@Nullable String content, @Nullable String penetration, @Nullable String clientImNo, @Nullable String umId, @Nullable String context, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
        this.penetration = penetration;
        this.clientImNo = clientImNo;
        this.umId = umId;
        this.context = context;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = content;
        builder.penetration = penetration;
        builder.clientImNo = clientImNo;
        builder.umId = umId;
        builder.context = context;
        // Copying the unknown fields too means a Builder made here and built unchanged yields an
        // equal body.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CustomerManagerChatBody)) return false;
        CustomerManagerChatBody o = (CustomerManagerChatBody) other;
        // Equal only when the unknown bytes and all five fields match, with null matching null.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(content, o.content)
                && Internal.equals(penetration, o.penetration)
                && Internal.equals(clientImNo, o.clientImNo)
                && Internal.equals(umId, o.umId)
                && Internal.equals(context, o.context);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds the unknown-field hash and the five fields in order with factor 37, null
            // counting as 0. The result is cached in the inherited hashCode field, where 0 means
            // not yet computed, so a hash that really is 0 is recomputed on each call.
            result = unknownFields().hashCode();
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (penetration != null ? penetration.hashCode() : 0);
            result = result * 37 + (clientImNo != null ? clientImNo.hashCode() : 0);
            result = result * 37 + (umId != null ? umId.hashCode() : 0);
            result = result * 37 + (context != null ? context.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (content != null) builder.append(", content=").append(content);
        if (penetration != null) builder.append(", penetration=").append(penetration);
        if (clientImNo != null) builder.append(", clientImNo=").append(clientImNo);
        if (umId != null) builder.append(", umId=").append(umId);
        if (context != null) builder.append(", context=").append(context);
        // With only umId "m" set, the builder holds ", umId=m", and replacing its first two
        // characters gives "CustomerManagerChatBody{umId=m}"; with every field null, the empty
        // builder becomes "CustomerManagerChatBody{}".
        return builder.replace(0, 2, "CustomerManagerChatBody{").append('}').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static final class ProtoAdapter_CustomerManagerChatBody extends ProtoAdapter<CustomerManagerChatBody> {
        ProtoAdapter_CustomerManagerChatBody() {
            super(FieldEncoding.LENGTH_DELIMITED, CustomerManagerChatBody.class);
        }

        @Override
        public int encodedSize(CustomerManagerChatBody value) {
            // A null field adds 0 bytes, exactly as encode skips it; for content "hi" the term is
            // 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
            return (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) : 0)
                    + (value.penetration != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.penetration) : 0)
                    + (value.clientImNo != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.clientImNo) : 0)
                    + (value.umId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.umId) : 0)
                    + (value.context != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.context) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CustomerManagerChatBody value) throws IOException {
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
            if (value.penetration != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.penetration);
            if (value.clientImNo != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.clientImNo);
            if (value.umId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.umId);
            if (value.context != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.context);
            // Known fields go out in tag order, then the preserved unknown bytes unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CustomerManagerChatBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message; a repeated tag overwrites
            // the earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.penetration(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.clientImNo(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.umId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.context(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Tags outside 1 to 5 are read with the adapter for their wire encoding
                        // and stored on the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the message opened by beginMessage; the token ties the two calls together, so
            // they must stay paired.
            reader.endMessage(token);
            // With no required fields, an empty input decodes to a body whose five fields are all
            // null.
            return builder.build();
        }

        @Override
        public CustomerManagerChatBody redact(CustomerManagerChatBody value) {
            // Keeps all five fields and removes only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CustomerManagerChatBody, Builder> {
        public String content;

        public String penetration;

        public String clientImNo;

        public String umId;

        public String context;

        public Builder() {
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder penetration(String penetration) {
            this.penetration = penetration;
            return this;
        }

        public Builder clientImNo(String clientImNo) {
            this.clientImNo = clientImNo;
            return this;
        }

        public Builder umId(String umId) {
            this.umId = umId;
            return this;
        }

        public Builder context(String context) {
            this.context = context;
            return this;
        }

        @Override
        public CustomerManagerChatBody build() {
            // Does no validation; any combination of null fields builds.
            return new CustomerManagerChatBody(content, penetration, clientImNo, umId, context, buildUnknownFields());
        }
    }
}
