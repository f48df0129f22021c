/*
 * Turns an XML byte array into nested PAHashMaps. parseData finds the first element and hands it
 * to readElement, which calls itself for each child. An element with children becomes a map, and
 * an element with only text becomes its trimmed string. getObjectMap returns the last parsed
 * result and is null before the first successful parse.
 */
package com.pingan.core.im.http.datahandle;

import android.util.Xml;

import com.pingan.core.im.http.util.PAHashMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把 XML 响应解析成 PAHashMap：根节点的子节点成为第一层键
 */
public class PADataHandler {

    private PAHashMap<String, Object> mObjectMap;

    public void parseData(byte[] data) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The bytes are decoded as UTF-8 whatever the document itself declares.
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        int event = parser.next();
        // Skips the prolog and comments; reaching the end of the document without an element
        // throws, so empty input fails here.
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new Exception("no xml element");
            }
            event = parser.next();
        }
        // Called with the parser on the root's start tag, so the root's own name is not kept; only
        // its children become keys.
        Object root = readElement(parser);
        // A root with only text, such as <r>ok</r>, gives an empty map, so the text is not kept.
        mObjectMap = root instanceof PAHashMap ? (PAHashMap<String, Object>) root : new PAHashMap<String, Object>();
    }

    public PAHashMap<String, Object> getObjectMap() {
        return mObjectMap;
    }

    /**
     * 读当前元素：有子元素时返回 PAHashMap，否则返回文本
     */
    @SuppressWarnings("unchecked")
    private Object readElement(XmlPullParser parser) throws Exception {
        PAHashMap<String, Object> map = null;
        StringBuilder text = new StringBuilder();
        int event;
        // Each nested call reads up to its own end tag, so this loop stops at the end tag of the
        // current element and not at a child's.
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (map == null) {
                    map = new PAHashMap<String, Object>();
                }
                String name = parser.getName();
                Object child = readElement(parser);
                // A child is always a map or a string, never null, so a null here means the name
                // has not been seen yet.
                Object old = map.get(name);
                if (old == null) {
                    map.put(name, child);
                } else if (old instanceof List) {
                    ((List<Object>) old).add(child);
                } else {
                    // The second repeat turns the value into a list, and later repeats are
                    // appended, so <i>1</i><i>2</i><i>3</i> gives i = [1, 2, 3].
                    List<Object> list = new ArrayList<Object>();
                    list.add(old);
                    list.add(child);
                    map.put(name, list);
                }
            } else if (event == XmlPullParser.TEXT) {
                // Text is collected even between children, but it is dropped whenever the element
                // has any children.
                text.append(parser.getText());
            }
        }
        // Attributes are never read, and an empty element such as <a/> gives "".
        return map != null ? map : text.toString().trim();
    }
}
