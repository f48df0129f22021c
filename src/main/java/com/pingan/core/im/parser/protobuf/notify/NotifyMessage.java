/*
 * Defines an immutable Wire protobuf message for one notification: a required message id, an
 * optional type, optional sender and receiver Jids, and optional payloads on tags 5 to 17 and 300,
 * none of which excludes the others. New values come from Builder, whose build() rejects a null
 * msg_id. The private adapter sizes, writes, reads and redacts the message, and its decode fills a
 * Builder field by field before calling build(). Parcel support writes the adapter's byte
 * encoding, so a parcel round trip is a protobuf round trip. Unrecognised fields travel through
 * construction, copying, equality, hashing and encoding.
 */
package com.pingan.core.im.parser.protobuf.notify;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.pingan.core.im.parser.protobuf.common.Jid;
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

/**
 * 通知消息
 */
public final class NotifyMessage extends Message<NotifyMessage, NotifyMessage.Builder> implements Parcelable {

    /**
     * The one adapter for this type: the constructor hands it to the base Message, and the
     * Parcelable code encodes and decodes with it.
     */
    public static final ProtoAdapter<NotifyMessage> ADAPTER = new ProtoAdapter_NotifyMessage();

    /**
     * Fixed serial version for Java serialization of the message.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Declared default for msg_id. build() does not put it in place of a missing id, so a null
     * msg_id still fails rather than turning into this value.
     */
    public static final String DEFAULT_MSG_ID = "";

    /**
     * Wire enum for the type field, with a single constant NORMAL on wire value 0. It maps between
     * wire integers and lowercase XMPP names in both directions.
     */
    public enum Type implements WireEnum {
        NORMAL(0);

        /**
         * Enum adapter built from this class by Wire. A wire integer with no matching constant
         * raises EnumConstantNotFoundException, which decode below catches for tag 2.
         */
        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Maps a wire integer to its XMPP name: 0 gives "normal", and any other number gives null.
         * getValueName relies on that null to fall back to digits.
         */
        public static String fromXmppValue(int value) {
            switch (value) {
                case 0: return "normal";
                default: return null;
            }
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Type fromValue(int value) {
            // Wire integer to constant. Any value other than 0 gives null, and that null is how
            // the enum adapter detects an unknown value.
            switch (value) {
                case 0: return NORMAL;
                default: return null;
            }
        }

        /**
         * Case-insensitive name lookup, so "normal", "NORMAL" and "Normal" all give NORMAL. A null
         * argument returns null without throwing, because equalsIgnoreCase(null) is false.
         */
        public static Type fromValue(String value) {
            if ("normal".equalsIgnoreCase(value)) return NORMAL;
            return null;
        }

        /**
         * Integer written on the wire for tag 2. NORMAL writes 0.
         */
        public int getValue() {
            return value;
        }

        /**
         * Gives the XMPP name when one exists, else the number as text. For NORMAL the result is
         * "normal". A constant on value 5 with no name would give "5".
         */
        public String getValueName() {
            String name = fromXmppValue(this.value);
            // Concatenating with "" turns the int into its decimal string.
            return name == null ? "" + this.value : name;
        }
    }

    /**
     * Declared default for type. The constructor and build() do not apply it, so a null type stays
     * null and encode omits tag 2. Readers who want normal must substitute it themselves.
     */
    public static final Type DEFAULT_TYPE = Type.NORMAL;

    /**
     * msg_id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    @XmppField(tag = 1, xmpp = "setPacketID#METHOD")
    public final String msg_id;

    /**
     * 消息类型，默认normal
     */
    @WireField(
            tag = 2,
            adapter = "com.pingan.core.im.parser.protobuf.notify.NotifyMessage$Type#ADAPTER"
    )
    @XmppField(tag = 2, xmpp = "type#ATTRIBUTE")
    @Nullable
    public final Type type;

    /**
     * 发送者标识jid
     */
    @WireField(
            tag = 3,
            adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER"
    )
    @XmppField(tag = 3, xmpp = "from#ATTRIBUTE")
    @Nullable
    public final Jid from_jid;

    /**
     * 接受者标识jid
     */
    @WireField(
            tag = 4,
            adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER"
    )
    @XmppField(tag = 4, xmpp = "to#ATTRIBUTE")
    @Nullable
    public final Jid to_jid;

    /**
     * 朋友圈消息
     */
    @WireField(
            tag = 5,
            adapter = "com.pingan.core.im.parser.protobuf.notify.FriendscircleNotify#ADAPTER"
    )
    @XmppField(tag = 5, xmpp = "friendscircle$paic:msg:friendscircle")
    @Nullable
    public final FriendscircleNotify friendscircle_notify;

