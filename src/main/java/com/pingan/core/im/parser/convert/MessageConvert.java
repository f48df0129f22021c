/*
 * Converts an XML-model packet into protobuf form: a chat packet becomes a ChatMessage and a
 * receipt packet a ClientReceipt. toPbMessageChat reads type, id, sender and receiver, turns each
 * address into a Jid through getJidBuilder and DomainUtil, and copies recognised properties. It
 * then hands the partly built message to a BodyBuilder chosen by BodyBuilderFactory from the two
 * domains and the content type. isReciptMessage lets callers pick which of the two conversions a
 * packet needs by checking the body namespace.
 */
package com.pingan.core.im.parser.convert;

import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.parser.convert.factory.BodyBuilderFactory;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.common.ClientReceipt;
import com.pingan.core.im.parser.protobuf.common.Jid;
import com.pingan.core.im.parser.protobuf.common.Property;

import java.util.ArrayList;
import java.util.List;

public class MessageConvert {
	/**
	 * A null packet gives null. ChatMessage.Type.valueOf throws if the type attribute is missing
	 * or is not an enum constant name, and getDomain throws for an unknown server name.
	 */
	public ChatMessage toPbMessageChat(PAPacket packet) {
		if (packet == null) {
			return null;
		}

		String type = packet.getAttribute("type");
		ChatMessage.ContentType contentType = null;

		ChatMessage.Builder builder = new ChatMessage.Builder()
				.msg_id(packet.getPacketID())
				.type(ChatMessage.Type.valueOf(type));
		String from = packet.getAttribute("from");
		String to = packet.getAttribute("to");

		Jid fromJid = getJidBuilder(from).build();
		Jid toJid = getJidBuilder(to).build();

		builder.from_jid(fromJid).to_jid(toJid);// 添加jid站点

		// The properties child is expected to exist. contentType comes from the property named
		// contentType, parsed as an integer: a value of "1" becomes ContentType.fromValue(1), and
		// a non-numeric value throws NumberFormatException.
		XmlItem propertiesChild = packet.getChild("properties");
		ArrayList<XmlItem> properties = propertiesChild.getChildList("property");
		List<Property> props = new ArrayList<Property>();
		for (XmlItem prop : properties) {
			String name = prop.getValue("name");
			String value = prop.getValue("value");
			if ("contentType".equals(name)) {
				contentType = ChatMessage.ContentType.fromValue(Integer
						.parseInt(value));
				builder.content_type(contentType);
			}
			// Names that are not Property.TYPE constants, and entries without a value, are
			// dropped. The contentType entry is also kept as a property only if TYPE has a
			// constant of that name.
			Property.TYPE property_type = null;
			try {
				property_type = Property.TYPE.valueOf(name);
			} catch (IllegalArgumentException e) {
				// unknown property name: property_type stays null
			}
			if (property_type == null || value == null) {
				continue;
			}
			props.add(new Property.Builder().prop_name(property_type)
					.value(value).build());
		}
		builder.property(props);

		// The body builder runs last so it receives the message with id, jids, properties and
		// content type already set. contentType is still null here if no contentType property was
		// seen.
		BodyBuilderFactory.factory(fromJid.domain, toJid.domain)
				.getBodyBuilder(contentType)
				.initializeMessageBodyBuilder(builder, packet);
		return builder.build();
	}

	public ClientReceipt toPbMessageReceipt(PAPacket packet) {
		if (packet == null) {
			return null;
		}
		// Expects a msgID element inside body, and its text becomes the receipt's message id.
		XmlItem children = packet.getChild("body").getChild("msgID");
		String msgId = children.getValue();
		return new ClientReceipt.Builder().msg_id(msgId).build();
	}

	/**
	 * 获取Jid.Builder
	 *
	 * @param jidStr
	 */
	private Jid.Builder getJidBuilder(String jidStr) {
		// A numeric username becomes the node, and one that fails Long.parseLong leaves node unset
		// instead of failing the conversion. The domain is mandatory, and DomainUtil throws for an
		// unknown server name.
		JidManipulator jidManipulator = JidManipulator.Factory.create();
		String username = jidManipulator.getUsername(jidStr);
		Jid.Builder jidBuilder = new Jid.Builder();
		if (!TextUtils.isEmpty(username)) {
			try {
				jidBuilder.node(Long.parseLong(username));
			} catch (Exception e) {
				// non-numeric username: node stays unset
			}
		}
		jidBuilder.domain(DomainUtil.getDomain(jidManipulator
				.getServerName(jidStr)));
		String resource = jidManipulator.getResource(jidStr);
		if (!TextUtils.isEmpty(resource)) {
			jidBuilder.resource(resource);
		}

		return jidBuilder;
	}

	// ext namespace : paic:msg:state
	public static boolean isReciptMessage(PAPacket packet) {
		// A packet counts as a receipt only when it has a body whose namespace is paic:msg:state.
		// A packet without a body is not a receipt.
		XmlItem bodyItem = packet.getChild("body");
		if (bodyItem != null) {
			return "paic:msg:state".equals(bodyItem.getNamespace());
		}
		return false;
	}
}
