/*
 * Converts chat message objects to and from PAPacket message stanzas in both directions.
 * buildPacket first writes the addressing, chat type and timestamp shared by all types, then picks
 * a per-type writer by instanceof. Each writer sets a numeric contentType property and fills a
 * body child, as plain text, as CDATA text or as nested XML items. parseMessage reads contentType
 * back, creates or checks the matching message class, and lets a per-type reader copy body and
 * properties into it before fillBaseMessage copies the shared fields. Create.getAdapter lazily
 * builds one implementation, which has no fields, so the same instance serves every call.
 */
package com.pingan.paimkit.connect.processor;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageAudio;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustom;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageExtend;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageForwardSlink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageHyperLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLocation;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageMenuEvent;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageSLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTemplate;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageThirdPart;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTietu;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageUnknow;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVoip;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageWebView;
import com.pingan.paimkit.module.chat.bean.message.model.PublicAccountLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two-argument forms fill an object the caller supplies, and the one-argument forms create it.
 */
public interface MessagePacketAdapter {

    /**
     * Behaves like the two-argument form with a null packet, so a new packet is created and
     * returned.
     */
    PAPacket buildPacket(BaseChatMessage message);
    /**
     * When packet is non-null it is written into and returned as the same instance, so existing
     * children and attributes stay unless overwritten.
     */
    PAPacket buildPacket(BaseChatMessage message, PAPacket packet);
    /**
     * Parses into a freshly created message. If any exception is thrown while reading, it returns
     * an unknown-type message carrying the raw packet XML instead.
     */
    BaseChatMessage parseMessage(PAPacket packet);
    /**
     * When baseMessage is given, it must be an instance of the class that contentType selects, or
     * an IllegalStateException is thrown.
     */
    BaseChatMessage parseMessage(PAPacket packet, BaseChatMessage baseMessage);

    class Create {
        /**
         * Holds the single adapter, created on the first getAdapter call and returned unchanged
         * afterwards.
         */
        private static MessagePacketAdapter sMessagePacketAdapter;

        /**
         * Double-checked creation. The outer null test skips the lock once the adapter exists, and
         * the inner test stops a second thread that waited on the lock from building another
         * instance.
         */
        public static MessagePacketAdapter getAdapter(){
            if (sMessagePacketAdapter == null) {
                synchronized (MessagePacketAdapterImpl.class) {
                    if (sMessagePacketAdapter == null) {
                        sMessagePacketAdapter = new MessagePacketAdapterImpl();
                    }
                }
            }
            return sMessagePacketAdapter;
        }

        /**
         * Type codes as paired in the code: buildPacket writes 24, 25, 10, 13, 8, 9, 7, 14, 4, 3,
         * 1, 2, 0, 6, 20, 21 and -1. parseMessage reads 24, 25, 0, 1, 2, 4, 7, 9, 10, 13, 14, 12,
         * 20, 19, 3, 21 and 6, and handles every other code as unknown.
         */
        private static class MessagePacketAdapterImpl implements MessagePacketAdapter{

            @Override
            public PAPacket buildPacket(BaseChatMessage message) {
                return buildPacket(message,null);
            }

            @Override
            public PAPacket buildPacket(BaseChatMessage message, PAPacket packet) {
                // Only the packet element name "message" is set here; the body helpers below reuse
                // an existing body child of a supplied packet rather than adding a second one.
                if (packet == null) {
                    packet = new PAPacket("message");
                }

                // Base fields go first, so every packet carries from, to, type, createCST and
                // msgType whatever the message type.
                buildBasePacket(message, packet);

                // The first matching instanceof wins, so if one listed class extends another, the
                // earlier test picks the writer. A message of no listed class gets only the base
                // fields and no contentType property.
                if (message instanceof ChatMessageText) {
                    buildMessageTextPacket(packet, (ChatMessageText) message);
                } else if (message instanceof ChatMessageImage) {
                    buildMessageImagePacket(packet, (ChatMessageImage) message);
                } else if (message instanceof ChatMessageAudio) {
                    buildMessageAudioPacket(packet, (ChatMessageAudio) message);
                } else if (message instanceof ChatMessageVideo) {
                    buildMessageVideoPacket(packet, (ChatMessageVideo) message);
                } else if (message instanceof ChatMessageLocation) {
                    buildMessageLocationPacket(packet, (ChatMessageLocation) message);
                } else if (message instanceof ChatMessageLink) {
                    buildMessageLinkPacket(packet, (ChatMessageLink) message);
                } else if (message instanceof ChatMessageHyperLink) {
                    buildMessageHyperLinkPacket(packet, (ChatMessageHyperLink) message);
                } else if (message instanceof ChatMessageWebView) {
                    buildMessageWebViewPacket(packet, (ChatMessageWebView) message);
                } else if (message instanceof ChatMessageSLink) {
                    buildMessageSLinkPacket(packet, (ChatMessageSLink) message);
                } else if(message instanceof ChatMessageMenuEvent){
                    buildMessageMenuEventPacket(packet, (ChatMessageMenuEvent)message);
                }else if (message instanceof ChatMessageNotice) {
                    buildMessageNoticePacket(packet, (ChatMessageNotice) message);
                } else if(message instanceof ChatMessageForwardSlink){
                    buildMessageForwardSlink(packet,(ChatMessageForwardSlink)message);
                }else if (message instanceof ChatMessageExtend) {
                    buildMessageExtendPacket(packet, (ChatMessageExtend) message);
                }else if (message instanceof ChatMessageVoip) {
                    buildMessageVoipPacket(packet, (ChatMessageVoip) message);
                }else if (message instanceof ChatMessageCustom) {
                    buildMessageCustomPacket(packet, (ChatMessageCustom) message);
                }else if (message instanceof ChatMessageCustomHide) {
                    buildMessageCustomHidePacket(packet, (ChatMessageCustomHide) message);
                }else if (message instanceof ChatMessageTietu){
                    buildMessageTietuPacket(packet,(ChatMessageTietu)message);
                }
                return packet;
            }


