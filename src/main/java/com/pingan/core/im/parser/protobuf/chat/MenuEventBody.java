/*
 * Wraps one required string, event_id, as an immutable Wire protobuf message under tag 1. The
 * nested adapter encodes and decodes it, the Parcelable methods carry those same bytes through a
 * Parcel, and Builder holds the value until build() checks it is present. Tags the adapter does
 * not know are kept while decoding and written back on encode.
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

public final class MenuEventBody extends Message<MenuEventBody, MenuEventBody.Builder> implements Parcelable {
  public static final ProtoAdapter<MenuEventBody> ADAPTER = new ProtoAdapter_MenuEventBody();

  public static final String DEFAULT_EVENT_ID = "";

  private static final long serialVersionUID = 0L;
  /**
   * menuEvent的id
   */
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 1,xmpp = "#VALUE")
  public final String event_id;

  public static final Creator<MenuEventBody> CREATOR = new Creator<MenuEventBody>() {
    @Override
    public MenuEventBody createFromParcel(Parcel source) {
      try {
        // Decodes the bytes that writeToParcel stored. Only IOException is wrapped, so a failure
        // from build() on bytes without tag 1 is thrown as is.
        return ADAPTER.decode(source.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public MenuEventBody[] newArray(int size) {
      return new MenuEventBody[size];
    }
  };

  public MenuEventBody(String event_id) {
    this(event_id, ByteString.EMPTY);
  }

  public MenuEventBody(String event_id, ByteString unknownFields) {
    // No null check happens here; a missing event_id is rejected only by Builder.build().
    super(ADAPTER, unknownFields);
    this.event_id = event_id;
  }

  @Override
  public MenuEventBody.Builder newBuilder() {
    Builder builder = new Builder();
    builder.event_id = event_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MenuEventBody)) return false;
    MenuEventBody o = (MenuEventBody) other;
    // Equality compares the preserved unknown bytes as well as event_id.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(event_id, o.event_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode cache treats 0 as not computed. The result is the unknown-field hash
    // times 37 plus the event_id hash, or plus 0 when event_id is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (event_id != null ? event_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(ADAPTER.encode(this));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (event_id != null) builder.append(", event_id=").append(event_id);
    // The replace turns the leading ", " into the prefix. For example, event_id "e1" becomes
    // "MenuEventBody{event_id=e1}", and with no fields it becomes "MenuEventBody{}".
    return builder.replace(0, 2, "MenuEventBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MenuEventBody, Builder> {
    public String event_id;

    public Builder() {
    }

    /**
     * menuEvent的id
     */
    public MenuEventBody.Builder event_id(String event_id) {
      this.event_id = event_id;
      return this;
    }

    @Override
    public MenuEventBody build() {
      // Both hand-built bodies and decoded ones pass through here, so bytes that lack tag 1 fail
      // to decode.
      if (event_id == null) {
        throw Internal.missingRequiredFields(event_id, "event_id");
      }
      return new MenuEventBody(event_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MenuEventBody extends ProtoAdapter<MenuEventBody> {
    ProtoAdapter_MenuEventBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MenuEventBody.class);
    }

    @Override
    public int encodedSize(MenuEventBody value) {
      // Must agree with encode. For event_id "ab" this is a 1-byte key, a 1-byte length and 2
      // bytes of text, 4 in total, plus the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.event_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MenuEventBody value) throws IOException {
      // Written unconditionally because build() ensures event_id is non-null.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.event_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MenuEventBody decode(ProtoReader reader) throws IOException {
      MenuEventBody.Builder builder = new MenuEventBody.Builder();
      long token = reader.beginMessage();
      // Stops when nextTag returns -1. A second tag 1 overwrites the first.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.event_id(ProtoAdapter.STRING.decode(reader)); break;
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
    public MenuEventBody redact(MenuEventBody value) {
      // Only unknown fields are dropped, and event_id is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