    /**
     * Phonecontact（联系人通讯录）消息
     */
    @WireField(
            tag = 6,
            adapter = "com.pingan.core.im.parser.protobuf.notify.PhonecontactNotify#ADAPTER"
    )
    @XmppField(tag = 6, xmpp = "notify$paic:msg:phonecontact")
    @Nullable
    public final PhonecontactNotify phonecontact_notify;

    /**
     * 普通通知消息
     */
    @WireField(
            tag = 7,
            adapter = "com.pingan.core.im.parser.protobuf.notify.NoteNotify#ADAPTER"
    )
    @XmppField(tag = 7, xmpp = "notify$paic:msg:note")
    @Nullable
    public final NoteNotify note_notify;

    /**
     * rosterPhone（联系人通讯录通知消息）消息
     */
    @WireField(
            tag = 8,
            adapter = "com.pingan.core.im.parser.protobuf.notify.RosterPhoneNotify#ADAPTER"
    )
    @XmppField(tag = 8, xmpp = "notify$paic:msg:roster:phonenotify")
    @Nullable
    public final RosterPhoneNotify rosterPhone_notify;

    /**
     * 清除图标通知消息
     */
    @WireField(
            tag = 9,
            adapter = "com.pingan.core.im.parser.protobuf.notify.ClearNotify#ADAPTER"
    )
    @XmppField(tag = 9, xmpp = "notify$paic:msg:clear")
    @Nullable
    public final ClearNotify clear_notify;

    /**
     * Recallhistory（撤回消息）通知消息
     */
    @WireField(
            tag = 10,
            adapter = "com.pingan.core.im.parser.protobuf.notify.RecallhistoryNotify#ADAPTER"
    )
    @XmppField(tag = 10, xmpp = "notify$paic:msg:recallhistory")
    @Nullable
    public final RecallhistoryNotify recallhistory_notify;

    /**
     * Delhistory（删除历史消息）通知
     */
    @WireField(
            tag = 11,
            adapter = "com.pingan.core.im.parser.protobuf.notify.DelhistoryNotify#ADAPTER"
    )
    @XmppField(tag = 11, xmpp = "notify$paic:msg:delhistory")
    @Nullable
    public final DelhistoryNotify delhistory_notify;

    /**
     * SystemversionNotify 版本更新通知
     */
    @WireField(
            tag = 12,
            adapter = "com.pingan.core.im.parser.protobuf.notify.SystemversionNotify#ADAPTER"
    )
    @XmppField(tag = 12, xmpp = "notify$paic:msg:systemversion")
    @Nullable
    public final SystemversionNotify systemversion_notify;

    /**
     * orderNotify订单相关通知
     */
    @WireField(
            tag = 13,
            adapter = "com.pingan.core.im.parser.protobuf.notify.OrderNotify#ADAPTER"
    )
    @XmppField(tag = 13, xmpp = "notify$paic:msg:order")
    @Nullable
    public final OrderNotify order_notify;

    /**
     * RosterChatNotify 陌生人通知
     */
    @WireField(
            tag = 14,
            adapter = "com.pingan.core.im.parser.protobuf.notify.RosterChatNotify#ADAPTER"
    )
    @XmppField(tag = 14, xmpp = "notify$paic:msg:roster:chat")
    @Nullable
    public final RosterChatNotify rosterchat_notify;

    /**
     * RosterNofity好友信息更改通知
     */
    @WireField(
            tag = 15,
            adapter = "com.pingan.core.im.parser.protobuf.notify.RosterNotify#ADAPTER"
    )
    @XmppField(tag = 15, xmpp = "notify$paic:msg:roster")
    @Nullable
    public final RosterNotify roster_notify;

    /**
     * PanoticeNotify
     * 消息notify采用wire.protobuf
     */
    @WireField(
            tag = 16,
            adapter = "com.pingan.core.im.parser.protobuf.notify.PanoticeNotify#ADAPTER"
    )
    @XmppField(tag = 16, xmpp = "notify$paic:msg:panotice")
    @Nullable
    public final PanoticeNotify panotice_notify;

    /**
     * UpdateNotify
     */
    @WireField(
            tag = 17,
            adapter = "com.pingan.core.im.parser.protobuf.notify.UpdateNotify#ADAPTER"
    )
    @XmppField(tag = 17, xmpp = "notify$paic:msg:update")
    @Nullable
    public final UpdateNotify update_notify;

    /**
     * PushNotify
     */
    @WireField(
            tag = 300,
            adapter = "com.pingan.core.im.parser.protobuf.notify.PushNotify#ADAPTER"
    )
    @XmppField(tag = 300, xmpp = "notify$paic:msg:push")
    @Nullable
    public final PushNotify push_notify;

