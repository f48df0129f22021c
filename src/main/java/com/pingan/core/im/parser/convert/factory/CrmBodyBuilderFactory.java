/*
 * Supplies the body builder for CRM conversations and handles only the CRM_CD, TEXT and IMAGE
 * content types. Like the common factory, it builds each one on first request and caches it with
 * putIfAbsent in its own static concurrent map. So TEXT here yields a CrmTextBodyBuilder, while
 * the common factory yields a different builder.
 */
package com.pingan.core.im.parser.convert.factory;

import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.crm.CrmImageBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.crm.CrmTextBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.crm.CustomerManagerChatBodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;

import java.util.concurrent.ConcurrentHashMap;

public class CrmBodyBuilderFactory extends BodyBuilderFactory {
	private static final ConcurrentHashMap<ChatMessage.ContentType, BodyBuilder> bodyBuilders = new ConcurrentHashMap<ChatMessage.ContentType, BodyBuilder>();

	@Override
	public BodyBuilder getBodyBuilder(ChatMessage.ContentType contentType) {
		if (contentType == null) {
			throw new IllegalArgumentException("contentType is null");
		}
		BodyBuilder bodyBuilder = bodyBuilders.get(contentType);
		if (bodyBuilder == null) {
			switch (contentType) {
			case CRM_CD:
				bodyBuilder = new CustomerManagerChatBodyBuilder();
				break;
			case TEXT:
				bodyBuilder = new CrmTextBodyBuilder();
				break;
			case IMAGE:
				bodyBuilder = new CrmImageBodyBuilder();
				break;
			// Every other content type, such as WEBVIEW, throws rather than falling back to the
			// common factory.
			default:
				throw new IllegalArgumentException("has no corresponding body builder, " + contentType);
			}
			bodyBuilders.putIfAbsent(contentType, bodyBuilder);
		}
		return bodyBuilder;
	}

}
