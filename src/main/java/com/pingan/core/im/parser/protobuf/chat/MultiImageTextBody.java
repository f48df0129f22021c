/*
 * Holds a list of ImageTextItem messages as a Wire protobuf body, with every item stored under
 * repeated tag 1. The constructor freezes the list, newBuilder hands out a mutable copy, and the
 * adapter encodes, decodes and redacts each item through ImageTextItem.ADAPTER. The Parcelable
 * methods carry the encoded bytes, and no field is required, so an empty list is a valid body.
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
import java.util.List;

import okio.ByteString;

public final class MultiImageTextBody extends Message<MultiImageTextBody, MultiImageTextBody.Builder> implements Parcelable {
  public static final ProtoAdapter<MultiImageTextBody> ADAPTER = new ProtoAdapter_MultiImageTextBody();

  private static final long serialVersionUID = 0L;
  /**
   * 图文列表数据
   */
  @WireField(
      tag = 1,
      adapter = "com.pingan.core.im.parser.protobuf.chat.ImageTextItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @XmppField(tag = 1,xmpp = "link")
  public final List<ImageTextItem> item;

  public static final Creator<MultiImageTextBody> CREATOR = new Creator<MultiImageTextBody>() {
    @Override
    public MultiImageTextBody createFromParcel(Parcel source) {
      try {
        // Decodes the bytes from writeToParcel. Only IOException is wrapped here.
        return ADAPTER.decode(source.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public MultiImageTextBody[] newArray(int size) {
      return new MultiImageTextBody[size];
    }
  };

  public MultiImageTextBody(List<ImageTextItem> item) {
    this(item, ByteString.EMPTY);
  }

  public MultiImageTextBody(List<ImageTextItem> item, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the caller's list or to a Builder's list do
    // not reach this body.
    this.item = Internal.immutableCopyOf("item", item);
  }

  @Override
  public MultiImageTextBody.Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so edits made through it leave this body untouched.
    builder.item = Internal.copyOf("item", item);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiImageTextBody)) return false;
    MultiImageTextBody o = (MultiImageTextBody) other;
    // Lists compare element by element in order, so the same items in a different order are not
    // equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(item, o.item);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is cached in the inherited field, and the list hash depends on the order of its
      // items.
      result = result * 37 + (item != null ? item.hashCode() : 1);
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
    if (item != null) builder.append(", item=").append(item);
    return builder.replace(0, 2, "MultiImageTextBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiImageTextBody, Builder> {
    public List<ImageTextItem> item;

    public Builder() {
      // Starts with an empty mutable list, so decode can append to it directly and build() yields
      // an empty body when no tag 1 is read.
      item = Internal.newMutableList();
    }

    /**
     * 图文列表数据
     */
    public MultiImageTextBody.Builder item(List<ImageTextItem> item) {
      // Elements are checked for null, but the list itself is kept by reference. The copy is made
      // later in build() through the constructor.
      Internal.checkElementsNotNull(item);
      this.item = item;
      return this;
    }

    @Override
    public MultiImageTextBody build() {
      return new MultiImageTextBody(item, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiImageTextBody extends ProtoAdapter<MultiImageTextBody> {
    ProtoAdapter_MultiImageTextBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiImageTextBody.class);
    }

    @Override
    public int encodedSize(MultiImageTextBody value) {
      // Items are not packed: each one gets its own tag 1 key, length and bytes. An empty list
      // therefore adds 0 bytes, leaving only the unknown-field size.
      return ImageTextItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiImageTextBody value) throws IOException {
      // With an empty list nothing is written for tag 1.
      if (value.item != null) ImageTextItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiImageTextBody decode(ProtoReader reader) throws IOException {
      MultiImageTextBody.Builder builder = new MultiImageTextBody.Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 record holds one item, appended in wire order, so n items arrive as n
          // separate entries. This appends to the list directly rather than calling item().
          case 1: builder.item.add(ImageTextItem.ADAPTER.decode(reader)); break;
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
    public MultiImageTextBody redact(MultiImageTextBody value) {
      Builder builder = value.newBuilder();
      // Redacts every item with its own adapter and then drops this body's unknown fields.
      Internal.redactElements(builder.item, ImageTextItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
