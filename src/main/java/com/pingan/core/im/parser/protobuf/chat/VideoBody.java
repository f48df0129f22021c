/*
 * Holds one required string, key, as an immutable protobuf message: ADAPTER converts it to and
 * from wire bytes, and the Parcelable methods pass those same bytes between Android components.
 * decode fills a Builder field by field and keeps any unrecognised tag as an unknown field, so a
 * later encode writes it back. equals, hashCode and newBuilder all take these unknown fields into
 * account alongside key.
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

import okio.ByteString;

public final class VideoBody extends Message<VideoBody, VideoBody.Builder> implements Parcelable {
    public static final ProtoAdapter<VideoBody> ADAPTER = new ProtoAdapter_VideoBody();

    /**
     * Reads the byte array written by writeToParcel and decodes it with ADAPTER. A malformed
     * payload surfaces as an unchecked RuntimeException, because createFromParcel cannot declare
     * IOException.
     */
    public static final Parcelable.Creator<VideoBody> CREATOR = new Parcelable.Creator<VideoBody>() {
        @Override
        public VideoBody createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public VideoBody[] newArray(int size) {
            return new VideoBody[size];
        }
    };
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_KEY = "";
    /**
     * Wire tag 1. REQUIRED means Builder.build throws when key is absent, so decoding input
     * without tag 1 fails instead of yielding a null key.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(tag = 1, xmpp = "#VALUE")
    public final String key;

    public VideoBody(String key) {
        this(key, ByteString.EMPTY);
    }

    public VideoBody(String key, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VideoBody)) return false;
        VideoBody o = (VideoBody) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(key, o.key);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a hash that really works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (key != null ? key.hashCode() : 0);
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
        if (key != null) builder.append(", key=").append(key);
        // Each present field is appended with a leading ", ", and replacing the first two
        // characters swaps that for the class prefix. For example, ", key=abc" becomes
        // "VideoBody{key=abc}".
        return builder.replace(0, 2, "VideoBody{").append('}').toString();
    }

    private static final class ProtoAdapter_VideoBody extends ProtoAdapter<VideoBody> {
        ProtoAdapter_VideoBody() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoBody.class);
        }

        @Override
        public int encodedSize(VideoBody value) {
            // Must count exactly the bytes encode writes: the tagged key string plus the raw
            // unknown-field bytes.
            return STRING.encodedSizeWithTag(1, value.key)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoBody value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.key);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message opened by beginMessage. Any tag other
            // than 1 is read with its own wire encoding and kept as an unknown field rather than
            // dropped; a repeated tag 1 overwrites the earlier key.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.key(STRING.decode(reader));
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
        public VideoBody redact(VideoBody value) {
            // Keeps key and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<VideoBody, Builder> {
        public String key;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        @Override
        public VideoBody build() {
            if (key == null) {
                throw Internal.missingRequiredFields(key, "key");
            }
            return new VideoBody(key, super.buildUnknownFields());
        }
    }
}
