/*
 * Sends public-account queries, search, follow actions and batch subscription as
 * sendSyncHttpRequest calls and returns their HttpResponse. Endpoint URLs are the configured
 * public host plus a configured path. Each method builds its own client through
 * HttpBasicMethod.Factory.
 */
package com.pingan.paimkit.module.chat.http;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.parser.JidManipulator;

import java.util.HashMap;
import com.pingan.core.im.http.action.HttpActionRequest;

public class PublicAccountHttpManager {
	private static PublicAccountHttpManager publicAccountHttpManager;
	/**
	 * Creates the instance lazily on first call; later calls return the same one.
	 */
	public static PublicAccountHttpManager getInstance() {
		if (publicAccountHttpManager == null)
			publicAccountHttpManager = new PublicAccountHttpManager();
		return publicAccountHttpManager;
	}

	/**
	 * These URLs are read from PAConfig once, when the class is initialised.
	 */
	public static final String URL_PUBLIC_HOST = PAConfig.getConfig("PublicHost");
	public static final String URL_QUERY_PUBLIC_LIST = URL_PUBLIC_HOST + PAConfig.getConfig("PublicList");
	public static final String URL_QUERY_PUBLIC_ENABLE_LIST = URL_PUBLIC_HOST + PAConfig.getConfig("PublicEnableList");
	public static final String URL_QUERY_PUBLIC_ALBUM = URL_PUBLIC_HOST + PAConfig.getConfig("PublicAlbum");
	public static final String URL_PUBLIC_SEARCH = URL_PUBLIC_HOST + PAConfig.getConfig("publicSearch");
	public static final String URL_PUBLIC_ASSOCIATE = URL_PUBLIC_HOST + PAConfig.getConfig("PublicAssociate");

	/**
	 * Sends a GET with no headers and empty parameters, asking for a string result.
	 */
	public HttpResponse queryPublicFunctionList() {
		HashMap params = new HashMap();

		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("GET", URL_QUERY_PUBLIC_ENABLE_LIST, null, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, params);
	}

	/**
	 * Sends a GET with the account id as a parameter and a JSON content-type header to the album
	 * URL.
	 */
	public HttpResponse queryPublicAccountInfo(String publicAccountId) { // 单个公众账户查询
		HashMap params = new HashMap();
		params.put("publicAccountId", publicAccountId);

		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Content-Type", "application/json");

		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("GET", URL_QUERY_PUBLIC_ALBUM, header, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, params);
	}

	/**
	 * The JSON body carries curpageIndex and pageSize as given, under offset and fetchCount.
	 */
	public HttpResponse publicSearch(String keyWord, int curpageIndex, int pageSize) {
		HttpJSONObject params = new HttpJSONObject();
		params.put("keywords", keyWord);
		params.put("offset", curpageIndex);
		params.put("fetchCount", pageSize);

		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Content-Type", "application/json");

		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", URL_PUBLIC_SEARCH,
				header, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, params);
	}

    public HttpResponse publicAssociate(String publicAccountJid, String action) {
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");

        HttpJSONObject params = new HttpJSONObject();
        // The body holds only the username part of the JID, while the full JID and action also go
        // as trailing arguments after a null.
        params.put("publicAccountId", JidManipulator.Factory.create().getUsername(publicAccountJid));
		params.put("action", action);

        return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", URL_PUBLIC_ASSOCIATE,
                header, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, params, null, publicAccountJid, action);
    }

	public HttpResponse batchSubscribePublicAccount(String publicIds) {
		// Unlike the fields above, this URL is built from config on every call.
		String URL_BATCH_SUBSCRIBE = URL_PUBLIC_HOST + PAConfig.getConfig("BatchSubscribe");
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Content-Type", "application/json");

		HttpJSONObject params = new HttpJSONObject();
		// The ids go as a single string value under publicAccountIdArray.
		params.put("publicAccountIdArray", publicIds);

		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", URL_BATCH_SUBSCRIBE,
				header, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, params);
	}

}
