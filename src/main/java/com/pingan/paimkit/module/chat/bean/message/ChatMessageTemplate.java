/*
 * Represents a template message with a subject line, main body, footer URL, menu definitions and a
 * custom string, exchanged as one JSON object. The menus value travels as a raw string. decode
 * keeps that string and also parses it into ChatTemplateMenu objects through getTemplateMenuList,
 * so getMenus and getListmenus describe the same data after decoding. encode writes back only the
 * raw string, so a list changed with setListmenus does not reach the output unless setMenus is
 * updated too. ChatTemplateValue is a serializable value and color pair that falls back to
 * defaults for empty fields.
 */
package com.pingan.paimkit.module.chat.bean.message;

import android.text.TextUtils;

import com.pingan.paimkit.module.chat.bean.message.model.ChatTemplateMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模版消息
 */

public class ChatMessageTemplate extends BaseChatMessage {

	private static final long serialVersionUID = 1L;

	private String mCustom;
	private String mSubject;		//头部文字
	/**
	 * After decode this always holds a plain String, since optString returns String; other
	 * CharSequence types come only through setContent.
	 */
	private CharSequence mContent;  //主体部分
	private String mUrl;			//脚部链接url
	private String menus;         //消息菜单
	/**
	 * This is the parsed form of menus; it is null when the menus string is empty (see
	 * getTemplateMenuList).
	 */
	private List<ChatTemplateMenu> listmenus;
	public ChatMessageTemplate() {
		super(MsgContentType.CONTENT_TYPE_TEMPLATE);
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		this.mSubject = subject;
	}

	public CharSequence getContent() {
		return mContent;
	}

	public void setContent(CharSequence content) {
		this.mContent = content;
	}

	public String getUrl() {
		return mUrl;
	}


	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getMenus() {
		return menus;
	}

	public void setMenus(String menus) {
		this.menus = menus;
	}

	public List<ChatTemplateMenu> getListmenus() {
		return listmenus;
	}

	public void setListmenus(List<ChatTemplateMenu> listmenus) {
		this.listmenus = listmenus;
	}

	public String getmCustom() {
		return mCustom;
	}

	public void setmCustom(String mCustom) {
		this.mCustom = mCustom;
	}

	private final static String JSON_TEMPLATE_SUBJECT = "subject";
	private final static String JSON_TEMPLATE_CONTENT = "mainpart";
	private final static String JSON_TEMPLATE_URLNEW = "url";
	private final static String JSON_TEMPLATE_MENUS = "menus";
	private final static String JSON_TEMPLATE_CUSTOM = "custom";
	
	@Override
	public String encode() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_TEMPLATE_SUBJECT, getSubject());
			jsonObject.put(JSON_TEMPLATE_CONTENT, getContent());
			jsonObject.put(JSON_TEMPLATE_URLNEW, getUrl());
			jsonObject.put(JSON_TEMPLATE_MENUS, getMenus());
			jsonObject.put(JSON_TEMPLATE_CUSTOM, getmCustom());
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null rather than a partial object when a value is rejected.
			return null;
		}
		return jsonObject.toString();
    }
	@Override
	public void decode(String packetData) {
		
		try {
			JSONObject jsonObject = new JSONObject(packetData);
			setSubject(jsonObject.optString(JSON_TEMPLATE_SUBJECT));
			setContent(jsonObject.optString(JSON_TEMPLATE_CONTENT));
			setUrl(jsonObject.optString(JSON_TEMPLATE_URLNEW));
			// The menus key is read twice: once parsed into objects and once kept raw for encode.
			setListmenus(getTemplateMenuList(jsonObject.optString(JSON_TEMPLATE_MENUS)));
			setMenus(jsonObject.optString(JSON_TEMPLATE_MENUS));
			setmCustom(jsonObject.optString(JSON_TEMPLATE_CUSTOM));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private static List<ChatTemplateMenu> getTemplateMenuList(String menus) {
		// An absent or empty menus key gives null, not an empty list.
		if (TextUtils.isEmpty(menus)) {
			return null;
		}
		List<ChatTemplateMenu> menuList = new ArrayList<ChatTemplateMenu>();
		try {
			// Text that is not a JSON array throws here, and an empty list is returned.
			JSONArray jsonArray = new JSONArray(menus);
			int length = jsonArray.length();
			// Each element must be an object with linkname, urlnew and color keys; for example,
			// [{"linkname":"A"}] yields one menu with an empty URL and color. A non-object element
			// throws, and the menus gathered before it are still returned.
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ChatTemplateMenu bean = new ChatTemplateMenu();
				bean.setLinkname(jsonObject.optString("linkname"));
				bean.setUrlnew(jsonObject.optString("urlnew"));
				bean.setColor(jsonObject.optString("color"));
				menuList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return menuList;
	}
	
	public static class ChatTemplateValue implements Serializable {

		private static final long serialVersionUID = 8360313236703390997L;

		private String value;
		private String color;
		private String elementName;

		public String getValue() {
			// Never returns null: a null or empty value becomes an empty string.
			return TextUtils.isEmpty(value) ? "" : value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getColor() {
			// Falls back to black when no color is set.
			return TextUtils.isEmpty(color) ? "#000000" : color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getElementName() {
			return elementName;
		}

		public void setElementName(String elementName) {
			this.elementName = elementName;
		}

		@Override
		public String toString() {
			return "ChatTemplateValue [value=" + value + ", color=" + color + ", elementName=" + elementName + "]";
		}

	}

	@Override
	public String getShowContent() {
		return mSubject;
	}
}
