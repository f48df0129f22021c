/*
 * Selects a concrete body-builder factory from the sender and receiver domains. Two factories are
 * created once, in a static map keyed by domain string. factory returns one of them, and callers
 * then ask it for the builder that matches a content type.
 */
package com.pingan.core.im.parser.convert.factory;

import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.common.Domain;

import java.util.HashMap;
import java.util.Map;

public abstract class BodyBuilderFactory {
	public static final String DEFAULT_DOMAIN = "pingan.com.cn";
	public static final String CRM_DOMAIN = "crm.pingan.com.cn";

    private static Map<String, BodyBuilderFactory> bodyBuilderFactories;

    static {
        bodyBuilderFactories = new HashMap<String, BodyBuilderFactory>();
        bodyBuilderFactories.put("crm.pingan.com.cn", new CrmBodyBuilderFactory());
        bodyBuilderFactories.put("pingan.com.cn", new CommonBodyBuilderFactory());
    }

    public abstract BodyBuilder getBodyBuilder(ChatMessage.ContentType contentType);

    public static BodyBuilderFactory factory(Domain from, Domain to) {
        BodyBuilderFactory factory = null;
        // CRM wins if either side is CRM. For example, a message from CRM to any other domain
        // still gets the CRM factory.
        if (Domain.CRM == from || Domain.CRM == to) {
            factory = bodyBuilderFactories.get(CRM_DOMAIN);
        } else {
            factory = bodyBuilderFactories.get(DEFAULT_DOMAIN);
        }
        return factory;
    }
}
