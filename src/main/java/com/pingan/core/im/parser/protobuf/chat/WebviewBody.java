/*
 * Pairs a required url on tag 1 with a repeated list of suspension_url strings on tag 2. ADAPTER
 * converts them to and from protobuf bytes, and Parcel transfer carries those bytes. The message
 * holds an immutable copy of the list, while newBuilder hands out a mutable copy, so edits on a
 * builder never reach the message it came from. decode starts from a Builder whose list is empty
 * and appends one entry per tag-2 record, in input order.
 */
package com.pingan.core.im.parser.protobuf.chat;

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
import java.util.List;

import okio.ByteString;

public final class WebviewBody extends Message<WebviewBody, WebviewBody.Builder> implements Parcelable {
    public static final ProtoAdapter<WebviewBody> ADAPTER = new ProtoAdapter_WebviewBody();

    public static final Parcelable.Creator<WebviewBody> CREATOR = new Parcelable.Creator<WebviewBody>() {
        @Override
        public WebviewBody createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public WebviewBody[] newArray(int size) {
            return new WebviewBody[size];
        }
    };
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_URL = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(tag = 1, xmpp = "url")
    public final String url;
    /**
     * Repeated: each element is written as its own tag-2 record. For example, ["a","b"] becomes
     * two records and decodes back in the same order, while an empty list writes nothing.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    @XmppField(tag = 2, xmpp = "suspensionurl")
    public final List<String> suspension_url;

    public WebviewBody(String url, List<String> suspension_url) {
        this(url, suspension_url, ByteString.EMPTY);
    }

    public WebviewBody(String url, List<String> suspension_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        // Copying here means that later changes to the caller's list, including a builder's list,
        // do not alter this message.
        this.suspension_url = Internal.immutableCopyOf("suspension_url", suspension_url);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        // A fresh mutable copy, so the builder can add or remove entries although the message's
        // own list is immutable.
        builder.suspension_url = Internal.copyOf("suspension_url", suspension_url);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WebviewBody)) return false;
        WebviewBody o = (WebviewBody) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(url, o.url)
                && Internal.equals(suspension_url, o.suspension_url);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (url != null ? url.hashCode() : 0);
            // Uses the element-wise List hash, with 1 instead of 0 standing for a null list, and
            // caches the result as the other fields' hashes are cached.
            result = result * 37 + (suspension_url != null ? suspension_url.hashCode() : 1);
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
        if (url != null) builder.append(", url=").append(url);
        if (suspension_url != null) builder.append(", suspension_url=").append(suspension_url);
        return builder.replace(0, 2, "WebviewBody{").append('}').toString();
    }

    private static final class ProtoAdapter_WebviewBody extends ProtoAdapter<WebviewBody> {
        ProtoAdapter_WebviewBody() {
            super(FieldEncoding.LENGTH_DELIMITED, WebviewBody.class);
        }

        @Override
        public int encodedSize(WebviewBody value) {
            // asRepeated sizes every element with its own tag-2 header, matching the per-element
            // records that encode writes.
            return STRING.encodedSizeWithTag(1, value.url)
                    + STRING.asRepeated().encodedSizeWithTag(2, value.suspension_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WebviewBody value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.url);
            if (value.suspension_url != null)
                STRING.asRepeated().encodeWithTag(writer, 2, value.suspension_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WebviewBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.url(STRING.decode(reader));
                        break;
                    case 2:
                        // Appends to the list the Builder constructor created, so several tag-2
                        // records accumulate in order instead of replacing one another, unlike
                        // url, where a repeated tag 1 overwrites.
                        builder.suspension_url.add(STRING.decode(reader));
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
        public WebviewBody redact(WebviewBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<WebviewBody, Builder> {
        public String url;
        public List<String> suspension_url;

        /**
         * Starting with an empty mutable list lets decode append directly, and lets build succeed
         * with no tag-2 records, which gives an empty list.
         */
        public Builder() {
            suspension_url = Internal.newMutableList();
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Throws on null elements up front, then stores the caller's list itself. The copy is made
         * only when build passes the list to the WebviewBody constructor.
         */
        public Builder suspension_url(List<String> suspension_url) {
            Internal.checkElementsNotNull(suspension_url);
            this.suspension_url = suspension_url;
            return this;
        }

        @Override
        public WebviewBody build() {
            // Only url is validated; the list may be empty.
            if (url == null) {
                throw Internal.missingRequiredFields(url, "url");
            }
            return new WebviewBody(url, suspension_url, super.buildUnknownFields());
        }
    }
}