            /**
             * Hidden custom message: contentType 24, the subType property, and the content as a
             * CDATA body, read back by parseMessageCustomHide.
             */
            private void buildMessageCustomHidePacket(PAPacket packet, ChatMessageCustomHide message) {
                packet.setProperty("contentType", String.valueOf(24));
                packet.setProperty("subType",message.getSubType());
                addTextBodyToPacket(packet,message.getMsgContent());
            }

            /**
             * Same layout as the hidden custom writer and differs only by contentType 25, which
             * parseMessage maps to ChatMessageCustom.
             */
            private void buildMessageCustomPacket(PAPacket packet, ChatMessageCustom message) {
                packet.setProperty("contentType", String.valueOf(25));
                packet.setProperty("subType",message.getSubType());
                addTextBodyToPacket(packet,message.getMsgContent());
            }

            /**
             * Body layout:
             * <body>
             <url>...</url>
             <suspensionurl>
             <item>...</item>
             </suspensionurl>
             </body>
             */
            private void buildMessageWebViewPacket(PAPacket packet, ChatMessageWebView message) {
                // Adds a new body child rather than reusing one. url is left out when null, and
                // suspensionurl is left out when the list is null; an empty list gives an empty
                // suspensionurl element. Example: url "u" with list [a, b] gives
                // <url>u</url><suspensionurl><item>a</item><item>b</item></suspensionurl>.
                packet.setProperty("contentType", String.valueOf(10));
                XmlItem imageChild = new XmlItem("body");
                imageChild.setNamespace("paic:msg:extbody");

                XmlItem urlChild;

                if (message.getUrl() != null) {
                    urlChild = new XmlItem("url", message.getUrl());
                    imageChild.addChild(urlChild);
                }

                if (message.getSuspensionurls() != null) {
                    XmlItem suspensionurl = new XmlItem("suspensionurl");
                    for (String url : message.getSuspensionurls()) {
                        XmlItem subUrl = new XmlItem("item", url);
                        suspensionurl.addChild(subUrl);
                    }
                    imageChild.addChild(suspensionurl);
                }
                packet.addChild(imageChild);
            }

            /**
             * Body layout:
             * <body>
             <link>
             <title/>
             <desc/>
             <album/>
             <url/>
             <more/>
             </link>
             </body>
             */
            private void buildMessageSLinkPacket(PAPacket packet, ChatMessageSLink message) {
                // Without a PublicAccountLink the packet still gets an empty namespaced body. With
                // one, all five fields get an element whatever their values.
                packet.setProperty("contentType", String.valueOf(13));
                XmlItem imageChild = new XmlItem("body");
                imageChild.setNamespace("paic:msg:extbody");

                PublicAccountLink publicAccountLink = message.getPublicAccountLink();
                if(publicAccountLink != null) {
                    XmlItem linkChild = new XmlItem("link");

                    XmlItem titleChild = new XmlItem("title", publicAccountLink.getTitle());
                    linkChild.addChild(titleChild);

                    XmlItem descChild = new XmlItem("desc", publicAccountLink.getDesc());
                    linkChild.addChild(descChild);

                    XmlItem albumChild = new XmlItem("album", publicAccountLink.getAlbum());
                    linkChild.addChild(albumChild);

                    XmlItem urlChild = new XmlItem("url", publicAccountLink.getUrl());
                    linkChild.addChild(urlChild);

                    XmlItem moreChild = new XmlItem("more", publicAccountLink.getMore());
                    linkChild.addChild(moreChild);

                    imageChild.addChild(linkChild);
                }

                packet.addChild(imageChild);
            }


            /**
             * contentType 8 has no case in parseMessage, so a packet built here reads back as
             * ChatMessageUnknow. getMsgContent is dereferenced, so it must be non-null.
             */
            private void buildMessageMenuEventPacket(PAPacket packet, ChatMessageMenuEvent message) {
                packet.setProperty("contentType", String.valueOf(8));
                addBodyToPacket(packet, message.getMsgContent().toString());
            }

