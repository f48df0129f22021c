/*
 * Turns XML stanza strings into PAPacket objects with a namespace-aware XmlPullParser, and builds
 * a message receipt packet from JSON. parserXmlToPAPacket makes the outermost element the packet
 * and nests every deeper element under it as XmlItem nodes, whereas parserXmlToPAPacketList keeps
 * the outer element as a wrapper XmlItem and turns each of its direct children into a separate
 * PAPacket. Both walk the pull events in one pass, attach each new element to the latest one
 * opened at the level above, and call cleanNamespace on the resulting packets. parseMessageRecipt
 * fills its addresses from IMClientConfig and its time from TimeUtils.
 */
package com.pingan.core.im.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.utils.TimeUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parser utils
 *
 */
public class PAPacketParserUtils {

    /**
     * Parser xml object
     *
     * @param xmlPacket the xml packet
     * @return PAPacket extends Packet object
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static PAPacket parserXmlToPAPacket(String xmlPacket) throws XmlPullParserException, IOException {
        if(xmlPacket == null)
            return null;

        PAPacket rootPAPacket = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespace awareness on, getNamespace returns each element's namespace, which is
        // copied only when non-blank.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xmlPacket));

        SparseArray<XmlItem> parents = new SparseArray<XmlItem>();
        // Before the first event the depth is 0; it is reset to the root element's depth once that
        // tag is seen.
        int minParentLevel = xpp.getDepth();
        int eventType = xpp.getEventType();
        XmlItem currentItem = null;
        XmlItem parent = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            int level = xpp.getDepth();
            final String rawName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The first start tag becomes the packet itself; its attributes are copied,
                    // and an attribute named id in any letter case also sets the packet ID.
                    if (rootPAPacket == null) {
                        rootPAPacket = new PAPacket(rawName);
                        String namespace = xpp.getNamespace();
                        if (namespace != null && !"".equals(namespace.trim())) {
                            rootPAPacket.setNamespace(namespace);
                        }
                        minParentLevel = level;

                        int count = xpp.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String attributeName = xpp.getAttributeName(i);
                            String attributeValue = xpp.getAttributeValue(i);
                            if ("id".equalsIgnoreCase(attributeName)) {
                                rootPAPacket.setPacketID(attributeValue);
                            }
                            rootPAPacket.addAttribute(attributeName, attributeValue);
                        }
                    } else {
                        // currentItem is the element whose text the next TEXT event fills; parent
                        // holds the one it replaced, and for the first child both are null.
                        if (currentItem == null) {
                            currentItem = parent;
                        }
                        parent = currentItem;
                        currentItem = new XmlItem(rawName);
                        String namespace = xpp.getNamespace();
                        if (namespace != null && !"".equals(namespace.trim())) {
                            currentItem.setNamespace(namespace);
                        }
                        int count = xpp.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            currentItem.addAttribute(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                        }
                        // parents maps each depth to the latest element opened there, so a new
                        // element attaches to the entry one level up. For
                        // <iq><query><item/></query></iq>, iq has depth 1, query at depth 2 joins
                        // the root and is stored at 2, and item at depth 3 joins parents[2].
                        if (level == minParentLevel + 1) {
                            rootPAPacket.addChild(currentItem);
                            parents.put(level, currentItem);
                        } else {
                            XmlItem parentItem = parents.get(level - 1);
                            // An element with no recorded element one level above is not attached
                            // anywhere.
                            if (parentItem != null) {
                                parentItem.addChild(currentItem);
                                parents.put(level, currentItem);
                            }
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    String value = xpp.getText();
                    // Text directly inside the root reports the root's depth, because getDepth
                    // counts the open elements.
                    if (minParentLevel == level) {
                        if (rootPAPacket != null) {
                            rootPAPacket.setValue(value);
                        }
                    } else {
                        if (currentItem != null && value != null) {
                            // The text is encoded in the platform default charset and decoded back
                            // as UTF-8 before it is stored.
                            currentItem.setValue(new String(value.getBytes(), "utf-8"));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An end tag reports the same depth as its start tag, so closing the root
                    // leaves currentItem alone.
                    if (minParentLevel != level) {
                        currentItem = parent;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        if (rootPAPacket != null) {
            rootPAPacket.cleanNamespace();
        }
        return rootPAPacket;
    }

    /**
     * Parser xml object
     *
     * @param xmlPacket the xml packet
     * @return array holding the root XmlItem and the list of child PAPacket objects
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static Object[] parserXmlToPAPacketList(String xmlPacket) throws XmlPullParserException, IOException {
        if(xmlPacket == null)
            return null;
        // Slot 0 gets the outer element as an XmlItem and slot 1 the packet list; with no start
        // tag at all both stay null. For <iq type="result"><message
        // id="1"><body>hi</body></message><message id="2"/></iq>, slot 1 holds two message packets
        // with IDs 1 and 2, the first with a body child valued hi.
        Object[] rslt = new Object[2];

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xmlPacket));

        HashMap<Integer, XmlItem> parents = new HashMap<Integer, XmlItem>();
        ArrayList<PAPacket> paPackets = null;

        PAPacket paPacket = null;
        XmlItem currentItem = null;
        int minParentLevel = xpp.getDepth();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            int depth = xpp.getDepth();
            final String rawName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // A null list marks that the outer element has not been seen yet.
                    if (paPackets == null) {
                        paPackets = new ArrayList<PAPacket>();
                        XmlItem iq = new XmlItem(rawName);
                        String namespace = xpp.getNamespace();
                        if (namespace != null && !"".equals(namespace.trim())) {
                            iq.setNamespace(namespace);
                        }
                        minParentLevel = depth;
                        int count = xpp.getAttributeCount();
                        for (int i = 0; i < count; i++)
                            iq.addAttribute(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                        rslt[0] = iq;
                        rslt[1] = paPackets;
                    } else if (depth == minParentLevel + 1) {
                        paPacket = new PAPacket(rawName);
                        String namespace = xpp.getNamespace();
                        if (namespace != null && !"".equals(namespace.trim())) {
                            paPacket.setNamespace(namespace);
                        }
                        int count = xpp.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String attributeName = xpp.getAttributeName(i);
                            String attributeValue = xpp.getAttributeValue(i);
                            if ("id".equalsIgnoreCase(attributeName)) {
                                paPacket.setPacketID(attributeValue);
                            }
                            paPacket.addAttribute(attributeName, attributeValue);
                        }
                        paPackets.add(paPacket);
                    } else {
                        currentItem = new XmlItem(rawName);
                        String namespace = xpp.getNamespace();
                        if (namespace != null && !"".equals(namespace.trim())) {
                            currentItem.setNamespace(namespace);
                        }
                        int count = xpp.getAttributeCount();
                        for (int i = 0; i < count; i++)
                            currentItem.addAttribute(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                        // Grandchildren attach to the packet opened most recently; deeper elements
                        // go through the depth map as in the single-packet parser.
                        if (depth == minParentLevel + 2) {
                            paPacket.addChild(currentItem);
                            parents.put(depth, currentItem);
                        } else {
                            XmlItem parentItem = parents.get(depth - 1);
                            if (parentItem != null) {
                                parentItem.addChild(currentItem);
                                parents.put(depth, currentItem);
                            }
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    String value = xpp.getText();
                    // Text at this depth lies inside a direct child, so paPacket has already been
                    // set.
                    if (minParentLevel + 1 == depth) {
                        paPacket.setValue(value);
                    } else {
                        if (currentItem != null && value != null) {
                            currentItem.setValue(new String(value.getBytes(), "utf-8"));
                        }
                    }
                    break;
            }
            eventType = xpp.next();
        }
        if (paPackets != null) {
            for (PAPacket p : paPackets) {
                if (p != null) {
                    p.cleanNamespace();
                }
            }
        }
        return rslt;
    }
    
    
	/***
	 * 解析成为的推送包的内容
	 * msgId：消息的Id
	 * st:  消息时间
	 */
	public static PAPacket parseMessageRecipt(String msgJson){
		// Stays null when the JSON cannot be parsed, since that exception is caught below.
		PAPacket packet = null;
		try{
			JSONObject jsonMsg = new JSONObject(msgJson);
			// optString yields an empty string for a missing key, so absent fields produce empty
			// IDs and values rather than an exception.
			String msgId = jsonMsg.optString("msgID");
			String touser = jsonMsg.optString("touser");
			String st = jsonMsg.optString("st");
			
			packet = new PAPacket("message");
			packet.setPacketID(msgId);
			packet.addAttribute("type", "chat");
			// The receipt is addressed to the logged-in user's own bare jid on the chat server,
			// with from set to the configured service name.
			packet.addAttribute("to", JidManipulator.Factory.create().splitJointJid(IMClientConfig.getInstance().getUsername(),JidManipulator.UserType.Friend));
			packet.addAttribute("from", IMClientConfig.getInstance().getConnectionConfig().getServiceName());
			XmlItem body = new XmlItem("body");
			// The body carries a fixed state of 0 plus the touser and msgID values under this
			// namespace.
			body.setNamespace("paic:msg:state");
			XmlItem state = new XmlItem("state","0");
			body.addChild(state);
			XmlItem touserItem = new XmlItem("touser",touser);
			body.addChild(touserItem);
			XmlItem msgIDItem = new XmlItem("msgID",msgId);
			body.addChild(msgIDItem);
			
			packet.addChild(body);
			// A missing st is replaced by the current server time; a present one is parsed as a
			// long and pushed into TimeUtils. A non-numeric st throws there, the catch prints it,
			// and the packet is returned with its body but without createCST.
			if (TextUtils.isEmpty(st)) {
				st = String.valueOf(TimeUtils.getServerTime());
			}else{
				TimeUtils.updateServerTime(Long.parseLong(st));
			}
			packet.setProperty("createCST", st);
		}catch(Exception ex){
			ThrowableExtension.printStackTrace(ex);
		}
		return packet;
	}

	
}
