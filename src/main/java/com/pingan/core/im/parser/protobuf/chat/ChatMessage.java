/*
 * Represents one chat message as an immutable value. It holds a required message id, an optional
 * type, sender and receiver Jid, a content type, one field for each kind of body, a list of
 * Property entries, an optional Error and any protobuf fields it does not recognise, kept as raw
 * bytes. Messages are assembled through Builder, whose build() refuses a missing msg_id, and
 * newBuilder() goes the other way so a message can be copied with a few fields changed. ADAPTER
 * writes a message as protobuf bytes in ascending tag order and reads them back into a fresh
 * Builder, keeping unfamiliar tags as unknown fields. Parcel support reuses those same bytes, and
 * redact() also runs through newBuilder() and build().
 */
package com.pingan.core.im.parser.protobuf.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.pingan.core.im.parser.protobuf.common.Error;
import com.pingan.core.im.parser.protobuf.common.Jid;
import com.pingan.core.im.parser.protobuf.common.Property;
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

/**
 * Every field is final and public, and the two annotations on each field give its protobuf tag and
 * adapter plus its XMPP mapping. The tag number in each annotation must agree with the numbers
 * hard-coded in ProtoAdapter_ChatMessage's encodedSize, encode and decode, or the declared
 * metadata and the actual byte format drift apart.
 */
public final class ChatMessage extends Message<ChatMessage, ChatMessage.Builder> implements Parcelable {
    /**
     * Single codec shared by the superclass (it is handed over in the constructor), by
     * writeToParcel and by CREATOR. It is initialised with the class, before any instance exists,
     * so every constructor call can pass it to super.
     */
    public static final ProtoAdapter<ChatMessage> ADAPTER = new ProtoAdapter_ChatMessage();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_MSG_ID = "";

    public static final Type DEFAULT_TYPE = Type.chat;

    public static final ContentType DEFAULT_CONTENT_TYPE = ContentType.TEXT;

    /**
     * The only field marked REQUIRED: Builder.build() throws when it is null, so any message that
     * comes out of the builder or out of decode carries an id.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    @XmppField(tag = 1, xmpp = "setPacketID#METHOD")
    public final String msg_id;

    /**
     * Null either when the sender left tag 2 out or when the wire number has no Type constant; in
     * the second case decode keeps the number among the unknown fields under tag 2 instead.
     */
    @WireField(tag = 2, adapter = "com.pingan.core.im.parser.protobuf.chat.ChatMessage$Type#ADAPTER")
    @XmppField(tag = 2, xmpp = "type#ATTRIBUTE")
    @Nullable
    public final Type type;

