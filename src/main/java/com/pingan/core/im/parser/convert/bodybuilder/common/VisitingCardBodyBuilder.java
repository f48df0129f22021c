/*
 * Converts the body element of a packet into a visiting-card body and attaches it to the chat
 * message builder. Four values are read from the body by key. The three besides the owner jid
 * become an empty string when absent, so those fields are never null in the result.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.VisitingCardBody;

public class VisitingCardBodyBuilder extends BodyBuilder {

    private static final String JID = "jid";
    private static final String HID = "hid";
    private static final String NICKNAME = "nickname";
    private static final String ALBUM = "album";

    @Override
    public void initializeMessageBodyBuilder(ChatMessage.Builder messageBuilder, PAPacket packet) {
        XmlItem body = packet.getChild("body");
        String jid = body.getValue(JID);
        String hid = body.getValue(HID);
        String nickname = body.getValue(NICKNAME);
        String album = body.getValue(ALBUM);
        // owner_jid receives jid unchanged, so a missing jid is passed through as null rather than
        // defaulted like the other three.
        VisitingCardBody visitingCardBody = new VisitingCardBody.Builder().owner_jid(jid)
                .heart_id(hid == null ? "" : hid)
                .nickname(nickname == null ? "" : nickname)
                .head_portrait(album == null ? "" : album)
                .build();
        messageBuilder.visiting_card_body(visitingCardBody);
    }
}