    /**
     * Convenience constructor with no unknown fields. Neither constructor checks msg_id; that
     * check exists only in Builder.build().
     */
    public NotifyMessage(String msg_id, @Nullable Type type, @Nullable Jid from_jid, @Nullable Jid to_jid, @Nullable FriendscircleNotify friendscircle_notify, @Nullable PhonecontactNotify phonecontact_notify, @Nullable NoteNotify note_notify, @Nullable RosterPhoneNotify rosterPhone_notify, @Nullable ClearNotify clear_notify, @Nullable RecallhistoryNotify recallhistory_notify, @Nullable DelhistoryNotify delhistory_notify, @Nullable SystemversionNotify systemversion_notify, @Nullable OrderNotify order_notify, @Nullable RosterChatNotify rosterchat_notify, @Nullable RosterNotify roster_notify, @Nullable PanoticeNotify panotice_notify, @Nullable UpdateNotify update_notify, @Nullable PushNotify push_notify) {
        // ByteString.EMPTY means a message built by hand carries no unrecognised wire data into
        // encode, equals or hashCode.
        this(msg_id, type, from_jid, to_jid, friendscircle_notify, phonecontact_notify, note_notify, rosterPhone_notify, clear_notify, recallhistory_notify, delhistory_notify, systemversion_notify, order_notify, rosterchat_notify, roster_notify, panotice_notify, update_notify, push_notify, ByteString.EMPTY);
    }

    public NotifyMessage(String msg_id, @Nullable Type type, @Nullable Jid from_jid, @Nullable Jid to_jid, @Nullable FriendscircleNotify friendscircle_notify, @Nullable PhonecontactNotify phonecontact_notify, @Nullable NoteNotify note_notify, @Nullable RosterPhoneNotify rosterPhone_notify, @Nullable ClearNotify clear_notify, @Nullable RecallhistoryNotify recallhistory_notify, @Nullable DelhistoryNotify delhistory_notify, @Nullable SystemversionNotify systemversion_notify, @Nullable OrderNotify order_notify, @Nullable RosterChatNotify rosterchat_notify, @Nullable RosterNotify roster_notify, @Nullable PanoticeNotify panotice_notify, @Nullable UpdateNotify update_notify, @Nullable PushNotify push_notify, ByteString unknownFields) {
        // The base Message keeps the adapter for its own encoding helpers and stores the
        // unknown-field bytes that unknownFields() later returns.
        super(ADAPTER, unknownFields);
        // Plain assignment with no copying or validation. Because every field is final, the
        // instance cannot change after this point, but nested payload objects are shared with the
        // caller as given.
        this.msg_id = msg_id;
        this.type = type;
        this.from_jid = from_jid;
        this.to_jid = to_jid;
        this.friendscircle_notify = friendscircle_notify;
        this.phonecontact_notify = phonecontact_notify;
        this.note_notify = note_notify;
        this.rosterPhone_notify = rosterPhone_notify;
        this.clear_notify = clear_notify;
        this.recallhistory_notify = recallhistory_notify;
        this.delhistory_notify = delhistory_notify;
        this.systemversion_notify = systemversion_notify;
        this.order_notify = order_notify;
        this.rosterchat_notify = rosterchat_notify;
        this.roster_notify = roster_notify;
        this.panotice_notify = panotice_notify;
        this.update_notify = update_notify;
        this.push_notify = push_notify;
    }

