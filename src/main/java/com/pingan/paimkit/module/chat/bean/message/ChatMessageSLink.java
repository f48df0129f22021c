/*
 * Wraps one PublicAccountLink as a single-link message body, serialized to a flat JSON object with
 * title, description, album, URL and a "more" field. Each setter creates the PublicAccountLink on
 * first use, so fields can be set one at a time on an object built with the no-argument
 * constructor. decode replaces the whole link with a fresh one. The preview is the link title, or
 * a fixed placeholder when no link exists yet.
 */
package com.pingan.paimkit.module.chat.bean.message;

import com.pingan.paimkit.module.chat.bean.message.model.PublicAccountLink;

import org.json.JSONObject;

/**
 * 链接共享消息
 * 
 */
public class ChatMessageSLink extends BaseChatMessage {

	private static final long serialVersionUID = 1L;

	private PublicAccountLink publicAccountLink;

	public ChatMessageSLink() {
		super(MsgContentType.CONTENT_TYPE_SLINK);
	}

	/**
	 * Builds the link in one step, with the same result as calling the five setters.
	 */
	public ChatMessageSLink(String title, String desc, String album, String url, String more) {
		super(MsgContentType.CONTENT_TYPE_SLINK);
		publicAccountLink = new PublicAccountLink();
		publicAccountLink.setTitle(title);
		publicAccountLink.setDesc(desc);
		publicAccountLink.setAlbum(album);
		publicAccountLink.setUrl(url);
		publicAccountLink.setMore(more);
	}

	public PublicAccountLink getPublicAccountLink() {
		return publicAccountLink;
	}

	public void setTitle(String title) {
		// The link is created here and in each other setter on first use, so setter calls work in
		// any order.
		if (null == publicAccountLink) {
			publicAccountLink = new PublicAccountLink();
		}
		publicAccountLink.setTitle(title);
	}

	public void setDesc(String desc) {
		if (null == publicAccountLink) {
			publicAccountLink = new PublicAccountLink();
		}
		publicAccountLink.setDesc(desc);
	}

	public void setAlbum(String album) {
		if (null == publicAccountLink) {
			publicAccountLink = new PublicAccountLink();
		}
		publicAccountLink.setAlbum(album);
	}

	public void setUrl(String url) {
		if (null == publicAccountLink) {
			publicAccountLink = new PublicAccountLink();
		}
		publicAccountLink.setUrl(url);
	}

	public void setMore(String more) {
		if (null == publicAccountLink) {
			publicAccountLink = new PublicAccountLink();
		}
		publicAccountLink.setMore(more);
	}

	private final static String JSON_LINKTITLE = "linkTitle";
	private final static String JSON_LINKDESC = "linkDesc";
	private final static String JSON_LINKALBUM = "linkAlbum";
	private final static String JSON_LINKURL = "linkUrl";
	private final static String JSON_LINKMORE = "linkMore";

	@Override
	public String encode() {
		// publicAccountLink is still null if no setter, decode or full constructor has run; the
		// resulting exception is caught and the empty object string is returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_LINKTITLE, publicAccountLink.getTitle());
			jsonObject.put(JSON_LINKDESC, publicAccountLink.getDesc());
			jsonObject.put(JSON_LINKURL, publicAccountLink.getUrl());
			jsonObject.put(JSON_LINKALBUM, publicAccountLink.getAlbum());
			jsonObject.put(JSON_LINKMORE, publicAccountLink.getMore());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void decode(String packetData) {
		try {
			JSONObject jsonObject = new JSONObject(packetData);
			// The link is replaced only after the packet parses, so invalid JSON keeps the
			// previous link.
			publicAccountLink = new PublicAccountLink();
			publicAccountLink.setTitle(jsonObject.optString(JSON_LINKTITLE));
			publicAccountLink.setDesc(jsonObject.optString(JSON_LINKDESC));
			publicAccountLink.setAlbum(jsonObject.optString(JSON_LINKALBUM));
			publicAccountLink.setUrl(jsonObject.optString(JSON_LINKURL));
			publicAccountLink.setMore(jsonObject.optString(JSON_LINKMORE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		// After decoding a packet without a title key this returns an empty string, not the
		// placeholder.
		if (null != publicAccountLink) {
			return publicAccountLink.getTitle();
		} else {
			return "[链接]";
		}
	}

}
