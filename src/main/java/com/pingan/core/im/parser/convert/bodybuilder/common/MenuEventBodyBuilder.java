/*
 * Sets the menu event body, using the raw body text as the event id with no parsing or checking.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.MenuEventBody;

public class MenuEventBodyBuilder extends BodyBuilder{

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		String eventId = bodyElementText(packet);
		MenuEventBody menuBody = new MenuEventBody.Builder().event_id(eventId).build();
		builder.menu_event_body(menuBody);
		
	}
}
