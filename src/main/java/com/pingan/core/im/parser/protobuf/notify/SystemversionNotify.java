/*
 * Models a system-version notification as an immutable Wire protobuf message: a required command
 * string (tag 1) plus a repeated list of key/value VersionIdItem entries (tag 2). The nested
 * ProtoAdapter classes turn bytes into messages through the Builder classes, and turn messages
 * back into bytes. The Parcelable hooks reuse that same protobuf encoding to pass instances
 * between Android components. Tags the adapters do not recognise are kept as unknown fields, so a
 * decode followed by an encode carries them through unchanged.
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
import java.util.List;

import okio.ByteString;

public final class SystemversionNotify extends Message<SystemversionNotify, SystemversionNotify.Builder> implements Parcelable {
  private static final long serialVersionUID = 0L;

  /**
   * One shared adapter used by the protobuf paths and the Parcelable paths, so a parcel holds
   * exactly the protobuf bytes.
   */
  public static final ProtoAdapter<SystemversionNotify> ADAPTER = new ProtoAdapter_SystemversionNotify();

  /**
   * Reads back what writeToParcel wrote: a single byte array holding the protobuf encoding.
   */
  public static final Creator<SystemversionNotify> CREATOR = new Creator<SystemversionNotify>() {
    @Override
    public SystemversionNotify createFromParcel(Parcel source) {
      try {
        return ADAPTER.decode(source.createByteArray());
      } catch (IOException e) {
        // Decode failures become unchecked, because Parcelable.Creator cannot declare IOException.
        throw new RuntimeException(e);
      }
    }

    @Override
    public SystemversionNotify[] newArray(int size) {
      return new SystemversionNotify[size];
    }
  };

  /**
   * build() never falls back to this value; a missing command makes it throw.
   */
  public static final String DEFAULT_COMMAND = "SYSTEM_VERSION";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      xmpp = "command",
      tag = 1
  )
  public final String command;

  /**
   * Repeated field; on the wire each item is a separate tag-2 entry, kept in the order it was
   * read.
   */
  @WireField(
      tag = 2,
      adapter = "com.pingan.core.im.parser.protobuf.notify.SystemversionNotify$VersionIdItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @XmppField(
      xmpp = "versionIdItems#VALUE",
      tag = 2
  )
  public final List<VersionIdItem> versionIdItem;

  public SystemversionNotify(String command, List<VersionIdItem> versionIdItem) {
    this(command, versionIdItem, ByteString.EMPTY);
  }

  public SystemversionNotify(String command, List<VersionIdItem> versionIdItem, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.command = command;
    // The message stores an immutable copy, so later changes to the caller's or a builder's list
    // do not reach this instance.
    this.versionIdItem = Internal.immutableCopyOf("versionIdItem", versionIdItem);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.command = command;
    // The builder gets its own mutable copy, so edits to it cannot alter this message's immutable
    // list.
    builder.versionIdItem = Internal.copyOf("versionIdItem", versionIdItem);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SystemversionNotify)) return false;
    SystemversionNotify o = (SystemversionNotify) other;
    // Unknown fields take part in equality, so two messages with the same command and items but
    // different unread tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(command, o.command)
        && Internal.equals(versionIdItem, o.versionIdItem);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed; the fields
    // are final, so one computation is enough.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (command != null ? command.hashCode() : 0);
      result = result * 37 + (versionIdItem != null ? versionIdItem.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
	  out.writeByteArray(ADAPTER.encode(this));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (command != null) builder.append(", command=").append(command);
    if (versionIdItem != null) builder.append(", versionIdItem=").append(versionIdItem);
    // The first two characters are the leading ", " of the first field and get swapped for the
    // class prefix; for example, command "SYSTEM_VERSION" with no items gives
    // "SystemversionNotify{command=SYSTEM_VERSION, versionIdItem=[]}".
    return builder.replace(0, 2, "SystemversionNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SystemversionNotify, Builder> {
    public String command;

    public List<VersionIdItem> versionIdItem;

    public Builder() {
      // The list starts empty and mutable so the decoder can append items one at a time.
      versionIdItem = Internal.newMutableList();
    }

    public Builder command(String command) {
      this.command = command;
      return this;
    }

    public Builder versionIdItem(List<VersionIdItem> versionIdItem) {
      // Null elements are rejected here; the list is kept by reference and copied only when
      // build() runs.
      Internal.checkElementsNotNull(versionIdItem);
      this.versionIdItem = versionIdItem;
      return this;
    }

    @Override
    public SystemversionNotify build() {
      // command is a required field, so building without it throws instead of producing a message
      // that cannot be encoded.
      if (command == null) {
        throw Internal.missingRequiredFields(command, "command");
      }
      return new SystemversionNotify(command, versionIdItem, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SystemversionNotify extends ProtoAdapter<SystemversionNotify> {
    ProtoAdapter_SystemversionNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, SystemversionNotify.class);
    }

    @Override
    public int encodedSize(SystemversionNotify value) {
      // Must total exactly the bytes encode writes (tagged command, one tagged entry per item, raw
      // unknown bytes), since the size is used as this message's length prefix when it is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
          + VersionIdItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.versionIdItem)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SystemversionNotify value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
      if (value.versionIdItem != null) {
        VersionIdItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.versionIdItem);
      }
      // Unknown fields are written last, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SystemversionNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.command(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 entry decodes one item and appends it, so N entries yield N items in stream
          // order.
          case 2: builder.versionIdItem.add(VersionIdItem.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is read with the raw adapter for its wire type and kept, so it
            // is not lost on re-encode.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage; the token must be the one returned by that call.
      reader.endMessage(token);
      // Throws if the stream carried no tag 1.
      return builder.build();
    }

    @Override
    public SystemversionNotify redact(SystemversionNotify value) {
      Builder builder = value.newBuilder();
      // Each item is passed through its own redaction, and unknown fields are dropped at both
      // levels.
      Internal.redactElements(builder.versionIdItem, VersionIdItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A single key/value pair in the version list, with the same immutable-message, builder and
   * adapter pattern as the outer class.
   */
  public static final class VersionIdItem extends Message<VersionIdItem, VersionIdItem.Builder> implements Parcelable {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<VersionIdItem> ADAPTER = new ProtoAdapter_VersionIdItem();

    public static final Creator<VersionIdItem> CREATOR = new Creator<VersionIdItem>() {
      @Override
      public VersionIdItem createFromParcel(Parcel source) {
        try {
          return ADAPTER.decode(source.createByteArray());
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public VersionIdItem[] newArray(int size) {
        return new VersionIdItem[size];
      }
    };

    /**
     * build() never applies these defaults; a missing key or val still throws.
     */
    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VAL = "";

    /**
     * key and val are both required strings, with key at tag 1 and val at tag 2.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    @XmppField(
        xmpp = "VER.0#VALUE",
        tag = 1
    )
    public final String key;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    @XmppField(
        xmpp = "VER.1#VALUE",
        tag = 2
    )
    public final String val;

    public VersionIdItem(String key, String val) {
      this(key, val, ByteString.EMPTY);
    }

    public VersionIdItem(String key, String val, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.key = key;
      // Strings are immutable in Java, so the fields need no copying, unlike the outer list.
      this.val = val;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.key = key;
      builder.val = val;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof VersionIdItem)) return false;
      VersionIdItem o = (VersionIdItem) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(key, o.key)
          && Internal.equals(val, o.val);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // A null key or val adds 0 here, but build() never lets either one be null.
        result = result * 37 + (key != null ? key.hashCode() : 0);
        result = result * 37 + (val != null ? val.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (key != null) builder.append(", key=").append(key);
      if (val != null) builder.append(", val=").append(val);
      return builder.replace(0, 2, "VersionIdItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<VersionIdItem, Builder> {
      public String key;

      public String val;

      public Builder() {
      }

     public Builder key(String key) {
        this.key = key;
        return this;
      }

     public Builder val(String val) {
        this.val = val;
        return this;
      }

      @Override
      public VersionIdItem build() {
        // Both fields are checked together, so one exception names every missing field.
        if (key == null
            || val == null) {
          throw Internal.missingRequiredFields(key, "key",
              val, "val");
        }
        return new VersionIdItem(key, val, buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_VersionIdItem extends ProtoAdapter<VersionIdItem> {
      ProtoAdapter_VersionIdItem() {
        super(FieldEncoding.LENGTH_DELIMITED, VersionIdItem.class);
      }

      @Override
      public int encodedSize(VersionIdItem value) {
        // Must match encode byte for byte, since the outer adapter uses this size as each item's
        // length prefix.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.val)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, VersionIdItem value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.val);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public VersionIdItem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A repeated tag 1 or 2 calls the setter again, so the last value read wins.
            case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.val(ProtoAdapter.STRING.decode(reader)); break;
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
      public VersionIdItem redact(VersionIdItem value) {
        Builder builder = value.newBuilder();
        // No field of this item is redacted; only its unknown fields are removed.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
