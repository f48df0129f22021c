/*
 * Sets the message's dynamic image body, using the raw body text as the image key without any
 * parsing or checking.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.DynamicImageBody;

public class DynamicImageBodyBuilder extends BodyBuilder {

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		String key = bodyElementText(packet);
		DynamicImageBody dynamicImageBody = new DynamicImageBody.Builder().key(key).build();
		builder.dynamic_image_body(dynamicImageBody);
	}
}
