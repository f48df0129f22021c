/*
 * Fills a template message body from the XML body. subject and mainpart become header fields, each
 * child of blank becomes a named, coloured blank, and optional notice and urllist children add a
 * notice and a list of links. The finished TemplateBody is set on the message builder only at the
 * end.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.TemplateBlank;
import com.pingan.core.im.parser.protobuf.chat.TemplateBody;
import com.pingan.core.im.parser.protobuf.chat.TemplateNotice;
import com.pingan.core.im.parser.protobuf.chat.TemplateUrl;

import java.util.ArrayList;
import java.util.List;

public class TemplateBodyBuilder extends BodyBuilder {
	public static final String SUBJECT = "subject";
	public static final String MAINPART = "mainpart";
	public static final String BLANK = "blank";
	public static final String URL = "url";
	public static final String NOTICE = "notice";
	public static final String URL_LIST = "urllist";
	public static final String LINK = "link";
	public static final String VALUE = "value";
	public static final String COLOR = "color";
	public static final String LINK_URL = "urlnew";
	public static final String LINK_NAME = "linkname";

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		XmlItem bodyItem = packet.getChild("body");
		String subject = bodyItem.getValue(SUBJECT);
		String mainpart = bodyItem.getValue(MAINPART);
		
		TemplateBody.Builder templateBodyBuilder = new TemplateBody.Builder()
													.subject(subject)
													.main_part(mainpart);
		
		// Unlike notice and urllist below, blank is not null-checked, so the code relies on it
		// being present.
		XmlItem blankChids = bodyItem.getChild(BLANK);
		List<XmlItem> childs = blankChids.getChilds();
		List<TemplateBlank> blanks = new ArrayList<TemplateBlank>();
		for (XmlItem child : childs) {
			// The child's own element name becomes the blank name, and its value and color entries
			// supply the rest, so blanks are keyed by tag name.
			String blank = child.getElementName();
			String value = child.getValue(VALUE);
			String blankColor = child.getValue(COLOR);
			
			TemplateBlank templateBlank = new TemplateBlank.Builder()
												.blank_name(blank)
												.value(value)
												.color(blankColor)
												.build();
			blanks.add(templateBlank);
		}
		templateBodyBuilder.blank(blanks);
		
		String url = bodyItem.getValue(URL);
		// A missing url is stored as an empty string instead of null.
		templateBodyBuilder.url(url == null ? "" : url);
		
		XmlItem noticeItem = bodyItem.getChild(NOTICE);
		// A missing notice leaves the notice field unset instead of building an empty one.
		if (noticeItem != null) {
			String noticeValue = noticeItem.getValue(VALUE);
			String noticeColor = noticeItem.getValue(COLOR);
			
			TemplateNotice notice = new TemplateNotice.Builder()
									.value(noticeValue)
									.color(noticeColor).build();
			templateBodyBuilder.notice(notice);
		}
		
		XmlItem urllistChild = bodyItem.getChild(URL_LIST);
		List<TemplateUrl> newUrls = new ArrayList<TemplateUrl>();
		if (urllistChild != null) {
			// Entries are the children named urllist inside the urllist element. new_url is set
			// only when at least one is found, and otherwise it stays unset.
			List<XmlItem>  urlChilds = urllistChild.getChildList("urllist");
			if (urlChilds != null && !urlChilds.isEmpty()) {
				for (XmlItem urlChild : urlChilds) {
					// Each link's address comes from the urlnew entry, its label from linkname and
					// its colour from color.
					String linkUrl = urlChild.getValue(LINK_URL);
					String linkName = urlChild.getValue(LINK_NAME);
					String color = urlChild.getValue(COLOR);
					
					TemplateUrl templateUrl = new TemplateUrl.Builder().url(linkUrl).url_name(linkName).color(color).build();
					newUrls.add(templateUrl);
				}
				templateBodyBuilder.new_url(newUrls);
			}
		}
		
		builder.template_body(templateBodyBuilder.build());
	}
}
