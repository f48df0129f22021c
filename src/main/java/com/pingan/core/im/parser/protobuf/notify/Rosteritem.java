/*
 * Holds one roster entry as thirteen optional string fields, tagged 1 through 13, encoded and
 * decoded with the Wire protobuf runtime and passed through Android parcels as encoded bytes. Each
 * field also carries an XmppField annotation that pairs its tag with a name string. The nested
 * adapter writes only non-null fields in tag order and reads them back through the Builder,
 * keeping unrecognized tags as unknown fields. Build has no required fields to enforce, so an
 * empty input decodes to an item with every field null.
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
 * Immutable value: every field is final and set once in the constructor, so changes go through
 * newBuilder and build.
 */
public final class Rosteritem extends Message<Rosteritem, Rosteritem.Builder> implements Parcelable {
    public static final ProtoAdapter<Rosteritem> ADAPTER = new ProtoAdapter_Rosteritem();
    /**
     * The parcel carries the protobuf encoding from writeToParcel rather than thirteen separate
     * strings, so the parcel layout follows the adapter with no per-field parcel code. An
     * IOException is rethrown unchecked because createFromParcel cannot declare it.
     */
    public static final Parcelable.Creator<Rosteritem> CREATOR = new Parcelable.Creator<Rosteritem>() {
        @Override
        public Rosteritem createFromParcel(Parcel source) {
            try {
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Rosteritem[] newArray(int size) {
            return new Rosteritem[size];
        }
    };
    /**
     * Empty-string defaults. Within this class a field's absence is expressed as null, not as
     * these values, and an empty string passes every null check below and is still encoded.
     */
    public static final String DEFAULT_USERSNAME = "";
    public static final String DEFAULT_ALBUMURL = "";
    public static final String DEFAULT_SEX = "";
    public static final String DEFAULT_HEARTID = "";
    public static final String DEFAULT_SIGNATURE = "";
    public static final String DEFAULT_REGION = "";
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_GROUP = "";
    public static final String DEFAULT_ROSTERSTATUS = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_CREATECST = "";
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_CONTENT = "";
    private static final long serialVersionUID = 0L;
    /**
     * First of the thirteen optional strings. Tag numbers here must match the cases in
     * encodedSize, encode and decode, and each XmppField tag mirrors its WireField tag.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 1,
            xmpp = "name"
    )
    @Nullable
    public final String usersname;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 2,
            xmpp = "albumurl"
    )
    @Nullable
    public final String albumurl;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 3,
            xmpp = "sex"
    )
    @Nullable
    public final String sex;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 4,
            xmpp = "heartid"
    )
    @Nullable
    public final String heartid;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 5,
            xmpp = "signature"
    )
    @Nullable
    public final String signature;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 6,
            xmpp = "region"
    )
    @Nullable
    public final String region;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 7,
            xmpp = "source"
    )
    @Nullable
    public final String source;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 8,
            xmpp = "group"
    )
    @Nullable
    public final String group;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 9,
            xmpp = "rosterstatus"
    )
    @Nullable
    public final String rosterstatus;
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 10,
            xmpp = "message"
    )
    @Nullable
    public final String message;
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 11,
            xmpp = "createCST"
    )
    @Nullable
    public final String createCST;
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 12,
            xmpp = "version"
    )
    @Nullable
    public final String version;
    /**
     * Highest tag, 13. A new field needs a tag above this plus matching entries in encodedSize,
     * encode, decode, newBuilder, equals, hashCode, toString and the Builder.
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @XmppField(
            tag = 13,
            xmpp = "content"
    )
    @Nullable
    public final String content;

    /**
     * Convenience constructor with no unknown fields; the arguments follow tag order 1 to 13.
     */
    public Rosteritem(@Nullable String usersname, @Nullable String albumurl, @Nullable String sex,
                      @Nullable String heartid, @Nullable String signature,
                      @Nullable String region, @Nullable String source,
                      @Nullable String group, @Nullable String rosterstatus,
                      @Nullable String message, @Nullable String createCST,
                      @Nullable String version, @Nullable String content) {
        this(usersname, albumurl, sex, heartid, signature,
                region, source, group, rosterstatus, message,
                createCST, version, content, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given without checks, so any field may be null.
     */
    public Rosteritem(@Nullable String usersname, @Nullable String albumurl, @Nullable String sex,
                      @Nullable String heartid, @Nullable String signature,
                      @Nullable String region, @Nullable String source,
                      @Nullable String group, @Nullable String rosterstatus,
                      @Nullable String message, @Nullable String createCST,
                      @Nullable String version, @Nullable String content, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes that unknownFields(),
        // encode and equals rely on.
        super(ADAPTER, unknownFields);
        this.usersname = usersname;
        this.albumurl = albumurl;
        this.sex = sex;
        this.heartid = heartid;
        this.signature = signature;
        this.region = region;
        this.source = source;
        this.group = group;
        this.rosterstatus = rosterstatus;
        this.message = message;
        this.createCST = createCST;
        this.version = version;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.usersname = usersname;
        builder.albumurl = albumurl;
        builder.sex = sex;
        builder.heartid = heartid;
        builder.signature = signature;
        builder.region = region;
        builder.source = source;
        builder.group = group;
        builder.rosterstatus = rosterstatus;
        builder.message = message;
        builder.createCST = createCST;
        builder.version = version;
        builder.content = content;
        // Unknown fields are copied so that a modify-and-build round trip preserves tags this
        // class cannot read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Rosteritem)) return false;
        Rosteritem o = (Rosteritem) other;
        // Equality covers the unknown fields as well as all thirteen strings, and treats two nulls
        // as equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(usersname, o.usersname)
                && Internal.equals(albumurl, o.albumurl)
                && Internal.equals(sex, o.sex)
                && Internal.equals(heartid, o.heartid)
                && Internal.equals(signature, o.signature)
                && Internal.equals(region, o.region)
                && Internal.equals(source, o.source)
                && Internal.equals(group, o.group)
                && Internal.equals(rosterstatus, o.rosterstatus)
                && Internal.equals(message, o.message)
                && Internal.equals(createCST, o.createCST)
                && Internal.equals(version, o.version)
                && Internal.equals(content, o.content);
    }

    @Override
    public int hashCode() {
        // Computed lazily and stored in the inherited hashCode field, where 0 means not yet
        // computed. A result that is itself 0 is simply recomputed on the next call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Starts from the unknown-field hash and folds in each string in tag order as result *
            // 37 + hash, using 0 for null. For example, from u with usersname hash a and albumurl
            // hash b, the first two steps give (u * 37 + a) * 37 + b, so the same value placed in
            // a different field changes the result.
            result = result * 37 + (usersname != null ? usersname.hashCode() : 0);
            result = result * 37 + (albumurl != null ? albumurl.hashCode() : 0);
            result = result * 37 + (sex != null ? sex.hashCode() : 0);
            result = result * 37 + (heartid != null ? heartid.hashCode() : 0);
            result = result * 37 + (signature != null ? signature.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (group != null ? group.hashCode() : 0);
            result = result * 37 + (rosterstatus != null ? rosterstatus.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (createCST != null ? createCST.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the full protobuf encoding, unknown fields included, as one byte array, which
        // createFromParcel reads back with createByteArray.
        out.writeByteArray(ADAPTER.encode(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only non-null fields appear, and the leading ", " of the first one is replaced with the
        // opening. An item with only sex "x" prints "Rosteritem{sex=x}", and an all-null item
        // prints "Rosteritem{}".
        StringBuilder builder = new StringBuilder();
        if (usersname != null) builder.append(", usersname=").append(usersname);
        if (albumurl != null) builder.append(", albumurl=").append(albumurl);
        if (sex != null) builder.append(", sex=").append(sex);
        if (heartid != null) builder.append(", heartid=").append(heartid);
        if (signature != null) builder.append(", signature=").append(signature);
        if (region != null) builder.append(", region=").append(region);
        if (source != null) builder.append(", source=").append(source);
        if (group != null) builder.append(", group=").append(group);
        if (rosterstatus != null) builder.append(", rosterstatus=").append(rosterstatus);
        if (message != null) builder.append(", message=").append(message);
        if (createCST != null) builder.append(", createCST=").append(createCST);
        if (version != null) builder.append(", version=").append(version);
        if (content != null) builder.append(", content=").append(content);
        return builder.replace(0, 2, "Rosteritem{").append('}').toString();
    }

    private static final class ProtoAdapter_Rosteritem extends ProtoAdapter<Rosteritem> {
        ProtoAdapter_Rosteritem() {
            // Registered as length-delimited, so when nested inside another message, such as
            // RosterPhoneNotify, it is written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, Rosteritem.class);
        }

        @Override
        public int encodedSize(Rosteritem value) {
            // Each present field costs one key byte (every tag from 1 to 13 fits in one varint
            // byte), a varint length (one byte below 128 bytes) and the UTF-8 bytes. For example,
            // usersname "ab" adds 1 + 1 + 2 = 4, a null field adds 0, and an empty string still
            // adds 2. The total must equal what encode writes, because the length written before a
            // nested message is taken from it.
            return (value.usersname != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.usersname) : 0)
                    + (value.albumurl != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.albumurl) : 0)
                    + (value.sex != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.sex) : 0)
                    + (value.heartid != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.heartid) : 0)
                    + (value.signature != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.signature) : 0)
                    + (value.region != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.region) : 0)
                    + (value.source != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.source) : 0)
                    + (value.group != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.group) : 0)
                    + (value.rosterstatus != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.rosterstatus) : 0)
                    + (value.message != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.message) : 0)
                    + (value.createCST != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.createCST) : 0)
                    + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.version) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.content) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Rosteritem value) throws IOException {
            // Writes fields in ascending tag order and skips nulls, so a decoder sees only present
            // fields. Unknown fields go last, after all known tags.
            if (value.usersname != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.usersname);
            if (value.albumurl != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.albumurl);
            if (value.sex != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sex);
            if (value.heartid != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.heartid);
            if (value.signature != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.signature);
            if (value.region != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.region);
            if (value.source != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.source);
            if (value.group != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.group);
            if (value.rosterstatus != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.rosterstatus);
            if (value.message != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.message);
            if (value.createCST != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.createCST);
            if (value.version != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.version);
            if (value.content != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Rosteritem decode(ProtoReader reader) throws IOException {
            // A fresh builder starts with every field null, so any tag absent from the input stays
            // null in the result.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message's bytes. Tags may arrive
            // in any order, and a repeated tag keeps the last value because each case simply
            // overwrites the builder field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each known tag is decoded as a UTF-8 string and handed to the matching
                        // setter.
                        builder.usersname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.albumurl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.sex(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.heartid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.signature(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.region(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.source(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.group(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.rosterstatus(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.message(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.createCST(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field, so fields outside tags 1 to 13 survive a decode
                        // followed by an encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must pair with the token from beginMessage so the reader resumes correctly in any
            // enclosing message.
            reader.endMessage(token);
            // Cannot fail for missing fields, since no field here is required.
            return builder.build();
        }

        @Override
        public Rosteritem redact(Rosteritem value) {
            // Only the unknown fields are dropped; all thirteen strings are copied through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and newBuilder. Its fields are public and may also be set
     * directly.
     */
    public static final class Builder extends Message.Builder<Rosteritem, Builder> {
        public String usersname;
        public String albumurl;
        public String sex;
        public String heartid;
        public String signature;
        public String region;
        public String source;
        public String group;
        public String rosterstatus;
        public String message;
        public String createCST;
        public String version;
        public String content;

        /**
         * Each setter stores the value as given and returns this for chaining, so passing null
         * clears the field.
         */
        public Builder usersname(String usersname) {
            this.usersname = usersname;
            return this;
        }

        public Builder albumurl(String albumurl) {
            this.albumurl = albumurl;
            return this;
        }

        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder heartid(String heartid) {
            this.heartid = heartid;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder rosterstatus(String rosterstatus) {
            this.rosterstatus = rosterstatus;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder createCST(String createCST) {
            this.createCST = createCST;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public Rosteritem build() {
            // Builds with whatever is set, using null for anything left unset, and attaches the
            // collected unknown fields.
            return new Rosteritem(usersname, albumurl, sex, heartid, signature, region,
                    source, group, rosterstatus, message,
                    createCST, version, content, super.buildUnknownFields());
        }
    }
}
