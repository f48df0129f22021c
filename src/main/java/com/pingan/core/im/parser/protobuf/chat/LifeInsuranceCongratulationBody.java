/*
 * Wraps a single required string, content, as a chat message body that can be serialised as
 * protobuf and passed through an Android Parcel. Builder collects the value and build() refuses to
 * produce a body without it. The nested adapter writes tag 1 followed by any preserved unknown
 * bytes, and its decode pushes tag 1 into a Builder while storing every other tag as an unknown
 * field. writeToParcel and CREATOR send the body as the adapter's encoded byte array.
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

public final class LifeInsuranceCongratulationBody extends Message<LifeInsuranceCongratulationBody, LifeInsuranceCongratulationBody.Builder> implements Parcelable {
    /**
     * Passed to the superclass by the constructor and used by the Parcel methods for encoding and
     * decoding.
     */
    public static final ProtoAdapter<LifeInsuranceCongratulationBody> ADAPTER = new ProtoAdapter_LifeInsuranceCongratulationBody();

    /**
     * Rebuilds a body from the byte array written by writeToParcel, and turns a decode IOException
     * into an unchecked exception because the Creator method cannot throw it.
     */
    public static final Creator<LifeInsuranceCongratulationBody> CREATOR = new Creator<LifeInsuranceCongratulationBody>() {
        public LifeInsuranceCongratulationBody createFromParcel(Parcel source) {
            try {
                return LifeInsuranceCongratulationBody.ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public LifeInsuranceCongratulationBody[] newArray(int size) {
            return new LifeInsuranceCongratulationBody[size];
        }
    };
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_CONTENT = "";

    /**
     * The only known field, and required: encode always writes it as tag 1, and build() throws
     * when it is missing.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(
            xmpp = "#VALUE",
            tag = 1
    )
    public final String content;

    public LifeInsuranceCongratulationBody(String content) {
        this(content, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the bytes of tags other than 1 read during decode, so that re-encoding
     * does not lose them.
     */
    public LifeInsuranceCongratulationBody(String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
    }

    /**
     * The copy includes the unknown bytes, so an unchanged builder produces an equal body.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = this.content;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LifeInsuranceCongratulationBody)) {
            return false;
        } else {
            LifeInsuranceCongratulationBody o = (LifeInsuranceCongratulationBody) other;
            // Besides content, equality also compares the preserved unknown bytes.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.content, o.content);
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; the
        // hash is u*37+c, where a null content adds 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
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
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }

        // The ", " prefix is replaced by the class name, so content "x" gives
        // "LifeInsuranceCongratulationBody{content=x}", and a null content gives just the name and
        // braces.
        return builder.replace(0, 2, "LifeInsuranceCongratulationBody{").append('}').toString();
    }

    private static final class ProtoAdapter_LifeInsuranceCongratulationBody extends ProtoAdapter<LifeInsuranceCongratulationBody> {
        ProtoAdapter_LifeInsuranceCongratulationBody() {
            super(FieldEncoding.LENGTH_DELIMITED, LifeInsuranceCongratulationBody.class);
        }

        public int encodedSize(LifeInsuranceCongratulationBody value) {
            // Has to match encode byte for byte, since it supplies the length when this body is
            // written inside another message.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LifeInsuranceCongratulationBody value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
            writer.writeBytes(value.unknownFields());
        }

        public LifeInsuranceCongratulationBody decode(ProtoReader reader) throws IOException {
            LifeInsuranceCongratulationBody.Builder builder = new LifeInsuranceCongratulationBody.Builder();
            long token = reader.beginMessage();

            while (true) {
                // A tag of -1 marks the end of this message's bytes; only then is the reader scope
                // closed and the body built.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // Tags other than 1 are kept with their peeked wire encoding; if tag 1 repeats,
                // the last value overwrites earlier ones.
                if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.content(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        /**
         * Drops the unknown fields and keeps content, which build() still requires.
         */
        public LifeInsuranceCongratulationBody redact(LifeInsuranceCongratulationBody value) {
            LifeInsuranceCongratulationBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LifeInsuranceCongratulationBody, Builder> {
        public String content;

        public Builder() {
        }

        public LifeInsuranceCongratulationBody.Builder content(String content) {
            this.content = content;
            return this;
        }

        public LifeInsuranceCongratulationBody build() {
            if (this.content == null) {
                throw Internal.missingRequiredFields(this.content, "content");
            } else {
                return new LifeInsuranceCongratulationBody(this.content, this.buildUnknownFields());
            }
        }
    }
}
