/*
 * Protobuf message for an image sent with customer data: optional string fields for a download
 * URL, customer information and extra context, encoded through Wire by the nested adapter. The
 * immutable instance and its Builder copy the same three fields both ways. Unknown tags read
 * during decode ride along in unknownFields, so they survive re-encoding. Parcelable support
 * writes the encoded bytes and reads them back through the same adapter, so a parcel round trip
 * equals a protobuf round trip.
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

public final class CustomerImageBody extends Message<CustomerImageBody, CustomerImageBody.Builder> implements Parcelable {
    public static final ProtoAdapter<CustomerImageBody> ADAPTER = new ProtoAdapter_CustomerImageBody();

    public static final Creator<CustomerImageBody> CREATOR = new Creator<CustomerImageBody>() {

        @Override
        public CustomerImageBody createFromParcel(Parcel in) {
            try {
                // A malformed byte array surfaces as a RuntimeException wrapping the IOException,
                // since the Creator interface cannot throw checked exceptions.
                return ADAPTER.decode(in.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public CustomerImageBody[] newArray(int size) {
            return new CustomerImageBody[size];
        }
    };

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_CUSTOMER = "";

    public static final String DEFAULT_CONTEXT = "";

    /**
     * 图片下载地址
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 1,
            xmpp = "url"
    )
    @Nullable
    public final String url;

    /**
     * 客户信息
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 2,
            xmpp = "customer"
    )
    @Nullable
    public final String customer;

    /**
     * 扩展信息
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 3,
            xmpp = "context"
    )
    @Nullable
    public final String context;

    public CustomerImageBody(@Nullable String url, @Nullable String customer, @Nullable String context) {
        this(url, customer, context, ByteString.EMPTY);
    }

    /**
     * All three fields may be null, which means the field is left out when encoding; unknownFields
     * holds the raw bytes of tags not listed here.
     */
    public CustomerImageBody(@Nullable String url, @Nullable String customer, @Nullable String context, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.customer = customer;
        this.context = context;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.customer = customer;
        builder.context = context;
        // Carrying the unknown fields over means a copy rebuilt from this Builder keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CustomerImageBody)) return false;
        CustomerImageBody o = (CustomerImageBody) other;
        // Two bodies are equal only when all three fields and the unknown-field bytes match, with
        // null matching null.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(url, o.url)
                && Internal.equals(customer, o.customer)
                && Internal.equals(context, o.context);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Starts from the unknown-field hash and folds each field in with factor 37, a null
            // field counting as 0. The result is cached in the inherited hashCode field, so a hash
            // that really is zero is recomputed on each call.
            result = unknownFields().hashCode();
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (customer != null ? customer.hashCode() : 0);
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
        if (url != null) builder.append(", url=").append(url);
        if (customer != null) builder.append(", customer=").append(customer);
        if (context != null) builder.append(", context=").append(context);
        // With url "u" and the rest null, the builder holds ", url=u", and replacing its first two
        // characters gives "CustomerImageBody{url=u}"; with all fields null it gives
        // "CustomerImageBody{}".
        return builder.replace(0, 2, "CustomerImageBody{").append('}').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static final class ProtoAdapter_CustomerImageBody extends ProtoAdapter<CustomerImageBody> {
        ProtoAdapter_CustomerImageBody() {
            super(FieldEncoding.LENGTH_DELIMITED, CustomerImageBody.class);
        }

        @Override
        public int encodedSize(CustomerImageBody value) {
            // Each null field adds 0 bytes, matching encode, which writes nothing for it; the two
            // must stay in step when a field is added, since Wire uses this size for the length
            // prefix when the message is nested.
            return (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) : 0)
                    + (value.customer != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.customer) : 0)
                    + (value.context != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.context) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CustomerImageBody value) throws IOException {
            if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            if (value.customer != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.customer);
            if (value.context != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.context);
            // Unknown fields are appended after the known ones, in their original raw form.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CustomerImageBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; the token from beginMessage must be
            // handed back to endMessage once the loop finishes.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.customer(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.context(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read with the adapter for their wire encoding and
                        // kept, so fields this class does not define survive a decode and
                        // re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // No field is required, so a message with none of the three tags decodes to a body
            // with all fields null.
            return builder.build();
        }

        @Override
        public CustomerImageBody redact(CustomerImageBody value) {
            // Only the unknown fields are removed; url, customer and context stay as they were.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CustomerImageBody, Builder> {
        public String url;

        public String customer;

        public String context;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder customer(String customer) {
            this.customer = customer;
            return this;
        }

        public Builder context(String context) {
            this.context = context;
            return this;
        }

        @Override
        public CustomerImageBody build() {
            // Performs no checks, so any mix of null fields is accepted.
            return new CustomerImageBody(url, customer, context, buildUnknownFields());
        }
    }
}
