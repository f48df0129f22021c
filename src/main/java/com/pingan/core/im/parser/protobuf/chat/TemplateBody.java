/*
 * Holds a template body: optional subject, main part and url strings, an optional nested notice,
 * and two ordered lists of nested blanks and links. The nested adapter writes each string once and
 * each list element as its own tagged entry. It delegates the notice and every element to the
 * ADAPTER of their own class, so a body's size and bytes are built from theirs. Decoding appends
 * list elements to a Builder in arrival order. newBuilder() and build() convert between the frozen
 * message and that mutable Builder, and redact walks the same tree of nested messages.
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
import java.util.List;

import okio.ByteString;

/**
 * Template message body: subject, main part, blanks, url, notice and url list.
 */
public final class TemplateBody extends Message<TemplateBody, TemplateBody.Builder> implements Parcelable {
  public static final ProtoAdapter<TemplateBody> ADAPTER = new ProtoAdapter_TemplateBody();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SUBJECT = "";

  public static final String DEFAULT_MAIN_PART = "";

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 1, xmpp = "subject")
  @Nullable
  public final String subject;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2, xmpp = "mainpart")
  @Nullable
  public final String main_part;

  @WireField(
      tag = 3,
      adapter = "com.pingan.core.im.parser.protobuf.chat.TemplateBlank#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @XmppField(tag = 3, xmpp = "blank")
  public final List<TemplateBlank> blank;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 4, xmpp = "url")
  @Nullable
  public final String url;

  @WireField(
      tag = 5,
      adapter = "com.pingan.core.im.parser.protobuf.chat.TemplateNotice#ADAPTER"
  )
  @XmppField(tag = 5, xmpp = "notice")
  @Nullable
  public final TemplateNotice notice;

  @WireField(
      tag = 6,
      adapter = "com.pingan.core.im.parser.protobuf.chat.TemplateUrl#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @XmppField(tag = 6, xmpp = "urllist.urllist")
  public final List<TemplateUrl> new_url;

  public TemplateBody(@Nullable String subject, @Nullable String main_part, List<TemplateBlank> blank, @Nullable String url, @Nullable TemplateNotice notice, List<TemplateUrl> new_url) {
    this(subject, main_part, blank, url, notice, new_url, ByteString.EMPTY);
  }

  public TemplateBody(@Nullable String subject, @Nullable String main_part, List<TemplateBlank> blank, @Nullable String url, @Nullable TemplateNotice notice, List<TemplateUrl> new_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.subject = subject;
    this.main_part = main_part;
    // Both lists pass through Internal.immutableCopyOf. equals, hashCode and toString then call
    // methods on blank and new_url without a null check.
    this.blank = Internal.immutableCopyOf("blank", blank);
    this.url = url;
    this.notice = notice;
    this.new_url = Internal.immutableCopyOf("new_url", new_url);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.subject = subject;
    builder.main_part = main_part;
    builder.blank = Internal.copyOf("blank", blank);
    builder.url = url;
    builder.notice = notice;
    // Internal.copyOf gives the builder a mutable list, which redact later rewrites in place with
    // redactElements.
    builder.new_url = Internal.copyOf("new_url", new_url);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TemplateBody)) return false;
    TemplateBody o = (TemplateBody) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(subject, o.subject)
        && Internal.equals(main_part, o.main_part)
        && blank.equals(o.blank)
        && Internal.equals(url, o.url)
        && Internal.equals(notice, o.notice)
        && new_url.equals(o.new_url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Uses the same cache in Message's hashCode field as the nested types, where 0 means unset.
    // The list hashes fold in every element's own hash.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (subject != null ? subject.hashCode() : 0);
      result = result * 37 + (main_part != null ? main_part.hashCode() : 0);
      result = result * 37 + blank.hashCode();
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (notice != null ? notice.hashCode() : 0);
      result = result * 37 + new_url.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Creator<TemplateBody> CREATOR = new Creator<TemplateBody>() {
    @Override
    public TemplateBody createFromParcel(Parcel in) {
      try {
        // Decoding rebuilds the nested blanks, notice and links as well, so one byte array
        // restores the whole tree. Bytes that fail to decode throw RuntimeException.
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public TemplateBody[] newArray(int size) {
      return new TemplateBody[size];
    }
  };

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (subject != null) builder.append(", subject=").append(subject);
    if (main_part != null) builder.append(", main_part=").append(main_part);
    // Empty lists are left out of the text, the same way null strings are.
    if (!blank.isEmpty()) builder.append(", blank=").append(blank);
    if (url != null) builder.append(", url=").append(url);
    if (notice != null) builder.append(", notice=").append(notice);
    if (!new_url.isEmpty()) builder.append(", new_url=").append(new_url);
    return builder.replace(0, 2, "TemplateBody{").append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Builder extends Message.Builder<TemplateBody, Builder> {
    public String subject;

    public String main_part;

    public List<TemplateBlank> blank;

    public String url;

    public TemplateNotice notice;

    public List<TemplateUrl> new_url;

    /**
     * Both lists start empty and mutable, so decode can append to builder.blank and
     * builder.new_url directly without a null check.
     */
    public Builder() {
      blank = Internal.newMutableList();
      new_url = Internal.newMutableList();
    }

    public Builder subject(String subject) {
      this.subject = subject;
      return this;
    }

    public Builder main_part(String main_part) {
      this.main_part = main_part;
      return this;
    }

    /**
     * checkElementsNotNull runs before the list is stored. The caller's list object itself is
     * kept, so changes made to it before build() show up in the built body.
     */
    public Builder blank(List<TemplateBlank> blank) {
      Internal.checkElementsNotNull(blank);
      this.blank = blank;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder notice(TemplateNotice notice) {
      this.notice = notice;
      return this;
    }

    public Builder new_url(List<TemplateUrl> new_url) {
      Internal.checkElementsNotNull(new_url);
      this.new_url = new_url;
      return this;
    }

    @Override
    public TemplateBody build() {
      return new TemplateBody(subject, main_part, blank, url, notice, new_url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TemplateBody extends ProtoAdapter<TemplateBody> {
    ProtoAdapter_TemplateBody() {
      super(FieldEncoding.LENGTH_DELIMITED, TemplateBody.class);
    }

    @Override
    public int encodedSize(TemplateBody value) {
      return (value.subject != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.subject) : 0)
          + (value.main_part != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.main_part) : 0)
          + TemplateBlank.ADAPTER.asRepeated().encodedSizeWithTag(3, value.blank)
          + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0)
          + (value.notice != null ? TemplateNotice.ADAPTER.encodedSizeWithTag(5, value.notice) : 0)
          + TemplateUrl.ADAPTER.asRepeated().encodedSizeWithTag(6, value.new_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TemplateBody value) throws IOException {
      if (value.subject != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.subject);
      if (value.main_part != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.main_part);
      // Fields go out in tag order, each list element as a separate tag-3 or tag-6 entry, with
      // unknown fields last. decode accepts the tags in any order.
      if (value.blank != null) TemplateBlank.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.blank);
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
      if (value.notice != null) TemplateNotice.ADAPTER.encodeWithTag(writer, 5, value.notice);
      if (value.new_url != null) TemplateUrl.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.new_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TemplateBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.subject(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.main_part(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 entry appends one decoded TemplateBlank, so the list keeps wire order. The
          // nested adapter reads only that entry's length-delimited bytes.
          case 3: builder.blank.add(TemplateBlank.ADAPTER.decode(reader)); break;
          case 4: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag-5 entry replaces the earlier notice rather than merging with it.
          case 5: builder.notice(TemplateNotice.ADAPTER.decode(reader)); break;
          case 6: builder.new_url.add(TemplateUrl.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public TemplateBody redact(TemplateBody value) {
      Builder builder = value.newBuilder();
      // Redaction recurses: each blank, each link and the notice, if present, is redacted by its
      // own adapter before this body's unknown fields are cleared.
      Internal.redactElements(builder.blank, TemplateBlank.ADAPTER);
      if (builder.notice != null) builder.notice = TemplateNotice.ADAPTER.redact(builder.notice);
      Internal.redactElements(builder.new_url, TemplateUrl.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
