/*
 * Wraps one required string, key, as a protobuf message using the Wire library. The static ADAPTER
 * encodes and decodes, Builder enforces that key is present, and the Parcelable methods move the
 * encoded bytes across a Parcel. Unrecognised tags read during decode are retained as
 * unknownFields, written back after key on encode, and included in equality and hashing.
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

public final class ImageBody extends Message<ImageBody, ImageBody.Builder> implements Parcelable {
  public static final ProtoAdapter<ImageBody> ADAPTER = new ProtoAdapter_ImageBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_KEY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      tag = 1,
      xmpp = "#VALUE"
  )
  public final String key;

  public ImageBody(String key) {
    this(key, ByteString.EMPTY);
  }

  /**
   * Stores key as given, even null; the required check lives only in Builder.build, which decode
   * also passes through.
   */
  public ImageBody(String key, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.key = key;
  }

  @Override
  public Builder newBuilder() {
    // The builder gets the same key and the same unknown-field bytes, so build() on an untouched
    // copy returns a message equal to this one.
    Builder builder = new Builder();
    builder.key = key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ImageBody)) return false;
    ImageBody o = (ImageBody) other;
    // Unknown fields take part in the comparison, so two images with the same key but different
    // extra tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(key, o.key);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (key != null ? key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<ImageBody> CREATOR = new Creator<ImageBody>() {
    @Override
    public ImageBody createFromParcel(Parcel in) {
      try {
        // createByteArray reads back the array written by writeToParcel; a parcel without tag 1
        // makes build throw rather than return an image with a null key.
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public ImageBody[] newArray(int size) {
      return new ImageBody[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (key != null) builder.append(", key=").append(key);
    // With key "k1" the buffer is ", key=k1", and replacing its first two characters gives
    // ImageBody{key=k1}.
    return builder.replace(0, 2, "ImageBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ImageBody, Builder> {
    public String key;

    public Builder() {
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    @Override
    public ImageBody build() {
      // Decoding bytes that never carried tag 1 also fails here, since decode ends by calling
      // build.
      if (key == null) {
        throw Internal.missingRequiredFields(key, "key");
      }
      return new ImageBody(key, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ImageBody extends ProtoAdapter<ImageBody> {
    ProtoAdapter_ImageBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ImageBody.class);
    }

    @Override
    public int encodedSize(ImageBody value) {
      // For key "abc": one tag byte, one length byte and three data bytes make 5, plus the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ImageBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ImageBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence replaces the builder's key, so a repeated tag leaves the last
          // value.
          case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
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
    public ImageBody redact(ImageBody value) {
      // Only unknown fields are removed; key itself is kept, so build still succeeds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
