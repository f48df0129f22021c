/*
 * Defines an immutable protobuf notification message with a required command, four required
 * strings (tags 2–5) and fifteen optional strings (tags 6–20). Incoming bytes go through
 * ProtoAdapter_NoteNotify.decode into a Builder, and Builder.build() rejects input that lacks any
 * required field before constructing the message. Encoding writes the known tags in ascending
 * order and then the preserved unknown fields. The Parcelable methods reuse the same ADAPTER, so a
 * Parcel holds exactly the protobuf bytes. newBuilder copies a message for edits, and hashCode
 * caches its result in the inherited hashCode field.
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

/**
 * Instances are built through Builder or a constructor and never change afterwards, which makes
 * caching the hash in hashCode() valid.
 */
public final class NoteNotify extends Message<NoteNotify, NoteNotify.Builder> implements Parcelable {
  /**
   * The constructor passes this adapter to super, and the Parcel reader and writer use it too, so
   * every path that turns a message into bytes or back goes through ProtoAdapter_NoteNotify.
   */
  public static final ProtoAdapter<NoteNotify> ADAPTER = new ProtoAdapter_NoteNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Absent fields are not filled from these DEFAULT_ constants: decode leaves a missing optional
   * field null in the builder, and build() rejects a missing required one rather than substituting
   * a default.
   */
  public static final Command DEFAULT_COMMAND = Command.JOIN_ROOM;

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_CREATECST = "";

  public static final String DEFAULT_MSGTIME = "";

  public static final String DEFAULT_MSGTYPE = "";

  public static final String DEFAULT_GROUPNAME = "";

  public static final String DEFAULT_PORTRAIT = "";

  public static final String DEFAULT_JID = "";

  public static final String DEFAULT_USERSNAME = "";

  public static final String DEFAULT_MOBILEPHONE = "";

  public static final String DEFAULT_ALBUMURL = "";

  public static final String DEFAULT_HEARTID = "";

  public static final String DEFAULT_REGION = "";

  public static final String DEFAULT_SIGNATURE = "";

  public static final String DEFAULT_SEX = "";

  public static final String DEFAULT_OWNERJID = "";

  public static final String DEFAULT_LEAVEJID = "";

  public static final String DEFAULT_NEWROOMNAME = "";

  public static final String DEFAULT_UPDATEDBY = "";

  public static final String DEFAULT_NEWALBUMURL = "";

  /**
   * 命令类型
   */
  @WireField(
      tag = 1,
      adapter = "com.pingan.core.im.parser.protobuf.notify.Command#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 1, xmpp = "command")
  public final Command command;

  /**
   * 提示内容
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 2, xmpp = "content")
  public final String content;

  /**
   * 创建时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 3, xmpp = "createcst")
  public final String createcst;

  /**
   * 消息发送时间
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 4, xmpp = "msgtime")
  public final String msgtime;

  /**
   * 消息类型
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 5, xmpp = "msgType")
  public final String msgType;

  /**
   * 群名称
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 6, xmpp = "groupname")
  @Nullable
  public final String groupname;

  /**
   * 头像
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 7, xmpp = "portrait")
  @Nullable
  public final String portrait;

  /**
   * Optional tag 8: when null it is left out of encodedSize, encode and toString, and decode
   * leaves it null unless the tag is present.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 8, xmpp = "jid")
  @Nullable
  public final String jid;

  /**
   * 用户名
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 9, xmpp = "name")
  @Nullable
  public final String usersname;

  /**
   * 手机号
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 10, xmpp = "mobilephone")
  @Nullable
  public final String mobilephone;

  /**
   * 相册
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 11, xmpp = "albumurl")
  @Nullable
  public final String albumurl;

  /**
   * Optional tag 12, handled like the other optional strings: null means the tag is neither sized,
   * written nor printed.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 12, xmpp = "heartid")
  @Nullable
  public final String heartid;

  /**
   * 地区
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 13, xmpp = "region")
  @Nullable
  public final String region;

  /**
   * 个人签名
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 14, xmpp = "signature")
  @Nullable
  public final String signature;

  /**
   * 性别
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 15, xmpp = "sex")
  @Nullable
  public final String sex;

  /**
   * 创建者id
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 16, xmpp = "ownerJid")
  @Nullable
  public final String ownerJid;

  /**
   * 离开
   */
  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 17, xmpp = "leavejid")
  @Nullable
  public final String leavejid;

