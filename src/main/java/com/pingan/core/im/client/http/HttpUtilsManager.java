package com.pingan.core.im.client.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 *         HTTP 接口文件,获取七牛Token
 */
public interface HttpUtilsManager {
	final static String URL_GET_QINIU_TOKEN = PAConfig.getConfig("urlQiNiuToken");

	public JSONObject syncGetQiNiuToken(String opType, String provider, String filetype, String biztype, String key, String stylename, String version, Context context);

	public JSONObject syncGetQiNiuToken(String opType, String provider, String filetype, String biztype, String key, int width, int height, String version, int isCenterCrop);

	class Factory {

		public static HttpUtilsManager create() {

			return new HttpUtilsManagerImpl();
		}

		private static class HttpUtilsManagerPacketFactory {
			public static HttpJSONObject createGetQiNiuPacket(String opType, String provider, String filetype, String biztype, String key, String stylename, String version, Context context) {
				HttpJSONObject packet = new HttpJSONObject();
				packet.putOpt("opType", opType);
				packet.putOpt("provider", provider);
				packet.putOpt("filetype", filetype);
				packet.putOpt("biztype", biztype);
				packet.putOpt("key", key);
				packet.putOpt("stylename", stylename);
				packet.putOpt("version", version);
				return packet;
			}

			public static String getAppVersionName(Context context) {
				String versionName = "";
				try {
					//获取软件版本号
					versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return versionName;
			}

			public static HttpJSONObject createGetQiNiuPacket(String opType, String provider, String filetype, String biztype, String key, int width, int height, String version, int isCenterCrop) {
				HttpJSONObject packet = new HttpJSONObject();
				packet.putOpt("opType", opType);
				packet.putOpt("provider", provider);
				packet.putOpt("filetype", filetype);
				packet.putOpt("biztype", biztype);
				packet.putOpt("key", key);
				packet.putOpt("width", width);
				packet.putOpt("height", height);
				packet.putOpt("isCenterCrop", isCenterCrop);
				packet.putOpt("version", version);
				return packet;
			}

		}

		public static class HttpUtilsManagerImpl implements HttpUtilsManager {
			public JSONObject syncGetQiNiuToken(String opType, String provider, String filetype, String biztype, String key, String stylename, String version, Context context) {
				try {
					HttpJSONObject packet = HttpUtilsManagerPacketFactory.createGetQiNiuPacket(opType, provider, filetype, biztype, key, stylename, version, context);
					HashMap<String, Object> headerMap = new HashMap<String, Object>();
					headerMap.put("Content-Type", "application/json");
					HttpResponse response = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", URL_GET_QINIU_TOKEN, headerMap, 100, 300, packet);

					return new JSONObject(((HttpActionResponse) response).getResponseData().toString());
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			public JSONObject syncGetQiNiuToken(String opType, String provider, String filetype, String biztype, String key, int width, int height, String version, int isCenterCrop) {
				try {
					HttpJSONObject packet = HttpUtilsManagerPacketFactory.createGetQiNiuPacket(opType, provider, filetype, biztype, key, width, height, version, isCenterCrop);
					HashMap<String, Object> headerMap = new HashMap<String, Object>();
					headerMap.put("Content-Type", "application/json");
					HttpResponse response = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", URL_GET_QINIU_TOKEN, headerMap, 100, 300, packet);

					return new JSONObject(((HttpActionResponse) response).getResponseData().toString());
				} catch (Exception e) {
					return null;
				}
			}
		}

	}
}
