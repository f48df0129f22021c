/*
 * Models a protocol error with a required integer code, optional detail text and an optional Type,
 * encoded as protobuf fields 1 to 3 through Wire. XmppField annotations also place them in an XMPP
 * form. Decoding goes through the nested adapter into the Builder, whose build rejects a message
 * without a code, so both decoded and hand-built errors need field 1. Parcel transport reuses the
 * adapter's byte encoding. The nested Type enum translates between numeric values, constants and
 * the XMPP type strings.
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
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.XmppField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Error extends Message<Error, Error.Builder> implements Parcelable {

    private static final long serialVersionUID= 0L;
    /**
     * Shared by all instances through the Message constructor and used for both directions of
     * Parcel transport.
     */
    public static final ProtoAdapter<Error> ADAPTER=new ProtoAdapter_Error();

    public static final Creator<Error> CREATOR=new Creator<Error>() {
        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }

        @Override
        public Error createFromParcel(Parcel in) {
            try {
                // Decodes the bytes written by writeToParcel. An IOException is wrapped unchecked;
                // a missing code instead fails inside build with its own exception.
                return ADAPTER.decode(in.createByteArray());
            }catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    };

    public static final Integer DEFAULT_CODE=0;

    public static final Type DEFAULT_DEFAULT_TYPE=Type.cancel;

    public static final String DEFAULT_VALUE="";
    /** 错误码 */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#INT32", label=WireField.Label.REQUIRED)
    @XmppField(tag=1, xmpp="code#ATTRIBUTE")
    public final Integer code;

    /** error 详细 */
    @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
    @XmppField(tag=2, xmpp="#VALUE")
    @Nullable
    public final String value;

    /** error type */
    @WireField(tag=3, adapter="com.pingan.core.im.parser.protobuf.common.Error$Type#ADAPTER")
    @XmppField(tag=3, xmpp="type#ATTRIBUTE")
    @Nullable
    public final Type default_type;

    /**
     * Callers are expected to pass a non-null code: encodedSize and encode write it as field 1
     * without the null test the other two fields get.
     */
    public Error(Integer code, @Nullable String value, @Nullable Type default_type) {
        this(code, value, default_type, ByteString.EMPTY);
    }

    public Error(Integer code, @Nullable String value, @Nullable Type default_type,
                 ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code=code;
        this.value=value;
        this.default_type=default_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder=new Builder();
        builder.code=code;
        builder.value=value;
        builder.default_type=default_type;
        // Unknown fields travel with the copy, including an unrecognized type number kept by
        // decode, so re-encoding reproduces it.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof Error))
            return false;
        Error o=(Error) other;
        // Compares unknown bytes first, then each field, with null equal only to null.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(value, o.value)
                && Internal.equals(default_type, o.default_type);
    }

    @Override
    public int hashCode() {
        // Starts from the unknown fields' hash and folds in code, value and default_type in that
        // order with multiplier 37, a null field contributing 0. The result is cached in Message's
        // hashCode field, and 0 means not cached, so a true hash of 0 is recomputed.
        int result=hashCode;
        if (result == 0) {
            result=unknownFields().hashCode();
            result=result * 37 + (code != null ? code.hashCode() : 0);
            result=result * 37 + (value != null ? value.hashCode() : 0);
            result=result * 37 + (default_type != null ? default_type.hashCode() : 0);
            hashCode=result;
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
        StringBuilder builder=new StringBuilder();
        if (code != null) {
            builder.append(", code=");
            builder.append(code);
        }
        if (value != null) {
            builder.append(", value=");
            builder.append(value);
        }
        if (default_type != null) {
            builder.append(", default_type=");
            builder.append(default_type);
        }
        // Null fields are skipped, and the first ", " becomes the prefix. For example, code 404,
        // value null and type wait give ", code=404, default_type=wait", which becomes
        // Error{code=404, default_type=wait}.
        return builder.replace(0, 2, "Error{").append('}').toString();
    }

    public enum Type implements WireEnum {
        cancel(0),
        /** 对应xmpp中的 "continue" */
        continue_processing(1),
        modify(2),
        auth(3),
        wait(4);

        /**
         * When decoding meets a number with no constant, this adapter throws
         * EnumConstantNotFoundException, which the Error decoder catches.
         */
        public static final ProtoAdapter<Type> ADAPTER=ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value=value;
        }

        /**
         * Numbers outside 0 to 4 return null rather than a default constant.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0:
                    return cancel;
                case 1:
                    return continue_processing;
                case 2:
                    return modify;
                case 3:
                    return auth;
                case 4:
                    return wait;
                default:
                    return null;
            }
        }

        public static Type fromValue(String value) {
            if ("cancel".equalsIgnoreCase(value))
                return cancel;
            // continue is a Java keyword, so the text "continue" maps to the constant
            // continue_processing. Matching ignores case, and null or other text returns null.
            if ("continue".equalsIgnoreCase(value))
                return continue_processing;
            if ("modify".equalsIgnoreCase(value))
                return modify;
            if ("auth".equalsIgnoreCase(value))
                return auth;
            if ("wait".equalsIgnoreCase(value))
                return wait;
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }

        public String getValueName() {
            String value=fromXmppValue(this.value);
            // Each of the five constants has a name in fromXmppValue, so continue_processing
            // yields "continue" and the numeric fallback is not reached for them.
            return value == null ? "" + this.value : value;
        }

        /**
         * Produces the XMPP text for a number, the reverse of fromValue(String). Numbers outside 0
         * to 4 give null.
         */
        public static String fromXmppValue(int value) {
            switch (value) {
                case 0:
                    return "cancel";
                case 1:
                    return "continue";
                case 2:
                    return "modify";
                case 3:
                    return "auth";
                case 4:
                    return "wait";
                default:
                    return null;
            }
        }
    }

    public static final class Builder extends Message.Builder<Error, Builder> {
        public Integer code;
        public String value;
        public Type default_type;

        public Builder() {
        }

        /** 错误码 */
        public Builder code(Integer code) {
            this.code=code;
            return this;
        }

        /** error 详细 */
        public Builder value(String value) {
            this.value=value;
            return this;
        }

        /** error type */
        public Builder default_type(Type default_type) {
            this.default_type=default_type;
            return this;
        }

        @Override
        public Error build() {
            // code is the required field. A decoded message that lacked tag 1 also ends here, with
            // the exception from Internal.missingRequiredFields.
            if (code == null) {
                throw Internal.missingRequiredFields(code, "code");
            }
            return new Error(code, value, default_type, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Error extends ProtoAdapter<Error> {
        ProtoAdapter_Error() {
            super(FieldEncoding.LENGTH_DELIMITED, Error.class);
        }

        @Override
        public int encodedSize(Error value) {
            // Must match encode byte for byte: code always counts as field 1, the other fields
            // only when non-null, plus the unknown bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code)
                    + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0)
                    + (value.default_type != null ? Type.ADAPTER.encodedSizeWithTag(3, value.default_type) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Error value) throws IOException {
            // Written unconditionally because code is required; the optional fields follow in tag
            // order, then the unknown bytes.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.value != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
            if (value.default_type != null)
                Type.ADAPTER.encodeWithTag(writer, 3, value.default_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Error decode(ProtoReader reader) throws IOException {
            Builder builder=new Builder();
            long token=reader.beginMessage();
            // Loops until nextTag returns -1. Fields may come in any order, and a repeated tag
            // overwrites the earlier value.
            for (int tag; (tag=reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.value(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.default_type(Type.ADAPTER.decode(reader));
                        }catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A type number with no constant, such as 7, leaves default_type null.
                            // The number is kept as a varint unknown field under tag 3 so it is
                            // written back on encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        FieldEncoding fieldEncoding=reader.peekFieldEncoding();
                        Object value=fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws here if no tag 1 was read, because build requires code.
            return builder.build();
        }

        @Override
        public Error redact(Error value) {
            Builder builder=value.newBuilder();
            // Keeps code, value and default_type and drops only the unknown fields, which also
            // discards an unrecognized type number.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
