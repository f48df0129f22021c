/*
 * Pairs a required nested ImageTextItem with an optional string, more, and serialises both as one
 * protobuf message through the Wire library. The static ADAPTER writes the item under tag 1 by
 * delegating to ImageTextItem.ADAPTER, so the item's own encoding nests inside this one, and
 * writes more under tag 2 only when it is set. Builder enforces that the item is present,
 * redaction recurses into the item, and the Parcelable methods carry the full encoding through a
 * Parcel.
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

public final class ImageTextBody extends Message<ImageTextBody, ImageTextBody.Builder> implements Parcelable {
  public static final ProtoAdapter<ImageTextBody> ADAPTER = new ProtoAdapter_ImageTextBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MORE = "";

  @WireField(
      tag = 1,
      adapter = "com.pingan.core.im.parser.protobuf.chat.ImageTextItem#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      tag = 1,
      xmpp = "link"
  )
  public final ImageTextItem content;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 2,
      xmpp = "more"
  )
  @Nullable
  public final String more;

  public ImageTextBody(ImageTextItem content, @Nullable String more) {
    this(content, more, ByteString.EMPTY);
  }

  /**
   * Neither argument is checked here; only Builder.build insists on content, while a null more
   * simply leaves tag 2 out of the encoding.
   */
  public ImageTextBody(ImageTextItem content, @Nullable String more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
    this.more = more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.more = more;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ImageTextBody)) return false;
    ImageTextBody o = (ImageTextBody) other;
    // Content equality is delegated to ImageTextItem.equals, so two bodies match only when every
    // item field, both items' unknown fields and this body's own unknown fields agree.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content)
        && Internal.equals(more, o.more);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content != null ? content.hashCode() : 0);
      // The chain folds in unknown fields, then content, then more, multiplying by 37 at each
      // step, so changing more alone changes the result; a null more contributes 0.
      result = result * 37 + (more != null ? more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<ImageTextBody> CREATOR = new Creator<ImageTextBody>() {
    @Override
    public ImageTextBody createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public ImageTextBody[] newArray(int size) {
      return new ImageTextBody[size];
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
    // With more null only the content part is appended, and the item prints through its own
    // toString, giving ImageTextBody{content=ImageTextItem{title=...}}.
    if (more != null) builder.append(", more=").append(more);
    return builder.replace(0, 2, "ImageTextBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ImageTextBody, Builder> {
    public ImageTextItem content;

    public String more;

    public Builder() {
    }

    public Builder content(ImageTextItem content) {
      this.content = content;
      return this;
    }

    public Builder more(String more) {
      this.more = more;
      return this;
    }

    @Override
    public ImageTextBody build() {
      // A body decoded without tag 1 fails here; a missing more is accepted and stays null.
      if (content == null) {
        throw Internal.missingRequiredFields(content, "content");
      }
      return new ImageTextBody(content, more, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ImageTextBody extends ProtoAdapter<ImageTextBody> {
    ProtoAdapter_ImageTextBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ImageTextBody.class);
    }

    @Override
    public int encodedSize(ImageTextBody value) {
      // The nested size already counts the item's tag and length prefix: an item whose own
      // encoding is 3 bytes adds 1 tag byte, 1 length byte and 3 bytes, 5 in all, and more "ok"
      // adds 4 more, for 9 before unknown fields.
      return ImageTextItem.ADAPTER.encodedSizeWithTag(1, value.content)
          + (value.more != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.more) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ImageTextBody value) throws IOException {
      ImageTextItem.ADAPTER.encodeWithTag(writer, 1, value.content);
      // The null test here mirrors the one in encodedSize, so the size reported when this body is
      // nested agrees with the bytes written.
      if (value.more != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.more);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ImageTextBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The item's adapter reads its own length-delimited sub-message under tag 1 and applies
          // its own required-title check.
          case 1: builder.content(ImageTextItem.ADAPTER.decode(reader)); break;
          case 2: builder.more(ProtoAdapter.STRING.decode(reader)); break;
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
    public ImageTextBody redact(ImageTextBody value) {
      Builder builder = value.newBuilder();
      // The nested item is redacted as well, so its unknown fields are removed along with this
      // body's own.
      if (builder.content != null) builder.content = ImageTextItem.ADAPTER.redact(builder.content);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
