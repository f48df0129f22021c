/*
 * Sets the message's hypertext body, passing the raw body text through unchanged as its content,
 * with no parsing of any markup.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.HyperTextBody;

public class HyperTextBodyBuilder extends BodyBuilder {

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		String content = bodyElementText(packet);
		HyperTextBody hyperTextBody = new HyperTextBody.Builder().content(content).build();
		builder.hyper_text_body(hyperTextBody);
	}
}