    @WireField(tag = 3, adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER")
    @XmppField(tag = 3, xmpp = "from#ATTRIBUTE")
    @Nullable
    public final Jid from_jid;

    @WireField(tag = 4, adapter = "com.pingan.core.im.parser.protobuf.common.Jid#ADAPTER")
    @XmppField(tag = 4, xmpp = "to#ATTRIBUTE")
    @Nullable
    public final Jid to_jid;

    /**
     * Null either when tag 5 is absent or when its number has no ContentType constant, in which
     * case decode stores the number as an unknown field under tag 5.
     */
    @WireField(tag = 5, adapter = "com.pingan.core.im.parser.protobuf.chat.ChatMessage$ContentType#ADAPTER")
    @XmppField(tag = 5, xmpp = "setProperty.contentType#METHOD")
    @Nullable
    public final ContentType content_type;

    /**
     * Each body field from here on is independent: no code here checks that only one body is set
     * or that it matches content_type, so encode writes every non-null body it finds.
     */
    @WireField(tag = 6, adapter = "com.pingan.core.im.parser.protobuf.chat.TextBody#ADAPTER")
    @XmppField(tag = 6, xmpp = "body")
    @Nullable
    public final TextBody text_body;

    @WireField(tag = 7, adapter = "com.pingan.core.im.parser.protobuf.chat.ImageBody#ADAPTER")
    @XmppField(tag = 7, xmpp = "body")
    @Nullable
    public final ImageBody image_body;

    @WireField(tag = 8, adapter = "com.pingan.core.im.parser.protobuf.chat.AudioBody#ADAPTER")
    @XmppField(tag = 8, xmpp = "body")
    @Nullable
    public final AudioBody audio_body;

    @WireField(tag = 9, adapter = "com.pingan.core.im.parser.protobuf.chat.VideoBody#ADAPTER")
    @XmppField(tag = 9, xmpp = "body")
    @Nullable
    public final VideoBody video_body;

    @WireField(tag = 10, adapter = "com.pingan.core.im.parser.protobuf.chat.LocationBody#ADAPTER")
    @XmppField(tag = 10, xmpp = "body$paic:msg:extbody")
    @Nullable
    public final LocationBody location_body;

    @WireField(tag = 11, adapter = "com.pingan.core.im.parser.protobuf.chat.VisitingCardBody#ADAPTER")
    @XmppField(tag = 11, xmpp = "body")
    @Nullable
    public final VisitingCardBody visiting_card_body;

    @WireField(tag = 12, adapter = "com.pingan.core.im.parser.protobuf.chat.DynamicImageBody#ADAPTER")
    @XmppField(tag = 12, xmpp = "body")
    @Nullable
    public final DynamicImageBody dynamic_image_body;

    @WireField(tag = 13, adapter = "com.pingan.core.im.parser.protobuf.chat.MultiImageTextBody#ADAPTER")
    @XmppField(tag = 13, xmpp = "body")
    @Nullable
    public final MultiImageTextBody multi_image_text_body;

    @WireField(tag = 14, adapter = "com.pingan.core.im.parser.protobuf.chat.MenuEventBody#ADAPTER")
    @XmppField(tag = 14, xmpp = "body")
    @Nullable
    public final MenuEventBody menu_event_body;

    @WireField(tag = 15, adapter = "com.pingan.core.im.parser.protobuf.chat.HyperTextBody#ADAPTER")
    @XmppField(tag = 15, xmpp = "body")
    @Nullable
    public final HyperTextBody hyper_text_body;

    @WireField(tag = 16, adapter = "com.pingan.core.im.parser.protobuf.chat.WebviewBody#ADAPTER")
    @XmppField(tag = 16, xmpp = "body")
    @Nullable
    public final WebviewBody webview_body;

    @WireField(tag = 17, adapter = "com.pingan.core.im.parser.protobuf.chat.TemplateBody#ADAPTER")
    @XmppField(tag = 17, xmpp = "body")
    @Nullable
    public final TemplateBody template_body;

    @WireField(tag = 18, adapter = "com.pingan.core.im.parser.protobuf.chat.ImageTextBody#ADAPTER")
    @XmppField(tag = 18, xmpp = "body")
    @Nullable
    public final ImageTextBody image_text_body;

    @WireField(tag = 19, adapter = "com.pingan.core.im.parser.protobuf.chat.RetransmitUrlBody#ADAPTER")
    @XmppField(tag = 19, xmpp = "body")
    @Nullable
    public final RetransmitUrlBody retransmit_url_body;

    @WireField(tag = 20, adapter = "com.pingan.core.im.parser.protobuf.chat.LifeInsuranceOrderCommittedBody#ADAPTER")
    @XmppField(tag = 20, xmpp = "body#JSON")
    @Nullable
    public final LifeInsuranceOrderCommittedBody life_insurance_order_committed_body;

    @WireField(tag = 21, adapter = "com.pingan.core.im.parser.protobuf.chat.LifeInsuranceCongratulationBody#ADAPTER")
    @XmppField(tag = 21, xmpp = "body")
    @Nullable
    public final LifeInsuranceCongratulationBody life_insurance_congratulation_body;

    @WireField(tag = 22, adapter = "com.pingan.core.im.parser.protobuf.chat.LifeInsuranceAdvancedBody#ADAPTER")
    @XmppField(tag = 22, xmpp = "body#JSON")
    @Nullable
    public final LifeInsuranceAdvancedBody life_insurance_advanced_body;

    @WireField(tag = 23, adapter = "com.pingan.core.im.parser.protobuf.chat.CustomerManagerChatBody#ADAPTER")
    @XmppField(tag = 23, xmpp = "body")
    @Nullable
    public final CustomerManagerChatBody customer_manager_chat_body;

    @WireField(tag = 24, adapter = "com.pingan.core.im.parser.protobuf.chat.CustomerTextBody#ADAPTER")
    @XmppField(tag = 24, xmpp = "body")
    @Nullable
    public final CustomerTextBody customer_text_body;

    @WireField(tag = 25, adapter = "com.pingan.core.im.parser.protobuf.chat.CustomerImageBody#ADAPTER")
    @XmppField(tag = 25, xmpp = "body")
    @Nullable
    public final CustomerImageBody customer_image_body;

    /**
     * Repeated field. The constructor stores an immutable copy, and decode appends one Property
     * for each tag 26 entry, so wire order becomes list order.
     */
    @WireField(tag = 26, adapter = "com.pingan.core.im.parser.protobuf.common.Property#ADAPTER", label = WireField.Label.REPEATED)
    @XmppField(tag = 26, xmpp = "setProperty#METHOD")
    public final List<Property> property;

    /**
     * Optional error details; nothing here ties this field to type being error, so either can be
     * set without the other.
     */
    @WireField(tag = 27, adapter = "com.pingan.core.im.parser.protobuf.common.Error#ADAPTER")
    @XmppField(tag = 27, xmpp = "error")
    @Nullable
    public final Error error_info;

    /**
     * Tags 28 and 29 come after the error tag 27 but are handled exactly like the other bodies in
     * encode, decode, encodedSize and redact.
     */
    @WireField(tag = 28, adapter = "com.pingan.core.im.parser.protobuf.chat.ThirdPartyBody#ADAPTER")
    @XmppField(tag = 28, xmpp = "body")
    @Nullable
    public final ThirdPartyBody thirdPartyBody;

    @WireField(tag = 29, adapter = "com.pingan.core.im.parser.protobuf.chat.RedPackageBody#ADAPTER")
    @XmppField(tag = 29, xmpp = "body")
    @Nullable
    public final RedPackageBody redPackageBody;

    /**
     * Same as the full constructor but starts with no unknown fields, for messages assembled by
     * hand. Builder.build() instead uses the full form to pass on the unknown fields it collected.
     */
    public ChatMessage(String msg_id, @Nullable Type type, @Nullable Jid from_jid, @Nullable Jid to_jid,
                       @Nullable ContentType content_type, @Nullable TextBody text_body, @Nullable ImageBody image_body,
                       @Nullable AudioBody audio_body, @Nullable VideoBody video_body, @Nullable LocationBody location_body,
                       @Nullable VisitingCardBody visiting_card_body, @Nullable DynamicImageBody dynamic_image_body,
                       @Nullable MultiImageTextBody multi_image_text_body, @Nullable MenuEventBody menu_event_body,
                       @Nullable HyperTextBody hyper_text_body, @Nullable WebviewBody webview_body,
                       @Nullable TemplateBody template_body, @Nullable ImageTextBody image_text_body,
                       @Nullable RetransmitUrlBody retransmit_url_body,
                       @Nullable LifeInsuranceOrderCommittedBody life_insurance_order_committed_body,
                       @Nullable LifeInsuranceCongratulationBody life_insurance_congratulation_body,
                       @Nullable LifeInsuranceAdvancedBody life_insurance_advanced_body,
                       @Nullable CustomerManagerChatBody customer_manager_chat_body,
                       @Nullable CustomerTextBody customer_text_body, @Nullable CustomerImageBody customer_image_body,
                       List<Property> property, @Nullable Error error_info, @Nullable ThirdPartyBody thirdPartyBody,
                       @Nullable RedPackageBody redPackageBody) {
        this(msg_id, type, from_jid, to_jid, content_type, text_body, image_body, audio_body, video_body,
                location_body,
                visiting_card_body, dynamic_image_body, multi_image_text_body, menu_event_body, hyper_text_body,
                webview_body, template_body, image_text_body, retransmit_url_body, life_insurance_order_committed_body,
                life_insurance_congratulation_body, life_insurance_advanced_body, customer_manager_chat_body,
                customer_text_body,
                customer_image_body, property, error_info, thirdPartyBody, redPackageBody, ByteString.EMPTY);
    }

    /**
     * Assigns each argument straight into its final field; body objects and Jids are stored by
     * reference, and only property goes through a copying call.
     */
    public ChatMessage(String msg_id, @Nullable Type type, @Nullable Jid from_jid, @Nullable Jid to_jid,
                       @Nullable ContentType content_type, @Nullable TextBody text_body, @Nullable ImageBody image_body,
                       @Nullable AudioBody audio_body, @Nullable VideoBody video_body, @Nullable LocationBody location_body,
                       @Nullable VisitingCardBody visiting_card_body, @Nullable DynamicImageBody dynamic_image_body,
                       @Nullable MultiImageTextBody multi_image_text_body, @Nullable MenuEventBody menu_event_body,
                       @Nullable HyperTextBody hyper_text_body, @Nullable WebviewBody webview_body,
                       @Nullable TemplateBody template_body, @Nullable ImageTextBody image_text_body,
                       @Nullable RetransmitUrlBody retransmit_url_body,
                       @Nullable LifeInsuranceOrderCommittedBody life_insurance_order_committed_body,
                       @Nullable LifeInsuranceCongratulationBody life_insurance_congratulation_body,
                       @Nullable LifeInsuranceAdvancedBody life_insurance_advanced_body,
                       @Nullable CustomerManagerChatBody customer_manager_chat_body,
                       @Nullable CustomerTextBody customer_text_body, @Nullable CustomerImageBody customer_image_body,
                       List<Property> property, @Nullable Error error_info, @Nullable ThirdPartyBody thirdPartyBody,
                       @Nullable RedPackageBody redPackageBody, ByteString unknownFields) {
        // The adapter and the unknown bytes go to the superclass, which is where unknownFields()
        // and the hashCode field used by hashCode() live.
        super(ADAPTER, unknownFields);
        this.msg_id = msg_id;
        this.type = type;
        this.from_jid = from_jid;
        this.to_jid = to_jid;
        this.content_type = content_type;
        this.text_body = text_body;
        this.image_body = image_body;
        this.audio_body = audio_body;
        this.video_body = video_body;
        this.location_body = location_body;
        this.visiting_card_body = visiting_card_body;
        this.dynamic_image_body = dynamic_image_body;
        this.multi_image_text_body = multi_image_text_body;
        this.menu_event_body = menu_event_body;
        this.hyper_text_body = hyper_text_body;
        this.webview_body = webview_body;
        this.template_body = template_body;
        this.image_text_body = image_text_body;
        this.retransmit_url_body = retransmit_url_body;
        this.life_insurance_order_committed_body = life_insurance_order_committed_body;
        this.life_insurance_congratulation_body = life_insurance_congratulation_body;
        this.life_insurance_advanced_body = life_insurance_advanced_body;
        this.customer_manager_chat_body = customer_manager_chat_body;
        this.customer_text_body = customer_text_body;
        this.customer_image_body = customer_image_body;
        // An immutable copy means the list a Builder or the decoder filled is not shared with the
        // message, so later changes to that list cannot alter this instance.
        this.property = Internal.immutableCopyOf("property", property);
        this.error_info = error_info;
        this.thirdPartyBody = thirdPartyBody;
        this.redPackageBody = redPackageBody;
    }

    /**
     * Returns a Builder preloaded with this message's values, so a caller can change a few fields
     * and build a new message; nested body objects are shared with the new builder, not cloned.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg_id = msg_id;
        builder.type = type;
        builder.from_jid = from_jid;
        builder.to_jid = to_jid;
        builder.content_type = content_type;
        builder.text_body = text_body;
        builder.image_body = image_body;
        builder.audio_body = audio_body;
        builder.video_body = video_body;
        builder.location_body = location_body;
        builder.visiting_card_body = visiting_card_body;
        builder.dynamic_image_body = dynamic_image_body;
        builder.multi_image_text_body = multi_image_text_body;
        builder.menu_event_body = menu_event_body;
        builder.hyper_text_body = hyper_text_body;
        builder.webview_body = webview_body;
        builder.template_body = template_body;
        builder.image_text_body = image_text_body;
        builder.retransmit_url_body = retransmit_url_body;
        builder.life_insurance_order_committed_body = life_insurance_order_committed_body;
        builder.life_insurance_congratulation_body = life_insurance_congratulation_body;
        builder.life_insurance_advanced_body = life_insurance_advanced_body;
        builder.customer_manager_chat_body = customer_manager_chat_body;
        builder.customer_text_body = customer_text_body;
        builder.customer_image_body = customer_image_body;
        // A mutable copy, so adding to builder.property or redacting it in place leaves this
        // message's own immutable list as it was; redact() depends on this.
        builder.property = Internal.copyOf("property", property);
        builder.error_info = error_info;
        builder.thirdPartyBody = thirdPartyBody;
        builder.redPackageBody = redPackageBody;
        // Unknown fields are carried over as well, so a message rebuilt from this builder still
        // encodes the tags this code could not interpret.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if every field and the raw unknown-field bytes match;
     * Internal.equals treats two nulls as equal, so two messages both lacking, say, image_body
     * still compare equal on that field.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatMessage)) return false;
        ChatMessage o = (ChatMessage) other;
        // Unknown fields are compared first, then the fields in tag order; the && chain stops at
        // the first mismatch, so later, possibly deep, body comparisons are skipped.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(type, o.type)
                && Internal.equals(from_jid, o.from_jid)
                && Internal.equals(to_jid, o.to_jid)
                && Internal.equals(content_type, o.content_type)
                && Internal.equals(text_body, o.text_body)
                && Internal.equals(image_body, o.image_body)
                && Internal.equals(audio_body, o.audio_body)
                && Internal.equals(video_body, o.video_body)
                && Internal.equals(location_body, o.location_body)
                && Internal.equals(visiting_card_body, o.visiting_card_body)
                && Internal.equals(dynamic_image_body, o.dynamic_image_body)
                && Internal.equals(multi_image_text_body, o.multi_image_text_body)
                && Internal.equals(menu_event_body, o.menu_event_body)
                && Internal.equals(hyper_text_body, o.hyper_text_body)
                && Internal.equals(webview_body, o.webview_body)
                && Internal.equals(template_body, o.template_body)
                && Internal.equals(image_text_body, o.image_text_body)
                && Internal.equals(retransmit_url_body, o.retransmit_url_body)
                && Internal.equals(life_insurance_order_committed_body, o.life_insurance_order_committed_body)
                && Internal.equals(life_insurance_congratulation_body, o.life_insurance_congratulation_body)
                && Internal.equals(life_insurance_advanced_body, o.life_insurance_advanced_body)
                && Internal.equals(customer_manager_chat_body, o.customer_manager_chat_body)
                && Internal.equals(customer_text_body, o.customer_text_body)
                && Internal.equals(customer_image_body, o.customer_image_body)
                && Internal.equals(property, o.property)
                && Internal.equals(error_info, o.error_info)
                && Internal.equals(thirdPartyBody, o.thirdPartyBody)
                && Internal.equals(redPackageBody, o.redPackageBody);
    }

    /**
     * Computes the hash once and stores it in the inherited hashCode field. A stored 0 is read as
     * "not computed yet", so a message whose hash really comes out as 0 is recomputed on every
     * call, with the same result.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0, and int overflow simply wraps. For example, if the unknown-field
            // hash is 0 and msg_id hashes to 5, the value after msg_id is 0 * 37 + 5 = 5, and a
            // null type then makes it 5 * 37 + 0 = 185.
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (from_jid != null ? from_jid.hashCode() : 0);
            result = result * 37 + (to_jid != null ? to_jid.hashCode() : 0);
            result = result * 37 + (content_type != null ? content_type.hashCode() : 0);
            result = result * 37 + (text_body != null ? text_body.hashCode() : 0);
            result = result * 37 + (image_body != null ? image_body.hashCode() : 0);
            result = result * 37 + (audio_body != null ? audio_body.hashCode() : 0);
            result = result * 37 + (video_body != null ? video_body.hashCode() : 0);
            result = result * 37 + (location_body != null ? location_body.hashCode() : 0);
            result = result * 37 + (visiting_card_body != null ? visiting_card_body.hashCode() : 0);
            result = result * 37 + (dynamic_image_body != null ? dynamic_image_body.hashCode() : 0);
            result = result * 37 + (multi_image_text_body != null ? multi_image_text_body.hashCode() : 0);
            result = result * 37 + (menu_event_body != null ? menu_event_body.hashCode() : 0);
            result = result * 37 + (hyper_text_body != null ? hyper_text_body.hashCode() : 0);
            result = result * 37 + (webview_body != null ? webview_body.hashCode() : 0);
            result = result * 37 + (template_body != null ? template_body.hashCode() : 0);
            result = result * 37 + (image_text_body != null ? image_text_body.hashCode() : 0);
            result = result * 37 + (retransmit_url_body != null ? retransmit_url_body.hashCode() : 0);
            result = result * 37 + (life_insurance_order_committed_body != null ? life_insurance_order_committed_body.hashCode() : 0);
            result = result * 37 + (life_insurance_congratulation_body != null ? life_insurance_congratulation_body.hashCode() : 0);
            result = result * 37 + (life_insurance_advanced_body != null ? life_insurance_advanced_body.hashCode() : 0);
            result = result * 37 + (customer_manager_chat_body != null ? customer_manager_chat_body.hashCode() : 0);
            result = result * 37 + (customer_text_body != null ? customer_text_body.hashCode() : 0);
            result = result * 37 + (customer_image_body != null ? customer_image_body.hashCode() : 0);
            // A null property list adds 1 rather than 0; the List contract also gives 1 as the
            // hash of an empty list, so a null list and an empty list contribute the same amount.
            result = result * 37 + (property != null ? property.hashCode() : 1);
            result = result * 37 + (error_info != null ? error_info.hashCode() : 0);
            result = result * 37 + (thirdPartyBody != null ? thirdPartyBody.hashCode() : 0);
            result = result * 37 + (redPackageBody != null ? redPackageBody.hashCode() : 0);
            // Stored only after the full value has been computed, so a reader on another thread
            // sees either 0 and recomputes, or the finished hash.
            hashCode = result;
        }
        return result;
    }

    /**
     * Writes the whole message as one byte array holding its protobuf encoding, and ignores flags.
     * CREATOR reads it back with createByteArray, so these two methods must stay paired if either
     * changes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(ChatMessage.ADAPTER.encode(this));
    }

    @Override
    public String toString() {
        // Each non-null field is appended with a leading ", ", and at the end the first two
        // characters are swapped for the class name and a brace. For msg_id "a1" and type chat,
        // the buffer ", msg_id=a1, type=chat" becomes "ChatMessage{msg_id=a1, type=chat}".
        StringBuilder builder = new StringBuilder();
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (type != null) builder.append(", type=").append(type);
        if (from_jid != null) builder.append(", from_jid=").append(from_jid);
        if (to_jid != null) builder.append(", to_jid=").append(to_jid);
        if (content_type != null) builder.append(", content_type=").append(content_type);
        if (text_body != null) builder.append(", text_body=").append(text_body);
        if (image_body != null) builder.append(", image_body=").append(image_body);
        if (audio_body != null) builder.append(", audio_body=").append(audio_body);
        if (video_body != null) builder.append(", video_body=").append(video_body);
        if (location_body != null) builder.append(", location_body=").append(location_body);
        if (visiting_card_body != null) builder.append(", visiting_card_body=").append(visiting_card_body);
        if (dynamic_image_body != null) builder.append(", dynamic_image_body=").append(dynamic_image_body);
        if (multi_image_text_body != null) builder.append(", multi_image_text_body=").append(multi_image_text_body);
        if (menu_event_body != null) builder.append(", menu_event_body=").append(menu_event_body);
        if (hyper_text_body != null) builder.append(", hyper_text_body=").append(hyper_text_body);
        if (webview_body != null) builder.append(", webview_body=").append(webview_body);
        if (template_body != null) builder.append(", template_body=").append(template_body);
        if (image_text_body != null) builder.append(", image_text_body=").append(image_text_body);
        if (retransmit_url_body != null) builder.append(", retransmit_url_body=").append(retransmit_url_body);
        if (life_insurance_order_committed_body != null)
            builder.append(", life_insurance_order_committed_body=").append(life_insurance_order_committed_body);
        if (life_insurance_congratulation_body != null)
            builder.append(", life_insurance_congratulation_body=").append(life_insurance_congratulation_body);
        if (life_insurance_advanced_body != null)
            builder.append(", life_insurance_advanced_body=").append(life_insurance_advanced_body);
        if (customer_manager_chat_body != null)
            builder.append(", customer_manager_chat_body=").append(customer_manager_chat_body);
        if (customer_text_body != null) builder.append(", customer_text_body=").append(customer_text_body);
        if (customer_image_body != null) builder.append(", customer_image_body=").append(customer_image_body);
        if (property != null) builder.append(", property=").append(property);
        if (error_info != null) builder.append(", error_info=").append(error_info);
        if (thirdPartyBody != null) builder.append(", thirdPartyBody=").append(thirdPartyBody);
        if (redPackageBody != null) builder.append(", redPackageBody=").append(redPackageBody);
        // If nothing was appended, replace(0, 2, ...) on the empty buffer still works because
        // StringBuilder clamps the end index to the length, giving "ChatMessage{}".
        return builder.replace(0, 2, "ChatMessage{").append('}').toString();
    }

    /**
     * Only a plain byte array is written, with no file descriptors, so no content flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            try {
                // Decodes the bytes written by writeToParcel through the same ADAPTER; a payload
                // without tag 1 makes build() throw from inside decode.
                return ChatMessage.ADAPTER.decode(source.createByteArray());
            } catch (IOException e) {
                // Parcelable.Creator cannot throw checked exceptions, so a decoding failure comes
                // out as an unchecked RuntimeException with the IOException as its cause.
                throw new RuntimeException(e);
            }
        }

        @Override
        public ChatMessage[] newArray(int size) {
            // Required by the Parcelable contract for creating typed arrays; every slot starts as
            // null.
            return new ChatMessage[size];
        }
    };

    /**
     * Message kind with fixed wire numbers 0 to 2; getValue returns the number written on the
     * wire, and fromXmppValue and fromValue(String) use the constant names as the text form.
     */
    public enum Type implements WireEnum {
        chat(0),
        groupchat(1),
        error(2);

        /**
         * Enum adapter used for tag 2; decode catches the EnumConstantNotFoundException it raises
         * for a number with no constant.
         */
        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        /**
         * Wire number, fixed when the constant is declared and never changed.
         */
        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Uses the text from fromXmppValue and falls back to the decimal number as a string. For
         * groupchat (1) it returns "groupchat".
         */
        public String getValueName() {
            String xmppValue = fromXmppValue(value);
            return xmppValue == null ? value + "" : xmppValue;
        }

        /**
         * Maps a wire number to its text form, returning null for any number other than 0, 1 or 2.
         */
        public static String fromXmppValue(int value) {
            switch (value) {
                case 0:
                    return "chat";
                case 1:
                    return "groupchat";
                case 2:
                    return "error";
                default:
                    return null;
            }
        }

        /**
         * Wire number to constant; unknown numbers such as 3 give null rather than an exception,
         * so callers must handle null.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0:
                    return chat;
                case 1:
                    return groupchat;
                case 2:
                    return error;
                default:
                    return null;
            }
        }

        /**
         * Case-insensitive text lookup, so "GroupChat" gives groupchat. Null or unmatched text
         * returns null, because equalsIgnoreCase is called on the literal and simply reports false
         * for a null argument.
         */
        public static Type fromValue(String value) {
            if ("chat".equalsIgnoreCase(value)) {
                return chat;
            } else if ("groupchat".equalsIgnoreCase(value)) {
                return groupchat;
            } else if ("error".equalsIgnoreCase(value)) {
                return error;
            } else {
                return null;
            }
        }
    }

    /**
     * Kind of content, numbered 0 to 17 in declaration order; getValue gives the number written
     * under tag 5.
     */
    public enum ContentType implements WireEnum {
        TEXT(0),
        IMAGE(1),
        AUDIO(2),
        VIDEO(3),
        LOCATION(4),
        VISITING_CARD(5),
        DYNAMIC_IMAGE(6),
        MULTI_IMAGETEXT(7),
        MENU_EVENT(8),
        HYPERTEXT(9),
        WEBVIEW(10),
        CRM_CD(11),
        TEMPLATE(12),
        IMAGETEXT(13),
        RETRANSMIT_URL(14),
        LIFE_INSURANCE_ORDER_COMMITTED_CD(15),
        LIFE_INSURANCE_CONGRATULATION_CD(16),
        LIFE_INSURANCE_ADVANCED_CD(17);

        /**
         * Enum adapter used by encodedSize, encode and decode for tag 5.
         */
        public static final ProtoAdapter<ContentType> ADAPTER = ProtoAdapter.newEnumAdapter(ContentType.class);

        private final int value;

        ContentType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * fromXmppValue returns null for every number, so this yields the decimal number as a
         * string, for example "1" for IMAGE.
         */
        public String getValueName() {
            String xmppValue = fromXmppValue(value);
            return xmppValue == null ? value + "" : xmppValue;
        }

        public static String fromXmppValue(int value) {
            return null;
        }

        /**
         * Each case returns the constant whose number matches; any number outside 0 to 17 gives
         * null.
         */
        public static ContentType fromValue(int value) {
            switch (value) {
                case 0:
                    return TEXT;
                case 1:
                    return IMAGE;
                case 2:
                    return AUDIO;
                case 3:
                    return VIDEO;
                case 4:
                    return LOCATION;
                case 5:
                    return VISITING_CARD;
                case 6:
                    return DYNAMIC_IMAGE;
                case 7:
                    return MULTI_IMAGETEXT;
                case 8:
                    return MENU_EVENT;
                case 9:
                    return HYPERTEXT;
                case 10:
                    return WEBVIEW;
                case 11:
                    return CRM_CD;
                case 12:
                    return TEMPLATE;
                case 13:
                    return IMAGETEXT;
                case 14:
                    return RETRANSMIT_URL;
                case 15:
                    return LIFE_INSURANCE_ORDER_COMMITTED_CD;
                case 16:
                    return LIFE_INSURANCE_CONGRATULATION_CD;
                case 17:
                    return LIFE_INSURANCE_ADVANCED_CD;
                default:
                    return null;

            }
        }

        public static ContentType fromValue(String value) {
            return null;
        }


    }

    /**
     * Mutable holder whose public fields can be set directly or through the chained setters. Its
     * checks sit in property(), which rejects null elements, and in build(), which rejects a null
     * msg_id.
     */
    public static final class Builder extends Message.Builder<ChatMessage, Builder> {
        public String msg_id;

        public Type type;

        public Jid from_jid;

        public Jid to_jid;

        public ContentType content_type;

        public TextBody text_body;

        public ImageBody image_body;

        public AudioBody audio_body;

        public VideoBody video_body;

        public LocationBody location_body;

        public VisitingCardBody visiting_card_body;

        public DynamicImageBody dynamic_image_body;
        public MultiImageTextBody multi_image_text_body;
        public MenuEventBody menu_event_body;


        public HyperTextBody hyper_text_body;


        public WebviewBody webview_body;


        public TemplateBody template_body;


        public ImageTextBody image_text_body;


        public RetransmitUrlBody retransmit_url_body;


        public LifeInsuranceOrderCommittedBody life_insurance_order_committed_body;


        public LifeInsuranceCongratulationBody life_insurance_congratulation_body;


        public LifeInsuranceAdvancedBody life_insurance_advanced_body;

        public CustomerManagerChatBody customer_manager_chat_body;

        public CustomerTextBody customer_text_body;

        public CustomerImageBody customer_image_body;

        /**
         * Starts as an empty mutable list so that decode can add elements directly; calling
         * property() replaces it with the caller's own list object.
         */
        public List<Property> property;

        public Error error_info;


        public ThirdPartyBody thirdPartyBody;


        public RedPackageBody redPackageBody;

        /**
         * The list is created up front because decode calls builder.property.add without checking
         * for null first.
         */
        public Builder() {
            property = Internal.newMutableList();
        }

        /**
         * Each setter assigns the value and returns this, so calls can be chained; apart from
         * property(), none of them validates its argument.
         */
        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder from_jid(Jid from_jid) {
            this.from_jid = from_jid;
            return this;
        }

        public Builder to_jid(Jid to_jid) {
            this.to_jid = to_jid;
            return this;
        }

        public Builder content_type(ContentType content_type) {
            this.content_type = content_type;
            return this;
        }

        public Builder text_body(TextBody text_body) {
            this.text_body = text_body;
            return this;
        }

        public Builder image_body(ImageBody image_body) {
            this.image_body = image_body;
            return this;
        }

        public Builder audio_body(AudioBody audio_body) {
            this.audio_body = audio_body;
            return this;
        }

        public Builder video_body(VideoBody video_body) {
            this.video_body = video_body;
            return this;
        }

        public Builder location_body(LocationBody location_body) {
            this.location_body = location_body;
            return this;
        }

        public Builder visiting_card_body(VisitingCardBody visiting_card_body) {
            this.visiting_card_body = visiting_card_body;
            return this;
        }

        public Builder dynamic_image_body(DynamicImageBody dynamic_image_body) {
            this.dynamic_image_body = dynamic_image_body;
            return this;
        }

        public Builder multi_image_text_body(MultiImageTextBody multi_image_text_body) {
            this.multi_image_text_body = multi_image_text_body;
            return this;
        }

        public Builder menu_event_body(MenuEventBody menu_event_body) {
            this.menu_event_body = menu_event_body;
            return this;
        }

        public Builder hyper_text_body(HyperTextBody hyper_text_body) {
            this.hyper_text_body = hyper_text_body;
            return this;
        }

        public Builder webview_body(WebviewBody webview_body) {
            this.webview_body = webview_body;
            return this;
        }

        public Builder template_body(TemplateBody template_body) {
            this.template_body = template_body;
            return this;
        }

        public Builder image_text_body(ImageTextBody image_text_body) {
            this.image_text_body = image_text_body;
            return this;
        }

        public Builder retransmit_url_body(RetransmitUrlBody retransmit_url_body) {
            this.retransmit_url_body = retransmit_url_body;
            return this;
        }

        public Builder life_insurance_order_committed_body(LifeInsuranceOrderCommittedBody life_insurance_order_committed_body) {
            this.life_insurance_order_committed_body = life_insurance_order_committed_body;
            return this;
        }

        public Builder life_insurance_congratulation_body(LifeInsuranceCongratulationBody life_insurance_congratulation_body) {
            this.life_insurance_congratulation_body = life_insurance_congratulation_body;
            return this;
        }

        public Builder life_insurance_advanced_body(LifeInsuranceAdvancedBody life_insurance_advanced_body) {
            this.life_insurance_advanced_body = life_insurance_advanced_body;
            return this;
        }

        public Builder customer_manager_chat_body(CustomerManagerChatBody customer_manager_chat_body) {
            this.customer_manager_chat_body = customer_manager_chat_body;
            return this;
        }

        public Builder customer_text_body(CustomerTextBody customer_text_body) {
            this.customer_text_body = customer_text_body;
            return this;
        }

        public Builder customer_image_body(CustomerImageBody customer_image_body) {
            this.customer_image_body = customer_image_body;
            return this;
        }

        public Builder property(List<Property> property) {
            // Element check runs before the list is stored, so a list with a null entry fails here
            // at the setter rather than at build().
            Internal.checkElementsNotNull(property);
            // The caller's list is kept by reference, so changes the caller makes to it before
            // build() still reach the message, since the constructor copies it only at build time.
            this.property = property;
            return this;
        }

        public Builder error_info(Error error_info) {
            this.error_info = error_info;
            return this;
        }

        public ChatMessage.Builder thirdPartyBody(ThirdPartyBody thirdPartyBody) {
            this.thirdPartyBody = thirdPartyBody;
            return this;
        }

        public ChatMessage.Builder redPackageBody(RedPackageBody redPackageBody) {
            this.redPackageBody = redPackageBody;
            return this;
        }

        @Override
        public ChatMessage build() {
            // Only the required field is checked; Internal.missingRequiredFields builds the
            // exception, naming msg_id, and no message is created.
            if (msg_id == null) {
                throw Internal.missingRequiredFields(msg_id, "msg_id");
            }
            // Unknown fields collected by addUnknownField during decode, or copied in by
            // newBuilder(), are handed to the new message here.
            return new ChatMessage(msg_id, type, from_jid, to_jid, content_type, text_body,
                    image_body, audio_body, video_body, location_body, visiting_card_body,
                    dynamic_image_body, multi_image_text_body, menu_event_body, hyper_text_body,
                    webview_body, template_body, image_text_body, retransmit_url_body,
                    life_insurance_order_committed_body, life_insurance_congratulation_body,
                    life_insurance_advanced_body, customer_manager_chat_body, customer_text_body,
                    customer_image_body, property, error_info, thirdPartyBody, redPackageBody,
                    buildUnknownFields());
        }
    }

    /**
     * Codec behind ADAPTER. It declares length-delimited encoding so a ChatMessage can itself be
     * nested inside another message, and its three methods must use the same tag for each field.
     */
    private static final class ProtoAdapter_ChatMessage extends ProtoAdapter<ChatMessage> {
        ProtoAdapter_ChatMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatMessage.class);
        }

