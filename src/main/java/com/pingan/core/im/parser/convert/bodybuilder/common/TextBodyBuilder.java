/*
 * Sets the plain-text body from the body element's text. It logs and skips the body when there is
 * no text, so the message can still be built without one.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.TextBody;

public class TextBodyBuilder extends BodyBuilder {

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder,
			PAPacket packet) {
		String content = bodyElementText(packet);
		// Returning early leaves text_body unset, and the packet is logged in full for diagnosis.
		if (content == null) {
			PALog.d(TAG, "text msg, has no body, " + packet.toString());
			return;
		}
		
		TextBody textBody = new TextBody.Builder().content(content).build();
		builder.text_body(textBody);
	}
}
