/*
 * Supplies the body builder for each ordinary content type. Each builder is created lazily on
 * first request and cached per content type in a static concurrent map. getBodyBuilder rejects
 * null, looks in the cache, and on a miss picks a builder class by content type, stores it with
 * putIfAbsent and returns it. The cache belongs to this class alone, so it is separate from the
 * CRM factory's cache even for the same content type.
 */
package com.pingan.core.im.parser.convert.factory;

import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.AudioBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.DynamicImageBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.GameBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.HyperTextBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.ImageBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.ImageTextBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.LifeInsuranceAdvancedBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.LifeInsuranceCongratulationBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.LifeInsuranceOrderCommittedBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.LocationBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.MenuEventBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.MultiImageTextBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.TemplateBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.TextBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.VideoBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.VisitingCardBodyBuilder;
import com.pingan.core.im.parser.convert.bodybuilder.common.WebviewBodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;

import java.util.concurrent.ConcurrentHashMap;

public class CommonBodyBuilderFactory extends BodyBuilderFactory {
	/**
	 * The map is static, so every instance of this class shares it, and entries are never removed.
	 */
	private static final ConcurrentHashMap<ChatMessage.ContentType, BodyBuilder> bodyBuilders = new ConcurrentHashMap<ChatMessage.ContentType, BodyBuilder>();

	@Override
	public BodyBuilder getBodyBuilder(ChatMessage.ContentType contentType) {
		// A null type is rejected before the lookup, because ConcurrentHashMap does not accept
		// null keys.
		if (contentType == null) {
			throw new IllegalArgumentException("contentType is null");
		}
		// A hit skips construction entirely, so each type is normally built once per class.
		BodyBuilder bodyBuilder = bodyBuilders.get(contentType);
		if (bodyBuilder == null) {
			switch (contentType) {
			case TEXT:
				bodyBuilder = new TextBodyBuilder();
				break;
			case IMAGE:
				bodyBuilder = new ImageBodyBuilder();
				break;
			case AUDIO:
				bodyBuilder = new AudioBodyBuilder();
				break;
			case VIDEO:
				bodyBuilder = new VideoBodyBuilder();
				break;
			case LOCATION:
				bodyBuilder = new LocationBodyBuilder();
				break;
			case VISITING_CARD:
				bodyBuilder = new VisitingCardBodyBuilder();
				break;
			case DYNAMIC_IMAGE:
				bodyBuilder = new DynamicImageBodyBuilder();
				break;
			case MULTI_IMAGETEXT:
				bodyBuilder = new MultiImageTextBodyBuilder();
				break;
			case MENU_EVENT:
				bodyBuilder = new MenuEventBodyBuilder();
				break;
			case HYPERTEXT:
				bodyBuilder = new HyperTextBodyBuilder();
				break;
			case WEBVIEW:
				bodyBuilder = new WebviewBodyBuilder();
				break;
			case TEMPLATE:
				bodyBuilder = new TemplateBodyBuilder();
				break;
			case IMAGETEXT:
				bodyBuilder = new ImageTextBodyBuilder();
				break;
			case RETRANSMIT_URL:
				bodyBuilder = new GameBodyBuilder();
				break;
			case LIFE_INSURANCE_ORDER_COMMITTED_CD:
				bodyBuilder = new LifeInsuranceOrderCommittedBodyBuilder();
				break;
			case LIFE_INSURANCE_CONGRATULATION_CD:
				bodyBuilder = new LifeInsuranceCongratulationBodyBuilder();
				break;
			case LIFE_INSURANCE_ADVANCED_CD:
				bodyBuilder = new LifeInsuranceAdvancedBodyBuilder();
				break;
			// Any content type without a case here, including CRM_CD, fails with an exception, and
			// nothing is cached.
			default:
				throw new IllegalArgumentException("has no corresponding body builder, " + contentType);
			}
			// putIfAbsent keeps whichever builder was stored first. If two threads miss at once,
			// the later thread still returns its own new instance, while later lookups get the
			// stored one.
			bodyBuilders.putIfAbsent(contentType, bodyBuilder);
		}
		return bodyBuilder;
	}

}