            /**
             * contentType 9. The hyperlink text becomes the plain body value, which
             * parseMessageHyperLink takes as a whole.
             */
            private void buildMessageHyperLinkPacket(PAPacket packet, ChatMessageHyperLink message) {
                packet.setProperty("contentType", String.valueOf(9));
                addBodyToPacket(packet, message.getmHyperLinkText());
            }

            /**
             * Writes one <link> element per list entry, in list order, with title, desc, album and
             * url but no more field. The list must be non-null, and an empty list yields an empty
             * body.
             */
            private void buildMessageLinkPacket(PAPacket packet, ChatMessageLink message) {
                packet.setProperty("contentType", String.valueOf(7));
                XmlItem extChild = new XmlItem("body");
                extChild.setNamespace("paic:msg:extbody");
                List<ChatMessageLink.Link> mLinkList = message.getmLinkList();
                for (ChatMessageLink.Link link : mLinkList) {
                    XmlItem advChild = new XmlItem("link");
                    XmlItem titleChild = new XmlItem("title", link.getTitle());
                    advChild.addChild(titleChild);
                    XmlItem descChild = new XmlItem("desc", link.getDesc());
                    advChild.addChild(descChild);
                    XmlItem albumChild = new XmlItem("album", link.getAlbum());
                    advChild.addChild(albumChild);
                    XmlItem urlChild = new XmlItem("url", link.getUrl());
                    advChild.addChild(urlChild);
                    extChild.addChild(advChild);
                }
                packet.addChild(extChild);

            }

            private void buildMessageForwardSlink(PAPacket packet,ChatMessageForwardSlink message) {
                // contentType 14. The whole message is flattened by encode() into a plain body
                // value, and parseMessageForwardSlink passes that value to decode.
                packet.setProperty("contentType", String.valueOf(14));
                XmlItem extChild = new XmlItem("body");
                extChild.setNamespace("paic:msg:extbody");
                addBodyToPacket(packet, message.encode());
            }

            private void buildMessageLocationPacket(PAPacket packet, ChatMessageLocation message) {
                // The floats are written by string concatenation and read back with
                // Float.parseFloat, so all three must stay parseable. Example: latitude 31.25f is
                // written as "31.25" and parsed back to 31.25f.
                packet.setProperty("contentType", String.valueOf(4));
                XmlItem geoChild = new XmlItem("body");
                geoChild.setNamespace("paic:msg:extbody");

                XmlItem labelChild = new XmlItem("label", message.getmAdressInfo());
                geoChild.addChild(labelChild);

                XmlItem latitudeChild = new XmlItem("latitude", "" + message.getmLatitude());
                geoChild.addChild(latitudeChild);

                XmlItem lontitudeChild = new XmlItem("longitude", "" + message.getmLongitude());
                geoChild.addChild(lontitudeChild);

                XmlItem zoomSizeChild = new XmlItem("scale", "" + message.getmZoomSize());
                geoChild.addChild(zoomSizeChild);

                packet.addChild(geoChild);
            }

            private void buildMessageVideoPacket(PAPacket packet, ChatMessageVideo message) {
                // totalTime and totalSize travel as properties and the remote URL path as the
                // body. On reading, totalSize goes through a float, so "2048.0" comes back as
                // 2048.
                packet.setProperty("contentType", String.valueOf(3));
                packet.setProperty("totalTime", String.valueOf(message.getmTotalTime()));
                packet.setProperty("totalSize", String.valueOf(message.getmTotalSize()));
                addBodyToPacket(packet, message.getmUrlPath());
            }

            private void buildMessageImagePacket(PAPacket packet, ChatMessageImage message) {
                // contentType 1 with the remote URL path as the body. On reading, the path suffix
                // decides the GIF upload flag in parseMessage.
                packet.setProperty("contentType", String.valueOf(1));
                addBodyToPacket(packet, message.getmUrlPath());
            }

            private void buildMessageAudioPacket(PAPacket packet, ChatMessageAudio message) {
                // totalTime is written as a decimal integer because parseMessageAudio requires it
                // and parses it with Integer.parseInt.
                packet.setProperty("contentType", String.valueOf(2));
                packet.setProperty("totalTime", String.valueOf(message.getmTotalTime()));
                addBodyToPacket(packet, message.getmUrlPath());
            }

            private void buildMessageTextPacket(PAPacket packet, ChatMessageText message) {
                // contentType 0. The content goes out as CDATA, and privateLetterJid is copied
                // back verbatim by parseMessageText.
                packet.setProperty("contentType", String.valueOf(0));
                packet.setProperty("privateLetterJid", String.valueOf(message.getPrivateJid()));
                addTextBodyToPacket(packet, message.getMsgContent().toString());
            }

