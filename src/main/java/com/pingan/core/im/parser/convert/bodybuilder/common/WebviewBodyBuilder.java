/*
 * Builds a webview body from a packet's body element and sets it on the chat message builder. The
 * url value is copied as is. When a suspensionurl child has item children, their text values are
 * gathered in document order into the suspension URL list.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.WebviewBody;

import java.util.ArrayList;
import java.util.List;

public class WebviewBodyBuilder extends BodyBuilder {
    private static final String URL = "url";
    private static final String SUSPENSIONURL = "suspensionurl";
    private static final String ITEM = "item";

    @Override
    public void initializeMessageBodyBuilder(ChatMessage.Builder messageBuilder, PAPacket packet) {
        XmlItem body = packet.getChild("body");
        String url = body.getValue(URL);
        WebviewBody.Builder builder = new WebviewBody.Builder().url(url);
        XmlItem suspensionurl = body.getChild(SUSPENSIONURL);
        // The suspensionurl child is optional. Without it, or when it has no item children,
        // suspension_url is left unset rather than set to an empty list.
        if (suspensionurl != null) {
            List<XmlItem> suspensionUrlList = suspensionurl.getChildList(ITEM);
            if (suspensionUrlList != null && !suspensionUrlList.isEmpty()) {
                List<String> suspension_url = new ArrayList<>();
                for (XmlItem item : suspensionUrlList)
                    suspension_url.add(item.getValue());
                builder.suspension_url(suspension_url);
            }
        }
        WebviewBody webviewBody = builder.build();
        messageBuilder.webview_body(webviewBody);
    }
}
