/*
 * Holds one required string, content, and converts it to and from the protobuf wire format with
 * the Wire library. The static ADAPTER does all encoding and decoding, and the Parcelable methods
 * reuse it, so a parcel carries exactly the protobuf bytes. Builder is the path that checks the
 * required field before a message is created. Tags not recognised while decoding are kept as
 * unknownFields, written back out on encode, and counted in equals and hashCode.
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

public final class HyperTextBody extends Message<HyperTextBody, HyperTextBody.Builder> implements Parcelable {
  public static final ProtoAdapter<HyperTextBody> ADAPTER = new ProtoAdapter_HyperTextBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      tag = 1,
      xmpp = "#VALUE"
  )
  public final String content;

  public HyperTextBody(String content) {
    this(content, ByteString.EMPTY);
  }

  public HyperTextBody(String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HyperTextBody)) return false;
    HyperTextBody o = (HyperTextBody) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and zero means not yet computed, so a
    // message whose hash really is zero recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parcel holds the complete protobuf encoding, unknown fields included, as one byte array
    // that createFromParcel decodes back.
    dest.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<HyperTextBody> CREATOR = new Creator<HyperTextBody>() {
    @Override
    public HyperTextBody createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Malformed bytes surface as an unchecked exception because Parcelable.Creator cannot
        // throw IOException; a parcel lacking tag 1 instead fails in Builder.build.
        throw new RuntimeException(e);
      }
    }

    @Override
    public HyperTextBody[] newArray(int size) {
      return new HyperTextBody[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (content != null) builder.append(", content=").append(content);
    // Each present field is appended with a leading comma and space, and replace(0, 2, ...) swaps
    // those two characters for the prefix: content "hi" gives HyperTextBody{content=hi}, and a
    // null content turns the empty buffer into HyperTextBody{}.
    return builder.replace(0, 2, "HyperTextBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HyperTextBody, Builder> {
    public String content;

    public Builder() {
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public HyperTextBody build() {
      if (content == null) {
        throw Internal.missingRequiredFields(content, "content");
      }
      return new HyperTextBody(content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HyperTextBody extends ProtoAdapter<HyperTextBody> {
    ProtoAdapter_HyperTextBody() {
      super(FieldEncoding.LENGTH_DELIMITED, HyperTextBody.class);
    }

    @Override
    public int encodedSize(HyperTextBody value) {
      // For content "hi": one key byte for tag 1 as length-delimited, one length byte and two data
      // bytes make 4 bytes, plus any unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HyperTextBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
      // Unknown bytes are copied verbatim after the known field, so tags this class does not model
      // survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HyperTextBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if tag 1 appears twice, the last value wins
      // because each read overwrites the builder field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and stored as an
            // unknown field rather than dropped.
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
    public HyperTextBody redact(HyperTextBody value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
