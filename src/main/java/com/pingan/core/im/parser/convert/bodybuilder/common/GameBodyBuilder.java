/*
 * Sets the retransmit-URL body with the body text as its content. It reads the body child
 * directly, which has the same effect as bodyElementText.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.RetransmitUrlBody;

public class GameBodyBuilder extends BodyBuilder {

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		String body = packet.getChild("body").getValue();
		RetransmitUrlBody gameBody = new RetransmitUrlBody.Builder().content(body).build();
		builder.retransmit_url_body(gameBody);
	}
}
