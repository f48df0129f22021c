/*
 * Holds a notice with a required command and two optional strings, stakeholders and addresses, and
 * converts it to and from protobuf bytes and Android parcels. Instances are immutable and are
 * changed through a Builder obtained from newBuilder, whose build checks that command is set. The
 * nested ADAPTER encodes tags 1 to 3 plus any unknown fields, and its decode fills a Builder.
 * Parceling writes and reads that same protobuf encoding as a single byte array.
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

public final class PanoticeNotify extends Message<PanoticeNotify, PanoticeNotify.Builder> implements Parcelable {
  public static final ProtoAdapter<PanoticeNotify> ADAPTER = new ProtoAdapter_PanoticeNotify();

  /**
   * Decodes the byte array written by writeToParcel. An IOException becomes a RuntimeException
   * because this method cannot throw checked exceptions.
   */
  public static final Parcelable.Creator<PanoticeNotify> CREATOR = new Parcelable.Creator<PanoticeNotify>() {
    @Override
    public PanoticeNotify createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public PanoticeNotify[] newArray(int size) {
      return new PanoticeNotify[size];
    }
  };

  private static final long serialVersionUID = 0L;

  /**
   * Empty-string defaults that build and decode never substitute, so an absent stakeholders or
   * addresses value stays null.
   */
  public static final String DEFAULT_COMMAND = "";

  public static final String DEFAULT_STAKEHOLDERS = "";

  public static final String DEFAULT_ADDRESSES = "";

  /**
   * Required field: build, and hence decode, fails without it.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      tag = 1,
      xmpp = "command"
  )
  public final String command;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 2,
      xmpp = "stakeholders"
  )
  @Nullable
  public final String stakeholders;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 3,
      xmpp = "addresses"
  )
  @Nullable
  public final String addresses;

  public PanoticeNotify(String command, @Nullable String stakeholders, @Nullable String addresses) {
    this(command, stakeholders, addresses, ByteString.EMPTY);
  }

  /**
   * Does not validate command; only Builder.build checks it. unknownFields carries undefined tags
   * for re-encoding.
   */
  public PanoticeNotify(String command, @Nullable String stakeholders, @Nullable String addresses, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.command = command;
    this.stakeholders = stakeholders;
    this.addresses = addresses;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.command = command;
    builder.stakeholders = stakeholders;
    builder.addresses = addresses;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown-field bytes take part in equality along with the three fields, which are compared
   * null-safely.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PanoticeNotify)) return false;
    PanoticeNotify o = (PanoticeNotify) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(command, o.command)
        && Internal.equals(stakeholders, o.stakeholders)
        && Internal.equals(addresses, o.addresses);
  }

  /**
   * Computed once and cached in the inherited hashCode field, with 0 meaning "not yet computed".
   * For example, with an unknown-field hash u and all three strings null, the result is u*37*37*37
   * in int arithmetic.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (command != null ? command.hashCode() : 0);
      result = result * 37 + (stakeholders != null ? stakeholders.hashCode() : 0);
      result = result * 37 + (addresses != null ? addresses.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(ADAPTER.encode(this));
  }

  /**
   * Drops the leading ", " through replace. For example, command "x" alone prints
   * "PanoticeNotify{command=x}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (command != null) builder.append(", command=").append(command);
    if (stakeholders != null) builder.append(", stakeholders=").append(stakeholders);
    if (addresses != null) builder.append(", addresses=").append(addresses);
    return builder.replace(0, 2, "PanoticeNotify{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<PanoticeNotify, Builder> {
    public String command;

    public String stakeholders;

    public String addresses;

    public Builder() {
    }

    public Builder command(String command) {
      this.command = command;
      return this;
    }

    public Builder stakeholders(String stakeholders) {
      this.stakeholders = stakeholders;
      return this;
    }

    public Builder addresses(String addresses) {
      this.addresses = addresses;
      return this;
    }

    /**
     * Throws when command is null, which is how decoded bytes without tag 1 are rejected.
     */
    @Override
    public PanoticeNotify build() {
      if (command == null) {
        throw Internal.missingRequiredFields(command, "command");
      }
      return new PanoticeNotify(command, stakeholders, addresses, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PanoticeNotify extends ProtoAdapter<PanoticeNotify> {
    ProtoAdapter_PanoticeNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PanoticeNotify.class);
    }

    /**
     * For example, command "ab" with addresses "c" gives (1+1+2) + (1+1+1) = 7 bytes plus the
     * unknown-field bytes. The result must match what encode writes.
     */
    @Override
    public int encodedSize(PanoticeNotify value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
          + (value.stakeholders != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.stakeholders) : 0)
          + (value.addresses != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.addresses) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PanoticeNotify value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
      if (value.stakeholders != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stakeholders);
      }
      if (value.addresses != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.addresses);
      }
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Loops until nextTag returns -1. A later occurrence of a tag replaces an earlier one, and
     * unrecognised tags are stored as unknown fields so that encode can write them back.
     */
    @Override
    public PanoticeNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.command(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.stakeholders(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.addresses(ProtoAdapter.STRING.decode(reader)); break;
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

    /**
     * Keeps all three fields and clears the unknown fields, since no field is marked for
     * redaction.
     */
    @Override
    public PanoticeNotify redact(PanoticeNotify value) {
      Builder builder = value.newBuilder();
      // No fields marked for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
