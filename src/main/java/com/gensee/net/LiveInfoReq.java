/*
 * Fetches event detail for a live session: it decodes a hex string into properties, posts an XML
 * getEventDetail request to the api address from them, and parses the reply into a LiveInfo. The
 * result reaches the ILiveInfoEvent through onLiveInfo, which forwards at most one non-null result
 * and then drops the listener, so later replies or errors are ignored.
 */
package com.gensee.net;

import com.gensee.entity.LiveInfo;
import com.gensee.parse.PullBase;
import com.gensee.routine.ILiveInfoEvent;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

public class LiveInfoReq extends AbsRtAction {
	private static final String TAG = "LiveInfoReq";
	
	private ILiveInfoEvent mEvent;
	public LiveInfoReq(ILiveInfoEvent event) {
		super(null);
		mEvent = event;
	}
	
	private static final String XML_EVENT_DETAIL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><getEventDetail><confId>%s</confId><userId>%s</userId><siteId>%s</siteId></getEventDetail>";
	
	/**
	 * pv is sent as the sc query value. A connect error, a parsed reply or a property load failure
	 * all end in onLiveInfo, so every path settles the listener once.
	 */
	public void postReq(String webcastInfo, int pv) {
		String cd = StringUtil.hexStr2Str(webcastInfo);
		Properties prop = new Properties();
		
		try {
			prop.load(new StringReader(cd));
			String apiUrl = prop.getProperty("api");
			if (apiUrl != null) {
				// Drops any existing query so that only sc remains: an api of "x/api?a=1" with pv
				// 3 becomes "x/api?sc=3".
				if (apiUrl.contains("?")) {
					int index = apiUrl.indexOf("?");
					apiUrl = apiUrl.substring(0, index);
				}
			}

			apiUrl = apiUrl + "?sc=" + pv;
			// String.format writes a missing property as the text null inside the XML.
			String xml = String.format(XML_EVENT_DETAIL, prop.getProperty("evtID"), prop.getProperty("userID"), prop.getProperty("siteID"));
			doPostRequest(apiUrl, xml, new StringRes() {
				
				@Override
				public void onConnectError(int code, String reason) {
					GenseeLog.d(TAG, "postReq onConnectError errorType = " + code);
					onLiveInfo(null);
				}
				
				@Override
				public void onRes(String strRes) {
					InfoPullParse infoPullParse = new InfoPullParse();
					infoPullParse.parseXml(strRes);
					onLiveInfo(infoPullParse.info);
				}
			});
		} catch (IOException e) {
			onLiveInfo(null);
			e.printStackTrace();
		}

	}
	
	private void onLiveInfo(LiveInfo info) {
		if (mEvent != null) {
			// A null result still clears mEvent below, so a failed request ends the listener
			// without a callback.
			if (null != info) {
				mEvent.onLiveInfo(info);
			}
			mEvent = null;
		}
	}
	
	/**
	 * Creates the LiveInfo only when the getEventDetailResponse tag is seen; if that tag never
	 * appears, info stays null and nothing is delivered.
	 */
	private class InfoPullParse extends PullBase {
		private LiveInfo info = null;
		@Override
		protected void onStartTag(String name, XmlPullParser parser) {
			if ("getEventDetailResponse".equals(name)) {
				info = new LiveInfo();
			} else if ("scheduleInfo".equals(name)) {
				// Steps to the element's text event so that getText returns its content rather
				// than the tag.
				this.nextEventType(parser);
				info.setScheduleInfo(parser.getText());
			} else if ("speakerInfo".equals(name)) {
				this.nextEventType(parser);
				info.setSpeakerInfo(parser.getText());
				
			} else if ("description".equals(name)) {
				this.nextEventType(parser);
				info.setDescription(parser.getText());
			}
				
			
		}

		@Override
		protected void onEndTag(String name, XmlPullParser parser) {

		}

		@Override
		protected void onStartDoc(XmlPullParser parser) {

		}
		
		@Override
		protected void onEndDoc(XmlPullParser parser) {
		}

		@Override
		public XmlPullParser parseXml(String xml) {
			return super.parseXml(xml);
		}
		
		@Override
		public <T> T toParse(InputStream is) {
			return null;
		}
	}

}
