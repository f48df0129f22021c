/*
 * Holds one optional string and converts it to and from protobuf bytes with the Wire library. The
 * nested adapter writes content as field 1, then appends any unknown fields. On decode it collects
 * field 1 into a Builder and keeps every other tag as an unknown field, so a decode followed by an
 * encode carries those tags forward. Parcel transport uses the same adapter bytes: writeToParcel
 * stores them and CREATOR decodes them.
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
 * Text message body: the body element's text.
 */
public final class TextBody extends Message<TextBody, TextBody.Builder> implements Parcelable {
  /**
   * The base Message, writeToParcel and CREATOR all use this one adapter, so every path agrees on
   * a single byte format.
   */
  public static final ProtoAdapter<TextBody> ADAPTER = new ProtoAdapter_TextBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 1, xmpp = "#VALUE")
  @Nullable
  public final String content;

  public TextBody(@Nullable String content) {
    this(content, ByteString.EMPTY);
  }

  public TextBody(@Nullable String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields count toward equality, so two bodies with the same content but different
    // unknown tags are not equal; Internal.equals treats two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof TextBody)) return false;
    TextBody o = (TextBody) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a computed value of 0 cannot be told
    // apart from not yet computed, so it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The parcel carries only the encoded protobuf bytes, and flags has no effect on them.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<TextBody> CREATOR = new Creator<TextBody>() {
    @Override
    public TextBody createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Parcelable creation cannot throw checked exceptions, so malformed bytes surface as an
        // unchecked RuntimeException.
        throw new RuntimeException(e);
      }
    }

    @Override
    public TextBody[] newArray(int size) {
      return new TextBody[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (content != null) builder.append(", content=").append(content);
    // Example: content "hi" builds ", content=hi", and replacing the first two characters gives
    // "TextBody{content=hi}"; with null content the builder is empty, replace just inserts the
    // prefix, and the result is "TextBody{}".
    return builder.replace(0, 2, "TextBody{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<TextBody, Builder> {
    public String content;

    public Builder() {
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public TextBody build() {
      return new TextBody(content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TextBody extends ProtoAdapter<TextBody> {
    ProtoAdapter_TextBody() {
      super(FieldEncoding.LENGTH_DELIMITED, TextBody.class);
    }

    @Override
    public int encodedSize(TextBody value) {
      // Example: content "hi" costs one tag byte, one length byte and two UTF-8 bytes, 4 in all,
      // plus the stored unknown-field bytes; null content adds nothing.
      return (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextBody value) throws IOException {
      // Null content is left out of the output, not written as an empty string, so it decodes back
      // as null.
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag 1 overwrites the earlier
      // value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is read with its own wire encoding and kept raw, so it survives a
            // decode and re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the scope opened by beginMessage; the token must be the one it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public TextBody redact(TextBody value) {
      Builder builder = value.newBuilder();
      // Redaction drops only the unknown fields and keeps content unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
