/*
 * Drives an XmlPullParser over a whole XML string and hands start-document, start-tag and end-tag
 * events to subclass callbacks, then calls onEndDoc at the end. Subclasses collect their result in
 * those callbacks, and they can read a tag's text by stepping with nextEventType. toParse is the
 * subclass's own entry point for stream input.
 */
package com.gensee.parse;

import android.util.Xml;

import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * xml pull 解析基类：parseXml 逐个事件回调 onStartDoc/onStartTag/onEndTag/onEndDoc
 */
public abstract class PullBase {

	/** 解析整段 xml，返回所用的解析器；出错时返回 null */
	public XmlPullParser parseXml(String xml) {
		// A null string is never parsed and gives null, just like a parse error.
		if (null == xml) {
			return null;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int type = parser.getEventType();
			// TEXT and other events are skipped here, so a subclass reading text must step to it
			// itself from onStartTag.
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					onStartDoc(parser);
					break;
				case XmlPullParser.START_TAG:
					onStartTag(parser.getName(), parser);
					break;
				case XmlPullParser.END_TAG:
					onEndTag(parser.getName(), parser);
					break;
				default:
					break;
				}
				type = parser.next();
			}
			// Reached only on a normal end; an exception from the parser or any callback skips
			// onEndDoc and makes the method return null.
			onEndDoc(parser);
			return parser;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 前进到下一个事件（通常是标签内的文本），返回事件类型，出错返回 -1 */
	protected int nextEventType(XmlPullParser parser) {
		try {
			// Used from a callback to step onto the tag's text event; -1 matches no XmlPullParser
			// event constant, so callers can tell a failure apart.
			return parser.next();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	protected abstract void onStartTag(String name, XmlPullParser parser);

	protected abstract void onEndTag(String name, XmlPullParser parser);

	protected abstract void onStartDoc(XmlPullParser parser);

	protected abstract void onEndDoc(XmlPullParser parser);

	/**
	 * T is decided by the caller's assignment and is not checked here.
	 */
	public abstract <T> T toParse(InputStream is);
}
