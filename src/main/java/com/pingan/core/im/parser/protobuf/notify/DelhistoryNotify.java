/*
 * Models a delete-history notification as a Wire protobuf message with a required command string,
 * a required chat or group-chat Type, and a repeated list of MessageIdItem entries. Bytes pass
 * through ProtoAdapter_DelhistoryNotify. Its decode reads tags into a Builder, whose build
 * enforces the required fields. Its encode writes the fields back in tag order, followed by any
 * unknown fields kept from decoding. The same adapter backs Parcelable support, so passing an
 * instance through a Parcel is a full protobuf encode and decode. MessageIdItem repeats this
 * pattern with three optional strings and no required-field checks.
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
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.XmppField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class DelhistoryNotify extends Message<DelhistoryNotify, DelhistoryNotify.Builder> implements Parcelable {
  /**
   * The adapter passed to the superclass by every constructor; the Parcel code and the outer
   * decode also read through it.
   */
  public static final ProtoAdapter<DelhistoryNotify> ADAPTER = new ProtoAdapter_DelhistoryNotify();
  /**
   * Default command text; build does not apply it, so a Builder with no command still fails to
   * build.
   */
  public static final String DEFAULT_COMMAND = "DEL_HISTORY_MSG";

  public static final Type DEFAULT_TYPE = Type.CHAT;

  private static final long serialVersionUID = 0L;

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
   * Stored as an enum constant, so a wire number outside CHAT and GROUPCHAT cannot be held here
   * (see decode).
   */
  @WireField(
      tag = 2,
      adapter = "com.pingan.core.im.parser.protobuf.notify.DelhistoryNotify$Type#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  @XmppField(
      xmpp = "messageIdItems.type#ATTRIBUTE",
      tag = 2
  )
  public final Type type;

  /**
   * Repeated field: each tag-3 record on the wire adds one element, in arrival order.
   */
  @WireField(
      tag = 3,
      adapter = "com.pingan.core.im.parser.protobuf.notify.DelhistoryNotify$MessageIdItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @XmppField(
      xmpp = "messageIdItems.messageIdItem",
      tag = 3
  )
  public final List<MessageIdItem> messageIdItem;

  public DelhistoryNotify(String command, Type type,
      List<MessageIdItem> messageIdItem) {
    this(command, type, messageIdItem, ByteString.EMPTY);
  }

  public DelhistoryNotify(String command, Type type,
      List<MessageIdItem> messageIdItem, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.command = command;
    this.type = type;
    // Takes an immutable copy, so later changes to the caller's list, such as a Builder's list, do
    // not reach this message.
    this.messageIdItem = Internal.immutableCopyOf("messageIdItem", messageIdItem);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.command = command;
    builder.type = type;
    // Gives the builder a fresh mutable copy, so adding to the builder's list leaves this
    // immutable message untouched.
    builder.messageIdItem = Internal.copyOf("messageIdItem", messageIdItem);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DelhistoryNotify)) return false;
    DelhistoryNotify o = (DelhistoryNotify) other;
    // Unknown fields take part in equality, so two messages with the same three fields but
    // different preserved unknown tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(command, o.command)
        && Internal.equals(type, o.type)
        && Internal.equals(messageIdItem, o.messageIdItem);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message; 0 means not yet computed, so a real hash
    // of 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields fold in as result * 37 + fieldHash, in the same order that equals checks them.
      result = result * 37 + (command != null ? command.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (messageIdItem != null ? messageIdItem.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The Parcel holds only the protobuf bytes as one byte array; createFromParcel reverses this
    // with ADAPTER.decode.
    byte[] value = ADAPTER.encode(this);
    out.writeByteArray(value);
  }

  public static final Parcelable.Creator<DelhistoryNotify> CREATOR = new Parcelable.Creator<DelhistoryNotify>() {
    @Override
    public DelhistoryNotify createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Only IOException is wrapped here; an exception from build for a missing required field
        // passes through unchanged.
        throw new RuntimeException(e);
      }
    }

    @Override
    public DelhistoryNotify[] newArray(int size) {
      return new DelhistoryNotify[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (command != null) builder.append(", command=").append(command);
    if (type != null) builder.append(", type=").append(type);
    if (messageIdItem != null) builder.append(", messageIdItem=").append(messageIdItem);
    // Each present field is appended after a leading ", ", and replacing the first two characters
    // turns that separator into the class prefix: command X, type CHAT and no items gives
    // "DelhistoryNotify{command=X, type=CHAT, messageIdItem=[]}". An empty builder still yields
    // "DelhistoryNotify{}".
    return builder.replace(0, 2, "DelhistoryNotify{").append('}').toString();
  }

  /**
   * Numbers 0 and 1 are the wire values; the lowercase names chat and groupchat are the text form.
   */
  public enum Type implements WireEnum {
    CHAT(0),
    GROUPCHAT(1);

    public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number back to a constant; any other number gives null.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 0: return CHAT;
        case 1: return GROUPCHAT;
        default: return null;
      }
    }

    /**
     * Case-insensitive text lookup, so "GroupChat" gives GROUPCHAT; unrecognised text or null
     * gives null.
     */
    public static Type fromValue(String value) {
      if ("chat".equalsIgnoreCase(value)) return CHAT;
      if ("groupchat".equalsIgnoreCase(value)) return GROUPCHAT;
      return null;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns the lowercase text name, for example "groupchat" for GROUPCHAT; the numeric fallback
     * applies only to a value without a text name, and neither constant lacks one.
     */
    public String getValueName() {
      String xmppValue = DelhistoryNotify.Type.fromXmppValue(value);
      if (xmppValue == null) {
        return value + "";
      }
      return xmppValue;
    }

    /**
     * Inverse of fromValue(String) for numbers: 0 gives "chat", 1 gives "groupchat", anything else
     * gives null.
     */
    public static String fromXmppValue(int value) {
      switch (value) {
        case 0: return "chat";
        case 1: return "groupchat";
        default: return null;
      }
    }
  }

  private static final class ProtoAdapter_DelhistoryNotify extends ProtoAdapter<DelhistoryNotify> {
    ProtoAdapter_DelhistoryNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, DelhistoryNotify.class);
    }

    @Override
    public int encodedSize(DelhistoryNotify value) {
      // Must add up to exactly the bytes that encode writes; the repeated term sums one tagged,
      // length-delimited record per item, and the stored unknown-field bytes are counted as they
      // are.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
          + Type.ADAPTER.encodedSizeWithTag(2, value.type)
          + MessageIdItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.messageIdItem)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DelhistoryNotify value) throws IOException {
      // Fields are written in tag order 1, 2, 3 and then the unknown-field bytes, so tags this
      // class does not know survive a decode and re-encode round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
      Type.ADAPTER.encodeWithTag(writer, 2, value.type);
      if (value.messageIdItem != null) {
        MessageIdItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.messageIdItem);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DelhistoryNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop so reading stops at this message's end, where
      // nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.command(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Relies on the mutable list created by the Builder constructor; each occurrence decodes
          // one nested item and appends it.
          case 3: builder.messageIdItem.add(MessageIdItem.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read by their wire encoding and stored raw, so encode can
            // write them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public DelhistoryNotify redact(DelhistoryNotify value) {
      Builder builder = value.newBuilder();
      // Redacts each nested item, which drops that item's unknown fields; command and type are
      // kept as they are.
      Internal.redactElements(builder.messageIdItem, MessageIdItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging object used by decode and by callers; its public fields are unchecked until
   * build.
   */
  public static final class Builder extends Message.Builder<DelhistoryNotify, Builder> {
    public String command;

    public Type type;

    public List<MessageIdItem> messageIdItem;

    public Builder() {
      // Starts with an empty mutable list so decode and callers can add items without setting a
      // list first.
      messageIdItem = Internal.newMutableList();
    }

    public Builder command(String command) {
      this.command = command;
      return this;
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder messageIdItem(List<MessageIdItem> messageIdItem) {
      // Rejects a null list or null elements up front; the list is stored as given and is copied
      // only when build constructs the message.
      Internal.checkElementsNotNull(messageIdItem);
      this.messageIdItem = messageIdItem;
      return this;
    }

    @Override
    public DelhistoryNotify build() {
      // Only command and type are required; an empty item list is accepted.
      if (command == null || type == null) {
        throw Internal.missingRequiredFields(command, "command",
            type, "type");
      }
      return new DelhistoryNotify(command, type, messageIdItem, buildUnknownFields());
    }
  }

  /**
   * Nested message for one entry; all three fields are optional and may be null.
   */
  public static final class MessageIdItem extends Message<MessageIdItem, MessageIdItem.Builder> implements Parcelable {
    public static final ProtoAdapter<MessageIdItem> ADAPTER = new ProtoAdapter_MessageIdItem();

    /**
     * The defaults are empty strings, but the builder does not apply them; unset fields stay null
     * and are left off the wire.
     */
    public static final String DEFAULT_MSGID = "";

    public static final String DEFAULT_MSGFROM = "";

    public static final String DEFAULT_GROUPID = "";

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
        xmpp = "msgId",
        tag = 1
    )
    @Nullable
    public final String msgId;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
        xmpp = "msgFrom",
        tag = 2
    )
    @Nullable
    public final String msgFrom;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
        xmpp = "groupId",
        tag = 3
    )
    @Nullable
    public final String groupId;

    public MessageIdItem(@Nullable String msgId, @Nullable String msgFrom,
        @Nullable String groupId) {
      this(msgId, msgFrom, groupId, ByteString.EMPTY);
    }

    public MessageIdItem(@Nullable String msgId, @Nullable String msgFrom,
        @Nullable String groupId, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.msgId = msgId;
      this.msgFrom = msgFrom;
      this.groupId = groupId;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.msgId = msgId;
      builder.msgFrom = msgFrom;
      builder.groupId = groupId;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof MessageIdItem)) return false;
      MessageIdItem o = (MessageIdItem) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(msgId, o.msgId)
          && Internal.equals(msgFrom, o.msgFrom)
          && Internal.equals(groupId, o.groupId);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
        result = result * 37 + (msgFrom != null ? msgFrom.hashCode() : 0);
        result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      byte[] value = ADAPTER.encode(this);
      out.writeByteArray(value);
    }

    public static final Parcelable.Creator<MessageIdItem> CREATOR = new Parcelable.Creator<MessageIdItem>() {
      @Override
      public MessageIdItem createFromParcel(Parcel in) {
        try {
          return ADAPTER.decode(in.createByteArray());
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public MessageIdItem[] newArray(int size) {
        return new MessageIdItem[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (msgId != null) builder.append(", msgId=").append(msgId);
      if (msgFrom != null) builder.append(", msgFrom=").append(msgFrom);
      if (groupId != null) builder.append(", groupId=").append(groupId);
      return builder.replace(0, 2, "MessageIdItem{").append('}').toString();
    }

    private static final class ProtoAdapter_MessageIdItem extends ProtoAdapter<MessageIdItem> {
      ProtoAdapter_MessageIdItem() {
        super(FieldEncoding.LENGTH_DELIMITED, MessageIdItem.class);
      }

      @Override
      public int encodedSize(MessageIdItem value) {
        // A null field adds 0 bytes, matching encode, which skips nulls; with only msgId "ab" set,
        // the size is one key byte, one length byte and 2 data bytes, which is 4, plus the
        // unknown-field bytes.
        return (value.msgId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msgId) : 0)
            + (value.msgFrom != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msgFrom) : 0)
            + (value.groupId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.groupId) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, MessageIdItem value) throws IOException {
        if (value.msgId != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msgId);
        }
        if (value.msgFrom != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msgFrom);
        }
        if (value.groupId != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.groupId);
        }
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public MessageIdItem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each string goes through a builder setter, so if a tag repeats, the last value wins.
            case 1: builder.msgId(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.msgFrom(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.groupId(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // Never throws for missing fields, since none are required.
        return builder.build();
      }

      @Override
      public MessageIdItem redact(MessageIdItem value) {
        // No field is marked for redaction, so redaction only clears unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<MessageIdItem, Builder> {
      public String msgId;

      public String msgFrom;

      public String groupId;

      public Builder msgId(String msgId) {
        this.msgId = msgId;
        return this;
      }

      public Builder msgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
        return this;
      }

      public Builder groupId(String groupId) {
        this.groupId = groupId;
        return this;
      }

      @Override
      public MessageIdItem build() {
        // Has no required-field check; a Builder with nothing set yields an item with three nulls,
        // shown as "MessageIdItem{}".
        return new MessageIdItem(msgId, msgFrom, groupId, buildUnknownFields());
      }
    }
  }
}
