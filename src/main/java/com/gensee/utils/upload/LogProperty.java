/*
 * Keeps the room details attached to diagnostic reports. setProperty saves site, user and
 * conference ids, the user name and any extra keys to a private preferences file, and keeps the
 * name and default description in memory. getPropertyList reads the ids back and refills an empty
 * in-memory name from the file; getTextList builds the name and description fields.
 * GenseeLog.reportDiagonse calls them in that order.
 */
package com.gensee.utils.upload;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 诊断日志上报时附带的房间信息（站点、课堂、用户、描述），保存在 SharedPreferences 中，
 * 进程重启后仍可上报上一次房间的日志
 */
public class LogProperty {

	private static final String PREF = "gs_log_property";
	private static final LogProperty ins = new LogProperty();

	/**
	 * Kept in memory only, so the default description is empty again after a process restart.
	 */
	private String defDesc = "";
	private String userName = "";

	public static LogProperty getIns() {
		return ins;
	}

	public void setDefDesc(String desc) {
		defDesc = null == desc ? "" : desc;
	}

	public String getDefDesc() {
		return defDesc;
	}

	public void setProperty(Context context, String nickName, String confId, long userId, int siteId, String desc,
			Map<String, String> extra) {
		userName = null == nickName ? "" : nickName;
		if (null != desc) {
			defDesc = desc;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
		// Numbers are stored as text: siteId 12 is saved as "12".
		editor.putString("siteid", siteId + "");
		editor.putString("userid", userId + "");
		editor.putString("confid", null == confId ? "" : confId);
		editor.putString("username", userName);
		if (null != extra) {
			for (Map.Entry<String, String> e : extra.entrySet()) {
				// Extra keys go into the same file and overwrite a fixed key with the same name.
				// Only the three ids are read back.
				editor.putString(e.getKey(), e.getValue());
			}
		}
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	/** 上报的数值型参数：siteid、userid、confid；未保存过时返回 null */
	public Map<String, String> getPropertyList(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		// The presence of "siteid" marks that setProperty has run at least once.
		if (!sp.contains("siteid")) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("siteid", sp.getString("siteid", ""));
		map.put("userid", sp.getString("userid", ""));
		map.put("confid", sp.getString("confid", ""));
		// The name is filled only when empty, so a name set in this process wins over the saved
		// one.
		if ("".equals(userName)) {
			userName = sp.getString("username", "");
		}
		return map;
	}

	/** 上报的文本参数：username、desc（为空时用默认描述） */
	public Map<String, String> getTextList(String desc) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		// A null or empty desc falls back to defDesc.
		map.put("desc", null == desc || desc.length() == 0 ? defDesc : desc);
		return map;
	}
}
