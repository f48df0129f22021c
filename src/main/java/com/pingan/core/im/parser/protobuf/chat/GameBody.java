/*
 * Holds six strings, a required msg_id and five optional ones, as an immutable protobuf message
 * that can also be passed through an Android Parcel as encoded bytes. Data enters through the
 * constructors, through a Builder, or through the nested adapter's decode, which reads tags 1 to 6
 * into a Builder and lets build reject a missing msg_id. encodedSize and encode must make the same
 * choice for each field, writing msg_id unconditionally and skipping each null optional field, or
 * the precomputed size would not match the bytes. Unrecognised tags are kept as unknown fields;
 * they count toward equality and hashing and are written after the known tags.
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

public final class GameBody extends Message<GameBody, GameBody.Builder> implements Parcelable {
  /**
   * One shared codec, used by the Parcel methods and handed to the base class with the unknown
   * fields.
   */
  public static final ProtoAdapter<GameBody> ADAPTER = new ProtoAdapter_GameBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MSG_ID = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_ICON = "";

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_NOTICE = "";

  public static final String DEFAULT_URL = "";

  /**
   * Required: build rejects null, and encode and encodedSize use tag 1 without a null test. Its
   * XmppField name is "id", not "msg_id".
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 1, xmpp = "id")
  public final String msg_id;

  /**
   * Tags 2 to 6 are optional. A null value leaves the tag out of the encoded bytes and out of
   * toString.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2, xmpp = "title")
  @Nullable
  public final String title;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 3, xmpp = "icon")
  @Nullable
  public final String icon;

  /**
   * The Java name is description, but the XmppField name is "desc". This is the only optional
   * field whose two names differ.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 4, xmpp = "desc")
  @Nullable
  public final String description;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 5, xmpp = "notice")
  @Nullable
  public final String notice;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 6, xmpp = "url")
  @Nullable
  public final String url;

  /**
   * Convenience form with no unknown fields. Neither constructor checks msg_id; only Builder.build
   * enforces it.
   */
  public GameBody(String msg_id, @Nullable String title, @Nullable String icon,
      @Nullable String description, @Nullable String notice,
      @Nullable String url) {
    this(msg_id, title, icon, description, notice, url, ByteString.EMPTY);
  }

  public GameBody(String msg_id, @Nullable String title, @Nullable String icon,
      @Nullable String description, @Nullable String notice,
      @Nullable String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.title = title;
    this.icon = icon;
    this.description = description;
    this.notice = notice;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.title = title;
    builder.icon = icon;
    builder.description = description;
    builder.notice = notice;
    builder.url = url;
    // Unknown fields are carried into the builder, so rebuilding without changes gives an equal
    // message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameBody)) return false;
    GameBody o = (GameBody) other;
    // All six strings and the unknown field bytes must match. Differing unrecognised tags alone
    // make two messages unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(title, o.title)
        && Internal.equals(icon, o.icon)
        && Internal.equals(description, o.description)
        && Internal.equals(notice, o.notice)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed. Each step
    // multiplies by 37 and adds the next field's hash, or 0 for null, so the field order here
    // fixes the value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (notice != null ? notice.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The whole message is written as one byte array, which CREATOR reads back with
    // createByteArray and decodes.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<GameBody> CREATOR = new Creator<GameBody>() {
    @Override
    public GameBody createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // createFromParcel cannot declare IOException, so a decoding failure is rethrown
        // unchecked.
        throw new RuntimeException(e);
      }
    }

    @Override
    public GameBody[] newArray(int size) {
      return new GameBody[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (title != null) builder.append(", title=").append(title);
    if (icon != null) builder.append(", icon=").append(icon);
    if (description != null) builder.append(", description=").append(description);
    if (notice != null) builder.append(", notice=").append(notice);
    if (url != null) builder.append(", url=").append(url);
    // With msg_id "7" and title "T" the buffer holds ", msg_id=7, title=T", and replacing the
    // leading ", " gives "GameBody{msg_id=7, title=T}". With all fields null the result is
    // "GameBody{}".
    return builder.replace(0, 2, "GameBody{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mutable counterpart filled by decode and newBuilder. Setters return the builder for chaining,
   * and only build checks msg_id.
   */
  public static final class Builder extends Message.Builder<GameBody, Builder> {
    public String msg_id;

    public String title;

    public String icon;

    public String description;

    public String notice;

    public String url;

    public Builder() {
    }

    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder notice(String notice) {
      this.notice = notice;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public GameBody build() {
      // Guards the required tag. Decoding bytes without tag 1 fails here, so decode never yields a
      // null msg_id.
      if (msg_id == null) {
        throw Internal.missingRequiredFields(msg_id, "msg_id");
      }
      return new GameBody(msg_id, title, icon, description, notice, url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameBody extends ProtoAdapter<GameBody> {
    ProtoAdapter_GameBody() {
      super(FieldEncoding.LENGTH_DELIMITED, GameBody.class);
    }

    @Override
    public int encodedSize(GameBody value) {
      // Each present string costs a 1-byte tag key for these tags, a length varint and its UTF-8
      // bytes. For example, msg_id "g1" with only url "u" set gives (1+1+2) + (1+1+1) = 7 bytes,
      // plus the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
          + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
          + (value.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon) : 0)
          + (value.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.description) : 0)
          + (value.notice != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.notice) : 0)
          + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.url) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameBody value) throws IOException {
      // msg_id is written first and without a null test, matching encodedSize. The optional tags
      // follow in ascending order.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      if (value.icon != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
      if (value.description != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.description);
      if (value.notice != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.notice);
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.url);
      // Unknown fields go last, so re-encoding a decoded message may reorder fields but loses
      // none.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier
      // value, so the last one read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.icon(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.description(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.notice(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with the raw adapter for their wire type and kept for
            // re-encoding.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, so the decode fails as a whole rather than returning a
      // partial message.
      return builder.build();
    }

    @Override
    public GameBody redact(GameBody value) {
      // Keeps all six strings and drops only the unknown fields. Since build is reused, msg_id
      // must still be present.
      GameBody.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
