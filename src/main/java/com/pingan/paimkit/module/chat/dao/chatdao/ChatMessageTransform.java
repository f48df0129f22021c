/*
 * Converts chat message objects into JSON text bodies for storage and parses those bodies back
 * into message objects. getBodyContent checks the message's runtime class and hands it to a
 * matching private writer. processBodyContent runs the same class checks and calls the matching
 * reader, which fills an existing object such as one returned by createBaseChatMessage for an
 * integer type code. Each writer and reader pair shares its key constants, so a renamed key stops
 * bodies that are already stored from being read back. Hyperlink and menu-event bodies are raw
 * text rather than JSON, and a parse error is printed while the object keeps whatever fields it
 * already had.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.text.TextUtils;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageAudio;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageHyperLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLocation;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageMenuEvent;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageSLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTemplate;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTietu;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVcard;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageWebView;
import com.pingan.paimkit.module.chat.bean.message.model.ChatTemplateMenu;
import com.pingan.paimkit.module.chat.bean.message.model.PublicAccountLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageTransform {
    private static String TAG = "ChatMessageTransform";


    /**
     * text
     */
    private static final String MSG_CONTENT = "msg_content";

    private static final String ORG_JID = "org_jid";
    private static final String ORG_NICK_NAME = "org_nick_name";
    private static final String RETRANSMIT = "retransmit";
    private static final String PRIVATELETTER_JID = "privateLetterJid";//私信来源人jid

    /**
     * Audio, image and video bodies all use these three keys, so those three message kinds share
     * one JSON shape.
     */
    private static final String URL_PATH = "url_path";
    private static final String LOCAL_PATH = "local_path";

    private static final String TOTAL_TIME = "total_time";

    private static final String NET_TRANS_STATE = "net_trans_state";

    /**
     * Sticker bodies use these camelCase keys in both msgTietu2Json and json2MsgTietu, and the two
     * must stay in step for saved bodies to load.
     */
    private static final String MSG_TIETU_GIF_NAME = "gifName";
    private static final String MSG_TIETU_FILE_NAME = "fileName";
    private static final String MSG_TIETU_URL = "url";
    private static final String MSG_TIETU_EXCONTENT = "exContent";

    public String mTableName;

    public ChatMessageTransform(String tableName) {
        this.mTableName = tableName;
    }

    /**
     * 根据不同消息对象获取json格式content
     *
     * @param baseChatMessage
     * @return
     */
    public static String getBodyContent(BaseChatMessage baseChatMessage) {
        // A null message gives an empty string, but a message that matches none of the branches
        // below leaves jsonContent null.
        if (baseChatMessage == null)
            return "";
        String jsonContent = null;
        // The first instanceof that matches wins, so if one message class extends another, the
        // subclass's branch must come before its parent's.
        if (baseChatMessage instanceof ChatMessageAudio) {
            jsonContent = msgAudio2Json((ChatMessageAudio) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageHyperLink) {
            // Hyperlink text is stored as it is, not wrapped in JSON, and processBodyContent gives
            // it back to setmHyperLinkText unchanged.
            jsonContent = ((ChatMessageHyperLink) baseChatMessage).getmHyperLinkText();
        } else if (baseChatMessage instanceof ChatMessageImage) {
            jsonContent = msgImage2Json((ChatMessageImage) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageLink) {
            jsonContent = msgLink2Json((ChatMessageLink) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageLocation) {
            jsonContent = msgLocation2Json((ChatMessageLocation) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageMenuEvent) {
            jsonContent = ((ChatMessageMenuEvent)baseChatMessage).getMsgContent();
        } else if (baseChatMessage instanceof ChatMessageTemplate) {
            jsonContent = msgTemplate2Json((ChatMessageTemplate) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageText) {
            jsonContent = msgText2Json((ChatMessageText) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageTietu) {
            jsonContent = msgTietu2Json((ChatMessageTietu) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageVcard) {
            jsonContent = msgVcard2Json((ChatMessageVcard) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageVideo) {
            jsonContent = msgVideo2Json((ChatMessageVideo) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageWebView) {
            jsonContent = msgWebView2Json((ChatMessageWebView) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageSLink) {
            jsonContent = msgSLink2Json((ChatMessageSLink) baseChatMessage);
        }

        // Null can come back here for an unmatched class, or from writers such as msgText2Json,
        // msgVcard2Json or msgSLink2Json when they fail or when their data is absent.
        return jsonContent;
    }

    /**
     * 根据消息类型，获取消息对象
     *
     * @param msgType
     * @return
     */
    public static BaseChatMessage createBaseChatMessage(int msgType) {
        BaseChatMessage baseChatMessage = null;
        // Maps a stored type code to an empty message object, for example 0 to text, 1 to image, 7
        // to link and 13 to SLink; the object's fields are filled afterwards by
        // processBodyContent.
        switch (msgType) {
            case 0:
                baseChatMessage = new ChatMessageText();
                break;
            case 1:
                baseChatMessage = new ChatMessageImage();
                break;
            case 2:
                baseChatMessage = new ChatMessageAudio();
                break;
            case 3:
                baseChatMessage = new ChatMessageVideo();
                break;
            case 6:
                baseChatMessage = new ChatMessageTietu();
                break;
            case 7:
                baseChatMessage = new ChatMessageLink();
                break;
            case 5:
                baseChatMessage = new ChatMessageVcard();
                break;
            case 4:
                baseChatMessage = new ChatMessageLocation();
                break;
            case 9:
                baseChatMessage = new ChatMessageHyperLink();
                break;
            case 12:
                baseChatMessage = new ChatMessageTemplate();
                break;
            case 8:
                baseChatMessage = new ChatMessageMenuEvent();
                break;
            case 10:
                baseChatMessage = new ChatMessageWebView();
                break;
            // ChatMessageNotice has no branch of its own in getBodyContent or processBodyContent,
            // so its body is handled only if it is also an instance of one of the classes listed
            // there.
            case -1:
                baseChatMessage = new ChatMessageNotice();
                break;
            case 13:
                baseChatMessage = new ChatMessageSLink();
                break;
            // A code not listed above, for example 11 or 14, still gives a ChatMessageText rather
            // than null, so callers never get null from this method.
            default:
                //解析失败的消息不做为解析失败，而直接展示解析失败的消息
                baseChatMessage = new ChatMessageText();
            break;
        }
        return baseChatMessage;
    }

    /**
     * @function 根据json格式content填充消息对象
     */
    public static void processBodyContent(BaseChatMessage baseChatMessage, String content) {
        // An empty or null body returns before any parsing starts, so the message keeps the fields
        // it already had.
        if (TextUtils.isEmpty(content)) return;
        if (baseChatMessage == null)
            return;

        // The class checks here follow the same order as in getBodyContent, so a body written by
        // one writer is read back by its matching reader.
        if (baseChatMessage instanceof ChatMessageAudio) {
            json2MsgAudio(content, (ChatMessageAudio) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageHyperLink) {
            ((ChatMessageHyperLink) baseChatMessage).setmHyperLinkText(content);
        } else if (baseChatMessage instanceof ChatMessageImage) {
            json2MsgImage(content, (ChatMessageImage) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageLink) {
            json2MsgLink(content, (ChatMessageLink) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageLocation) {
            json2MsgLocation(content, (ChatMessageLocation) baseChatMessage);
        } else if(baseChatMessage instanceof ChatMessageMenuEvent) {
            ((ChatMessageMenuEvent)baseChatMessage).setMsgContent(content);
        } else if (baseChatMessage instanceof ChatMessageTemplate) {
            json2MsgTemplate(content, (ChatMessageTemplate) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageText) {
            json2MsgText(content, (ChatMessageText) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageTietu) {
            json2MsgTietu(content, (ChatMessageTietu) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageVcard) {
            json2MsgVcard(content, (ChatMessageVcard) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageVideo) {
            json2Video(content, (ChatMessageVideo) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageWebView) {
            json2WebView(content, (ChatMessageWebView) baseChatMessage);
        } else if (baseChatMessage instanceof ChatMessageSLink) {
            json2SLink(content, (ChatMessageSLink) baseChatMessage);
        }
    }




    /**
     * The webview body keeps one url and an array of objects under suspensionurl, with each string
     * wrapped under the item key.
     */
    private static final String MSG_WEBVIEW_URL = "url";
    private static final String MSG_WEBVIEW_ITEM = "item";
    private static final String MSG_WEBVIEW_SUSPENSIONURL = "suspensionurl";

    /**
     * SLink keys are written from the message's PublicAccountLink but read back straight onto the
     * message's own setters.
     */
    private static final String MSG_SLINK_TITLE = "msg_slink_title";
    private static final String MSG_SLINK_DESC = "msg_slink_desc";
    private static final String MSG_SLINK_ALBUM = "msg_slink_album";
    private static final String MSG_SLINK_URL = "msg_slink_url";
    private static final String MSG_SLINK_MORE = "msg_slink_more";


    private static void json2MsgText(String content, ChatMessageText baseChatMessage) {
        try {
            // Malformed JSON throws here and the catch leaves the message unchanged, while a
            // missing msg_content key makes optString return an empty string.
            JSONObject object = new JSONObject(content);
            baseChatMessage.setMsgContent(object.optString(MSG_CONTENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgText2Json(ChatMessageText mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            // Putting a null value removes the key, so null text is written as {} and is read back
            // as an empty string.
            jsonBody.put(MSG_CONTENT, mcs.getMsgContent());
        } catch (JSONException e) {
            // On failure this returns null instead of a partial body, so getBodyContent passes
            // null on to its caller.
            return null;
        }
        return jsonBody.toString();
    }

    private static void json2MsgAudio(String content, ChatMessageAudio baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            baseChatMessage.setmUrlPath(object.optString(URL_PATH));
            baseChatMessage.setmLocalPath(object.optString(LOCAL_PATH));
            // optInt gives 0 when the key is missing or is not a number, so a body such as
            // {"url_path":"a"} yields local path "" and state 0.
            baseChatMessage.setNetTransStatus(object.optInt(NET_TRANS_STATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgAudio2Json(ChatMessageAudio mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(URL_PATH, mcs.getmUrlPath());
            jsonBody.put(LOCAL_PATH, mcs.getmLocalPath());
            // On failure the error is printed and the keys put so far are still returned.
            jsonBody.put(NET_TRANS_STATE, mcs.getNetTransStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    /**
     * Image bodies are read with the same keys and defaults as audio bodies.
     */
    private static void json2MsgImage(String content, ChatMessageImage baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            baseChatMessage.setmUrlPath(object.optString(URL_PATH));
            baseChatMessage.setmLocalPath(object.optString(LOCAL_PATH));
            baseChatMessage.setNetTransStatus(object.optInt(NET_TRANS_STATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgImage2Json(ChatMessageImage mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(URL_PATH, mcs.getmUrlPath());
            jsonBody.put(LOCAL_PATH, mcs.getmLocalPath());
            jsonBody.put(NET_TRANS_STATE, mcs.getNetTransStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    /**
     * Video bodies are read with the same keys and defaults as audio and image bodies.
     */
    private static void json2Video(String content, ChatMessageVideo baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            baseChatMessage.setmUrlPath(object.optString(URL_PATH));
            baseChatMessage.setmLocalPath(object.optString(LOCAL_PATH));
            baseChatMessage.setNetTransStatus(object.optInt(NET_TRANS_STATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgVideo2Json(ChatMessageVideo mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(URL_PATH, mcs.getmUrlPath());
            jsonBody.put(LOCAL_PATH, mcs.getmLocalPath());
            jsonBody.put(NET_TRANS_STATE, mcs.getNetTransStatus());
        } catch (JSONException e) {
            // Unlike the audio and image writers, this one returns null on JSONException rather
            // than a partial body.
            return null;
        }
        return jsonBody.toString();
    }

    private static void json2MsgVcard(String content, ChatMessageVcard baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            // Stored keys are jid, hid, nickname and album, and hid goes into the heart id field.
            baseChatMessage.setmJid(object.optString("jid"));
            baseChatMessage.setmHeartId(object.optString("hid"));
            baseChatMessage.setmNickName(object.optString("nickname"));
            baseChatMessage.setmAlbum(object.optString("album"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgVcard2Json(ChatMessageVcard mcs) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("jid", mcs.getmJid());
            jsonBody.put("hid", mcs.getmHeartId());
            jsonBody.put("nickname", mcs.getmNickName());
            jsonBody.put("album", mcs.getmAlbum());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null on failure, so getBodyContent gives null for this card.
            return null;
        }
        return jsonBody.toString();
    }

    private static void json2MsgTemplate(String content, ChatMessageTemplate baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            baseChatMessage.setSubject(object.optString("subject"));
            baseChatMessage.setContent(object.optString("mainpart"));
            baseChatMessage.setUrl(object.optString("url"));
            // The menus value is read as text and parsed again as a JSON array by getArrayList, so
            // whatever getMenus writes must come back as array JSON when read with optString.
            baseChatMessage.setListmenus(getArrayList(object.optString("menus")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgTemplate2Json(ChatMessageTemplate mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("subject", mcs.getSubject());
            jsonBody.put("mainpart", mcs.getContent());
            jsonBody.put("url", mcs.getUrl());
            jsonBody.put("menus", mcs.getMenus());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonBody.toString();
    }

    private static void json2MsgLocation(String content, ChatMessageLocation baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            // optDouble gives NaN for a missing or non-numeric key, and casting to float keeps it
            // NaN.
            baseChatMessage.setmZoomSize((float) object.optDouble("scale"));
            baseChatMessage.setmLatitude((float) object.optDouble("latitude"));
            baseChatMessage.setmLongitude((float) object.optDouble("longitude"));
            baseChatMessage.setmAdressInfo(object.optString("label"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgLocation2Json(ChatMessageLocation mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("label", mcs.getmAdressInfo());
            // Float values are widened to double when they are put, and JSONObject rejects NaN or
            // infinite numbers with a JSONException, so a NaN latitude makes this method return
            // null.
            jsonBody.put("latitude", mcs.getmLatitude());
            jsonBody.put("longitude", mcs.getmLongitude());
            jsonBody.put("scale", mcs.getmZoomSize());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonBody.toString();
    }

    private static void json2MsgLink(String content, ChatMessageLink baseChatMessage) {
        try {
            // Link bodies are a JSON array with one object for each link, not a single object, so
            // object-shaped text fails here.
            JSONArray array = new JSONArray(content);
            List<ChatMessageLink.Link> linkList = baseChatMessage.getmLinkList();
            // The existing list is cleared first, so parsing again replaces the links instead of
            // appending to them; the getter must not return null.
            linkList.clear();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                // getJSONObject throws when an element is not an object, and links added before
                // that point stay in the list.
                JSONObject object = array.getJSONObject(i);
                ChatMessageLink.Link link = new ChatMessageLink.Link();
                link.setmTitle(object.optString("title"));
                link.setmDesc(object.optString("desc"));
                link.setmAlbum(object.optString("album"));
                link.setmUrl(object.optString("url"));
                linkList.add(link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgLink2Json(ChatMessageLink mcs) {
        JSONArray array = new JSONArray();
        try {
            // The broad catch also takes a NullPointerException from a null link list, and in that
            // case the method returns whatever the array holds, which is [] if nothing was added.
            for (ChatMessageLink.Link link : mcs.getmLinkList()) {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("title", link.getTitle());
                jsonBody.put("desc", link.getDesc());
                jsonBody.put("album", link.getAlbum());
                jsonBody.put("url", link.getUrl());
                array.put(jsonBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    private static void json2MsgTietu(String content, ChatMessageTietu baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            // Each missing key becomes an empty string, so {"url":"u"} leaves the gif name, file
            // name and extra content as "".
            baseChatMessage.setGifName(object.optString(MSG_TIETU_GIF_NAME));
            baseChatMessage.setFileName(object.optString(MSG_TIETU_FILE_NAME));
            baseChatMessage.setUrl(object.optString(MSG_TIETU_URL));
            baseChatMessage.setExContent(object.optString(MSG_TIETU_EXCONTENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgTietu2Json(ChatMessageTietu mcs) {
        JSONObject jsonBody = new JSONObject();
        try {
            // On failure the keys put so far are still returned, never null.
            jsonBody.put(MSG_TIETU_GIF_NAME, mcs.getGifName());
            jsonBody.put(MSG_TIETU_FILE_NAME, mcs.getFileName());
            jsonBody.put(MSG_TIETU_URL, mcs.getUrl());
            jsonBody.put(MSG_TIETU_EXCONTENT, mcs.getExContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }


    /**
     * Always returns a list, never null: a missing menus key gives "", which fails to parse and
     * leaves the list empty.
     */
    private static List<ChatTemplateMenu> getArrayList(String content) {
        List<ChatTemplateMenu> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(content);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = array.getJSONObject(i);
                ChatTemplateMenu menu = new ChatTemplateMenu();
                // Each menu object gives linkname, urlnew and color, and any missing field becomes
                // an empty string.
                menu.setLinkname(object.optString("linkname"));
                menu.setUrlnew(object.optString("urlnew"));
                menu.setColor(object.optString("color"));
                list.add(menu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    private static void json2WebView(String content, ChatMessageWebView baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            baseChatMessage.setUrl(object.optString(MSG_WEBVIEW_URL));
            // optJSONArray gives null when the key is missing or is not an array, and then the
            // suspension list is left as it was.
            JSONArray array = object.optJSONArray(MSG_WEBVIEW_SUSPENSIONURL);
            if (array != null) {
                List<String> suspensionList = new ArrayList<String>();
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    // The object variable is reused for each element, and an element that is not
                    // an object throws and stops the parse before the list is set.
                    object = array.getJSONObject(i);
                    suspensionList.add(object.optString(MSG_WEBVIEW_ITEM));
                }
                baseChatMessage.setSuspensionurls(suspensionList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgWebView2Json(ChatMessageWebView baseChatMessage) {
        JSONObject jsonBody = new JSONObject();
        try {
            // A null url is left out of the body, and reading it back then sets the url to an
            // empty string.
            if (baseChatMessage.getUrl() != null) {
                jsonBody.put(MSG_WEBVIEW_URL, baseChatMessage.getUrl());
            }
            if (baseChatMessage.getSuspensionurls() != null) {
                JSONArray subArray = new JSONArray();
                JSONObject object = null;
                // Each string is wrapped in its own object, so ["a","b"] becomes
                // {"suspensionurl":[{"item":"a"},{"item":"b"}]}.
                for (String str : baseChatMessage.getSuspensionurls()) {
                    object = new JSONObject();
                    object.put(MSG_WEBVIEW_ITEM, str);
                    subArray.put(object);
                }
                jsonBody.put(MSG_WEBVIEW_SUSPENSIONURL, subArray);
            }
        } catch (JSONException e) {
            // Returns null on failure, with no stack trace printed.
            return null;
        }

        return jsonBody.toString();
    }

    private static void json2SLink(String content, ChatMessageSLink baseChatMessage) {
        try {
            JSONObject object = new JSONObject(content);
            // All five fields are read from one flat object, and a missing key becomes an empty
            // string.
            baseChatMessage.setTitle(object.optString(MSG_SLINK_TITLE));
            baseChatMessage.setDesc(object.optString(MSG_SLINK_DESC));
            baseChatMessage.setAlbum(object.optString(MSG_SLINK_ALBUM));
            baseChatMessage.setUrl(object.optString(MSG_SLINK_URL));
            baseChatMessage.setMore(object.optString(MSG_SLINK_MORE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String msgSLink2Json(ChatMessageSLink baseChatMessage) {
        JSONObject jsonBody = new JSONObject();
        try {
            PublicAccountLink link = baseChatMessage.getPublicAccountLink();
            // Without a PublicAccountLink no body is written, and getBodyContent returns null for
            // this message.
            if (link == null) {
                return null;
            }
            jsonBody.put(MSG_SLINK_TITLE, link.getTitle());
            jsonBody.put(MSG_SLINK_DESC, link.getDesc());
            jsonBody.put(MSG_SLINK_ALBUM, link.getAlbum());
            jsonBody.put(MSG_SLINK_URL, link.getUrl());
            jsonBody.put(MSG_SLINK_MORE, link.getMore());
        } catch (JSONException e) {
            return null;
        }

        return jsonBody.toString();
    }

}
