/*
 * A message from a third-party application that carries content text, a command string and an
 * extension string, all stored in one JSON object. The constructors pass content type 19 directly
 * to the base class rather than a MsgContentType constant. encode and decode use the same three
 * keys, and the preview shows the content text.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方应用消息
 */
public class ChatMessageThirdPart extends BaseChatMessage {

    private static final long serialVersionUID = 1L;

    protected String msgContent;
    
    public ChatMessageThirdPart() {
        super(19);
    }

    public ChatMessageThirdPart(String content) {
        super(19);
        this.msgContent = content;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String toString() {
        // Includes the base-class routing and state fields alongside the three encoded ones.
        return "ChatMessageThirdPart [msgContent=" + msgContent + ", mExtContent=" + mExtContent + ", msgPacketId=" + msgPacketId + ", msgProto=" + msgProto + ", msgFrom="
                + msgFrom + ", msgTo=" + msgTo + ", mContentType=" + mContentType + ", msgCreateCST=" + msgCreateCST + ", msgState=" + msgState + ", mCommand=" + mCommand + "]";
    }

    private final static String JSON_MSGCONTENT = "msgContent";
    private final static String JSON_COMMAND = "command";
    private final static String JSON_EXTCONTENT = "ext_content";
    
    /**
     * Returns null on a JSON error. JSONObject.put with a null value drops the key, so unset
     * fields are simply absent from the body.
     */
    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MSGCONTENT, getMsgContent());
            jsonObject.put(JSON_COMMAND, getmCommand());
            jsonObject.put(JSON_EXTCONTENT, getmExtContent());
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void decode(String packetData) {
        try {
            JSONObject jsonObject = new JSONObject(packetData);
            // Absent keys, including ones dropped at encode because they were null, come back as
            // empty strings, so null does not survive a round trip. A packet that fails to parse
            // leaves all three fields unchanged.
            setMsgContent(jsonObject.optString(JSON_MSGCONTENT));
            setmCommand(jsonObject.optString(JSON_COMMAND));
            setmExtContent(jsonObject.optString(JSON_EXTCONTENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	@Override
	public String getShowContent() {
		return getMsgContent();
	}

	private String mCommand;
    private String mExtContent;
	
	public String getmCommand() {
		return mCommand;
	}

	public void setmCommand(String mCommand) {
		this.mCommand = mCommand;
	}

	public String getmExtContent() {
		return mExtContent;
	}

	public void setmExtContent(String mExtContent) {
		this.mExtContent = mExtContent;
	}
	
}
