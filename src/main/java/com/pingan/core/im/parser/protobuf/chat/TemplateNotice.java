/*
 * Holds an immutable notice made of two optional strings and converts it to and from protobuf wire
 * format, Android parcels and a mutable Builder. TemplateBody carries it under tag 5, and it
 * sizes, encodes, decodes and redacts the notice through the ADAPTER declared here.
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

/**
 * Notice line of a template message: its text and colour.
 */
public final class TemplateNotice extends Message<TemplateNotice, TemplateNotice.Builder> implements Parcelable {
  public static final ProtoAdapter<TemplateNotice> ADAPTER = new ProtoAdapter_TemplateNotice();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VALUE = "";

  public static final String DEFAULT_COLOR = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 1, xmpp = "value")
  @Nullable
  public final String value;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2, xmpp = "color")
  @Nullable
  public final String color;

  public TemplateNotice(@Nullable String value, @Nullable String color) {
    this(value, color, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps any tags other than 1 and 2 seen while decoding. encode appends them after
   * value and color.
   */
  public TemplateNotice(@Nullable String value, @Nullable String color, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.value = value;
    this.color = color;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.value = value;
    builder.color = color;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TemplateNotice)) return false;
    TemplateNotice o = (TemplateNotice) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(value, o.value)
        && Internal.equals(color, o.color);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field, where 0 means unset. Example: with unknownFields hashing
    // to 3 and both strings null, the result is 3·37·37 = 4107.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (value != null ? value.hashCode() : 0);
      result = result * 37 + (color != null ? color.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The parcel stores the full wire encoding, so parceling and protobuf bytes agree.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<TemplateNotice> CREATOR = new Creator<TemplateNotice>() {
    @Override
    public TemplateNotice createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Bytes that do not decode become an unchecked exception, since createFromParcel cannot
        // throw IOException.
        throw new RuntimeException(e);
      }
    }

    @Override
    public TemplateNotice[] newArray(int size) {
      return new TemplateNotice[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (value != null) builder.append(", value=").append(value);
    if (color != null) builder.append(", color=").append(color);
    // With only value "Hi" set this yields TemplateNotice{value=Hi}. With both fields null the
    // empty builder becomes TemplateNotice{}.
    return builder.replace(0, 2, "TemplateNotice{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<TemplateNotice, Builder> {
    public String value;

    public String color;

    public Builder() {
    }

    public Builder value(String value) {
      this.value = value;
      return this;
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    @Override
    public TemplateNotice build() {
      return new TemplateNotice(value, color, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TemplateNotice extends ProtoAdapter<TemplateNotice> {
    ProtoAdapter_TemplateNotice() {
      super(FieldEncoding.LENGTH_DELIMITED, TemplateNotice.class);
    }

    @Override
    public int encodedSize(TemplateNotice value) {
      // This must equal encode's byte count, because TemplateBody uses it as the length prefix of
      // tag 5. Example: value "abc" with color null gives 1 tag byte + 1 length byte + 3 data
      // bytes = 5.
      return (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.value) : 0)
          + (value.color != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.color) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TemplateNotice value) throws IOException {
      if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.value);
      if (value.color != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.color);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TemplateNotice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag() returns -1 at the end of this message's bytes. A repeated tag 1
      // or 2 keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.value(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are decoded raw by wire type and stored, so re-encoding writes
            // them back.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public TemplateNotice redact(TemplateNotice value) {
      Builder builder = value.newBuilder();
      // No field is flagged as redacted, so only unknown fields are removed. TemplateBody.redact
      // calls this for its notice.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
