/*
 * Models one item with a required title and three optional strings, description, album and url,
 * converting it to and from protobuf bytes with the Wire library. The static ADAPTER encodes tags
 * 1 to 4 in that order, skipping any optional string that is null, and decodes by filling a
 * Builder whose build() rejects a missing title. ImageTextBody embeds this type under its tag 1
 * and calls this ADAPTER for size, encoding, decoding and redaction, so its length prefix depends
 * on this class's encodedSize. Instances also travel through a Parcel as their encoded bytes.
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

public final class ImageTextItem extends Message<ImageTextItem, ImageTextItem.Builder> implements Parcelable {
  public static final ProtoAdapter<ImageTextItem> ADAPTER = new ProtoAdapter_ImageTextItem();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_ALBUM = "";

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      tag = 1,
      xmpp = "title"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 2,
      xmpp = "desc"
  )
  @Nullable
  public final String description;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 3,
      xmpp = "album"
  )
  @Nullable
  public final String album;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 4,
      xmpp = "url"
  )
  @Nullable
  public final String url;

  public ImageTextItem(String title, @Nullable String description, @Nullable String album, @Nullable String url) {
    this(title, description, album, url, ByteString.EMPTY);
  }

  /**
   * All four values are stored as given; nothing here rejects a null title, which only
   * Builder.build checks.
   */
  public ImageTextItem(String title, @Nullable String description, @Nullable String album, @Nullable String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.title = title;
    this.description = description;
    this.album = album;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    builder.description = description;
    builder.album = album;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ImageTextItem)) return false;
    ImageTextItem o = (ImageTextItem) other;
    // The four strings are compared after the unknown fields, and a difference in any of them or
    // in the extra tags makes two items unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(title, o.title)
        && Internal.equals(description, o.description)
        && Internal.equals(album, o.album)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The 37-multiplier chain runs title, description, album, url in that order, so the same
      // string placed in different fields gives a different hash; each null field contributes 0.
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (album != null ? album.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<ImageTextItem> CREATOR = new Creator<ImageTextItem>() {
    @Override
    public ImageTextItem createFromParcel(Parcel in) {
      try {
        // A corrupt array raises an unchecked wrapper around the IOException; an array lacking
        // title fails in Builder.build.
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public ImageTextItem[] newArray(int size) {
      return new ImageTextItem[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (title != null) builder.append(", title=").append(title);
    if (description != null) builder.append(", description=").append(description);
    if (album != null) builder.append(", album=").append(album);
    if (url != null) builder.append(", url=").append(url);
    // For title "T" and url "u" with the rest null, the buffer ", title=T, url=u" becomes
    // ImageTextItem{title=T, url=u}; null fields are left out rather than printed.
    return builder.replace(0, 2, "ImageTextItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ImageTextItem, Builder> {
    public String title;

    public String description;

    public String album;

    public String url;

    public Builder() {
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder album(String album) {
      this.album = album;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public ImageTextItem build() {
      // Only title is required; description, album and url may stay null and are then omitted from
      // the encoding.
      if (title == null) {
        throw Internal.missingRequiredFields(title, "title");
      }
      return new ImageTextItem(title, description, album, url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ImageTextItem extends ProtoAdapter<ImageTextItem> {
    ProtoAdapter_ImageTextItem() {
      super(FieldEncoding.LENGTH_DELIMITED, ImageTextItem.class);
    }

    @Override
    public int encodedSize(ImageTextItem value) {
      // Title "a" alone costs 1 tag byte, 1 length byte and 1 data byte, 3 in all; adding url "xy"
      // brings 1 + 1 + 2 more, for 7 before unknown fields, and ImageTextBody uses this figure as
      // the item's length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
          + (value.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.description) : 0)
          + (value.album != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.album) : 0)
          + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ImageTextItem value) throws IOException {
      // Title is written without a null test because build guarantees it; each optional string is
      // written only when non-null, matching the tests in encodedSize.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      if (value.description != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.description);
      if (value.album != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.album);
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ImageTextItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags 1 to 4 may arrive in any order and are set on the builder as they come; a repeated
      // tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.description(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.album(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter for their wire encoding and kept, so encode
            // can write them back after url.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closing the message with the token from beginMessage returns the reader to its enclosing
      // message, as when this item sits inside an ImageTextBody.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ImageTextItem redact(ImageTextItem value) {
      // Redaction removes only unknown fields; all four strings, including url, are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
