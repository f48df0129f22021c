/*
 * Parses the body text as a JSON object and copies its content, type and usernames strings into a
 * LifeInsuranceOrderCommittedBody, which is then set on the message.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.LifeInsuranceOrderCommittedBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寿险下单消息体
 */
public class LifeInsuranceOrderCommittedBodyBuilder extends BodyBuilder {
    private static final String CONTENT = "content";
    private static final String TYPE = "type";
    private static final String USERNAMES = "usernames";

    @Override
    public void initializeMessageBodyBuilder(
            ChatMessage.Builder builder, PAPacket packet) {
        String text = bodyElementText(packet);
        // 消息体是一个json结构，继续解析
        try {
            // Malformed text or any one of the three keys missing throws JSONException. For
            // example, {"content":"a","usernames":"u"} lacks type, so it fails at getString(TYPE).
            JSONObject json = new JSONObject(text);

            LifeInsuranceOrderCommittedBody body =
                    new LifeInsuranceOrderCommittedBody.Builder()
                            .content(json.getString(CONTENT))
                            .type(json.getString(TYPE))
                            .usernames(json.getString(USERNAMES))
                            .build();
            builder.life_insurance_order_committed_body(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
