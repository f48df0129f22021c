/*
 * Wraps one required string, key, as an immutable protobuf message that can also be passed through
 * an Android Parcel as encoded bytes. The nested adapter decodes into a Builder whose build
 * refuses a missing key. Any message produced by decode, by newBuilder().build() or by redact
 * therefore has a non-null key, while the public constructors do no such check. Unrecognised tags
 * survive decoding as unknown fields and are written back after the key.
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

public final class DynamicImageBody extends Message<DynamicImageBody, DynamicImageBody.Builder> implements Parcelable {
  public static final ProtoAdapter<DynamicImageBody> ADAPTER = new ProtoAdapter_DynamicImageBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_KEY = "";

  /**
   * Required: Builder.build throws when this is null, and the adapter writes and sizes tag 1
   * without testing for null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 1, xmpp = "#VALUE")
  public final String key;

  public DynamicImageBody(String key) {
    this(key, ByteString.EMPTY);
  }

  public DynamicImageBody(String key, ByteString unknownFields) {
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
    if (!(other instanceof DynamicImageBody)) return false;
    DynamicImageBody o = (DynamicImageBody) other;
    // Unknown field bytes count toward equality along with the key.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(key, o.key);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed yet.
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
    // The encoded message is written as a single byte array, which CREATOR reads back with
    // createByteArray.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<DynamicImageBody> CREATOR = new Creator<DynamicImageBody>() {
    @Override
    public DynamicImageBody createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // IOException is rethrown unchecked because createFromParcel cannot declare it.
        throw new RuntimeException(e);
      }
    }

    @Override
    public DynamicImageBody[] newArray(int size) {
      return new DynamicImageBody[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (key != null) builder.append(", key=").append(key);
    // With key "k" this gives "DynamicImageBody{key=k}". With a null key the empty buffer becomes
    // "DynamicImageBody{}".
    return builder.replace(0, 2, "DynamicImageBody{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<DynamicImageBody, Builder> {
    public String key;

    public Builder() {
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    @Override
    public DynamicImageBody build() {
      // Guards the required tag. Decoding bytes that never carried tag 1 fails here, rather than
      // producing a message with a null key.
      if (key == null) {
        throw Internal.missingRequiredFields(key, "key");
      }
      return new DynamicImageBody(key, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DynamicImageBody extends ProtoAdapter<DynamicImageBody> {
    ProtoAdapter_DynamicImageBody() {
      super(FieldEncoding.LENGTH_DELIMITED, DynamicImageBody.class);
    }

    @Override
    public int encodedSize(DynamicImageBody value) {
      // Tag 1 is always counted. A key "ab" costs 1 tag byte, 1 length byte and 2 content bytes, 4
      // in total, plus any unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DynamicImageBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
      // Unknown fields follow the key, so tags the adapter does not recognise are passed through
      // unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DynamicImageBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 repeats, the last value read is kept.
          case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are stored with their wire type so that encode can write them back.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public DynamicImageBody redact(DynamicImageBody value) {
      // Drops the unknown fields but keeps the key. build still checks that the key is present.
      DynamicImageBody.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
