/*
 * Carries the description text of a red packet as an immutable Wire protobuf message with one
 * required string, content, under tag 1. The nested adapter reads and writes that field plus any
 * unknown tags, the Parcelable methods pass the same bytes through a Parcel, and Builder enforces
 * that content is set before a body is built.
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

// 红包
public final class RedPackageBody extends Message<RedPackageBody, RedPackageBody.Builder> implements Parcelable {
  public static final ProtoAdapter<RedPackageBody> ADAPTER = new ProtoAdapter_RedPackageBody();

  public static final String DEFAULT_CONTENT = "";

  private static final long serialVersionUID = 0L;
  /**
   * 红包描述文字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 1,xmpp = "#VALUE")
  public final String content;

  public static final Creator<RedPackageBody> CREATOR = new Creator<RedPackageBody>() {
    @Override
    public RedPackageBody createFromParcel(Parcel source) {
      try {
        // Decodes the byte array that writeToParcel stored. Only IOException becomes a
        // RuntimeException, while an error from build() propagates unchanged.
        return ADAPTER.decode(source.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public RedPackageBody[] newArray(int size) {
      return new RedPackageBody[size];
    }
  };

  public RedPackageBody(String content) {
    this(content, ByteString.EMPTY);
  }

  public RedPackageBody(String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The constructor does not check content; Builder.build() is where a null content is refused.
    this.content = content;
  }

  @Override
  public RedPackageBody.Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RedPackageBody)) return false;
    RedPackageBody o = (RedPackageBody) other;
    // Equality also compares the preserved unknown bytes, not only content.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // A stored 0 means not computed yet. The value is the unknown-field hash times 37 plus the
    // content hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content != null ? content.hashCode() : 0);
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
    if (content != null) builder.append(", content=").append(content);
    // For example, content "hi" gives ", content=hi", and the replace turns it into
    // "RedPackageBody{content=hi}".
    return builder.replace(0, 2, "RedPackageBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RedPackageBody, Builder> {
    public String content;

    public Builder() {
    }

    /**
     * 红包描述文字
     */
    public RedPackageBody.Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public RedPackageBody build() {
      // This check runs for decoded bodies too, so encoded bytes without tag 1 cannot be decoded.
      if (content == null) {
        throw Internal.missingRequiredFields(content, "content");
      }
      return new RedPackageBody(content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RedPackageBody extends ProtoAdapter<RedPackageBody> {
    ProtoAdapter_RedPackageBody() {
      super(FieldEncoding.LENGTH_DELIMITED, RedPackageBody.class);
    }

    @Override
    public int encodedSize(RedPackageBody value) {
      // Must equal what encode writes. For content "ab" this is 1 + 1 + 2 = 4 bytes, plus the
      // unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RedPackageBody value) throws IOException {
      // No null check is needed because every instance built through Builder has content set.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RedPackageBody decode(ProtoReader reader) throws IOException {
      RedPackageBody.Builder builder = new RedPackageBody.Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. A repeated tag 1 replaces the earlier content, and any
      // other tag is kept as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content(ProtoAdapter.STRING.decode(reader)); break;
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
    public RedPackageBody redact(RedPackageBody value) {
      // Redaction keeps content and removes only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
