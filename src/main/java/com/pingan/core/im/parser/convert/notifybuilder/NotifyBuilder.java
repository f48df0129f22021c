/*
 * Base for builders that turn a packet into a notification: it finds the packet's "notify" child,
 * and getNamespaceURI falls back to the "friendscircle" child.
 */
package com.pingan.core.im.parser.convert.notifybuilder;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;

public abstract class NotifyBuilder {
    protected String TAG = getClass().getSimpleName();

    public static final String NOTIFY_ELEMENT = "notify";

    public static final String FRIENDSCIRCLE_ELEMENT = "friendscircle";

    protected final XmlItem getNotifyElement(final PAPacket xmppNotifyMsg) {
        PALog.i(TAG, "To exec getNotifyElement, xmppNotifyMsg = " + xmppNotifyMsg);
        return xmppNotifyMsg.getChild(NOTIFY_ELEMENT);
    }

    /**
     * Whichever child is found first supplies the attribute, so one of the two must be present in
     * the packet.
     */
    public static String getNamespaceURI(final PAPacket xmppNotifyMsg) {
        XmlItem fromElement = xmppNotifyMsg.getChild(NOTIFY_ELEMENT);
        if(fromElement == null){
            fromElement = xmppNotifyMsg.getChild(FRIENDSCIRCLE_ELEMENT);
        }
        return fromElement.getAttribute();
    }
}
