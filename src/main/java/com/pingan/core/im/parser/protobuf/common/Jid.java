/*
 * Immutable Wire protobuf message holding a JID as three optional fields: a 64-bit node number
 * (tag 1), a Domain enum (tag 2) and a resource string (tag 3). Instances come from the
 * constructors or Builder, and ProtoAdapter_Jid converts them to and from protobuf bytes. Fields
 * it doesn't recognise are kept as unknownFields, so they survive a decode and re-encode round
 * trip. Parcelable support goes through the same adapter: the whole message is encoded to one byte
 * array for the Parcel and decoded back in CREATOR, so the Parcel form and the wire form are
 * identical.
 */
package com.pingan.core.im.parser.protobuf.common;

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

public final class Jid extends Message<Jid, Jid.Builder> implements Parcelable {
  public static final ProtoAdapter<Jid> ADAPTER = new ProtoAdapter_Jid();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants describe what an absent field means, but the adapter never substitutes
   * them, so a missing field decodes as null rather than 0, MAIN or "".
   */
  public static final Long DEFAULT_NODE = 0L;

  public static final Domain DEFAULT_DOMAIN = Domain.MAIN;

  public static final String DEFAULT_RESOURCE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @XmppField(xmpp = "JID.0#VALUE",tag = 1)
  @Nullable
  public final Long node;

  @WireField(
      tag = 2,
      adapter = "com.pingan.core.im.parser.protobuf.common.Domain#ADAPTER"
  )
  @XmppField(xmpp = "JID.1#VALUE",tag = 2)
  @Nullable
  public final Domain domain;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(xmpp = "JID.2#VALUE",tag = 3)
  @Nullable
  public final String resource;

  public Jid(@Nullable Long node, @Nullable Domain domain, @Nullable String resource) {
    this(node, domain, resource, ByteString.EMPTY);
  }

  /**
   * Stores the fields as given, with no null checks. unknownFields carries the bytes of tags this
   * class doesn't model, and encode writes them back out.
   */
  public Jid(@Nullable Long node, @Nullable Domain domain, @Nullable String resource,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.node = node;
    this.domain = domain;
    this.resource = resource;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.node = node;
    builder.domain = domain;
    builder.resource = resource;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Jid)) return false;
    Jid o = (Jid) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(node, o.node)
        && Internal.equals(domain, o.domain)
        && Internal.equals(resource, o.resource);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the Message base class, and 0 means not yet computed, so a message
    // whose hash really works out to 0 is recomputed on every call. Each field is folded in as
    // result*37 plus its hash, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (node != null ? node.hashCode() : 0);
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      result = result * 37 + (resource != null ? resource.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the full protobuf encoding, unknown fields included, as a length-prefixed byte array.
    // createFromParcel must read it back with createByteArray to match.
    dest.writeByteArray(Jid.ADAPTER.encode(this));
  }

  public static final Parcelable.Creator<Jid> CREATOR = new Parcelable.Creator<Jid>() {
    @Override
    public Jid createFromParcel(Parcel in) {
      try {
        return Jid.ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Decode failures are rethrown unchecked because Parcelable.Creator can't declare
        // IOException.
        throw new RuntimeException(e);
      }
    }

    @Override
    public Jid[] newArray(int size) {
      return new Jid[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (node != null) builder.append(", node=").append(node);
    if (domain != null) builder.append(", domain=").append(domain);
    if (resource != null) builder.append(", resource=").append(resource);
    // Each present field adds a ", name=value" piece, and replacing the first two characters swaps
    // the leading ", " for "Jid{". For node=5 and resource "a" this gives Jid{node=5, resource=a},
    // and with every field null the empty buffer becomes Jid{}.
    return builder.replace(0, 2, "Jid{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Jid, Builder> {
    public Long node;

    public Domain domain;

    public String resource;

    public Builder() {
    }

    public Builder node(Long node) {
      this.node = node;
      return this;
    }

    public Builder domain(Domain domain) {
      this.domain = domain;
      return this;
    }

    public Builder resource(String resource) {
      this.resource = resource;
      return this;
    }

    @Override
    public Jid build() {
      return new Jid(node, domain, resource, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Jid extends ProtoAdapter<Jid> {
    ProtoAdapter_Jid() {
      super(FieldEncoding.LENGTH_DELIMITED, Jid.class);
    }

    @Override
    public int encodedSize(Jid value) {
      // The size must match what encode writes, and a null field contributes nothing. For node=5
      // and resource "ab", the node costs a 1-byte key plus a 1-byte varint, and the resource
      // costs a key, a length byte and 2 bytes, for 6 bytes in total. A negative node takes a
      // 10-byte varint.
      return (value.node != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.node) : 0)
          + (value.domain != null ? Domain.ADAPTER.encodedSizeWithTag(2, value.domain) : 0)
          + (value.resource != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.resource) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Jid value) throws IOException {
      if (value.node != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.node);
      if (value.domain != null) Domain.ADAPTER.encodeWithTag(writer, 2, value.domain);
      if (value.resource != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.resource);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Jid decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.node(ProtoAdapter.INT64.decode(reader)); break;
          case 2: {
            // A Domain number with no matching enum constant is kept as an unknown varint field
            // under tag 2 rather than failing the decode, so re-encoding still emits the original
            // number.
            try {
              builder.domain(Domain.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.resource(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept among the
            // unknown fields in arrival order.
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
    public Jid redact(Jid value) {
      // Redaction only drops unknown fields. node, domain and resource are copied unchanged
      // because none of them is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
