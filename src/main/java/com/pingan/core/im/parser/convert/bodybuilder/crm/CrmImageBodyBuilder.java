/*
 * Maps a CRM image packet's body into a customer image body on the chat message. Customer and
 * context come from the text of their same-named children, and the url comes from the url value of
 * the content child.
 */
package com.pingan.core.im.parser.convert.bodybuilder.crm;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.CustomerImageBody;

public class CrmImageBodyBuilder extends BodyBuilder {
    public static final String CUSTOMER = "customer";
    public static final String CONTENT = "content";
    public static final String CONTEXT = "context";
    public static final String URL = "url";

    @Override
    public void initializeMessageBodyBuilder(ChatMessage.Builder messageBuilder, PAPacket packet) {
        XmlItem body = packet.getChild("body");
        // The customer, context and content children are dereferenced without a null check, so all
        // three must be present in the body for the call to complete.
        String customer = body.getChild(CUSTOMER).getValue();
        String context = body.getChild(CONTEXT).getValue();
        String url = body.getChild(CONTENT).getValue(URL);
        CustomerImageBody customerImageBody = new CustomerImageBody.Builder().context(context).customer(customer)
                .url(url).build();
        messageBuilder.customer_image_body(customerImageBody);
    }
}
