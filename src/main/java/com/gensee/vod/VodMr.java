package com.gensee.vod;

import com.gensee.entity.VodObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 已取得的点播对象，按 vodId 保存
 */
public class VodMr {
	private static final VodMr ins = new VodMr();

	private final Map<String, VodObject> vods = new HashMap<String, VodObject>();

	public static VodMr getIns() {
		return ins;
	}

	public synchronized void put(VodObject vod) {
		if (null != vod && null != vod.getVodId()) {
			vods.put(vod.getVodId(), vod);
		}
	}

	public synchronized VodObject getVodObjById(String vodId) {
		return null == vodId ? null : vods.get(vodId);
	}
}