        /**
         * Sum of each field's tagged encoded size, skipping null fields, plus the raw unknown
         * bytes; this must equal the number of bytes encode writes for the same value.
         */
        @Override
        public int encodedSize(ChatMessage value) {
            // msg_id is sized without a null check, like its unconditional write in encode. The
            // repeated property adapter sizes each element with its own tag, so an empty list adds
            // 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
                    + (value.type != null ? Type.ADAPTER.encodedSizeWithTag(2, value.type) : 0)
                    + (value.from_jid != null ? Jid.ADAPTER.encodedSizeWithTag(3, value.from_jid) : 0)
                    + (value.to_jid != null ? Jid.ADAPTER.encodedSizeWithTag(4, value.to_jid) : 0)
                    + (value.content_type != null ? ContentType.ADAPTER.encodedSizeWithTag(5, value.content_type) : 0)
                    + (value.text_body != null ? TextBody.ADAPTER.encodedSizeWithTag(6, value.text_body) : 0)
                    + (value.image_body != null ? ImageBody.ADAPTER.encodedSizeWithTag(7, value.image_body) : 0)
                    + (value.audio_body != null ? AudioBody.ADAPTER.encodedSizeWithTag(8, value.audio_body) : 0)
                    + (value.video_body != null ? VideoBody.ADAPTER.encodedSizeWithTag(9, value.video_body) : 0)
                    + (value.location_body != null ? LocationBody.ADAPTER.encodedSizeWithTag(10, value.location_body) : 0)
                    + (value.visiting_card_body != null ? VisitingCardBody.ADAPTER.encodedSizeWithTag(11, value.visiting_card_body) : 0)
                    + (value.dynamic_image_body != null ? DynamicImageBody.ADAPTER.encodedSizeWithTag(12, value.dynamic_image_body) : 0)
                    + (value.multi_image_text_body != null ? MultiImageTextBody.ADAPTER.encodedSizeWithTag(13, value.multi_image_text_body) : 0)
                    + (value.menu_event_body != null ? MenuEventBody.ADAPTER.encodedSizeWithTag(14, value.menu_event_body) : 0)
                    + (value.hyper_text_body != null ? HyperTextBody.ADAPTER.encodedSizeWithTag(15, value.hyper_text_body) : 0)
                    + (value.webview_body != null ? WebviewBody.ADAPTER.encodedSizeWithTag(16, value.webview_body) : 0)
                    + (value.template_body != null ? TemplateBody.ADAPTER.encodedSizeWithTag(17, value.template_body) : 0)
                    + (value.image_text_body != null ? ImageTextBody.ADAPTER.encodedSizeWithTag(18, value.image_text_body) : 0)
                    + (value.retransmit_url_body != null ? RetransmitUrlBody.ADAPTER.encodedSizeWithTag(19, value.retransmit_url_body) : 0)
                    + (value.life_insurance_order_committed_body != null ? LifeInsuranceOrderCommittedBody.ADAPTER.encodedSizeWithTag(20, value.life_insurance_order_committed_body) : 0)
                    + (value.life_insurance_congratulation_body != null ? LifeInsuranceCongratulationBody.ADAPTER.encodedSizeWithTag(21, value.life_insurance_congratulation_body) : 0)
                    + (value.life_insurance_advanced_body != null ? LifeInsuranceAdvancedBody.ADAPTER.encodedSizeWithTag(22, value.life_insurance_advanced_body) : 0)
                    + (value.customer_manager_chat_body != null ? CustomerManagerChatBody.ADAPTER.encodedSizeWithTag(23, value.customer_manager_chat_body) : 0)
                    + (value.customer_text_body != null ? CustomerTextBody.ADAPTER.encodedSizeWithTag(24, value.customer_text_body) : 0)
                    + (value.customer_image_body != null ? CustomerImageBody.ADAPTER.encodedSizeWithTag(25, value.customer_image_body) : 0)
                    + Property.ADAPTER.asRepeated().encodedSizeWithTag(26, value.property)
                    + (value.error_info != null ? Error.ADAPTER.encodedSizeWithTag(27, value.error_info) : 0)
                    + (value.thirdPartyBody != null ? ThirdPartyBody.ADAPTER.encodedSizeWithTag(28, value.thirdPartyBody) : 0)
                    + (value.redPackageBody != null ? RedPackageBody.ADAPTER.encodedSizeWithTag(29, value.redPackageBody) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order, each non-null field once, then appends the
         * unknown-field bytes unchanged.
         */
        @Override
        public void encode(ProtoWriter writer, ChatMessage value) throws IOException {
            // Written without a null check because build() will not create a message whose msg_id
            // is null.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
            if (value.type != null) {
                Type.ADAPTER.encodeWithTag(writer, 2, value.type);
            }
            if (value.from_jid != null) {
                Jid.ADAPTER.encodeWithTag(writer, 3, value.from_jid);
            }
            if (value.to_jid != null) {
                Jid.ADAPTER.encodeWithTag(writer, 4, value.to_jid);
            }
            if (value.content_type != null) {
                ContentType.ADAPTER.encodeWithTag(writer, 5, value.content_type);
            }
            if (value.text_body != null) {
                TextBody.ADAPTER.encodeWithTag(writer, 6, value.text_body);
            }
            if (value.image_body != null) {
                ImageBody.ADAPTER.encodeWithTag(writer, 7, value.image_body);
            }
            if (value.audio_body != null) {
                AudioBody.ADAPTER.encodeWithTag(writer, 8, value.audio_body);
            }
            if (value.video_body != null) {
                VideoBody.ADAPTER.encodeWithTag(writer, 9, value.video_body);
            }
            if (value.location_body != null) {
                LocationBody.ADAPTER.encodeWithTag(writer, 10, value.location_body);
            }
            if (value.visiting_card_body != null) {
                VisitingCardBody.ADAPTER.encodeWithTag(writer, 11, value.visiting_card_body);
            }
            if (value.dynamic_image_body != null) {
                DynamicImageBody.ADAPTER.encodeWithTag(writer, 12, value.dynamic_image_body);
            }
            if (value.multi_image_text_body != null) {
                MultiImageTextBody.ADAPTER.encodeWithTag(writer, 13, value.multi_image_text_body);
            }
            if (value.menu_event_body != null) {
                MenuEventBody.ADAPTER.encodeWithTag(writer, 14, value.menu_event_body);
            }
            if (value.hyper_text_body != null) {
                HyperTextBody.ADAPTER.encodeWithTag(writer, 15, value.hyper_text_body);
            }
            if (value.webview_body != null) {
                WebviewBody.ADAPTER.encodeWithTag(writer, 16, value.webview_body);
            }
            if (value.template_body != null) {
                TemplateBody.ADAPTER.encodeWithTag(writer, 17, value.template_body);
            }
            if (value.image_text_body != null) {
                ImageTextBody.ADAPTER.encodeWithTag(writer, 18, value.image_text_body);
            }
            if (value.retransmit_url_body != null) {
                RetransmitUrlBody.ADAPTER.encodeWithTag(writer, 19, value.retransmit_url_body);
            }
            if (value.life_insurance_order_committed_body != null) {
                LifeInsuranceOrderCommittedBody.ADAPTER.encodeWithTag(writer, 20, value.life_insurance_order_committed_body);
            }
            if (value.life_insurance_congratulation_body != null) {
                LifeInsuranceCongratulationBody.ADAPTER.encodeWithTag(writer, 21, value.life_insurance_congratulation_body);
            }
            if (value.life_insurance_advanced_body != null) {
                LifeInsuranceAdvancedBody.ADAPTER.encodeWithTag(writer, 22, value.life_insurance_advanced_body);
            }
            if (value.customer_manager_chat_body != null) {
                CustomerManagerChatBody.ADAPTER.encodeWithTag(writer, 23, value.customer_manager_chat_body);
            }
            if (value.customer_text_body != null) {
                CustomerTextBody.ADAPTER.encodeWithTag(writer, 24, value.customer_text_body);
            }
            if (value.customer_image_body != null) {
                CustomerImageBody.ADAPTER.encodeWithTag(writer, 25, value.customer_image_body);
            }
            // Each Property is written as its own tag 26 entry, which is why decode adds one
            // element per tag.
            if (value.property != null) {
                Property.ADAPTER.asRepeated().encodeWithTag(writer, 26, value.property);
            }
            if (value.error_info != null) {
                Error.ADAPTER.encodeWithTag(writer, 27, value.error_info);
            }
            if (value.thirdPartyBody != null) {
                ThirdPartyBody.ADAPTER.encodeWithTag(writer, 28, value.thirdPartyBody);
            }
            if (value.redPackageBody != null) {
                RedPackageBody.ADAPTER.encodeWithTag(writer, 29, value.redPackageBody);
            }
            // Unknown fields go last; when decoded again they reach the default branch of decode
            // and are kept again, so they survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1, feeding each one into a fresh Builder, then builds.
         * If a singular tag appears twice, the later value overwrites the earlier one because the
         * setters simply assign.
         */
        @Override
        public ChatMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage after the loop so the
            // reader closes off this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.msg_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number with no Type constant is kept as an unknown varint under
                            // tag 2, so re-encoding writes the same number back; builder.type is
                            // left unset.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        builder.from_jid(Jid.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.to_jid(Jid.ADAPTER.decode(reader));
                        break;
                    case 5:
                        try {
                            builder.content_type(ContentType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Same fallback as tag 2: for example, a content type number of 40 has
                            // no constant, so it is stored as unknown tag 5 with value 40, and
                            // content_type stays null.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.text_body(TextBody.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.image_body(ImageBody.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.audio_body(AudioBody.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.video_body(VideoBody.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.location_body(LocationBody.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.visiting_card_body(VisitingCardBody.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.dynamic_image_body(DynamicImageBody.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.multi_image_text_body(MultiImageTextBody.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.menu_event_body(MenuEventBody.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.hyper_text_body(HyperTextBody.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.webview_body(WebviewBody.ADAPTER.decode(reader));
                        break;
                    case 17:
                        builder.template_body(TemplateBody.ADAPTER.decode(reader));
                        break;
                    case 18:
                        builder.image_text_body(ImageTextBody.ADAPTER.decode(reader));
                        break;
                    case 19:
                        builder.retransmit_url_body(RetransmitUrlBody.ADAPTER.decode(reader));
                        break;
                    case 20:
                        builder.life_insurance_order_committed_body(LifeInsuranceOrderCommittedBody.ADAPTER.decode(reader));
                        break;
                    case 21:
                        builder.life_insurance_congratulation_body(LifeInsuranceCongratulationBody.ADAPTER.decode(reader));
                        break;
                    case 22:
                        builder.life_insurance_advanced_body(LifeInsuranceAdvancedBody.ADAPTER.decode(reader));
                        break;
                    case 23:
                        builder.customer_manager_chat_body(CustomerManagerChatBody.ADAPTER.decode(reader));
                        break;
                    case 24:
                        builder.customer_text_body(CustomerTextBody.ADAPTER.decode(reader));
                        break;
                    case 25:
                        builder.customer_image_body(CustomerImageBody.ADAPTER.decode(reader));
                        break;
                    case 26:
                        // Appends instead of replacing, so several tag 26 entries become a list in
                        // the order they appear on the wire.
                        builder.property.add(Property.ADAPTER.decode(reader));
                        break;
                    case 27:
                        builder.error_info(Error.ADAPTER.decode(reader));
                        break;
                    case 28:
                        builder.thirdPartyBody(ThirdPartyBody.ADAPTER.decode(reader));
                        break;
                    case 29:
                        builder.redPackageBody(RedPackageBody.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw using the encoding found on the wire and
                        // stored together with that encoding, so encode can write it back
                        // unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // build() throws if no tag 1 was read, so a payload without msg_id fails to decode as
            // a whole.
            return builder.build();
        }

        /**
         * Returns a copy in which each nested message is redacted by its own adapter and unknown
         * fields are dropped. msg_id, type and content_type are not passed through any adapter and
         * come out unchanged.
         */
        @Override
        public ChatMessage redact(ChatMessage value) {
            // Works on a builder, so the original message is untouched; the builder's property
            // list is already a separate mutable copy.
            Builder builder = value.newBuilder();
            // Each nested field is replaced by its redacted form only when present; fields that
            // are absent stay null.
            if (builder.from_jid != null) builder.from_jid = Jid.ADAPTER.redact(builder.from_jid);
            if (builder.to_jid != null) builder.to_jid = Jid.ADAPTER.redact(builder.to_jid);
            if (builder.text_body != null) builder.text_body = TextBody.ADAPTER.redact(builder.text_body);
            if (builder.image_body != null)
                builder.image_body = ImageBody.ADAPTER.redact(builder.image_body);
            if (builder.audio_body != null)
                builder.audio_body = AudioBody.ADAPTER.redact(builder.audio_body);
            if (builder.video_body != null)
                builder.video_body = VideoBody.ADAPTER.redact(builder.video_body);
            if (builder.location_body != null)
                builder.location_body = LocationBody.ADAPTER.redact(builder.location_body);
            if (builder.visiting_card_body != null)
                builder.visiting_card_body = VisitingCardBody.ADAPTER.redact(builder.visiting_card_body);
            if (builder.dynamic_image_body != null)
                builder.dynamic_image_body = DynamicImageBody.ADAPTER.redact(builder.dynamic_image_body);
            if (builder.multi_image_text_body != null)
                builder.multi_image_text_body = MultiImageTextBody.ADAPTER.redact(builder.multi_image_text_body);
            if (builder.menu_event_body != null)
                builder.menu_event_body = MenuEventBody.ADAPTER.redact(builder.menu_event_body);
            if (builder.hyper_text_body != null)
                builder.hyper_text_body = HyperTextBody.ADAPTER.redact(builder.hyper_text_body);
            if (builder.webview_body != null)
                builder.webview_body = WebviewBody.ADAPTER.redact(builder.webview_body);
            if (builder.template_body != null)
                builder.template_body = TemplateBody.ADAPTER.redact(builder.template_body);
            if (builder.image_text_body != null)
                builder.image_text_body = ImageTextBody.ADAPTER.redact(builder.image_text_body);
            if (builder.retransmit_url_body != null)
                builder.retransmit_url_body = RetransmitUrlBody.ADAPTER.redact(builder.retransmit_url_body);
            if (builder.life_insurance_order_committed_body != null)
                builder.life_insurance_order_committed_body = LifeInsuranceOrderCommittedBody.ADAPTER.redact(builder.life_insurance_order_committed_body);
            if (builder.life_insurance_congratulation_body != null)
                builder.life_insurance_congratulation_body = LifeInsuranceCongratulationBody.ADAPTER.redact(builder.life_insurance_congratulation_body);
            if (builder.life_insurance_advanced_body != null)
                builder.life_insurance_advanced_body = LifeInsuranceAdvancedBody.ADAPTER.redact(builder.life_insurance_advanced_body);
            if (builder.customer_manager_chat_body != null) {
                builder.customer_manager_chat_body = CustomerManagerChatBody.ADAPTER.redact(builder.customer_manager_chat_body);
            }
            if (builder.customer_text_body != null) {
                builder.customer_text_body = CustomerTextBody.ADAPTER.redact(builder.customer_text_body);
            }
            if (builder.customer_image_body != null) {
                builder.customer_image_body = CustomerImageBody.ADAPTER.redact(builder.customer_image_body);
            }
            // Replaces each list element with its redacted form in place; the list is the
            // builder's own copy from newBuilder(), so the original message's list is not
            // affected.
            Internal.redactElements(builder.property, Property.ADAPTER);
            if (builder.error_info != null) builder.error_info = Error.ADAPTER.redact(builder.error_info);
            if (builder.thirdPartyBody != null)
                builder.thirdPartyBody = ThirdPartyBody.ADAPTER.redact(builder.thirdPartyBody);
            if (builder.redPackageBody != null)
                builder.redPackageBody = RedPackageBody.ADAPTER.redact(builder.redPackageBody);
            // Unknown fields are removed entirely, so the redacted copy encodes only known tags.
            builder.clearUnknownFields();
            // build() runs the msg_id check again; msg_id is carried over from value without
            // change.
            return builder.build();
        }
    }
}
