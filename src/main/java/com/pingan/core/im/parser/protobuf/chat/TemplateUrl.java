/*
 * Holds one immutable link entry made of three optional strings and converts it to and from
 * protobuf wire format, Android parcels and a mutable Builder. TemplateBody keeps an ordered list
 * of these under tag 6. It encodes, sizes, decodes and redacts each element through the ADAPTER
 * declared here.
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
 * One link of a template message's url list.
 */
public final class TemplateUrl extends Message<TemplateUrl, TemplateUrl.Builder> implements Parcelable {
  public static final ProtoAdapter<TemplateUrl> ADAPTER = new ProtoAdapter_TemplateUrl();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_URL_NAME = "";

  public static final String DEFAULT_COLOR = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 1, xmpp = "urlnew")
  @Nullable
  public final String url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2, xmpp = "linkname")
  @Nullable
  public final String url_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 3, xmpp = "color")
  @Nullable
  public final String color;

  public TemplateUrl(@Nullable String url, @Nullable String url_name, @Nullable String color) {
    this(url, url_name, color, ByteString.EMPTY);
  }

  /**
   * unknownFields holds tags other than 1 to 3 from a decode, and encode writes them after the
   * known fields.
   */
  public TemplateUrl(@Nullable String url, @Nullable String url_name, @Nullable String color, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.url = url;
    this.url_name = url_name;
    this.color = color;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.url = url;
    builder.url_name = url_name;
    builder.color = color;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // All three strings and the unknown fields must match, and Internal.equals treats two nulls as
    // equal.
    if (other == this) return true;
    if (!(other instanceof TemplateUrl)) return false;
    TemplateUrl o = (TemplateUrl) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(url, o.url)
        && Internal.equals(url_name, o.url_name)
        && Internal.equals(color, o.color);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field, where 0 means unset. Example: if unknownFields hashes to
    // 2, url hashes to 5 and the rest are null, the result is ((2·37+5)·37+0)·37 = 79·1369 =
    // 108151.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (url_name != null ? url_name.hashCode() : 0);
      result = result * 37 + (color != null ? color.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Parcels carry the same bytes ADAPTER.encode produces, and CREATOR decodes them back.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<TemplateUrl> CREATOR = new Creator<TemplateUrl>() {
    @Override
    public TemplateUrl createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Bytes that fail to decode become an unchecked exception, because createFromParcel cannot
        // throw IOException.
        throw new RuntimeException(e);
      }
    }

    @Override
    public TemplateUrl[] newArray(int size) {
      return new TemplateUrl[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (url != null) builder.append(", url=").append(url);
    if (url_name != null) builder.append(", url_name=").append(url_name);
    if (color != null) builder.append(", color=").append(color);
    // With only url_name "Go" set this gives TemplateUrl{url_name=Go}. With every field null it
    // gives TemplateUrl{}.
    return builder.replace(0, 2, "TemplateUrl{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<TemplateUrl, Builder> {
    public String url;

    public String url_name;

    public String color;

    public Builder() {
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder url_name(String url_name) {
      this.url_name = url_name;
      return this;
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    @Override
    public TemplateUrl build() {
      return new TemplateUrl(url, url_name, color, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TemplateUrl extends ProtoAdapter<TemplateUrl> {
    ProtoAdapter_TemplateUrl() {
      super(FieldEncoding.LENGTH_DELIMITED, TemplateUrl.class);
    }

    @Override
    public int encodedSize(TemplateUrl value) {
      // This has to match encode, since each element in TemplateBody's tag-6 list is
      // length-prefixed with it. Example: url "x" alone costs 1 tag byte + 1 length byte + 1 data
      // byte = 3.
      return (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) : 0)
          + (value.url_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.url_name) : 0)
          + (value.color != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.color) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TemplateUrl value) throws IOException {
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
      if (value.url_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url_name);
      if (value.color != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.color);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TemplateUrl decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag() returns -1 at the end of this entry. When a tag repeats, the setter
      // keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.url_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are kept raw by wire type instead of being dropped, so they are
            // re-encoded.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public TemplateUrl redact(TemplateUrl value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are cleared. TemplateBody.redact applies this to every link in its
      // list through Internal.redactElements.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
