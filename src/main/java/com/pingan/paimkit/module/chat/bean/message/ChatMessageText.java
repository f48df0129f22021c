/*
 * A plain text message whose body is a JSON object holding the text and an optional private JID.
 * decode also accepts a packet that is not JSON at all and takes the raw string as the text. The
 * preview is the text itself.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通文本消息实体
 */
public class ChatMessageText extends BaseChatMessage {

    private static final long serialVersionUID = 1L;

    /**
     * decode stores a String here; other CharSequence types arrive only through the constructor or
     * setMsgContent.
     */
    private CharSequence msgContent;

    private String privateJid;
    
    public ChatMessageText() {
        super(MsgContentType.CONTENT_TYPE_TEXT);
        setmContentType(MsgContentType.CONTENT_TYPE_TEXT);
    }

    public ChatMessageText(CharSequence content) {
        super(MsgContentType.CONTENT_TYPE_TEXT);
        setmContentType(MsgContentType.CONTENT_TYPE_TEXT);
        this.msgContent = content;
    }

    public CharSequence getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(CharSequence msgContent) {
        this.msgContent = msgContent;
    }

    public String getPrivateJid() {
        return privateJid;
    }

    public void setPrivateJid(String privateJid) {
        this.privateJid = privateJid;
    }

    @Override
    public String toString() {
        return "ChatMessageText [msgContent=" + msgContent + "]";
    }

    private final static String JSON_MSGCONTENT = "msgContent";
    private final static String JSON_PRIVATEJID = "privateJid";

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MSGCONTENT, getMsgContent());
            jsonObject.put(JSON_PRIVATEJID, getPrivateJid());
        } catch (JSONException e) {
            // A JSON error gives a null body.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void decode(String packetData) {
        try {
            JSONObject jsonObject = new JSONObject(packetData);
            // Missing keys come back as empty strings, including a privateJid that was null and so
            // left out at encode.
            setMsgContent(jsonObject.optString(JSON_MSGCONTENT));
            setPrivateJid(jsonObject.optString(JSON_PRIVATEJID));
        } catch (JSONException e) {
            // Fallback when packetData is not a JSON object: the whole string becomes the text,
            // and privateJid keeps its old value.
            setMsgContent(packetData);
            e.printStackTrace();
        }
    }
    
	@Override
	public String getShowContent() {
		// Expects msgContent to be non-null, as it always is after decode.
		return getMsgContent().toString();
	}
	
}
