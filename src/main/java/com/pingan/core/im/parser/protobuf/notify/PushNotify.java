/*
 * Models a push notification with a required createtime string and optional url, alert and extend
 * strings, carried as Wire protobuf bytes and passed between Android components as a Parcelable.
 * The nested ProtoAdapter writes tags 1–4 followed by any retained unknown bytes. It reads them
 * back through the Builder, whose build() enforces createtime. Parceling encodes the whole message
 * with that adapter into one byte array, and CREATOR decodes it again, so both sides rely on this
 * same tag layout.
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

public final class PushNotify extends Message<PushNotify, PushNotify.Builder> implements
		Parcelable {

	private static final long serialVersionUID = 0;

	public static final ProtoAdapter<PushNotify> ADAPTER = new ProtoAdapter_PushNotify();

	public static final Parcelable.Creator<PushNotify> CREATOR = new Parcelable.Creator<PushNotify>() {
		@Override
		public PushNotify createFromParcel(Parcel in) {
			try {
				// A parcel lacking createtime decodes as far as build(), which then throws. An
				// IOException from malformed bytes is rethrown unchecked because createFromParcel
				// cannot declare it.
				return ADAPTER.decode(in.createByteArray());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public PushNotify[] newArray(int size) {
			return new PushNotify[size];
		}
	};

	public static final String DEFAULT_CREATETIME = "";

	public static final String DEFAULT_URL = "";

	public static final String DEFAULT_ALERT = "";

	public static final String DEFAULT_EXTEND = "";

	/**
	 * createtime is the only REQUIRED tag. It is stored and encoded as a plain string, with no
	 * format check in this class.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	@XmppField(tag = 1, xmpp = "createtime")
	public final String createtime;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@XmppField(tag = 2, xmpp = "url")
	@Nullable
	public final String url;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@XmppField(tag = 3, xmpp = "alert")
	@Nullable
	public final String alert;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@XmppField(tag = 4, xmpp = "extend")
	@Nullable
	public final String extend;

	public PushNotify(String createtime, @Nullable String url,
			@Nullable String alert, @Nullable String extend) {
		this(createtime, url, alert, extend, ByteString.EMPTY);
	}

	public PushNotify(String createtime, @Nullable String url,
			@Nullable String alert, @Nullable String extend,
			ByteString unknownFields) {
		// The adapter and the unknown bytes go to the Message superclass, which keeps them for
		// encoding and for unknownFields().
		super(ADAPTER, unknownFields);
		this.createtime = createtime;
		this.url = url;
		this.alert = alert;
		this.extend = extend;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.createtime = createtime;
		builder.url = url;
		builder.alert = alert;
		builder.extend = extend;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof PushNotify))
			return false;
		PushNotify other = (PushNotify) o;
		// Retained unknown bytes count toward equality. A message decoded from bytes with an extra
		// tag is therefore not equal to one built with the same four fields.
		return Internal.equals(unknownFields(), other.unknownFields())
				&& Internal.equals(createtime, other.createtime)
				&& Internal.equals(url, other.url)
				&& Internal.equals(alert, other.alert)
				&& Internal.equals(extend, other.extend);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Zero doubles as "not cached", so a message whose hash comes out as 0 recomputes it on
		// each call; the cache relies on every field being final.
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (createtime != null ? createtime.hashCode() : 0);
			result = result * 37 + (url != null ? url.hashCode() : 0);
			result = result * 37 + (alert != null ? alert.hashCode() : 0);
			result = result * 37 + (extend != null ? extend.hashCode() : 0);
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
		if (createtime != null)
			builder.append(", createtime=").append(createtime);
		if (url != null)
			builder.append(", url=").append(url);
		if (alert != null)
			builder.append(", alert=").append(alert);
		if (extend != null)
			builder.append(", extend=").append(extend);
		// The leading ", " of the first present field is replaced by the prefix. For example,
		// createtime "t" and alert "a" give "PushNotify{createtime=t, alert=a}".
		return builder.replace(0, 2, "PushNotify{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<PushNotify, Builder> {
		public String createtime;

		public String url;

		public String alert;

		public String extend;

		public Builder() {
		}

		public Builder createtime(String createtime) {
			this.createtime = createtime;
			return this;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder alert(String alert) {
			this.alert = alert;
			return this;
		}

		public Builder extend(String extend) {
			this.extend = extend;
			return this;
		}

		@Override
		public PushNotify build() {
			// Decoding routes through this check, so bytes without tag 1 cannot produce a
			// PushNotify; url, alert and extend may stay null.
			if (createtime == null) {
				throw Internal.missingRequiredFields(createtime, "createtime");
			}
			return new PushNotify(createtime, url, alert, extend, buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_PushNotify extends ProtoAdapter<PushNotify> {
		ProtoAdapter_PushNotify() {
			super(FieldEncoding.LENGTH_DELIMITED, PushNotify.class);
		}

		@Override
		public int encodedSize(PushNotify value) {
			// Each optional string adds nothing when null. For url "ab", the key byte for field 2
			// with wire type 2 is 18, plus one length byte and two data bytes, which adds 4.
			return ProtoAdapter.STRING
					.encodedSizeWithTag(1, value.createtime)
					+ (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) : 0)
					+ (value.alert != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.alert) : 0)
					+ (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.extend) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PushNotify value) throws IOException {
			ProtoAdapter.STRING.encodeWithTag(writer, 1, value.createtime);
			if (value.url != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
			if (value.alert != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 3, value.alert);
			if (value.extend != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extend);
			// Unknown bytes are written last and unchanged, which matches the
			// unknownFields().size() term in encodedSize.
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PushNotify decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// The loop runs until nextTag reports -1 at the end of the message. A tag seen twice
			// keeps its last value because the setters overwrite.
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				case 1:
					builder.createtime(ProtoAdapter.STRING.decode(reader));
					break;
				case 2:
					builder.url(ProtoAdapter.STRING.decode(reader));
					break;
				case 3:
					builder.alert(ProtoAdapter.STRING.decode(reader));
					break;
				case 4:
					builder.extend(ProtoAdapter.STRING.decode(reader));
					break;
				// Any other tag is decoded with the raw adapter for its wire type and kept on the
				// builder, so re-encoding reproduces it.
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
		public PushNotify redact(PushNotify value) {
			Builder builder = value.newBuilder();
			// Only the unknown fields are removed; createtime, url, alert and extend pass through
			// unchanged.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
