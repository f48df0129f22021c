/*
 * Represents a notice message whose body is a single text string, stored in JSON under one key.
 * encode writes it, decode reads it back, and the preview shows the text itself. The live id and
 * command fields exist only on the object and are not part of the encoded body.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息实体
 */
public class ChatMessageNotice extends BaseChatMessage {

    private static final long serialVersionUID = 1L;

    protected String msgContent;
    
    private String mliveid;
    
    public ChatMessageNotice() {
        super(MsgContentType.CONTENT_TYPE_NOTICE);
    }

    public ChatMessageNotice(String content) {
        super(MsgContentType.CONTENT_TYPE_NOTICE);
        this.msgContent = content;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }


    public String getMliveid() {
		return mliveid;
	}

	public void setMliveid(String mliveid) {
		this.mliveid = mliveid;
	}

	@Override
    public String toString() {
        // Prints under the label MessageText and includes the base-class packet, routing, type,
        // time and state fields.
        return "MessageText [msgContent=" + msgContent + ", msgPacketId=" + msgPacketId + ", msgProto=" + msgProto + ", msgFrom=" + msgFrom + ", msgTo=" + msgTo
                + ", mContentType=" + mContentType + ", msgCreateCST=" + msgCreateCST + ", msgState=" + msgState + "]";
    }

    private final static String JSON_MSGCONTENT = "msgContent";

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MSGCONTENT, getMsgContent());
        } catch (JSONException e) {
            // On a JSON error the body is null, not an empty object.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void decode(String packetData) {
        try {
            JSONObject jsonObject = new JSONObject(packetData);
            // A missing key yields an empty string; a packet that is not a JSON object leaves the
            // previous content in place.
            setMsgContent(jsonObject.optString(JSON_MSGCONTENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	@Override
	public String getShowContent() {
		return getMsgContent();
	}

	private String mCommand;
	
	public String getmCommand() {
		return mCommand;
	}

	public void setmCommand(String mCommand) {
		this.mCommand = mCommand;
	}
	
	
}
