package com.pingan.iobs.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload state of one 4 MiB block: its 1-based index, how many slices the server accepted, and
 * whether the block is complete. Saved in the resume record and sent (Base64) with each bput.
 */
public class Context {
	private final int index;
	private int sliceId;
	private boolean uploadOver;

	public Context(int index) {
		this.index = index;
	}

	public Context(JSONObject json) throws JSONException {
		this.index = json.getInt("index");
		this.sliceId = json.getInt("sliceId");
		this.uploadOver = json.getBoolean("uploadOver");
	}

	public int getSliceId() {
		return sliceId;
	}

	public void setSliceId(int sliceId) {
		this.sliceId = sliceId;
	}

	public boolean isUploadOver() {
		return uploadOver;
	}

	public void setUploadOver(boolean uploadOver) {
		this.uploadOver = uploadOver;
	}

	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("index", index);
			json.put("sliceId", sliceId);
			json.put("uploadOver", uploadOver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String toJson() {
		return toJsonObject().toString();
	}
}
