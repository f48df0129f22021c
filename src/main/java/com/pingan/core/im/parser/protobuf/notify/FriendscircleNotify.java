/*
 * Models a friends-circle notification as a Wire protobuf message with a required type string, a
 * required content string and an optional addresses string. ProtoAdapter_FriendscircleNotify
 * decodes tagged fields into a Builder, whose build rejects a missing type or content. It encodes
 * the fields back in tag order and appends any unknown fields. Parcelable support writes and reads
 * the same protobuf bytes, so a Parcel round trip is one encode followed by one decode.
 */
package com.pingan.core.im.parser.protobuf.notify;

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

public final class FriendscircleNotify extends Message<FriendscircleNotify, FriendscircleNotify.Builder> implements Parcelable {
  public static final ProtoAdapter<FriendscircleNotify> ADAPTER = new ProtoAdapter_FriendscircleNotify();

  /**
   * Default type text; build does not apply it, so a Builder without a type still fails.
   */
  public static final String DEFAULT_TYPE = "COMMENT";

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_ADDRESSES = "";

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      xmpp = "type",
      tag = 1
  )
  public final String type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      xmpp = "content",
      tag = 2
  )
  public final String content;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      xmpp = "%addresses$paic:msg:friendscircle",
      tag = 3
  )
  @Nullable
  public final String addresses;

  /**
   * Delegates with empty unknown fields, which is how hand-built instances start.
   */
  public FriendscircleNotify(String type, String content, @Nullable String addresses) {
    this(type, content, addresses, ByteString.EMPTY);
  }

  public FriendscircleNotify(String type, String content, @Nullable String addresses,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
    this.addresses = addresses;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.content = content;
    builder.addresses = addresses;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FriendscircleNotify)) return false;
    FriendscircleNotify o = (FriendscircleNotify) other;
    // Unknown fields count toward equality, so otherwise identical messages carrying different
    // unknown tags differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(content, o.content)
        && Internal.equals(addresses, o.addresses);
  }

  @Override
  public int hashCode() {
    // Reuses the inherited cache; 0 means not computed, so a true hash of 0 is recomputed each
    // time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (addresses != null ? addresses.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only the protobuf bytes go into the Parcel; CREATOR decodes them back through ADAPTER.
    byte[] value = ADAPTER.encode(this);
    out.writeByteArray(value);
  }

  public static final Parcelable.Creator<FriendscircleNotify> CREATOR = new Parcelable.Creator<FriendscircleNotify>() {
    @Override
    public FriendscircleNotify createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Only IOException is wrapped; a missing type or content makes build throw its own
        // exception, which passes through.
        throw new RuntimeException(e);
      }
    }

    @Override
    public FriendscircleNotify[] newArray(int size) {
      return new FriendscircleNotify[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (content != null) builder.append(", content=").append(content);
    if (addresses != null) builder.append(", addresses=").append(addresses);
    // Absent fields are skipped: type "COMMENT", content "hi" and no addresses give
    // "FriendscircleNotify{type=COMMENT, content=hi}".
    return builder.replace(0, 2, "FriendscircleNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_FriendscircleNotify extends ProtoAdapter<FriendscircleNotify> {
    ProtoAdapter_FriendscircleNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, FriendscircleNotify.class);
    }

    @Override
    public int encodedSize(FriendscircleNotify value) {
      // Type and content are always counted, while addresses counts only when non-null; type
      // "COMMENT" alone takes 1 key byte, 1 length byte and 7 data bytes, which is 9.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + (value.addresses != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.addresses) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FriendscircleNotify value) throws IOException {
      // The required fields are written without null checks, in tag order, before the optional
      // addresses.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      if (value.addresses != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.addresses);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FriendscircleNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.addresses(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are stored raw with their wire encoding so encode can write them
            // back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FriendscircleNotify redact(FriendscircleNotify value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so only the unknown fields are cleared.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FriendscircleNotify, Builder> {
    public String type;

    public String content;

    public String addresses;

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder addresses(String addresses) {
      this.addresses = addresses;
      return this;
    }

    @Override
    public FriendscircleNotify build() {
      // Type and content must both be set; addresses may stay null and is then left off the wire.
      if (type == null || content == null) {
        throw Internal.missingRequiredFields(type, "type",
            content, "content");
      }
      return new FriendscircleNotify(type, content, addresses, buildUnknownFields());
    }
  }
}
