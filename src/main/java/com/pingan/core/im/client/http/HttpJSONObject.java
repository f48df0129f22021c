package com.pingan.core.im.client.http;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 对org.json.JSONObject的扩展, put操作内部捕获异常
 */
public class HttpJSONObject extends JSONObject {

	public HttpJSONObject() {
		super();
	}

	public HttpJSONObject(JSONObject jo, String[] names) throws JSONException {
		super(jo, names);
	}

	public HttpJSONObject(JSONTokener x) throws JSONException {
		super(x);
	}

	public HttpJSONObject(Map copyFrom) {
		super(copyFrom);
	}

	public HttpJSONObject(String source) throws JSONException {
		super(source);
	}

	@Override
	public JSONObject put(String name, boolean value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			//做异常捕获 
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JSONObject put(String name, double value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			//做异常捕获 
			e.printStackTrace();
		}
		return this;

	}

	@Override
	public JSONObject put(String name, int value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			//做异常捕获 
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JSONObject put(String name, long value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			//做异常捕获 
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JSONObject put(String name, Object value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			//做异常捕获 
			e.printStackTrace();
		}
		return this;
	}

	public JSONObject put(String name, JSONArray value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;

	}

	@Override
	public JSONObject putOpt(String name, Object value) {
		try {
			return super.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

}