            private void buildMessageTietuPacket(PAPacket packet,ChatMessageTietu message){
                // The encoded sticker content is first set on a temporary CDATA item, then its
                // value is read back into the CDATA text body. parseMessageTietu decodes it again.
                packet.setProperty("contentType", String.valueOf(6));
                XmlItem bodyItem = new XmlItem("body");
                bodyItem.setCDATAFormat(true);
                bodyItem.setValue(message.encode());
                addTextBodyToPacket(packet,bodyItem.getValue());
            }


            /**
             * The body carries the content as CDATA.
             */
            private void buildMessageExtendPacket(PAPacket packet, ChatMessageExtend message) {
                // getMsgContent is dereferenced through toString, so it must be non-null. The body
                // is read back unchanged by parseMessageExtend.
                packet.setProperty("contentType", String.valueOf(20));
                addTextBodyToPacket(packet, message.getMsgContent().toString());
            }

            private void buildMessageVoipPacket(PAPacket packet, ChatMessageVoip message) {
                // cmdCode is written as a decimal integer because parseMessageVoip parses it
                // unconditionally. The encoded call data goes out as CDATA.
                packet.setProperty("contentType", String.valueOf(21));
                packet.setProperty("cmdCode", String.valueOf(message.getCmdCode()));
                addTextBodyToPacket(packet,message.encode());
            }

            private void buildMessageNoticePacket(PAPacket packet, ChatMessageNotice message) {
                // contentType -1 has no parse case, so such packets read back as
                // ChatMessageUnknow.
                packet.setProperty("contentType", String.valueOf(-1));
                addBodyToPacket(packet, message.getMsgContent().toString());
            }

