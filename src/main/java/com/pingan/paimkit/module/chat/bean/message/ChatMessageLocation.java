/*
 * Holds a shared map location (longitude, latitude, zoom level and address text) and serializes it
 * as one flat JSON object whose keys match the field names. encode and decode are inverse over
 * those four keys. The chat preview is a fixed placeholder rather than the address.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置共享消息
 * 
 */
public class ChatMessageLocation extends BaseChatMessage {

	private static final long serialVersionUID = 1L;
	protected double mLongitude;
	protected double mLatitude;
	protected double mZoomSize;
	protected String mAdressInfo;

	public ChatMessageLocation() {
		super(MsgContentType.CONTENT_TYPE_LOCATION);
	}

	/**
	 * zoomSize arrives as a float and is widened into the double field, so encode writes the
	 * widened value.
	 */
	public ChatMessageLocation(double longitude, double latitude, float zoomSize, String adressInfo) {
		this();
		this.mLongitude = longitude;
		this.mLatitude = latitude;
		this.mZoomSize = zoomSize;
		this.mAdressInfo = adressInfo;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmZoomSize() {
		return mZoomSize;
	}

	public void setmZoomSize(double mZoomSize) {
		this.mZoomSize = mZoomSize;
	}

	public void setmAdressInfo(String mAdressInfo) {
		this.mAdressInfo = mAdressInfo;
	}

	public String getmAdressInfo() {
		return mAdressInfo;
	}

	private final static String JSON_MLONGITUDE = "mLongitude";
	private final static String JSON_MLATITUDE = "mLatitude";
	private final static String JSON_MZOOMSIZE = "mZoomSize";
	private final static String JSON_MADRESSINFO = "mAdressInfo";

	@Override
	public String encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_MLONGITUDE, getmLongitude());
			jsonObject.put(JSON_MLATITUDE, getmLatitude());
			jsonObject.put(JSON_MZOOMSIZE, getmZoomSize());
			jsonObject.put(JSON_MADRESSINFO, getmAdressInfo());
			return jsonObject.toString();
		} catch (JSONException e) {
			// A JSON failure yields null instead of a partial string, so callers must handle a
			// null body.
			return null;
		}
	}

	@Override
	public void decode(String packetData) {
		try {
			JSONObject jsonObject = new JSONObject(packetData);
			// Absent keys give NaN from optDouble and an empty string from optString, so a partial
			// packet leaves NaN coordinates rather than the earlier values. Invalid JSON fails
			// before any setter runs and leaves every field unchanged.
			setmLongitude(jsonObject.optDouble(JSON_MLONGITUDE));
			setmLatitude(jsonObject.optDouble(JSON_MLATITUDE));
			setmZoomSize(jsonObject.optDouble(JSON_MZOOMSIZE));
			setmAdressInfo(jsonObject.optString(JSON_MADRESSINFO));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		return "[位置]";
	}
}
