/*
 * Immutable Wire protobuf message for a login request: a required msg_id string (tag 1), plus an
 * optional login_session string (tag 2) and an optional version_back flag (tag 3). Builder
 * enforces that msg_id is set, and ProtoAdapter_LogInReq's decode goes through that Builder, so
 * bytes lacking tag 1 fail to decode instead of yielding a message with a null id. Unrecognised
 * tags are kept as unknownFields and written back on encode. Parcelable support wraps the same
 * byte encoding, so a Parcel carries exactly the protobuf form.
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

public final class LogInReq extends Message<LogInReq, LogInReq.Builder> implements Parcelable {
  public static final ProtoAdapter<LogInReq> ADAPTER = new ProtoAdapter_LogInReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MSG_ID = "";

  public static final String DEFAULT_LOGIN_SESSION = "";

  /**
   * This default describes an absent version_back, but decode leaves the field null rather than
   * applying it, so null is how absence shows on a decoded message.
   */
  public static final Boolean DEFAULT_VERSION_BACK = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(xmpp = "setPacketID#METHOD",tag = 1)
  public final String msg_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(xmpp = "ls",tag = 2)
  @Nullable
  public final String login_session;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @XmppField(xmpp = "vb",tag = 3)
  @Nullable
  public final Boolean version_back;

  /**
   * Unlike build(), the constructors don't check that msg_id is non-null.
   */
  public LogInReq(String msg_id, @Nullable String login_session, @Nullable Boolean version_back) {
    this(msg_id, login_session, version_back, ByteString.EMPTY);
  }

  public LogInReq(String msg_id, @Nullable String login_session, @Nullable Boolean version_back,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.login_session = login_session;
    this.version_back = version_back;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.login_session = login_session;
    builder.version_back = version_back;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LogInReq)) return false;
    LogInReq o = (LogInReq) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(login_session, o.login_session)
        && Internal.equals(version_back, o.version_back);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The cached value in the base class is reused unless it is 0. Each field adds result*37
      // plus its hash, or 0 when the field is null.
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (login_session != null ? login_session.hashCode() : 0);
      result = result * 37 + (version_back != null ? version_back.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(LogInReq.ADAPTER.encode(this));
  }

  public static final Parcelable.Creator<LogInReq> CREATOR = new Parcelable.Creator<LogInReq>() {
    @Override
    public LogInReq createFromParcel(Parcel in) {
      try {
        // A byte array missing msg_id makes decode throw from Builder.build() with an unchecked
        // exception, which passes through this catch unwrapped. Only IOException is converted
        // here.
        return LogInReq.ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public LogInReq[] newArray(int size) {
      return new LogInReq[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (login_session != null) builder.append(", login_session=").append(login_session);
    if (version_back != null) builder.append(", version_back=").append(version_back);
    // The leading ", " of the first present field is replaced by the class prefix. For example,
    // msg_id "m1" with version_back false gives LogInReq{msg_id=m1, version_back=false}.
    return builder.replace(0, 2, "LogInReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LogInReq, Builder> {
    public String msg_id;

    public String login_session;

    public Boolean version_back;

    public Builder() {
    }

    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder login_session(String login_session) {
      this.login_session = login_session;
      return this;
    }

    public Builder version_back(Boolean version_back) {
      this.version_back = version_back;
      return this;
    }

    @Override
    public LogInReq build() {
      // msg_id is the only required field, and the exception built by
      // Internal.missingRequiredFields names it. Every decoded message reaches this check because
      // decode ends in build().
      if (msg_id == null) {
        throw Internal.missingRequiredFields(msg_id, "msg_id");
      }
      return new LogInReq(msg_id, login_session, version_back, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LogInReq extends ProtoAdapter<LogInReq> {
    ProtoAdapter_LogInReq() {
      super(FieldEncoding.LENGTH_DELIMITED, LogInReq.class);
    }

    @Override
    public int encodedSize(LogInReq value) {
      // msg_id is sized with no null check because it is required, while the optional fields count
      // only when non-null. A false version_back still counts, as a 1-byte key plus a 1-byte
      // varint, because only null means absent.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
          + (value.login_session != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.login_session) : 0)
          + (value.version_back != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.version_back) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LogInReq value) throws IOException {
      // The writing order follows tag order and must agree with encodedSize. Unknown fields go
      // last, after the known ones.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
      if (value.login_session != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.login_session);
      if (value.version_back != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.version_back);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LogInReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value through the setter, so the last occurrence
          // wins.
          case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.login_session(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.version_back(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unknown tags are decoded by their wire type and kept, so encoding this message again
            // reproduces them after the known fields.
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
    public LogInReq redact(LogInReq value) {
      // Only the unknown fields are cleared. The three declared fields, login_session included,
      // are copied as they are, and build() still enforces that msg_id is present.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
