/*
 * Hyperlink message whose text is HTML markup, encoded as JSON under msgContent. decode ignores
 * empty input. getShowContent strips the markup with Html.fromHtml so the list shows plain text.
 */
package com.pingan.paimkit.module.chat.bean.message;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHyperLink extends BaseChatMessage {
	private static final long serialVersionUID = 1L;
	
	private static final String JSON_MSGCONTENT = "msgContent";

	 /**超链文本*/
        private String mHyperLinkText = null;


	public ChatMessageHyperLink(){
		super(MsgContentType.CONTENT_TYPE_HYPERLINK);
	}

	/** 获取混合连接消息内容 */
	public String getmHyperLinkText() {
		return mHyperLinkText;
	}
	
	/** 设置混合连接消息内容 */
	public void setmHyperLinkText(String mHyperLinkText) {
		this.mHyperLinkText = mHyperLinkText;
	}


    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MSGCONTENT, getmHyperLinkText());
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void decode(String msgContent) {
        // Null or empty input returns early, leaving the current text unchanged.
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            // A valid JSON body without msgContent sets the text to "".
            setmHyperLinkText(jsonObject.optString(JSON_MSGCONTENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShowContent() {
		// A null text returns "" without calling Html.fromHtml.
		if (getmHyperLinkText() == null) {
			return "";
		}
		// Html.fromHtml keeps only the visible text. Example: <a href='x'>Open</a> yields Open.
		Spanned spanned = Html.fromHtml(getmHyperLinkText());
		if (spanned != null) {
			return spanned.toString();
		}
		return getmHyperLinkText();
    }
}