  /**
   * 群聊名称
   */
  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 18, xmpp = "newroomname")
  @Nullable
  public final String newroomname;

  /**
   * 更新人
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 19, xmpp = "updatedby")
  @Nullable
  public final String updatedby;

  /**
   * 相册
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 20, xmpp = "newalbumurl")
  @Nullable
  public final String newalbumurl;

  /**
   * Pairs with writeToParcel: that method writes one byte array with writeByteArray, and
   * createByteArray here reads the same array back, so a change to either side must keep the two
   * symmetric.
   */
  public static final Parcelable.Creator<NoteNotify> CREATOR = new Parcelable.Creator<NoteNotify>() {
    @Override
    public NoteNotify createFromParcel(Parcel in) {
      try {
        // createFromParcel cannot declare a checked exception, so an IOException from malformed
        // bytes is rethrown wrapped in a RuntimeException.
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public NoteNotify[] newArray(int size) {
      // Returns an array of nulls of the requested length; the Parcel framework fills it.
      return new NoteNotify[size];
    }
  };

  /**
   * Delegates with ByteString.EMPTY, so a message created this way carries no unknown fields and
   * encodes only its known tags.
   */
  public NoteNotify(Command command, String content, String createcst, String msgtime,
      String msgType, @Nullable String groupname, @Nullable String portrait, @Nullable String jid,
      @Nullable String usersname, @Nullable String mobilephone, @Nullable String albumurl,
      @Nullable String heartid, @Nullable String region, @Nullable String signature,
      @Nullable String sex, @Nullable String ownerJid, @Nullable String leavejid,
      @Nullable String newroomname, @Nullable String updatedby, @Nullable String newalbumurl) {
    this(command, content, createcst, msgtime, msgType, groupname, portrait, jid, usersname, mobilephone, albumurl, heartid, region, signature, sex, ownerJid, leavejid, newroomname, updatedby, newalbumurl, ByteString.EMPTY);
  }

  /**
   * No required-field check happens here; only Builder.build() enforces tags 1–5, so calling this
   * constructor directly can store null in command, content, createcst, msgtime or msgType.
   */
  public NoteNotify(Command command, String content, String createcst, String msgtime,
      String msgType, @Nullable String groupname, @Nullable String portrait, @Nullable String jid,
      @Nullable String usersname, @Nullable String mobilephone, @Nullable String albumurl,
      @Nullable String heartid, @Nullable String region, @Nullable String signature,
      @Nullable String sex, @Nullable String ownerJid, @Nullable String leavejid,
      @Nullable String newroomname, @Nullable String updatedby, @Nullable String newalbumurl,
      ByteString unknownFields) {
    // The superclass keeps the unknown fields, which unknownFields() later returns for encoding,
    // equality, hashing and newBuilder.
    super(ADAPTER, unknownFields);
    this.command = command;
    this.content = content;
    this.createcst = createcst;
    this.msgtime = msgtime;
    this.msgType = msgType;
    this.groupname = groupname;
    this.portrait = portrait;
    this.jid = jid;
    this.usersname = usersname;
    this.mobilephone = mobilephone;
    this.albumurl = albumurl;
    this.heartid = heartid;
    this.region = region;
    this.signature = signature;
    this.sex = sex;
    this.ownerJid = ownerJid;
    this.leavejid = leavejid;
    this.newroomname = newroomname;
    this.updatedby = updatedby;
    this.newalbumurl = newalbumurl;
  }

  /**
   * Copies every known field and the unknown fields, so calling build() on an unchanged builder
   * yields a message equal to this one; redact relies on this copy before stripping the unknown
   * fields.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.command = command;
    builder.content = content;
    builder.createcst = createcst;
    builder.msgtime = msgtime;
    builder.msgType = msgType;
    builder.groupname = groupname;
    builder.portrait = portrait;
    builder.jid = jid;
    builder.usersname = usersname;
    builder.mobilephone = mobilephone;
    builder.albumurl = albumurl;
    builder.heartid = heartid;
    builder.region = region;
    builder.signature = signature;
    builder.sex = sex;
    builder.ownerJid = ownerJid;
    builder.leavejid = leavejid;
    builder.newroomname = newroomname;
    builder.updatedby = updatedby;
    builder.newalbumurl = newalbumurl;
    // Carrying the unknown fields over means a message decoded with tags this class does not know
    // re-encodes them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only if their unknown-field bytes match as well as all twenty fields,
   * compared null-safely through Internal.equals; messages differing only in an unrecognized tag
   * are therefore unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NoteNotify)) return false;
    NoteNotify o = (NoteNotify) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(command, o.command)
        && Internal.equals(content, o.content)
        && Internal.equals(createcst, o.createcst)
        && Internal.equals(msgtime, o.msgtime)
        && Internal.equals(msgType, o.msgType)
        && Internal.equals(groupname, o.groupname)
        && Internal.equals(portrait, o.portrait)
        && Internal.equals(jid, o.jid)
        && Internal.equals(usersname, o.usersname)
        && Internal.equals(mobilephone, o.mobilephone)
        && Internal.equals(albumurl, o.albumurl)
        && Internal.equals(heartid, o.heartid)
        && Internal.equals(region, o.region)
        && Internal.equals(signature, o.signature)
        && Internal.equals(sex, o.sex)
        && Internal.equals(ownerJid, o.ownerJid)
        && Internal.equals(leavejid, o.leavejid)
        && Internal.equals(newroomname, o.newroomname)
        && Internal.equals(updatedby, o.updatedby)
        && Internal.equals(newalbumurl, o.newalbumurl);
  }

  @Override
  public int hashCode() {
    // Zero marks a hash that has not been computed yet; if the real hash happens to be 0, it is
    // recomputed on every call, which gives the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null; for example a
      // running value of 2 and a field hash of 5 give 2*37+5 = 79. Overflow wraps silently in int
      // arithmetic.
      result = result * 37 + (command != null ? command.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (createcst != null ? createcst.hashCode() : 0);
      result = result * 37 + (msgtime != null ? msgtime.hashCode() : 0);
      result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
      result = result * 37 + (groupname != null ? groupname.hashCode() : 0);
      result = result * 37 + (portrait != null ? portrait.hashCode() : 0);
      result = result * 37 + (jid != null ? jid.hashCode() : 0);
      result = result * 37 + (usersname != null ? usersname.hashCode() : 0);
      result = result * 37 + (mobilephone != null ? mobilephone.hashCode() : 0);
      result = result * 37 + (albumurl != null ? albumurl.hashCode() : 0);
      result = result * 37 + (heartid != null ? heartid.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
      result = result * 37 + (signature != null ? signature.hashCode() : 0);
      result = result * 37 + (sex != null ? sex.hashCode() : 0);
      result = result * 37 + (ownerJid != null ? ownerJid.hashCode() : 0);
      result = result * 37 + (leavejid != null ? leavejid.hashCode() : 0);
      result = result * 37 + (newroomname != null ? newroomname.hashCode() : 0);
      result = result * 37 + (updatedby != null ? updatedby.hashCode() : 0);
      result = result * 37 + (newalbumurl != null ? newalbumurl.hashCode() : 0);
      // Threads racing here each compute the same value from immutable fields, so storing it
      // without synchronization still leaves a consistent cache.
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The flags argument is ignored; the Parcel receives the full protobuf encoding, including
    // unknown fields, as a single byte array.
    dest.writeByteArray(ADAPTER.encode(this));
  }

  @Override
  public int describeContents() {
    // Returns 0 because the parcel holds only a byte array and no file descriptors.
    return 0;
  }

  /**
   * Each non-null field is appended with a leading ", ", and the final replace swaps the first two
   * characters for "NoteNotify{". For example, command X with content "hi" gives
   * "NoteNotify{command=X, content=hi}"; with every field null the builder is empty, and replace
   * on it yields "NoteNotify{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (command != null) builder.append(", command=").append(command);
    if (content != null) builder.append(", content=").append(content);
    if (createcst != null) builder.append(", createcst=").append(createcst);
    if (msgtime != null) builder.append(", msgtime=").append(msgtime);
    if (msgType != null) builder.append(", msgType=").append(msgType);
    if (groupname != null) builder.append(", groupname=").append(groupname);
    if (portrait != null) builder.append(", portrait=").append(portrait);
    if (jid != null) builder.append(", jid=").append(jid);
    if (usersname != null) builder.append(", usersname=").append(usersname);
    if (mobilephone != null) builder.append(", mobilephone=").append(mobilephone);
    if (albumurl != null) builder.append(", albumurl=").append(albumurl);
    if (heartid != null) builder.append(", heartid=").append(heartid);
    if (region != null) builder.append(", region=").append(region);
    if (signature != null) builder.append(", signature=").append(signature);
    if (sex != null) builder.append(", sex=").append(sex);
    if (ownerJid != null) builder.append(", ownerJid=").append(ownerJid);
    if (leavejid != null) builder.append(", leavejid=").append(leavejid);
    if (newroomname != null) builder.append(", newroomname=").append(newroomname);
    if (updatedby != null) builder.append(", updatedby=").append(updatedby);
    if (newalbumurl != null) builder.append(", newalbumurl=").append(newalbumurl);
    return builder.replace(0, 2, "NoteNotify{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED tells Wire that this message is written with a length prefix when it is
   * nested inside another message.
   */
  private static final class ProtoAdapter_NoteNotify extends ProtoAdapter<NoteNotify> {
    ProtoAdapter_NoteNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, NoteNotify.class);
    }

    @Override
    public int encodedSize(NoteNotify value) {
      // The sum must match the bytes encode writes exactly, because writers use it to size length
      // prefixes. Required tags are always counted, null optional ones add 0, and unknown fields
      // add their raw length. For example, content "hi" at tag 2 adds 4 bytes: a one-byte key, a
      // one-byte length and two characters.
      return Command.ADAPTER.encodedSizeWithTag(1, value.command)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.createcst)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msgtime)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msgType)
          + (value.groupname != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.groupname) : 0)
          + (value.portrait != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.portrait) : 0)
          + (value.jid != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.jid) : 0)
          + (value.usersname != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.usersname) : 0)
          + (value.mobilephone != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.mobilephone) : 0)
          + (value.albumurl != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.albumurl) : 0)
          + (value.heartid != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.heartid) : 0)
          + (value.region != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.region) : 0)
          + (value.signature != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.signature) : 0)
          + (value.sex != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.sex) : 0)
          + (value.ownerJid != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.ownerJid) : 0)
          + (value.leavejid != null ? ProtoAdapter.STRING.encodedSizeWithTag(17, value.leavejid) : 0)
          + (value.newroomname != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.newroomname) : 0)
          + (value.updatedby != null ? ProtoAdapter.STRING.encodedSizeWithTag(19, value.updatedby) : 0)
          + (value.newalbumurl != null ? ProtoAdapter.STRING.encodedSizeWithTag(20, value.newalbumurl) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NoteNotify value) throws IOException {
      // The tags are written in ascending order, and the required tags 1–5 are written without a
      // null check; the field set and order here must stay in step with encodedSize.
      Command.ADAPTER.encodeWithTag(writer, 1, value.command);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.createcst);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msgtime);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msgType);
      if (value.groupname != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.groupname);
      if (value.portrait != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.portrait);
      if (value.jid != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.jid);
      if (value.usersname != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.usersname);
      if (value.mobilephone != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.mobilephone);
      if (value.albumurl != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.albumurl);
      if (value.heartid != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.heartid);
      if (value.region != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.region);
      if (value.signature != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.signature);
      if (value.sex != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.sex);
      if (value.ownerJid != null) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.ownerJid);
      if (value.leavejid != null) ProtoAdapter.STRING.encodeWithTag(writer, 17, value.leavejid);
      if (value.newroomname != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.newroomname);
      if (value.updatedby != null) ProtoAdapter.STRING.encodeWithTag(writer, 19, value.updatedby);
      if (value.newalbumurl != null) ProtoAdapter.STRING.encodeWithTag(writer, 20, value.newalbumurl);
      // The unknown fields are already encoded, so they are appended verbatim after the known
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NoteNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage so the reader can check that the
      // whole length-delimited message was consumed.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A tag that appears twice simply calls its
      // setter again, so the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number that Command does not define raises EnumConstantNotFoundException;
              // the raw number is kept as an unknown varint under tag 1 instead of failing here,
              // but command stays null unless an earlier tag 1 set it, so build() then rejects the
              // message.
              builder.command(Command.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.createcst(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.msgtime(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.msgType(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.groupname(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.portrait(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.jid(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.usersname(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.mobilephone(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.albumurl(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.heartid(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.region(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.signature(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.sex(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.ownerJid(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.leavejid(ProtoAdapter.STRING.decode(reader)); break;
          case 18: builder.newroomname(ProtoAdapter.STRING.decode(reader)); break;
          case 19: builder.updatedby(ProtoAdapter.STRING.decode(reader)); break;
          case 20: builder.newalbumurl(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The wire type is read first so the matching raw adapter consumes exactly that
            // field's bytes, which are then stored as an unknown field and re-emitted when the
            // message is encoded.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build() enforces the required fields, so bytes that lack any of tags 1–5 fail here after
      // the whole message has been read.
      return builder.build();
    }

    @Override
    public NoteNotify redact(NoteNotify value) {
      // Only the unknown fields are dropped; every known field is copied through newBuilder
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Holds mutable, unvalidated state until build(); each setter returns the builder so calls can
   * be chained, and setting a field again overwrites the earlier value.
   */
  public static final class Builder extends Message.Builder<NoteNotify, Builder> {
    /**
     * These fields are public, so code may assign them directly instead of using the setters;
     * build() reads them either way.
     */
    public Command command;

    public String content;

    public String createcst;

    public String msgtime;

    public String msgType;

    public String groupname;

    public String portrait;

    public String jid;

    public String usersname;

    public String mobilephone;

    public String albumurl;

    public String heartid;

    public String region;

    public String signature;

    public String sex;

    public String ownerJid;

    public String leavejid;

    public String newroomname;

    public String updatedby;

    public String newalbumurl;

    /**
     * 命令类型
     */
    public Builder command(Command command) {
      this.command = command;
      return this;
    }

    /**
     * 提示内容
     */
    public Builder content(String content) {
      this.content = content;
      return this;
    }

    /**
     * 创建时间
     */
    public Builder createcst(String createcst) {
      this.createcst = createcst;
      return this;
    }

    /**
     * 消息发送时间
     */
    public Builder msgtime(String msgtime) {
      this.msgtime = msgtime;
      return this;
    }

    /**
     * 消息类型
     */
    public Builder msgType(String msgType) {
      this.msgType = msgType;
      return this;
    }

    /**
     * 群名称
     */
    public Builder groupname(String groupname) {
      this.groupname = groupname;
      return this;
    }

    /**
     * 头像
     */
    public Builder portrait(String portrait) {
      this.portrait = portrait;
      return this;
    }

    /**
     * Accepts null, which leaves tag 8 out of the encoded message.
     */
    public Builder jid(String jid) {
      this.jid = jid;
      return this;
    }

    /**
     * 用户名
     */
    public Builder usersname(String usersname) {
      this.usersname = usersname;
      return this;
    }

    /**
     * 手机号
     */
    public Builder mobilephone(String mobilephone) {
      this.mobilephone = mobilephone;
      return this;
    }

    /**
     * 相册
     */
    public Builder albumurl(String albumurl) {
      this.albumurl = albumurl;
      return this;
    }

    /**
     * Accepts null, which leaves tag 12 out of the encoded message.
     */
    public Builder heartid(String heartid) {
      this.heartid = heartid;
      return this;
    }

    /**
     * 地区
     */
    public Builder region(String region) {
      this.region = region;
      return this;
    }

    /**
     * 个人签名
     */
    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    /**
     * 性别
     */
    public Builder sex(String sex) {
      this.sex = sex;
      return this;
    }

    /**
     * 创建者id
     */
    public Builder ownerJid(String ownerJid) {
      this.ownerJid = ownerJid;
      return this;
    }

    /**
     * 离开
     */
    public Builder leavejid(String leavejid) {
      this.leavejid = leavejid;
      return this;
    }

    /**
     * 群聊名称
     */
    public Builder newroomname(String newroomname) {
      this.newroomname = newroomname;
      return this;
    }

    /**
     * 更新人
     */
    public Builder updatedby(String updatedby) {
      this.updatedby = updatedby;
      return this;
    }

    /**
     * 相册
     */
    public Builder newalbumurl(String newalbumurl) {
      this.newalbumurl = newalbumurl;
      return this;
    }

    @Override
    public NoteNotify build() {
      // Only the five required fields are checked; the optional ones may stay null.
      // Internal.missingRequiredFields receives value and name pairs so the exception can name
      // which required fields are null.
      if (command == null || content == null || createcst == null || msgtime == null || msgType == null) {
        throw Internal.missingRequiredFields(command, "command", content, "content", createcst, "createcst", msgtime, "msgtime", msgType, "msgType");
      }
      // buildUnknownFields returns what addUnknownField or addUnknownFields collected, such as the
      // unrecognized tags gathered by decode or the fields copied by newBuilder.
      return new NoteNotify(command, content, createcst, msgtime, msgType, groupname, portrait, jid, usersname, mobilephone, albumurl, heartid, region, signature, sex, ownerJid, leavejid, newroomname, updatedby, newalbumurl, buildUnknownFields());
    }
  }
}
