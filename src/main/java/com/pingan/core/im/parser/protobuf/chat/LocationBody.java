/*
 * Holds a location chat body as an immutable Wire protobuf message. It has a required label under
 * tag 1 and optional latitude, longitude and scale strings under tags 2 to 4, all carried as text.
 * The nested adapter turns an instance into protobuf bytes and back, and the Parcelable methods
 * reuse those bytes, so a Parcel round trip is one encode and one decode. Builder collects the
 * fields, whether they are set by hand, copied by newBuilder or filled while decoding, and build()
 * rejects a missing label. Tags the adapter does not know are kept as unknown fields and written
 * back out on encode.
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

public final class LocationBody extends Message<LocationBody, LocationBody.Builder> implements Parcelable {
  public static final ProtoAdapter<LocationBody> ADAPTER = new ProtoAdapter_LocationBody();

  public static final String DEFAULT_LABEL = "";

  public static final String DEFAULT_LATITUDE = "";

  public static final String DEFAULT_LONGITUDE = "";

  public static final String DEFAULT_SCALE = "";
  private static final long serialVersionUID = 0L;
  /**
   * 位置描述
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  @XmppField(tag = 1,xmpp = "label")
  public final String label;
  /**
   * 纬度
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 2,xmpp = "latitude")
  @Nullable
  public final String latitude;
  /**
   * 经度
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 3,xmpp = "longitude")
  @Nullable
  public final String longitude;
  /**
   * 比例缩放
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @XmppField(tag = 4,xmpp = "scale")
  @Nullable
  public final String scale;

  public static final Creator<LocationBody> CREATOR = new Creator<LocationBody>() {
    @Override
    public LocationBody createFromParcel(Parcel source) {
      try {
        // Decodes the byte array that writeToParcel wrote, using the same adapter. Only
        // IOException is wrapped, so an exception thrown by build() for a missing label passes
        // through unchanged.
        return ADAPTER.decode(source.createByteArray());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public LocationBody[] newArray(int size) {
      return new LocationBody[size];
    }
  };

  public LocationBody(String label, @Nullable String latitude, @Nullable String longitude, @Nullable String scale) {
    this(label, latitude, longitude, scale, ByteString.EMPTY);
  }

  public LocationBody(String label, @Nullable String latitude, @Nullable String longitude, @Nullable String scale, ByteString unknownFields) {
    // The public constructor above passes ByteString.EMPTY, so hand-made bodies carry no unknown
    // fields. Nothing is checked here, so a null label is refused only by Builder.build().
    super(ADAPTER, unknownFields);
    this.label = label;
    this.latitude = latitude;
    this.longitude = longitude;
    this.scale = scale;
  }

  @Override
  public LocationBody.Builder newBuilder() {
    Builder builder = new Builder();
    builder.label = label;
    builder.latitude = latitude;
    builder.longitude = longitude;
    builder.scale = scale;
    // Copying the unknown fields lets a body rebuilt from this builder encode the same extra tags
    // it was decoded with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LocationBody)) return false;
    LocationBody o = (LocationBody) other;
    // Unknown fields count toward equality, so two bodies with the same four strings but different
    // preserved extra tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(label, o.label)
        && Internal.equals(latitude, o.latitude)
        && Internal.equals(longitude, o.longitude)
        && Internal.equals(scale, o.scale);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means not yet computed, so a result
    // that is itself 0 is recomputed on every call. Each field is folded in as result * 37 plus
    // its hash, using 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (label != null ? label.hashCode() : 0);
      result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
      result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
      result = result * 37 + (scale != null ? scale.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the whole protobuf encoding as one byte array, which CREATOR reads back with
    // createByteArray, so the two must stay paired.
    dest.writeByteArray(ADAPTER.encode(this));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (label != null) builder.append(", label=").append(label);
    if (latitude != null) builder.append(", latitude=").append(latitude);
    if (longitude != null) builder.append(", longitude=").append(longitude);
    if (scale != null) builder.append(", scale=").append(scale);
    // Every present field was appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // one for the class prefix. For example, label "Home" with the rest null gives ", label=Home"
    // and then "LocationBody{label=Home}".
    return builder.replace(0, 2, "LocationBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LocationBody, Builder> {
    public String label;
    public String latitude;
    public String longitude;
    public String scale;

    public Builder() {
    }

    /**
     * 位置描述
     */
    public LocationBody.Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * 纬度
     */
    public LocationBody.Builder latitude(String latitude) {
      this.latitude = latitude;
      return this;
    }

    /**
     * 经度
     */
    public LocationBody.Builder longitude(String longitude) {
      this.longitude = longitude;
      return this;
    }

    /**
     * 比例缩放
     */
    public LocationBody.Builder scale(String scale) {
      this.scale = scale;
      return this;
    }

    @Override
    public LocationBody build() {
      // label is the only required field, and a null optional field is simply left out of the
      // encoding.
      if (label == null) {
        throw Internal.missingRequiredFields(label, "label");
      }
      return new LocationBody(label, latitude, longitude, scale, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LocationBody extends ProtoAdapter<LocationBody> {
    ProtoAdapter_LocationBody() {
      super(FieldEncoding.LENGTH_DELIMITED, LocationBody.class);
    }

    @Override
    public int encodedSize(LocationBody value) {
      // Must match encode below byte for byte. For a label "ab" alone, this is a one-byte key, a
      // one-byte length and two bytes of text, 4 in total, plus the unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.label)
          + (value.latitude != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.latitude) : 0)
          + (value.longitude != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.longitude) : 0)
          + (value.scale != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.scale) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LocationBody value) throws IOException {
      // label is written without a null check because build() guarantees it is set. The optional
      // tags are written only when non-null, so null and absent look the same on the wire.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.label);
      if (value.latitude != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.latitude);
      if (value.longitude != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.longitude);
      if (value.scale != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.scale);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LocationBody decode(ProtoReader reader) throws IOException {
      LocationBody.Builder builder = new LocationBody.Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag calls the setter again, so
      // the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.latitude(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.longitude(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.scale(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any tag outside 1 to 4 is read with the raw adapter for its wire encoding and
            // stored, so it survives a later encode.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LocationBody redact(LocationBody value) {
      // Redaction only drops unknown fields, and all four strings are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