            @Override
            public BaseChatMessage parseMessage(PAPacket packet) {
                BaseChatMessage baseMessage;
                try {
                    // A null second argument makes the two-argument form create the message class
                    // that contentType selects, so no class-mismatch exception can arise here.
                    baseMessage = parseMessage(packet, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback message starts with the fixed text given to its constructor.
                    // parseMessageUnknow replaces that text only when the body is non-empty.
                    baseMessage = new ChatMessageUnknow("暂不支持此类型消息");
                    parseMessageUnknow(packet, (ChatMessageUnknow) baseMessage);
                    fillBaseMessage(baseMessage, packet);
                }
                return baseMessage;
            }

            private void addBodyToPacket(PAPacket packet, String bodyValue) {
                // Reuses an existing body child by setting its value, so repeated calls keep one
                // body per packet. A reused body keeps its current CDATA setting, and a new body
                // gets the extbody namespace.
                XmlItem extChild = packet.getChild("body");
                if (extChild == null) {
                    extChild = new XmlItem("body", bodyValue);
                    extChild.setNamespace("paic:msg:extbody");
                    packet.addChild(extChild);
                } else {
                    extChild.setValue(bodyValue);
                }
            }

            private void addTextBodyToPacket(PAPacket packet, String bodyValue) {
                // Same reuse rule as addBodyToPacket, but CDATA is switched on for both a new and
                // a reused body, so an existing plain body becomes CDATA.
                XmlItem extChild = packet.getChild("body");
                if (extChild == null) {
                    extChild = new XmlItem("body", bodyValue);
                    extChild.setNamespace("paic:msg:extbody");
                    extChild.setCDATAFormat(true);
                    packet.addChild(extChild);
                } else {
                    extChild.setCDATAFormat(true);
                    extChild.setValue(bodyValue);
                }
            }

            /**
             * Reads subject, url, mainpart and custom from the body, fills the
             * ${blank.name} placeholders of mainpart with the colored blank items,
             * appends the notice and collects the urllist items as a JSON menu.
             */
            private ChatMessageTemplate parseMessageTemplate(PAPacket packet, ChatMessageTemplate message) {
                // The body child must exist. getValue with a name reads the text of the named
                // child element.
                XmlItem extChild = packet.getChild("body");
                String subject = extChild.getValue("subject");
                String url = extChild.getValue("url");
                String mainpart = extChild.getValue("mainpart");
                String custom = extChild.getValue("custom");

                XmlItem blankChild = extChild.getChild("blank");
                // Without a blank section the method returns null. parseMessage then passes null
                // to fillBaseMessage, which returns early, so the caller receives null.
                if (blankChild == null) {
                    return null;
                }

                List<XmlItem> blankChilds = blankChild.getChilds();
                List<ChatMessageTemplate.ChatTemplateValue> chatTemplateValues = new ArrayList<>();
                for (XmlItem item : blankChilds) {
                    ChatMessageTemplate.ChatTemplateValue chatTemplateValue = new ChatMessageTemplate.ChatTemplateValue();
                    String color = item.getValue("color");
                    String itemValue = item.getValue("value");
                    chatTemplateValue.setColor(color);
                    chatTemplateValue.setValue(itemValue);
                    // Each blank child's element name becomes a placeholder key: a child element
                    // named total becomes "${blank.total}".
                    chatTemplateValue.setElementName("${blank." + item.getElementName() + "}");
                    chatTemplateValues.add(chatTemplateValue);
                }

                // ${newline} is replaced before blanks are substituted, so a blank value
                // containing that marker stays literal text.
                mainpart = CommonUtils.ToDBC(mainpart);
                mainpart = mainpart.replace("${newline}", "<br>");
                for (ChatMessageTemplate.ChatTemplateValue chatTemplateValue : chatTemplateValues) {
                    String color = chatTemplateValue.getColor();
                    String value = chatTemplateValue.getValue();
                    // Color and value are HTML-escaped before wrapping. Example: mainpart "Sum
                    // ${blank.total}" with color "#ff0000" and value "42" becomes Sum <font
                    // color="#ff0000">42</font>. A value of "a<b" is inserted as "a&lt;b".
                    StringBuilder valueBuilder = new StringBuilder("<font color=\"");
                    valueBuilder.append(htmlEncode(color)).append("\">").append(htmlEncode(value)).append("</font>");
                    mainpart = mainpart.replace(chatTemplateValue.getElementName(), valueBuilder.toString());
                }

                XmlItem noticeChild = extChild.getChild("notice");
                if (noticeChild != null) {
                    String value = noticeChild.getValue("value");
                    // The notice line is appended after a <br> only when the notice has a value. A
                    // missing or empty color falls back to black, #000000.
                    if (value != null) {
                        StringBuilder contentBuilder = new StringBuilder(mainpart);
                        String color = noticeChild.getValue("color");
                        if (TextUtils.isEmpty(color)) {
                            color = "#000000";
                        }
                        contentBuilder.append("<br>").append("<font color=\"").append(htmlEncode(color)).append("\">")
                                .append(htmlEncode(noticeChild.getValue("value"))).append("</font>");
                        mainpart = contentBuilder.toString();
                    }
                }

                XmlItem menuListChild = extChild.getChild("urllist");
                if (menuListChild != null) {
                    // Each urllist child becomes one JSON object in the same order. On Android,
                    // JSONObject.put with a null value drops the key, so missing fields are simply
                    // absent, and a JSONException skips only that item.
                    JSONArray jsonArray = new JSONArray();
                    List<XmlItem> menuListChilds = menuListChild.getChilds();
                    for (XmlItem menuItem : menuListChilds) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("urlnew", menuItem.getValue("urlnew"));
                            jsonObject.put("linkname", menuItem.getValue("linkname"));
                            jsonObject.put("color", menuItem.getValue("color"));
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    message.setMenus(jsonArray.toString());
                }

                // custom, subject and url are stored as read, without HTML escaping. Only the
                // assembled content carries escaped markup.
                message.setmCustom(custom);
                message.setSubject(subject);
                message.setContent(mainpart);
                message.setUrl(url);

                return message;
            }

            private String htmlEncode(String text) {
                // Null-tolerant wrapper. TextUtils.htmlEncode escapes <, >, &, double quote and
                // apostrophe.
                return text == null ? null : TextUtils.htmlEncode(text);
            }

            private ChatMessageHyperLink parseMessageHyperLink(PAPacket packet, ChatMessageHyperLink message) {
                XmlItem extChild = packet.getChild("body");
                message.setmHyperLinkText(extChild.getValue());
                return message;
            }

            private ChatMessageLink parseMessageLink(PAPacket packet, ChatMessageLink message) {
                List<ChatMessageLink.Link> linkList = new ArrayList<>();
                XmlItem posChild = packet.getChild("body");
                // Missing or empty link children leave linkList empty, so setmLinkList always
                // receives a non-null list.
                List<XmlItem> chileItems = posChild.getChildList("link");
                if (chileItems != null && chileItems.size() > 0) {
                    for (XmlItem item : chileItems) {
                        ChatMessageLink.Link adv = new ChatMessageLink.Link();
                        String title = item.getValue("title");
                        adv.setmTitle(title);
                        String desc = item.getValue("desc");
                        adv.setmDesc(desc);
                        String album = item.getValue("album");
                        adv.setmAlbum(album);
                        String url = item.getValue("url");
                        adv.setmUrl(url);
                        linkList.add(adv);
                    }
                }
                message.setmLinkList(linkList);
                return message;
            }

            private ChatMessageLocation parseMessageLocation(PAPacket packet, ChatMessageLocation message) {
                XmlItem geoChild = packet.getChild("body");
                String label = geoChild.getValue("label");
                // All three numbers are required. A missing value makes Float.parseFloat throw
                // NullPointerException, which the one-argument parseMessage turns into an unknown
                // message.
                float latitude = Float.parseFloat(geoChild.getValue("latitude"));
                float longitude = Float.parseFloat(geoChild.getValue("longitude"));
                float scale = Float.parseFloat(geoChild.getValue("scale"));

                message.setmAdressInfo(label);
                message.setmLatitude(latitude);
                message.setmLongitude(longitude);
                message.setmZoomSize(scale);
                return message;
            }

            private ChatMessageVideo parseMessageVideo(PAPacket packet, ChatMessageVideo message) {
                XmlItem imageChild = packet.getChild("body");
                String strImagePath = imageChild.getValue();

                // totalTime is optional here, but when present it must be integer text for
                // Integer.valueOf.
                if (!TextUtils.isEmpty(packet.getProperty("totalTime"))) {
                    message.setmTotalTime(Integer.valueOf(packet.getProperty("totalTime")));
                }

                String value = packet.getProperty("totalSize");
                if (!TextUtils.isEmpty(value)) {
                    // The fractional part of the size is dropped by the int cast: "1536.9" becomes
                    // 1536.
                    message.setmTotalSize((int) Float.valueOf(value).floatValue());
                }
                message.setmUrlPath(strImagePath);
                return message;
            }

            private ChatMessageImage parseMessageImage(PAPacket packet, ChatMessageImage message) {
                XmlItem imageChild = packet.getChild("body");
                String strImagePath = imageChild.getValue();
                message.setmUrlPath(strImagePath);
                return message;
            }

            private ChatMessageAudio parseMessageAudio(PAPacket packet, ChatMessageAudio message) {
                XmlItem audioChild = packet.getChild("body");
                String strAudioPath = audioChild.getValue();

                // Unlike video, totalTime is mandatory. An absent or non-integer value throws
                // NumberFormatException.
                int totalTime = Integer.parseInt(packet.getProperty("totalTime"));

                message.setmUrlPath(strAudioPath);
                message.setmTotalTime(totalTime);

                return message;
            }

            private ChatMessageExtend parseMessageExtend(PAPacket packet, ChatMessageExtend message) {
                XmlItem extChild = packet.getChild("body");
                message.setMsgContent(extChild.getValue());
                return message;
            }

            private ChatMessageTietu parseMessageTietu(PAPacket packet, ChatMessageTietu message) {
                XmlItem item = packet.getChild("body");
                // Switches CDATA formatting off on the received body item before its value is read
                // and passed to decode.
                item.setCDATAFormat(false);
                message.decode(item.getValue());
                return message;
            }

            private ChatMessageVoip parseMessageVoip(PAPacket packet, ChatMessageVoip message) {
                XmlItem extChild = packet.getChild("body");
                // The body is optional, and a missing or empty body skips decode. The cmdCode
                // property, however, must be present and an integer.
                if(extChild!=null) {
                    if (!TextUtils.isEmpty(extChild.getValue())) {
                        message.decode(extChild.getValue());
                    }
                }
                message.setCmdCode(Integer.parseInt(packet.getProperty("cmdCode")));
                return message;
            }

            private ChatMessageThirdPart parseMessageThirdPart(PAPacket packet, ChatMessageThirdPart message) {
                XmlItem extChild = packet.getChild("body");
                message.setMsgContent(extChild.getValue());
                return message;
            }

            private ChatMessageCustom parseMessageCustom(PAPacket packet, ChatMessageCustom message) {
                XmlItem extChild = packet.getChild("body");
                message.setMsgContent(extChild.getValue());
                return message;
            }

            private ChatMessageCustomHide parseMessageCustomHide(PAPacket packet, ChatMessageCustomHide message) {
                XmlItem extChild = packet.getChild("body");
                message.setMsgContent(extChild.getValue());
                // Both chat type and user name are derived from the packet's from attribute,
                // through CommonUtils and JidManipulator respectively.
                String from = packet.getAttribute("from");
                message.setChatType(CommonUtils.getChatType(from));
                message.setUserName(JidManipulator.Factory.create().getUsername(from));
                return message;
            }

            /**
             * Runs after the type reader for every case. It skips a null message, which only the
             * template reader returns.
             */
            private void fillBaseMessage(BaseChatMessage message, PAPacket packet) {
                if (message == null) {
                    return;
                }
                String id = packet.getAttribute("id");
                String from = packet.getAttribute("from");
                String to = packet.getAttribute("to");
                String createCST = packet.getProperty("createCST");
                String msgFrom = packet.getProperty("msgFrom");
                String subType = packet.getProperty("subType");
                String notify = packet.getProperty("msgNotifySwitcher");
                // createCST must be decimal text. Long.valueOf throws NumberFormatException on
                // null or on any other text.
                long msgTime = Long.valueOf(createCST);

                JidManipulator jidManipulator = JidManipulator.Factory.create();
                message.setMsgPacketId(id);
                // from and to are passed through JidManipulator.getJid before being stored.
                message.setMsgFrom(jidManipulator.getJid(from));

                message.setMsgTo(jidManipulator.getJid(to));
                // msgFrom is written by buildBasePacket only for group chats, so the member id is
                // set only for those packets.
                if(!TextUtils.isEmpty(msgFrom))
                    message.setMsgMemberId(jidManipulator.getJid(msgFrom));
                message.setMsgCreateCST(msgTime);
                // Every parsed message gets the same fixed proto and state values, replacing any
                // the caller set on a supplied message.
                message.setMsgProto(1);
                message.setMsgState(3);
                message.setSubType(subType);
                // Notify is false only for the exact text "false". "FALSE", "0", an empty value or
                // a missing property all give true.
                if (!TextUtils.isEmpty(notify)) {
                    message.setNotify(!"false".equals(notify));
                }else{
                    message.setNotify(true);
                }
            }

            private void buildBasePacket(BaseChatMessage message, PAPacket packet) {
                // The chat type is groupchat when the server part of the recipient equals the
                // configured conference host, and chat otherwise. Only group chats carry the
                // sender as the msgFrom property, which fillBaseMessage maps to the member id.
                packet.setPacketID(message.getMsgPacketId());
                packet.addAttribute("from", message.getMsgFrom());
                packet.addAttribute("to", message.getMsgTo());
                String conferenceDomain = JidManipulator.Factory.create().getServerName(message.getMsgTo());
                if (PMDataManager.getInstance().getConferenceHost().equals(conferenceDomain)) {
                    packet.addAttribute("type", "groupchat");
                    packet.setProperty("msgFrom", String.valueOf(message.getMsgFrom()));
                } else
                    packet.addAttribute("type", "chat");
                // createCST is written as the decimal value of the creation time, which
                // fillBaseMessage later parses with Long.valueOf. msgType is always "0" and is not
                // read by parseMessage.
                packet.setProperty("createCST", String.valueOf(message.getMsgCreateCST()));
                packet.setProperty("msgType", "0");
            }

            private ChatMessageText parseMessageText(PAPacket packet, ChatMessageText message) {
                XmlItem extChild = packet.getChild("body");

                // The body value becomes the content as is. privateLetterJid is copied verbatim
                // and is null when the property is absent.
                message.setMsgContent(extChild.getValue());
                message.setPrivateJid(packet.getProperty("privateLetterJid"));
                return message;
            }

            /**
             * Body layout:
             * <body>
             <url>...</url>
             <suspensionurl>
             <item>...</item>
             </suspensionurl>
             </body>
             */
            private BaseChatMessage parseMessageWebView(PAPacket packet, ChatMessageWebView message) {
                XmlItem extChild = packet.getChild("body");
                // The suspension list is set only when both the suspensionurl element and its
                // child list exist; otherwise the message's list is left untouched. Items are read
                // in document order.
                message.setUrl(extChild.getValue("url"));

                XmlItem suspensionurl = extChild.getChild("suspensionurl");
                if (suspensionurl != null) {
                    List<XmlItem> urls = suspensionurl.getChilds();
                    if (urls != null) {
                        List<String> list = new ArrayList<String>();
                        for (XmlItem item : urls) {
                            list.add(item.getValue());
                        }
                        message.setSuspensionurls(list);
                    }
                }
                return message;
            }

            private ChatMessageSLink parseMessageSLink(PAPacket packet, ChatMessageSLink message) {
                XmlItem extChild = packet.getChild("body");

                // The body must contain a link element; without one, link.getValue throws
                // NullPointerException.
                XmlItem link = extChild.getChild("link");
                message.setTitle(link.getValue("title"));
                message.setDesc(link.getValue("desc"));
                message.setAlbum(link.getValue("album"));
                message.setUrl(link.getValue("url"));
                message.setMore(link.getValue("more"));
                return message;
            }

            private ChatMessageForwardSlink parseMessageForwardSlink(PAPacket packet, ChatMessageForwardSlink message) {
                XmlItem extChild = packet.getChild("body");
                // The whole body text goes to decode, the reverse of encode in
                // buildMessageForwardSlink.
                message.decode(extChild.getValue());
                return message;
            }

            /**
             * Used by the default case and by the exception fallback in the one-argument
             * parseMessage.
             */
            private ChatMessageUnknow parseMessageUnknow(PAPacket packet, ChatMessageUnknow message) {
                XmlItem extChild = packet.getChild("body");
                String content = extChild.getValue();
                if (!TextUtils.isEmpty(content)) {
                    message.setMsgContent(content);
                }
                // The full packet XML is kept on the message and logged at error level, so an
                // unsupported packet can still be inspected after parsing.
                String xml = packet.toXML();
                message.setmExtContent(xml);
                PALog.e("MessagePacketAdapter", "未知消息，保存报文：" + xml);
                return message;
            }

            @Override
            public BaseChatMessage parseMessage(PAPacket packet, BaseChatMessage baseMessage) {
                // contentType must be present and numeric. Otherwise Integer.parseInt throws
                // NumberFormatException out of this method, and only the one-argument form catches
                // it.
                int contentType = Integer.parseInt(packet.getProperty("contentType"));
                switch (contentType) {
                    // Every case follows one pattern: create the class when baseMessage is null,
                    // otherwise require it by instanceof, so subclasses pass, then call the
                    // matching reader.
                    case 24:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageCustomHide();
                        }else if(!(baseMessage instanceof ChatMessageCustomHide)){
                            // Example: contentType 1 with a ChatMessageText supplied throws with
                            // "packet content type is 1, but message is ChatMessageText".
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageCustomHide(packet, (ChatMessageCustomHide) baseMessage);
                        break;
                    case 25:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageCustom();
                        }else if(!(baseMessage instanceof ChatMessageCustom)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageCustom(packet, (ChatMessageCustom) baseMessage);
                        break;
                    case 0:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageText();
                        }else if(!(baseMessage instanceof ChatMessageText)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageText(packet, (ChatMessageText) baseMessage);
                        break;
                    case 1:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageImage();
                        }else if(!(baseMessage instanceof ChatMessageImage)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageImage(packet, (ChatMessageImage) baseMessage);
                        // Images set upload flag 2 only when isGifMsg matches, while audio and
                        // video set it unconditionally below.
                        if(isGifMsg((ChatMessageImage) baseMessage)) {
                            baseMessage.setIsUpload(2);
                        }
                        break;
                    case 2:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageAudio();
                        }else if(!(baseMessage instanceof ChatMessageAudio)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageAudio(packet, (ChatMessageAudio) baseMessage);
                        baseMessage.setIsUpload(2);
                        break;
                    case 4:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageLocation();
                        }else if(!(baseMessage instanceof ChatMessageLocation)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageLocation(packet, (ChatMessageLocation) baseMessage);
                        break;
                    case 7:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageLink();
                        }else if(!(baseMessage instanceof ChatMessageLink)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageLink(packet, (ChatMessageLink) baseMessage);
                        break;
                    case 9:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageHyperLink();
                        }else if(!(baseMessage instanceof ChatMessageHyperLink)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageHyperLink(packet, (ChatMessageHyperLink) baseMessage);
                        break;
                    case 10:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageWebView();
                        }else if(!(baseMessage instanceof ChatMessageWebView)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageWebView(packet, (ChatMessageWebView) baseMessage);
                        break;
                    case 13:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageSLink();
                        }else if(!(baseMessage instanceof ChatMessageSLink)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageSLink(packet, (ChatMessageSLink) baseMessage);
                        break;
                    case 14:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageForwardSlink();
                        }else if(!(baseMessage instanceof ChatMessageForwardSlink)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageForwardSlink(packet, (ChatMessageForwardSlink) baseMessage);
                        break;
                    // Code 12 is only parsed; buildPacket has no writer for templates.
                    case 12:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageTemplate();
                        }else if(!(baseMessage instanceof ChatMessageTemplate)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageTemplate(packet, (ChatMessageTemplate) baseMessage);
                        break;
                    case 20:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageExtend();
                        }else if(!(baseMessage instanceof ChatMessageExtend)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageExtend(packet, (ChatMessageExtend) baseMessage);
                        break;
                    // Code 19 is only parsed; buildPacket has no writer for third-party messages.
                    case 19:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageThirdPart();
                        }else if(!(baseMessage instanceof ChatMessageThirdPart)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageThirdPart(packet, (ChatMessageThirdPart) baseMessage);
                        break;
                    case 3:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageVideo();
                        }else if(!(baseMessage instanceof ChatMessageVideo)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageVideo(packet, (ChatMessageVideo) baseMessage);
                        baseMessage.setIsUpload(2);
                        break;
                    case 21:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageVoip();
                        }else if(!(baseMessage instanceof ChatMessageVoip)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageVoip(packet, (ChatMessageVoip) baseMessage);
                        break;
                    case 6:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageTietu();
                        }else if(!(baseMessage instanceof ChatMessageTietu)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageTietu(packet,(ChatMessageTietu)baseMessage);
                        break;
                    // Any code not listed, including 8 and -1 written by buildPacket, ends here.
                    default:
                        if(baseMessage == null){
                            baseMessage = new ChatMessageUnknow("暂不支持此类型消息");
                        }else if(!(baseMessage instanceof ChatMessageUnknow)){
                            throw new IllegalStateException(String.format(
                                    "packet content type is %s, but message is %s",
                                    contentType,baseMessage.getClass().getSimpleName()));
                        }
                        baseMessage = parseMessageUnknow(packet, (ChatMessageUnknow) baseMessage);
                        break;

                }
                // Shared fields are filled once, after the switch, for every case.
                fillBaseMessage(baseMessage, packet);
                return baseMessage;
            }

            /**
             * Checks the remote path and then the local path for a case-sensitive suffix "gif".
             * "a.gif" matches, "a.GIF" does not, and "xgif" also matches because no dot is
             * required.
             */
            private boolean isGifMsg(ChatMessageImage chatMessage) {
                if(chatMessage == null) return false;
                String urlPath = chatMessage.getmUrlPath();
                if (!TextUtils.isEmpty(urlPath) && urlPath.endsWith("gif")) {
                    return true;
                }
                urlPath = chatMessage.getmLocalPath();
                if (!TextUtils.isEmpty(urlPath) && urlPath.endsWith("gif")) {
                    return true;
                }

                return false;
            }
        }
    }
}
