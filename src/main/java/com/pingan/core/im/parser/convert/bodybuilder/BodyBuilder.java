/*
 * Base for the per-content-type strategies that fill the body part of a ChatMessage.Builder from a
 * packet. Subclasses implement initializeMessageBodyBuilder, and most read the body text through
 * bodyElementText.
 */
package com.pingan.core.im.parser.convert.bodybuilder;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;

public abstract class BodyBuilder {
	protected String TAG = getClass().getSimpleName();

	public static final String BODY_ELEMENT = "body";


    public static final String BODY_NAMESPACE = "paic:msg:extbody";

    public abstract void initializeMessageBodyBuilder(
            ChatMessage.Builder builder, PAPacket packet);

    /**
     * Relies on the packet having a body child, and returns that child's text as is.
     */
    protected final String bodyElementText(PAPacket stanza) {
        return stanza.getChild(BODY_ELEMENT).getValue();
    }
}
