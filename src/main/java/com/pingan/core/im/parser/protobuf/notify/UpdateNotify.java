/*
 * Models an update notification as an immutable Wire protobuf message holding one required string,
 * createcst, at tag 1. Its adapter decodes bytes through the Builder, which refuses to build when
 * createcst is missing. It encodes back to the same tag, and any unknown tags it read are written
 * out again. The Parcelable methods store that same protobuf byte array in the Parcel and read it
 * back from there.
 */
package com.pingan.core.im.parser.protobuf.notify;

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

public final class UpdateNotify extends Message<UpdateNotify, UpdateNotify.Builder> implements Parcelable {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UpdateNotify> ADAPTER = new ProtoAdapter_UpdateNotify();

  public static final Creator<UpdateNotify> CREATOR = new Creator<UpdateNotify>() {
    @Override
    public UpdateNotify createFromParcel(Parcel source) {
      try {
        return ADAPTER.decode(source.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public UpdateNotify[] newArray(int size) {
      return new UpdateNotify[size];
    }
  };

  /**
   * build() does not fall back to this default; a missing createcst makes it throw.
   */
  public static final String DEFAULT_CREATECST = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      xmpp = "createcst",
      tag = 1
  )
  public final String createcst;

  public UpdateNotify(String createcst) {
    this(createcst, ByteString.EMPTY);
  }

  /**
   * Unknown fields are kept so that bytes read but not understood come out again on encode.
   */
  public UpdateNotify(String createcst, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.createcst = createcst;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.createcst = createcst;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateNotify)) return false;
    UpdateNotify o = (UpdateNotify) other;
    // Unknown fields count toward equality along with createcst.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(createcst, o.createcst);
  }

  @Override
  public int hashCode() {
    // Cached after the first call, with 0 marking a hash not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (createcst != null ? createcst.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The Parcel holds only the protobuf bytes, and CREATOR decodes them back, turning IOException
    // into RuntimeException.
    out.writeByteArray(ADAPTER.encode(this));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (createcst != null) builder.append(", createcst=").append(createcst);
    // With createcst "x" this yields "UpdateNotify{createcst=x}"; with createcst null the buffer
    // stays empty and the result is "UpdateNotify{}".
    return builder.replace(0, 2, "UpdateNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateNotify, Builder> {
    public String createcst;

    public Builder() {
    }

    public Builder createcst(String createcst) {
      this.createcst = createcst;
      return this;
    }

    @Override
    public UpdateNotify build() {
      // createcst is required, so an empty decode or a bare builder throws here.
      if (createcst == null) {
        throw Internal.missingRequiredFields(createcst, "createcst");
      }
      return new UpdateNotify(createcst, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateNotify extends ProtoAdapter<UpdateNotify> {
    ProtoAdapter_UpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateNotify.class);
    }

    @Override
    public int encodedSize(UpdateNotify value) {
      // Must equal the bytes written by encode, since it serves as the length prefix when this
      // message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.createcst)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateNotify value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.createcst);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 overwrites the earlier value, so the last one read is kept; other tags
      // are stored as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.createcst(ProtoAdapter.STRING.decode(reader)); break;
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
    public UpdateNotify redact(UpdateNotify value) {
      Builder builder = value.newBuilder();
      // No known field is redacted; only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
