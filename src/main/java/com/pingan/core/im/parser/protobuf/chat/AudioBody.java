/*
 * Protobuf message holding a single required string key, encoded and decoded by Wire through the
 * nested adapter. Instances are immutable. The Builder collects fields and checks the key, and
 * newBuilder copies an instance back into a Builder. Parcelable support ships the encoded bytes,
 * so a parcel round trip goes through the same adapter.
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

public final class AudioBody extends Message<AudioBody, AudioBody.Builder> implements Parcelable {
  public static final ProtoAdapter<AudioBody> ADAPTER = new ProtoAdapter_AudioBody();

  public static final Creator<AudioBody> CREATOR = new Creator<AudioBody>() {

    @Override
    public AudioBody createFromParcel(Parcel in) {
      try {
        // Rebuilds the body from the byte array written by writeToParcel; a decode failure becomes
        // an unchecked exception because createFromParcel cannot throw IOException.
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public AudioBody[] newArray(int size) {
      return new AudioBody[size];
    }
  };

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

  public AudioBody(String key) {
    this(key, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes keep tags this class does not know, so re-encoding writes them again.
   */
  public AudioBody(String key, ByteString unknownFields) {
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
    if (!(other instanceof AudioBody)) return false;
    AudioBody o = (AudioBody) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(key, o.key);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed; a
    // value whose hash really is zero is recomputed on each call.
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
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (key != null) builder.append(", key=").append(key);
    // Each present field adds a leading ", ", and the first two characters are then replaced by
    // the prefix, so key "a" gives "AudioBody{key=a}" and a null key gives "AudioBody{}".
    return builder.replace(0, 2, "AudioBody{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private static final class ProtoAdapter_AudioBody extends ProtoAdapter<AudioBody> {
    ProtoAdapter_AudioBody() {
      super(FieldEncoding.LENGTH_DELIMITED, AudioBody.class);
    }

    @Override
    public int encodedSize(AudioBody value) {
      // There is no null check here, unlike the optional fields of the other bodies, because key
      // is required and build rejects null.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
        + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of this message; tags other than 1 are decoded by their
      // wire encoding and kept as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws through build when tag 1 never appeared.
      return builder.build();
    }

    @Override
    public AudioBody redact(AudioBody value) {
      // Keeps the key and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AudioBody, Builder> {
    public String key;

    public Builder() {
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    @Override
    public AudioBody build() {
      if (key == null) {
        throw Internal.missingRequiredFields(key, "key");
      }
      return new AudioBody(key, buildUnknownFields());
    }
  }
}
