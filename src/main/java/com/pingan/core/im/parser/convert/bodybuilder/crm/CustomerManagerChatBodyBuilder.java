/*
 * Builds a customer-manager chat body from a CRM packet's body element. It fills at most one of
 * penetration or content, whichever is present. It then copies clientImNo, context and umId from
 * the text of their children and sets the result on the chat message builder.
 */
package com.pingan.core.im.parser.convert.bodybuilder.crm;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.CustomerManagerChatBody;

public class CustomerManagerChatBodyBuilder extends BodyBuilder {
    public static final String CUSTOMER = "customer";
    public static final String CONTENT = "content";
    public static final String CONTEXT = "context";

    public static final String CLIENT_IM_NO = "clientImNo";
    public static final String UM_ID = "umId";
    public static final String PENETRATION = "penetration";

    @Override
    public void initializeMessageBodyBuilder(ChatMessage.Builder messageBuilder, PAPacket packet) {
        XmlItem body = packet.getChild("body");
        CustomerManagerChatBody.Builder builder = new CustomerManagerChatBody.Builder();
        // penetration takes precedence over content
        if (body.getChild("penetration") != null) {
            String penetration = body.getChild("penetration").getValue();
            builder.penetration(penetration);
        } else if (body.getChild("content") != null) {
            String content = body.getChild("content").getValue();
            builder.content(content);
        }
        // Unlike the two optional children above, clientImNo, context and umId are read without a
        // null check, so the body must contain all three.
        String clientImNo = body.getChild(CLIENT_IM_NO).getValue();
        String context = body.getChild(CONTEXT).getValue();
        String umId = body.getChild(UM_ID).getValue();
        CustomerManagerChatBody crmCDBody = builder.clientImNo(clientImNo).context(context).umId(umId)
                .build();
        messageBuilder.customer_manager_chat_body(crmCDBody);
    }
}
