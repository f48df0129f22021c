/*
 * Builds a list of image-text cards by turning the packet's body element back into XML text and
 * parsing it with the standard DOM API. Each link element found under the root becomes one
 * ImageTextItem, filled from its title, desc, album and url children. Exceptions raised during
 * parsing are printed and swallowed, and no multi-image-text body is then set on the message.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.ImageTextItem;
import com.pingan.core.im.parser.protobuf.chat.MultiImageTextBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MultiImageTextBodyBuilder extends  BodyBuilder {
	private static final String LINK = "link";
    private static final String TITLE ="title";
    private static final String ALBUM = "album";
    private static final String DESC = "desc";
    private static final String URL = "url";

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		XmlItem bodyItem = packet.getChild("body");
		// The body is serialised so the DOM parser can walk the nested link markup. It lies
		// outside the try, so it relies on body being present, and getBytes encodes it with the
		// platform default charset.
		String bodyContent = bodyItem.toStringWithNoEncode();
		MultiImageTextBody.Builder multiImageTextbody = new MultiImageTextBody.Builder();
		List<ImageTextItem> imageTextItems = new ArrayList<ImageTextItem>();
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations where the parser supports it
			try {
				// Parsers that do not recognise this feature throw ParserConfigurationException,
				// which is ignored. Parsing then continues with only entity-reference expansion
				// disabled.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document document = db.parse(new ByteArrayInputStream(bodyContent.getBytes()));

			Element element = document.getDocumentElement();
			// getElementsByTagName searches all descendants in document order, so nested link
			// elements are counted as well as direct children.
			NodeList linkNodes = element.getElementsByTagName(LINK);
			for (int i = 0; i < linkNodes.getLength(); i++) {
				Node linkNodeElement = linkNodes.item(i);
				NodeList itemNodeList = ((Element) linkNodeElement).getChildNodes();
				ImageTextItem.Builder builderImageTextItem = new ImageTextItem.Builder();
				// Child nodes include text nodes such as whitespace between tags, and their names
				// match no field, so they are skipped. Unknown element names are ignored, and a
				// repeated child overwrites the earlier value.
				for (int j = 0; j < itemNodeList.getLength(); j++) {
					Node itemNode = itemNodeList.item(j);
					String itemNodeName = itemNode.getNodeName();
					if (TITLE.equals(itemNodeName)) {
						builderImageTextItem.title(getNodeValue(itemNode));
					} else if (DESC.equals(itemNodeName)) {
						builderImageTextItem.description(getNodeValue(itemNode));
					} else if (ALBUM.equals(itemNodeName)) {
						builderImageTextItem.album(getNodeValue(itemNode));
					} else if (URL.equals(itemNodeName)) {
						builderImageTextItem.url(getNodeValue(itemNode));
					}
				}
				
				// Every link yields one item, even if none of its fields were set.
				imageTextItems.add(builderImageTextItem.build());
			}
			multiImageTextbody.item(imageTextItems);
			builder.multi_image_text_body(multiImageTextbody.build());
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first child's value, normally its text node. <title>abc</title> gives abc and an
	 * empty <title/> gives null, while text split across several child nodes keeps only the first
	 * part.
	 */
	private String getNodeValue(Node node) {
		if (node.getFirstChild() != null) {
			return node.getFirstChild().getNodeValue();
		}
		
		return null;
	}
}
