/*
 * Single shared instance, set up by init, that looks up resource ids by name and type through
 * getIdentifier and honors the day/night switch. Before init is called, every lookup returns 0.
 */
package com.gensee.util;

import android.content.Context;

/**
 * 按名字取资源 id，支持日间/夜间两套皮肤：夜间皮肤下先找 名字_night 的资源，没有时用原名
 */
public class ResManager {
	private static final ResManager ins = new ResManager();
	private static final String NIGHT = "_night";

	private Context context;
	private boolean daySkin = true;

	public static ResManager getIns() {
		return ins;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public static boolean isDaySkin() {
		return ins.daySkin;
	}

	public static void switchSkin(boolean day) {
		// Affects only later lookups; ids already returned keep the skin they were resolved for.
		ins.daySkin = day;
	}

	public static int getId(String name) {
		return ins.find(name, "id");
	}

	public static int getColorId(String name) {
		return ins.find(name, "color");
	}

	public static int getDrawableId(String name) {
		return ins.find(name, "drawable");
	}

	public static int getDimenId(String name) {
		return ins.find(name, "dimen");
	}

	public static int getLayoutId(String name) {
		return ins.find(name, "layout");
	}

	public static int getStringId(String name) {
		return ins.find(name, "string");
	}

	private int find(String name, String type) {
		if (null == context) {
			return 0;
		}
		String pkg = context.getPackageName();
		if (!daySkin) {
			// Night example: getDrawableId("bg") tries bg_night first and falls back to bg; a
			// result of 0 means neither name was found.
			int id = context.getResources().getIdentifier(name + NIGHT, type, pkg);
			if (0 != id) {
				return id;
			}
		}
		return context.getResources().getIdentifier(name, type, pkg);
	}
}
