/*
 * Sets the life-insurance congratulation body, using the raw body text unchanged as its content
 * with no JSON or other parsing.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.LifeInsuranceCongratulationBody;

/**
 * 寿险祝贺消息体
 */
public class LifeInsuranceCongratulationBodyBuilder extends BodyBuilder {
    @Override
    public void initializeMessageBodyBuilder(
            ChatMessage.Builder builder, PAPacket packet) {
        // Unlike the other life-insurance builders, this text is not parsed, so any format is
        // accepted.
        String text = bodyElementText(packet);
        LifeInsuranceCongratulationBody lifeInsuranceCongratulationBody =
                new LifeInsuranceCongratulationBody.Builder().content(text)
                        .build();
        builder.life_insurance_congratulation_body(lifeInsuranceCongratulationBody);
    }
}
