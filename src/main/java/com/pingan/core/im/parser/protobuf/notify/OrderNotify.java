/*
 * Holds an order notification as eleven string fields and converts it to and from protobuf bytes
 * and Android parcels. Instances are immutable. Changes go through newBuilder, which copies every
 * field plus any unknown fields into a mutable Builder, and Builder.build creates a new instance
 * after checking that command is set. The nested ADAPTER writes command as tag 1 and each non-null
 * optional field under tags 2 to 11, then appends the unknown-field bytes. Its decode reads tags
 * into a Builder in any order and keeps tags it does not recognise. Parceling reuses the same
 * adapter, so a parcel carries exactly the protobuf encoding.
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

public final class OrderNotify extends Message<OrderNotify, OrderNotify.Builder> implements Parcelable {
  /**
   * Single shared codec, passed to the superclass by every instance and used by writeToParcel,
   * CREATOR and redact.
   */
  public static final ProtoAdapter<OrderNotify> ADAPTER = new ProtoAdapter_OrderNotify();

  /**
   * Rebuilds a message from a parcel written by writeToParcel, where the parcel holds one byte
   * array that is decoded as protobuf. An IOException from decoding, such as from truncated data,
   * is rethrown unchecked because createFromParcel cannot declare checked exceptions.
   */
  public static final Parcelable.Creator<OrderNotify> CREATOR = new Parcelable.Creator<OrderNotify>() {
    @Override
    public OrderNotify createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public OrderNotify[] newArray(int size) {
      return new OrderNotify[size];
    }
  };

  private static final long serialVersionUID = 0L;

  /**
   * Empty-string defaults for the fields. Neither build nor decode applies them, so a field absent
   * from the bytes stays null rather than taking one of these values.
   */
  public static final String DEFAULT_COMMAND = "";

  public static final String DEFAULT_ORDERID = "";

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_MSGTIME = "";

  public static final String DEFAULT_MOOD = "";

  public static final String DEFAULT_ISPUSH = "";

  public static final String DEFAULT_NOTIFICATION = "";

  public static final String DEFAULT_EXPERTTAG = "";

  public static final String DEFAULT_USERNICK = "";

  public static final String DEFAULT_USERALBUMURL = "";

  public static final String DEFAULT_CHATMSG = "";

  /**
   * The only required field. Builder.build, and therefore decode, rejects a message without it,
   * and encode and encodedSize include it with no null check.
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

  /**
   * The optional fields with tags 2 to 11 all follow this pattern: null means absent, and null
   * values are skipped by encodedSize and encode.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 2,
      xmpp = "orderid"
  )
  @Nullable
  public final String orderid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 3,
      xmpp = "content"
  )
  @Nullable
  public final String content;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 4,
      xmpp = "msgtime"
  )
  @Nullable
  public final String msgtime;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 5,
      xmpp = "mood"
  )
  @Nullable
  public final String mood;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 6,
      xmpp = "isPush"
  )
  @Nullable
  public final String isPush;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 7,
      xmpp = "notification"
  )
  @Nullable
  public final String notification;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 8,
      xmpp = "expertTag"
  )
  @Nullable
  public final String expertTag;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 9,
      xmpp = "userNick"
  )
  @Nullable
  public final String userNick;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 10,
      xmpp = "userAlbumUrl"
  )
  @Nullable
  public final String userAlbumUrl;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(
      tag = 11,
      xmpp = "chatmsg"
  )
  @Nullable
  public final String chatmsg;

  /**
   * Convenience constructor for messages with no unknown fields. Unlike Builder.build, it does not
   * check that command is non-null.
   */
  public OrderNotify(String command, @Nullable String orderid, @Nullable String content, @Nullable String msgtime, @Nullable String mood, @Nullable String isPush, @Nullable String notification, @Nullable String expertTag, @Nullable String userNick, @Nullable String userAlbumUrl, @Nullable String chatmsg) {
    this(command, orderid, content, msgtime, mood, isPush, notification, expertTag, userNick, userAlbumUrl, chatmsg, ByteString.EMPTY);
  }

  /**
   * Stores the fields as given. unknownFields holds raw protobuf bytes for tags this class does
   * not define, and they are carried along so that re-encoding keeps them.
   */
  public OrderNotify(String command, @Nullable String orderid, @Nullable String content, @Nullable String msgtime, @Nullable String mood, @Nullable String isPush, @Nullable String notification, @Nullable String expertTag, @Nullable String userNick, @Nullable String userAlbumUrl, @Nullable String chatmsg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.command = command;
    this.orderid = orderid;
    this.content = content;
    this.msgtime = msgtime;
    this.mood = mood;
    this.isPush = isPush;
    this.notification = notification;
    this.expertTag = expertTag;
    this.userNick = userNick;
    this.userAlbumUrl = userAlbumUrl;
    this.chatmsg = chatmsg;
  }

  /**
   * Copies every field and the unknown-field bytes, so newBuilder().build() yields a message equal
   * to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.command = command;
    builder.orderid = orderid;
    builder.content = content;
    builder.msgtime = msgtime;
    builder.mood = mood;
    builder.isPush = isPush;
    builder.notification = notification;
    builder.expertTag = expertTag;
    builder.userNick = userNick;
    builder.userAlbumUrl = userAlbumUrl;
    builder.chatmsg = chatmsg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares fields null-safely and also compares the unknown-field bytes. Two messages with
   * identical known fields but different unknown tags are therefore unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OrderNotify)) return false;
    OrderNotify o = (OrderNotify) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(command, o.command)
        && Internal.equals(orderid, o.orderid)
        && Internal.equals(content, o.content)
        && Internal.equals(msgtime, o.msgtime)
        && Internal.equals(mood, o.mood)
        && Internal.equals(isPush, o.isPush)
        && Internal.equals(notification, o.notification)
        && Internal.equals(expertTag, o.expertTag)
        && Internal.equals(userNick, o.userNick)
        && Internal.equals(userAlbumUrl, o.userAlbumUrl)
        && Internal.equals(chatmsg, o.chatmsg);
  }

  /**
   * Caches the hash in the inherited hashCode field, using 0 to mean "not computed". A message
   * whose hash really is 0 is recomputed on each call and gets the same value. Each step is
   * result*37 plus the field's hash, with a null field counting as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (command != null ? command.hashCode() : 0);
      result = result * 37 + (orderid != null ? orderid.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (msgtime != null ? msgtime.hashCode() : 0);
      result = result * 37 + (mood != null ? mood.hashCode() : 0);
      result = result * 37 + (isPush != null ? isPush.hashCode() : 0);
      result = result * 37 + (notification != null ? notification.hashCode() : 0);
      result = result * 37 + (expertTag != null ? expertTag.hashCode() : 0);
      result = result * 37 + (userNick != null ? userNick.hashCode() : 0);
      result = result * 37 + (userAlbumUrl != null ? userAlbumUrl.hashCode() : 0);
      result = result * 37 + (chatmsg != null ? chatmsg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Writes the whole protobuf encoding as one byte array, the form createFromParcel reads back.
   * The flags argument is ignored.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(ADAPTER.encode(this));
  }

  /**
   * Each non-null field adds ", name=value", and replace(0, 2, ...) swaps the first ", " for the
   * class prefix. For example, command "a" and orderid "b" give "OrderNotify{command=a,
   * orderid=b}". If every field is null the buffer is empty, replace clamps its end, and the
   * result is "OrderNotify{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (command != null) builder.append(", command=").append(command);
    if (orderid != null) builder.append(", orderid=").append(orderid);
    if (content != null) builder.append(", content=").append(content);
    if (msgtime != null) builder.append(", msgtime=").append(msgtime);
    if (mood != null) builder.append(", mood=").append(mood);
    if (isPush != null) builder.append(", isPush=").append(isPush);
    if (notification != null) builder.append(", notification=").append(notification);
    if (expertTag != null) builder.append(", expertTag=").append(expertTag);
    if (userNick != null) builder.append(", userNick=").append(userNick);
    if (userAlbumUrl != null) builder.append(", userAlbumUrl=").append(userAlbumUrl);
    if (chatmsg != null) builder.append(", chatmsg=").append(chatmsg);
    return builder.replace(0, 2, "OrderNotify{").append('}').toString();
  }

  /**
   * Returns 0 because the parcel holds only a byte array and no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mutable counterpart used by newBuilder, decode and redact. Setters return this for chaining,
   * and because the fields are public they can also be assigned directly.
   */
  public static final class Builder extends Message.Builder<OrderNotify, Builder> {
    public String command;

    public String orderid;

    public String content;

    public String msgtime;

    public String mood;

    public String isPush;

    public String notification;

    public String expertTag;

    public String userNick;

    public String userAlbumUrl;

    public String chatmsg;

    public Builder() {
    }

    public Builder command(String command) {
      this.command = command;
      return this;
    }

    public Builder orderid(String orderid) {
      this.orderid = orderid;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder msgtime(String msgtime) {
      this.msgtime = msgtime;
      return this;
    }

    public Builder mood(String mood) {
      this.mood = mood;
      return this;
    }

    public Builder isPush(String isPush) {
      this.isPush = isPush;
      return this;
    }

    public Builder notification(String notification) {
      this.notification = notification;
      return this;
    }

    public Builder expertTag(String expertTag) {
      this.expertTag = expertTag;
      return this;
    }

    public Builder userNick(String userNick) {
      this.userNick = userNick;
      return this;
    }

    public Builder userAlbumUrl(String userAlbumUrl) {
      this.userAlbumUrl = userAlbumUrl;
      return this;
    }

    public Builder chatmsg(String chatmsg) {
      this.chatmsg = chatmsg;
      return this;
    }

    /**
     * Fails when command is unset, which is how a decoded message lacking tag 1 is rejected.
     * Unknown fields gathered through addUnknownField or addUnknownFields are passed into the new
     * instance.
     */
    @Override
    public OrderNotify build() {
      if (command == null) {
        throw Internal.missingRequiredFields(command, "command");
      }
      return new OrderNotify(command, orderid, content, msgtime, mood, isPush, notification, expertTag, userNick, userAlbumUrl, chatmsg, super.buildUnknownFields());
    }
  }

  /**
   * Length-delimited adapter. encodedSize and encode must visit the same fields with the same null
   * checks, or the computed size would not match the bytes written.
   */
  private static final class ProtoAdapter_OrderNotify extends ProtoAdapter<OrderNotify> {
    ProtoAdapter_OrderNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, OrderNotify.class);
    }

    /**
     * Sums the tag key, length prefix and UTF-8 bytes for each present field. For example, command
     * "abc" alone gives 1 key byte (tags 1 to 11 each fit in one byte), plus 1 length byte, plus 3
     * content bytes, for 5 bytes plus any unknown-field bytes.
     */
    @Override
    public int encodedSize(OrderNotify value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.command)
          + (value.orderid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.orderid) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.content) : 0)
          + (value.msgtime != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msgtime) : 0)
          + (value.mood != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.mood) : 0)
          + (value.isPush != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.isPush) : 0)
          + (value.notification != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.notification) : 0)
          + (value.expertTag != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.expertTag) : 0)
          + (value.userNick != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.userNick) : 0)
          + (value.userAlbumUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.userAlbumUrl) : 0)
          + (value.chatmsg != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.chatmsg) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in tag order, then the unknown fields verbatim at the end, so tags this
     * class does not define survive a decode followed by a re-encode.
     */
    @Override
    public void encode(ProtoWriter writer, OrderNotify value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.command);
      if (value.orderid != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.orderid);
      }
      if (value.content != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      }
      if (value.msgtime != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msgtime);
      }
      if (value.mood != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.mood);
      }
      if (value.isPush != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.isPush);
      }
      if (value.notification != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.notification);
      }
      if (value.expertTag != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.expertTag);
      }
      if (value.userNick != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.userNick);
      }
      if (value.userAlbumUrl != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 10, value.userAlbumUrl);
      }
      if (value.chatmsg != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 11, value.chatmsg);
      }
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1 at the end of the message. Fields may arrive in any
     * order, and a repeated tag overwrites the earlier value because each setter replaces it.
     */
    @Override
    public OrderNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.command(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.orderid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.msgtime(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.mood(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.isPush(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.notification(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.expertTag(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.userNick(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.userAlbumUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.chatmsg(ProtoAdapter.STRING.decode(reader)); break;
          // An unknown tag is decoded with the raw adapter for its wire type and kept on the
          // builder instead of being dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage before build runs, and build may then throw if
      // command never arrived.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy with the unknown fields removed. Every known field is kept because none is
     * marked for redaction.
     */
    @Override
    public OrderNotify redact(OrderNotify value) {
      Builder builder = value.newBuilder();
      // No fields marked for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
