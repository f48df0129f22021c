/*
 * Sets the message's image body, storing the raw body text as the image key with no parsing or
 * checking.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.ImageBody;

public class ImageBodyBuilder extends BodyBuilder {

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		String key = bodyElementText(packet);
		ImageBody imageBody = new ImageBody.Builder().key(key).build();
		builder.image_body(imageBody);
	}
}
