/*
 * Builds a single image-text card from the body's link child. The title, desc, album and url
 * values are read from that child and packed into one ImageTextItem inside an ImageTextBody.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.ImageTextBody;
import com.pingan.core.im.parser.protobuf.chat.ImageTextItem;

public class ImageTextBodyBuilder extends  BodyBuilder{
	public static final String LINK = "link";
    public static final String TITLE ="title";
    public static final String ALBUM = "album";
    public static final String DESC = "desc";
    public static final String URL = "url";
    
	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		XmlItem bodyItem = packet.getChild("body");
		// Relies on both body and its link child being present in the packet.
		XmlItem imageTextItem = bodyItem.getChild(LINK);
		
		String title = imageTextItem.getValue(TITLE);
		String description = imageTextItem.getValue(DESC);
		String album = imageTextItem.getValue(ALBUM);
		String url = imageTextItem.getValue(URL);
		
		// Only description is defaulted to an empty string when missing. Title, album and url are
		// passed through as read, so they may be null.
		ImageTextItem imageTextBodyItem = 
				new ImageTextItem.Builder().title(title)
											.description(description == null ? "" : description)
											.album(album)
											.url(url)
											.build();
		ImageTextBody imageTextBody = new ImageTextBody.Builder().content(imageTextBodyItem).build();
		builder.image_text_body(imageTextBody);
	}
}
