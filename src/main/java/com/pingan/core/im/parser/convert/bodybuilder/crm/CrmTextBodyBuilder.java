/*
 * Maps a CRM text packet's body into a customer text body and sets it on the chat message builder.
 * Customer, content and context are taken from the text of their same-named children of the body
 * element.
 */
package com.pingan.core.im.parser.convert.bodybuilder.crm;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.CustomerTextBody;

public class CrmTextBodyBuilder extends BodyBuilder {
    public static final String CUSTOMER = "customer";
    public static final String CONTENT = "content";
    public static final String CONTEXT = "context";

    public static final String CLIENT_IM_NO = "clientImNo";
    public static final String UM_ID = "umId";
    public static final String PENETRATION = "penetration";
    

    @Override
    public void initializeMessageBodyBuilder(ChatMessage.Builder messageBuilder, PAPacket packet) {
        XmlItem body = packet.getChild("body");
        // Each of the three children is dereferenced directly, so the body must contain customer,
        // content and context for the call to complete without an exception.
        String customer = body.getChild(CUSTOMER).getValue();
        String content = body.getChild(CONTENT).getValue();
        String context = body.getChild(CONTEXT).getValue();
        CustomerTextBody customerTextBody = new CustomerTextBody.Builder().content(content).context(context)
                .customer(customer).build();
        messageBuilder.customer_text_body(customerTextBody);
    }
}
