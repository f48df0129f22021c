/*
 * Holds three optional strings as an immutable protobuf message that can also be passed through an
 * Android Parcel. Instances come from the constructors, from Builder.build, or from the nested
 * adapter's decode, which fills a Builder tag by tag. The adapter's encode and encodedSize walk
 * the same three tags and skip the same null fields, so the computed size matches the bytes
 * written. The Parcel methods wrap the adapter: the message is written as its encoded byte array
 * and rebuilt by decoding that array. Tags the adapter does not recognise are kept as unknown
 * fields and written back after the known ones.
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

public final class CustomerTextBody extends Message<CustomerTextBody, CustomerTextBody.Builder> implements Parcelable {
  /**
   * One shared codec, used by the Parcel methods below and handed to the base class along with the
   * unknown fields.
   */
  public static final ProtoAdapter<CustomerTextBody> ADAPTER = new ProtoAdapter_CustomerTextBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_CUSTOMER = "";

  public static final String DEFAULT_CONTEXT = "";

  /**
   * Every field here is optional. A null value means the tag is absent, and encode, encodedSize
   * and toString each leave a null field out.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 1, xmpp = "content")
  @Nullable
  public final String content;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2, xmpp = "customer")
  @Nullable
  public final String customer;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 3, xmpp = "context")
  @Nullable
  public final String context;

  /**
   * Convenience form with no unknown fields. Values are stored as given, with no null checks.
   */
  public CustomerTextBody(@Nullable String content, @Nullable String customer, @Nullable String context) {
    this(content, customer, context, ByteString.EMPTY);
  }

  public CustomerTextBody(@Nullable String content, @Nullable String customer, @Nullable String context, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
    this.customer = customer;
    this.context = context;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.customer = customer;
    builder.context = context;
    // Unknown fields are carried into the builder, so calling build() on an unchanged builder
    // gives an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CustomerTextBody)) return false;
    CustomerTextBody o = (CustomerTextBody) other;
    // Unknown field bytes count toward equality. Two messages with the same three strings but
    // different unrecognised tags are therefore not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content)
        && Internal.equals(customer, o.customer)
        && Internal.equals(context, o.context);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed. A message
    // whose hash really comes out as 0 is recomputed on every call, which gives the same value
    // because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (customer != null ? customer.hashCode() : 0);
      result = result * 37 + (context != null ? context.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The whole message goes into the Parcel as one length-prefixed byte array, so the reading
    // side must use createByteArray, as CREATOR does.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<CustomerTextBody> CREATOR = new Creator<CustomerTextBody>() {
    @Override
    public CustomerTextBody createFromParcel(Parcel in) {
      try {
        // createFromParcel cannot declare IOException, so a malformed byte array surfaces as an
        // unchecked RuntimeException.
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public CustomerTextBody[] newArray(int size) {
      return new CustomerTextBody[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (content != null) builder.append(", content=").append(content);
    if (customer != null) builder.append(", customer=").append(customer);
    if (context != null) builder.append(", context=").append(context);
    // Each present field adds a ", name=value" piece, and the first two characters are then
    // replaced by the class prefix. With only content "hi", ", content=hi" becomes
    // "CustomerTextBody{content=hi}". With all fields null, the empty buffer becomes
    // "CustomerTextBody{}".
    return builder.replace(0, 2, "CustomerTextBody{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mutable counterpart used by decode and newBuilder. Setters return the builder for chaining,
   * and build requires no field.
   */
  public static final class Builder extends Message.Builder<CustomerTextBody, Builder> {
    public String content;

    public String customer;

    public String context;

    public Builder() {
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder customer(String customer) {
      this.customer = customer;
      return this;
    }

    public Builder context(String context) {
      this.context = context;
      return this;
    }

    @Override
    public CustomerTextBody build() {
      return new CustomerTextBody(content, customer, context, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CustomerTextBody extends ProtoAdapter<CustomerTextBody> {
    ProtoAdapter_CustomerTextBody() {
      super(FieldEncoding.LENGTH_DELIMITED, CustomerTextBody.class);
    }

    @Override
    public int encodedSize(CustomerTextBody value) {
      // Each present field costs its tag key, a length varint and its UTF-8 bytes. For example,
      // content "hi" costs 1 + 1 + 2 = 4 bytes. The raw unknown bytes are added unchanged.
      return (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) : 0)
          + (value.customer != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.customer) : 0)
          + (value.context != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.context) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CustomerTextBody value) throws IOException {
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
      if (value.customer != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.customer);
      if (value.context != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.context);
      // Unknown fields are written after tags 1 to 3. A decoded and re-encoded message may
      // therefore have its fields reordered, but it loses none.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CustomerTextBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag that appears twice is set
      // twice, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.customer(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.context(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with the raw adapter for their wire type and stored, so
            // they can be written out again.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the read opened by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CustomerTextBody redact(CustomerTextBody value) {
      // Keeps all three strings and drops only the unknown fields, since no field here is marked
      // as redacted.
      CustomerTextBody.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
