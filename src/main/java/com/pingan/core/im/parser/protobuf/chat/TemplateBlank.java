/*
 * Holds one immutable blank record made of three optional strings. The nested adapter converts it
 * to and from protobuf wire format, writing tags 1 to 3 and then any unknown fields kept from an
 * earlier decode. Decoding fills a Builder tag by tag and then calls build(). newBuilder() goes
 * the other way, so a message can be copied, changed and rebuilt. Android parcels carry the same
 * encoded bytes that the adapter produces.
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
 * One blank of a template message; its name is the XML element name.
 */
public final class TemplateBlank extends Message<TemplateBlank, TemplateBlank.Builder> implements Parcelable {
  public static final ProtoAdapter<TemplateBlank> ADAPTER = new ProtoAdapter_TemplateBlank();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BLANK_NAME = "";

  public static final String DEFAULT_VALUE = "";

  public static final String DEFAULT_COLOR = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 1, xmpp = "#NODE")
  @Nullable
  public final String blank_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2, xmpp = "value")
  @Nullable
  public final String value;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 3, xmpp = "color")
  @Nullable
  public final String color;

  public TemplateBlank(@Nullable String blank_name, @Nullable String value, @Nullable String color) {
    this(blank_name, value, color, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the tags this class does not model. encode writes them back after the
   * known fields, so a decode-then-encode round trip keeps them.
   */
  public TemplateBlank(@Nullable String blank_name, @Nullable String value, @Nullable String color, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.blank_name = blank_name;
    this.value = value;
    this.color = color;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.blank_name = blank_name;
    builder.value = value;
    builder.color = color;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TemplateBlank)) return false;
    TemplateBlank o = (TemplateBlank) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(blank_name, o.blank_name)
        && Internal.equals(value, o.value)
        && Internal.equals(color, o.color);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed, so a
    // message whose hash works out to 0 is recomputed on every call. Example: if unknownFields
    // hashes to 2 and all three strings are null, the result is 2·37·37·37 = 101306.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (blank_name != null ? blank_name.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      result = result * 37 + (color != null ? color.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The parcel carries the whole wire encoding as one byte array, which createFromParcel reads
    // back with createByteArray and decodes.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<TemplateBlank> CREATOR = new Creator<TemplateBlank>() {
    @Override
    public TemplateBlank createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Bytes that do not decode surface as an unchecked exception, because createFromParcel
        // cannot declare IOException.
        throw new RuntimeException(e);
      }
    }

    @Override
    public TemplateBlank[] newArray(int size) {
      return new TemplateBlank[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (blank_name != null) builder.append(", blank_name=").append(blank_name);
    if (value != null) builder.append(", value=").append(value);
    if (color != null) builder.append(", color=").append(color);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. With blank_name "a" and color "red" this gives TemplateBlank{blank_name=a,
    // color=red}. With all fields null the builder is empty, end index 2 is clamped to 0, and the
    // result is TemplateBlank{}.
    return builder.replace(0, 2, "TemplateBlank{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<TemplateBlank, Builder> {
    public String blank_name;

    public String value;

    public String color;

    public Builder() {
    }

    public Builder blank_name(String blank_name) {
      this.blank_name = blank_name;
      return this;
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
    public TemplateBlank build() {
      return new TemplateBlank(blank_name, value, color, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TemplateBlank extends ProtoAdapter<TemplateBlank> {
    ProtoAdapter_TemplateBlank() {
      super(FieldEncoding.LENGTH_DELIMITED, TemplateBlank.class);
    }

    @Override
    public int encodedSize(TemplateBlank value) {
      // This size must match what encode writes, because a blank nested in another message is
      // length-prefixed with it. A null field costs nothing. "ab" under tag 1 costs 4 bytes: one
      // tag byte, one length byte and two data bytes.
      return (value.blank_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.blank_name) : 0)
          + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0)
          + (value.color != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.color) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TemplateBlank value) throws IOException {
      if (value.blank_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.blank_name);
      if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
      if (value.color != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.color);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TemplateBlank decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's fields, and nextTag returns -1 at their
      // end. A tag that arrives twice leaves the last value, since each setter overwrites.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.blank_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.value(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags other than 1 to 3 are read with the raw adapter for their wire type and kept
            // rather than skipped, so they survive re-encoding.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public TemplateBlank redact(TemplateBlank value) {
      Builder builder = value.newBuilder();
      // No field carries a redacted flag, so redaction only drops unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