    /**
     * Returns a mutable copy so a caller can change fields and build a new message while this one
     * stays as it is; redact depends on that.
     */
    @Override
    public Builder newBuilder() {
        // The builder is filled field by field. Adding a field to this class means adding a line
        // here and matching lines in equals, hashCode, Builder, encodedSize, encode, decode,
        // redact and toString.
        Builder builder = new Builder();
        builder.msg_id = msg_id;
        builder.type = type;
        builder.from_jid = from_jid;
        builder.to_jid = to_jid;
        builder.friendscircle_notify = friendscircle_notify;
        builder.phonecontact_notify = phonecontact_notify;
        builder.note_notify = note_notify;
        builder.rosterPhone_notify = rosterPhone_notify;
        builder.clear_notify = clear_notify;
        builder.recallhistory_notify = recallhistory_notify;
        builder.delhistory_notify = delhistory_notify;
        builder.systemversion_notify = systemversion_notify;
        builder.order_notify = order_notify;
        builder.rosterchat_notify = rosterchat_notify;
        builder.roster_notify = roster_notify;
        builder.panotice_notify = panotice_notify;
        builder.update_notify = update_notify;
        builder.push_notify = push_notify;
        // Carries the unrecognised bytes across, so a rebuilt message still writes them on encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown fields and every declared field match.
     */
    @Override
    public boolean equals(Object other) {
        // Same reference short-circuits all the comparisons.
        if (other == this) return true;
        if (!(other instanceof NotifyMessage)) return false;
        NotifyMessage o = (NotifyMessage) other;
        // Internal.equals treats two nulls as equal and null against non-null as unequal. Because
        // unknownFields is compared first, messages that differ only in unrecognised bytes are not
        // equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(type, o.type)
                && Internal.equals(from_jid, o.from_jid)
                && Internal.equals(to_jid, o.to_jid)
                && Internal.equals(friendscircle_notify, o.friendscircle_notify)
                && Internal.equals(phonecontact_notify, o.phonecontact_notify)
                && Internal.equals(note_notify, o.note_notify)
                && Internal.equals(rosterPhone_notify, o.rosterPhone_notify)
                && Internal.equals(clear_notify, o.clear_notify)
                && Internal.equals(recallhistory_notify, o.recallhistory_notify)
                && Internal.equals(delhistory_notify, o.delhistory_notify)
                && Internal.equals(systemversion_notify, o.systemversion_notify)
                && Internal.equals(order_notify, o.order_notify)
                && Internal.equals(rosterchat_notify, o.rosterchat_notify)
                && Internal.equals(roster_notify, o.roster_notify)
                && Internal.equals(panotice_notify, o.panotice_notify)
                && Internal.equals(update_notify, o.update_notify)
                && Internal.equals(push_notify, o.push_notify);
    }

    /**
     * The hash is computed once and stored in the hashCode field inherited from Message, which
     * starts at 0.
     */
    @Override
    public int hashCode() {
        // A stored 0 means not computed yet. If the real hash happens to be 0, it is simply
        // recomputed on each call, which gives the same answer.
        int result = hashCode;
        // Fields are folded in declaration order as result*37 + fieldHash, with 0 for a null
        // field. For example, an unknown-fields hash of 1 and an msg_id hash of 2 give 1*37+2 =
        // 39, and a null type then gives 39*37 = 1443. A null field still shifts the result, so
        // field position matters. int overflow wraps silently, which is acceptable for a hash.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (from_jid != null ? from_jid.hashCode() : 0);
            result = result * 37 + (to_jid != null ? to_jid.hashCode() : 0);
            result = result * 37 + (friendscircle_notify != null ? friendscircle_notify.hashCode() : 0);
            result = result * 37 + (phonecontact_notify != null ? phonecontact_notify.hashCode() : 0);
            result = result * 37 + (note_notify != null ? note_notify.hashCode() : 0);
            result = result * 37 + (rosterPhone_notify != null ? rosterPhone_notify.hashCode() : 0);
            result = result * 37 + (clear_notify != null ? clear_notify.hashCode() : 0);
            result = result * 37 + (recallhistory_notify != null ? recallhistory_notify.hashCode() : 0);
            result = result * 37 + (delhistory_notify != null ? delhistory_notify.hashCode() : 0);
            result = result * 37 + (systemversion_notify != null ? systemversion_notify.hashCode() : 0);
            result = result * 37 + (order_notify != null ? order_notify.hashCode() : 0);
            result = result * 37 + (rosterchat_notify != null ? rosterchat_notify.hashCode() : 0);
            result = result * 37 + (roster_notify != null ? roster_notify.hashCode() : 0);
            result = result * 37 + (panotice_notify != null ? panotice_notify.hashCode() : 0);
            result = result * 37 + (update_notify != null ? update_notify.hashCode() : 0);
            result = result * 37 + (push_notify != null ? push_notify.hashCode() : 0);
            // Storing the hash is safe only because every field is final.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable accumulator for a NotifyMessage. The fields are public so redact can assign them
     * directly, and each setter returns this for chaining. A setter given null clears that field,
     * and the field is then left out of the encoding.
     */
    public static final class Builder extends Message.Builder<NotifyMessage, Builder> {
        public String msg_id;

        public Type type;

        public Jid from_jid;

        public Jid to_jid;

        public FriendscircleNotify friendscircle_notify;

        public PhonecontactNotify phonecontact_notify;

        public NoteNotify note_notify;

        public RosterPhoneNotify rosterPhone_notify;

        public ClearNotify clear_notify;

        public RecallhistoryNotify recallhistory_notify;

        public DelhistoryNotify delhistory_notify;

        public SystemversionNotify systemversion_notify;

        public OrderNotify order_notify;

        public RosterChatNotify rosterchat_notify;

        public RosterNotify roster_notify;

        public PanoticeNotify panotice_notify;

        public UpdateNotify update_notify;

        public PushNotify push_notify;

        /**
         * A new builder has every field null, including the required msg_id.
         */
        public Builder() {
        }

        /**
         * msg_id
         */
        public Builder msg_id(String msg_id) {
            // Sets the required id. Any non-null string, the empty string included, satisfies
            // build().
            this.msg_id = msg_id;
            return this;
        }

        /**
         * 消息类型，默认normal
         */
        public Builder type(Type type) {
            // Sets the type. Passing null leaves tag 2 out when encoding instead of writing
            // NORMAL.
            this.type = type;
            return this;
        }

        /**
         * 发送者标识jid
         */
        public Builder from_jid(Jid from_jid) {
            this.from_jid = from_jid;
            return this;
        }

        /**
         * 接受者标识jid
         */
        public Builder to_jid(Jid to_jid) {
            this.to_jid = to_jid;
            return this;
        }

        /**
         * 朋友圈消息
         */
        public Builder friendscircle_notify(FriendscircleNotify friendscircle_notify) {
            // Decode calls this setter and the ones after it once for each occurrence of their
            // tag. A later occurrence replaces the earlier one rather than merging with it.
            this.friendscircle_notify = friendscircle_notify;
            return this;
        }

        /**
         * Phonecontact（联系人通讯录）消息
         */
        public Builder phonecontact_notify(PhonecontactNotify phonecontact_notify) {
            this.phonecontact_notify = phonecontact_notify;
            return this;
        }

        /**
         * 普通通知消息
         */
        public Builder note_notify(NoteNotify note_notify) {
            this.note_notify = note_notify;
            return this;
        }

        /**
         * rosterPhone（联系人通讯录通知消息）消息
         */
        public Builder rosterPhone_notify(RosterPhoneNotify rosterPhone_notify) {
            this.rosterPhone_notify = rosterPhone_notify;
            return this;
        }

        /**
         * 清除图标通知消息
         */
        public Builder clear_notify(ClearNotify clear_notify) {
            this.clear_notify = clear_notify;
            return this;
        }

        /**
         * Recallhistory（撤回消息）通知消息
         */
        public Builder recallhistory_notify(RecallhistoryNotify recallhistory_notify) {
            this.recallhistory_notify = recallhistory_notify;
            return this;
        }

        /**
         * Delhistory（删除历史消息）通知
         */
        public Builder delhistory_notify(DelhistoryNotify delhistory_notify) {
            this.delhistory_notify = delhistory_notify;
            return this;
        }

        /**
         * SystemversionNotify 版本更新通知
         */
        public Builder systemversion_notify(SystemversionNotify systemversion_notify) {
            this.systemversion_notify = systemversion_notify;
            return this;
        }

        /**
         * orderNotify订单相关通知
         */
        public Builder order_notify(OrderNotify order_notify) {
            this.order_notify = order_notify;
            return this;
        }

        /**
         * RosterChatNotify 陌生人通知
         */
        public Builder rosterchat_notify(RosterChatNotify rosterchat_notify) {
            this.rosterchat_notify = rosterchat_notify;
            return this;
        }

        /**
         * RosterNofity好友信息更改通知
         */
        public Builder roster_notify(RosterNotify roster_notify) {
            this.roster_notify = roster_notify;
            return this;
        }

        /**
         * PanoticeNotify
         * 消息notify采用wire.protobuf
         */
        public Builder panotice_notify(PanoticeNotify panotice_notify) {
            this.panotice_notify = panotice_notify;
            return this;
        }

        /**
         * UpdateNotify
         */
        public Builder update_notify(UpdateNotify update_notify) {
            this.update_notify = update_notify;
            return this;
        }

        /**
         * PushNotify
         */
        public Builder push_notify(PushNotify push_notify) {
            this.push_notify = push_notify;
            return this;
        }

        /**
         * Only msg_id is checked; every other field may be null.
         */
        @Override
        public NotifyMessage build() {
            // Data decoded without a tag 1 ends up here too, so such input fails in build() rather
            // than giving a message without an id.
            if (msg_id == null) {
                // Internal.missingRequiredFields builds the exception naming the absent field, and
                // this line throws it.
                throw Internal.missingRequiredFields(msg_id, "msg_id");
            }
            // buildUnknownFields gathers the values added through addUnknownField and
            // addUnknownFields, so the new message keeps them.
            return new NotifyMessage(msg_id, type, from_jid, to_jid, friendscircle_notify, phonecontact_notify, note_notify, rosterPhone_notify, clear_notify, recallhistory_notify, delhistory_notify, systemversion_notify, order_notify, rosterchat_notify, roster_notify, panotice_notify, update_notify, push_notify, buildUnknownFields());
        }
    }

    /**
     * Protobuf codec for NotifyMessage. ADAPTER refers to it, and it has no state of its own.
     */
    private static final class ProtoAdapter_NotifyMessage extends ProtoAdapter<NotifyMessage> {
        ProtoAdapter_NotifyMessage() {
            // LENGTH_DELIMITED means that, inside another message, this one is written as a length
            // prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, NotifyMessage.class);
        }

        @Override
        public int encodedSize(NotifyMessage value) {
            // Sum of the tagged size of each non-null field plus the raw unknown bytes. It has to
            // agree with encode exactly, because the size becomes the length prefix when this
            // message is nested. For example, an empty msg_id costs 2 bytes (a key byte and a zero
            // length), and type NORMAL costs 2 bytes (key 16 and value 0). Tags 16, 17 and 300
            // need two-byte keys: 300's key is 300<<3|2 = 2402, which is above 127.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
                    + (value.type != null ? Type.ADAPTER.encodedSizeWithTag(2, value.type) : 0)
                    + (value.from_jid != null ? Jid.ADAPTER.encodedSizeWithTag(3, value.from_jid) : 0)
                    + (value.to_jid != null ? Jid.ADAPTER.encodedSizeWithTag(4, value.to_jid) : 0)
                    + (value.friendscircle_notify != null ? FriendscircleNotify.ADAPTER.encodedSizeWithTag(5, value.friendscircle_notify) : 0)
                    + (value.phonecontact_notify != null ? PhonecontactNotify.ADAPTER.encodedSizeWithTag(6, value.phonecontact_notify) : 0)
                    + (value.note_notify != null ? NoteNotify.ADAPTER.encodedSizeWithTag(7, value.note_notify) : 0)
                    + (value.rosterPhone_notify != null ? RosterPhoneNotify.ADAPTER.encodedSizeWithTag(8, value.rosterPhone_notify) : 0)
                    + (value.clear_notify != null ? ClearNotify.ADAPTER.encodedSizeWithTag(9, value.clear_notify) : 0)
                    + (value.recallhistory_notify != null ? RecallhistoryNotify.ADAPTER.encodedSizeWithTag(10, value.recallhistory_notify) : 0)
                    + (value.delhistory_notify != null ? DelhistoryNotify.ADAPTER.encodedSizeWithTag(11, value.delhistory_notify) : 0)
                    + (value.systemversion_notify != null ? SystemversionNotify.ADAPTER.encodedSizeWithTag(12, value.systemversion_notify) : 0)
                    + (value.order_notify != null ? OrderNotify.ADAPTER.encodedSizeWithTag(13, value.order_notify) : 0)
                    + (value.rosterchat_notify != null ? RosterChatNotify.ADAPTER.encodedSizeWithTag(14, value.rosterchat_notify) : 0)
                    + (value.roster_notify != null ? RosterNotify.ADAPTER.encodedSizeWithTag(15, value.roster_notify) : 0)
                    + (value.panotice_notify != null ? PanoticeNotify.ADAPTER.encodedSizeWithTag(16, value.panotice_notify) : 0)
                    + (value.update_notify != null ? UpdateNotify.ADAPTER.encodedSizeWithTag(17, value.update_notify) : 0)
                    + (value.push_notify != null ? PushNotify.ADAPTER.encodedSizeWithTag(300, value.push_notify) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NotifyMessage value) throws IOException {
            // msg_id is always written, and first. The other fields follow in ascending tag order,
            // each only when non-null.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
            // A non-null NORMAL is written explicitly as value 0; it is not skipped as a default.
            if (value.type != null) Type.ADAPTER.encodeWithTag(writer, 2, value.type);
            if (value.from_jid != null) Jid.ADAPTER.encodeWithTag(writer, 3, value.from_jid);
            if (value.to_jid != null) Jid.ADAPTER.encodeWithTag(writer, 4, value.to_jid);
            if (value.friendscircle_notify != null) FriendscircleNotify.ADAPTER.encodeWithTag(writer, 5, value.friendscircle_notify);
            if (value.phonecontact_notify != null) PhonecontactNotify.ADAPTER.encodeWithTag(writer, 6, value.phonecontact_notify);
            if (value.note_notify != null) NoteNotify.ADAPTER.encodeWithTag(writer, 7, value.note_notify);
            if (value.rosterPhone_notify != null) RosterPhoneNotify.ADAPTER.encodeWithTag(writer, 8, value.rosterPhone_notify);
            if (value.clear_notify != null) ClearNotify.ADAPTER.encodeWithTag(writer, 9, value.clear_notify);
            if (value.recallhistory_notify != null) RecallhistoryNotify.ADAPTER.encodeWithTag(writer, 10, value.recallhistory_notify);
            if (value.delhistory_notify != null) DelhistoryNotify.ADAPTER.encodeWithTag(writer, 11, value.delhistory_notify);
            if (value.systemversion_notify != null) SystemversionNotify.ADAPTER.encodeWithTag(writer, 12, value.systemversion_notify);
            if (value.order_notify != null) OrderNotify.ADAPTER.encodeWithTag(writer, 13, value.order_notify);
            if (value.rosterchat_notify != null) RosterChatNotify.ADAPTER.encodeWithTag(writer, 14, value.rosterchat_notify);
            if (value.roster_notify != null) RosterNotify.ADAPTER.encodeWithTag(writer, 15, value.roster_notify);
            if (value.panotice_notify != null) PanoticeNotify.ADAPTER.encodeWithTag(writer, 16, value.panotice_notify);
            if (value.update_notify != null) UpdateNotify.ADAPTER.encodeWithTag(writer, 17, value.update_notify);
            if (value.push_notify != null) PushNotify.ADAPTER.encodeWithTag(writer, 300, value.push_notify);
            // Unknown fields are kept already tag-encoded, so they are copied through byte for
            // byte. They go last, so re-encoding a decoded message places them after all known
            // tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NotifyMessage decode(ProtoReader reader) throws IOException {
            // A fresh builder collects fields as they arrive, so the tag order in the input does
            // not matter.
            Builder builder = new Builder();
            // The token from beginMessage marks this message's bounds. nextTag returns -1 at the
            // end of them, and endMessage(token) must be called with the same token to close them.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Tag 2 handling. For example, a type value of 7 makes fromValue(7) return
                    // null, so the adapter throws with e.value = 7. That 7 is then saved as an
                    // unknown varint field on tag 2, and type stays null.
                    case 2: {
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keeping the raw number means a re-encode still writes the
                            // unrecognised type value instead of dropping it.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: builder.from_jid(Jid.ADAPTER.decode(reader)); break;
                    case 4: builder.to_jid(Jid.ADAPTER.decode(reader)); break;
                    // Each payload is decoded by its own adapter. If a tag repeats, the last copy
                    // wins.
                    case 5: builder.friendscircle_notify(FriendscircleNotify.ADAPTER.decode(reader)); break;
                    case 6: builder.phonecontact_notify(PhonecontactNotify.ADAPTER.decode(reader)); break;
                    case 7: builder.note_notify(NoteNotify.ADAPTER.decode(reader)); break;
                    case 8: builder.rosterPhone_notify(RosterPhoneNotify.ADAPTER.decode(reader)); break;
                    case 9: builder.clear_notify(ClearNotify.ADAPTER.decode(reader)); break;
                    case 10: builder.recallhistory_notify(RecallhistoryNotify.ADAPTER.decode(reader)); break;
                    case 11: builder.delhistory_notify(DelhistoryNotify.ADAPTER.decode(reader)); break;
                    case 12: builder.systemversion_notify(SystemversionNotify.ADAPTER.decode(reader)); break;
                    case 13: builder.order_notify(OrderNotify.ADAPTER.decode(reader)); break;
                    case 14: builder.rosterchat_notify(RosterChatNotify.ADAPTER.decode(reader)); break;
                    case 15: builder.roster_notify(RosterNotify.ADAPTER.decode(reader)); break;
                    case 16: builder.panotice_notify(PanoticeNotify.ADAPTER.decode(reader)); break;
                    case 17: builder.update_notify(UpdateNotify.ADAPTER.decode(reader)); break;
                    case 300: builder.push_notify(PushNotify.ADAPTER.decode(reader)); break;
                    // Tags not listed above, for example a payload tag this class does not
                    // declare, are read in their own wire encoding and stored as unknown fields.
                    // They survive re-encoding and take part in equals and hashCode.
                    default: {
                        // The encoding has to be peeked before reading, because the raw adapter
                        // that consumes the value depends on it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the bounds opened by beginMessage before the result is built.
            reader.endMessage(token);
            // If the input had no tag 1, the exception from build() propagates out of decode.
            return builder.build();
        }

        /**
         * Returns a copy in which each nested message is redacted by its own adapter. msg_id and
         * type are copied unchanged.
         */
        @Override
        public NotifyMessage redact(NotifyMessage value) {
            // Works on a builder copy, so the original message is not changed.
            Builder builder = value.newBuilder();
            // The null checks keep absent fields absent rather than passing null to the nested
            // adapters.
            if (builder.from_jid != null) builder.from_jid = Jid.ADAPTER.redact(builder.from_jid);
            if (builder.to_jid != null) builder.to_jid = Jid.ADAPTER.redact(builder.to_jid);
            if (builder.friendscircle_notify != null) builder.friendscircle_notify = FriendscircleNotify.ADAPTER.redact(builder.friendscircle_notify);
            if (builder.phonecontact_notify != null) builder.phonecontact_notify = PhonecontactNotify.ADAPTER.redact(builder.phonecontact_notify);
            if (builder.note_notify != null) builder.note_notify = NoteNotify.ADAPTER.redact(builder.note_notify);
            if (builder.rosterPhone_notify != null) builder.rosterPhone_notify = RosterPhoneNotify.ADAPTER.redact(builder.rosterPhone_notify);
            if (builder.clear_notify != null) builder.clear_notify = ClearNotify.ADAPTER.redact(builder.clear_notify);
            if (builder.recallhistory_notify != null) builder.recallhistory_notify = RecallhistoryNotify.ADAPTER.redact(builder.recallhistory_notify);
            if (builder.delhistory_notify != null) builder.delhistory_notify = DelhistoryNotify.ADAPTER.redact(builder.delhistory_notify);
            if (builder.systemversion_notify != null) builder.systemversion_notify = SystemversionNotify.ADAPTER.redact(builder.systemversion_notify);
            if (builder.order_notify != null) builder.order_notify = OrderNotify.ADAPTER.redact(builder.order_notify);
            if (builder.rosterchat_notify != null) builder.rosterchat_notify = RosterChatNotify.ADAPTER.redact(builder.rosterchat_notify);
            if (builder.roster_notify != null) builder.roster_notify = RosterNotify.ADAPTER.redact(builder.roster_notify);
            if (builder.panotice_notify != null) builder.panotice_notify = PanoticeNotify.ADAPTER.redact(builder.panotice_notify);
            if (builder.update_notify != null) builder.update_notify = UpdateNotify.ADAPTER.redact(builder.update_notify);
            if (builder.push_notify != null) builder.push_notify = PushNotify.ADAPTER.redact(builder.push_notify);
            // Unknown fields are dropped completely, since their contents cannot be redacted field
            // by field.
            builder.clearUnknownFields();
            // build() runs again, but msg_id came from an existing message, so the required-field
            // check passes.
            return builder.build();
        }
    }

    /**
     * Recreates messages from a Parcel by decoding the byte array that writeToParcel wrote.
     */
    public static final Parcelable.Creator<NotifyMessage> CREATOR = new Parcelable.Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel source) {
            try {
                // Reads the length-prefixed byte array from the parcel and decodes it with the
                // protobuf adapter, including the build() check on msg_id.
                return ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                // The Creator method cannot throw IOException, so decode failures are rethrown
                // unchecked and a malformed parcel fails loudly.
                throw new RuntimeException(e);
            }
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            // Typed array that the Parcelable machinery fills.
            return new NotifyMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are in the parcel, only a byte array.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the full protobuf encoding, unknown fields included, so the receiver sees the
        // same bytes. flags are not used, and each call encodes the whole message again.
        dest.writeByteArray(ADAPTER.encode(this));
    }

    /**
     * Readable summary that lists only non-null fields. Unknown fields are not shown.
     */
    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and the first separator is swapped
        // for the class prefix at the end.
        StringBuilder builder = new StringBuilder();
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        // type prints the enum constant's name, for example NORMAL, not the lowercase XMPP name.
        if (type != null) builder.append(", type=").append(type);
        if (from_jid != null) builder.append(", from_jid=").append(from_jid);
        if (to_jid != null) builder.append(", to_jid=").append(to_jid);
        if (friendscircle_notify != null) builder.append(", friendscircle_notify=").append(friendscircle_notify);
        if (phonecontact_notify != null) builder.append(", phonecontact_notify=").append(phonecontact_notify);
        if (note_notify != null) builder.append(", note_notify=").append(note_notify);
        if (rosterPhone_notify != null) builder.append(", rosterPhone_notify=").append(rosterPhone_notify);
        if (clear_notify != null) builder.append(", clear_notify=").append(clear_notify);
        if (recallhistory_notify != null) builder.append(", recallhistory_notify=").append(recallhistory_notify);
        if (delhistory_notify != null) builder.append(", delhistory_notify=").append(delhistory_notify);
        if (systemversion_notify != null) builder.append(", systemversion_notify=").append(systemversion_notify);
        if (order_notify != null) builder.append(", order_notify=").append(order_notify);
        if (rosterchat_notify != null) builder.append(", rosterchat_notify=").append(rosterchat_notify);
        if (roster_notify != null) builder.append(", roster_notify=").append(roster_notify);
        if (panotice_notify != null) builder.append(", panotice_notify=").append(panotice_notify);
        if (update_notify != null) builder.append(", update_notify=").append(update_notify);
        if (push_notify != null) builder.append(", push_notify=").append(push_notify);
        // For example, ", msg_id=a, type=NORMAL" becomes "NotifyMessage{msg_id=a, type=NORMAL}".
        // If nothing was appended, replace clamps the end to the empty length and the result is
        // "NotifyMessage{}".
        return builder.replace(0, 2, "NotifyMessage{").append('}').toString();
    }
}
