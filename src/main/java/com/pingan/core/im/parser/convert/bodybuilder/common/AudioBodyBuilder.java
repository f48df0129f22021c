/*
 * Sets the message's audio body, storing the raw body text as the audio key with no parsing or
 * checking.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.AudioBody;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;

public class AudioBodyBuilder extends BodyBuilder {

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		String key = bodyElementText(packet);
		AudioBody audioBody = new AudioBody.Builder().key(key).build();
		builder.audio_body(audioBody);
	}
}
