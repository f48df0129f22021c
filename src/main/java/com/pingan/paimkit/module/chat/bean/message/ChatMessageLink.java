/*
 * Carries a list of shared links as one chat message body and converts it to and from a JSON
 * array. encode walks mLinkList and writes one object per Link under fixed keys: title,
 * description, URL, album and read state. decode reads the same keys back and appends a new Link
 * for each array element. getShowContent uses the first link's title as the preview, so list order
 * decides what is shown.
 */
package com.pingan.paimkit.module.chat.bean.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 链接共享消息
 * 
 */
public class ChatMessageLink extends BaseChatMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so encode and decode work without a prior setter call; setmLinkList
	 * may replace it, including with null.
	 */
	private List<Link> mLinkList = new ArrayList<Link>();

	public ChatMessageLink() {
		super(MsgContentType.CONTENT_TYPE_LINK);
	}

	public static class Link implements Serializable {

		private static final long serialVersionUID = 1L;
		private String mTitle;
		private String mDesc;
		private String mUrl;
		private String mAlbum;
		/**
		 * A new Link counts as unread (2) until setmLinkState changes it.
		 */
		private int mLinkState = LinkState.LINK_STATE_UNREAD;

		public int getmLinkState() {
			return mLinkState;
		}

		public void setmLinkState(int mLinkState) {
			this.mLinkState = mLinkState;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getDesc() {
			return mDesc;
		}

		public String getAlbum() {
			return mAlbum;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setmTitle(String mTitle) {
			this.mTitle = mTitle;
		}

		public void setmDesc(String mDesc) {
			this.mDesc = mDesc;
		}

		public void setmAlbum(String mAlbum) {
			this.mAlbum = mAlbum;
		}

		public void setmUrl(String mUrl) {
			this.mUrl = mUrl;
		}

		public interface LinkState {
			int LINK_STATE_READ = 1;
			int LINK_STATE_UNREAD = 2;
		}
	}

	public List<Link> getmLinkList() {
		return mLinkList;
	}

	public void setmLinkList(List<Link> mLinkList) {
		this.mLinkList = mLinkList;
	}

	private final static String JSON_LINKTITLE = "linkTitle";
	private final static String JSON_LINKDESC = "linkDesc";
	private final static String JSON_LINKALBUM = "linkAlbum";
	private final static String JSON_LINKURL = "linkUrl";
	private final static String JSON_LINKSTATE = "linkState";

	@Override
	public String encode() {
		JSONArray verregister = new JSONArray();
		try {
			// An exception stops the loop, but the array built so far is still returned, so the
			// result can hold fewer items than mLinkList.
			for (Link link : mLinkList) {
				JSONObject verregisterItem = new JSONObject();
				// JSONObject.put with a null value leaves the key out, so an unset title,
				// description, URL or album is absent from the output and decodes back as an empty
				// string.
				verregisterItem.put(JSON_LINKTITLE, link.getTitle());
				verregisterItem.put(JSON_LINKDESC, link.getDesc());
				verregisterItem.put(JSON_LINKURL, link.getUrl());
				verregisterItem.put(JSON_LINKALBUM, link.getAlbum());
				verregisterItem.put(JSON_LINKSTATE, link.getmLinkState());
				verregister.put(verregisterItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verregister.toString();
	}

	@Override
	public void decode(String content) {
		try {
			JSONArray verregister = new JSONArray(content);
			int length = verregister.length();
			// Entries are appended to the existing list rather than replacing it, so decoding
			// twice into one object doubles the links. A missing state key gives 0 from optInt,
			// which is neither LinkState value.
			for (int i = 0; i < length; i++) {
				Link link = new Link();
				JSONObject verregisterItem = verregister.optJSONObject(i);
				link.setmTitle(verregisterItem.optString(JSON_LINKTITLE));
				link.setmDesc(verregisterItem.optString(JSON_LINKDESC));
				link.setmAlbum(verregisterItem.optString(JSON_LINKALBUM));
				link.setmUrl(verregisterItem.optString(JSON_LINKURL));
				link.setmLinkState(verregisterItem.optInt(JSON_LINKSTATE));
				mLinkList.add(link);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		// A null or empty list falls back to the fixed placeholder text.
		if (mLinkList != null && mLinkList.size() > 0) {
			return mLinkList.get(0).getTitle();
		} else {
			return "[链接]";
		}
	}

}
