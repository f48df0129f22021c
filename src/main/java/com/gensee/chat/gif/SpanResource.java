/*
 * Keeps a static registry from emoji codes to drawable resource ids and uses it to turn codes in
 * chat text into image spans. putBrow fills the registry, getBrowMap lazily turns it into
 * Drawables, and convetToSpan looks up each bracketed code as it scans. All three registry methods
 * share the class lock.
 */
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：表情文字（如 "[bs]"）与图片的对应表（ChatResourceEx.initChatResource 填入），
 * 以及把文字中的表情文字换成图片
 */
public class SpanResource {
	/**
	 * Matches one or more lowercase letters in brackets, such as "[bs]". Text like "[Bs]" or "[]"
	 * stays as plain text.
	 */
	private static final Pattern BROW = Pattern.compile("\\[[a-z]+\\]");
	private static final Map<String, Integer> browRes = new LinkedHashMap<String, Integer>();
	private static final Map<String, Drawable> browMap = new LinkedHashMap<String, Drawable>();

	/** 登记一个表情：text 表情文字，resId 图片 */
	public static synchronized void putBrow(String text, int resId) {
		browRes.put(text, resId);
	}

	/** 表情文字到图片的表（按登记顺序） */
	public static synchronized Map<String, Drawable> getBrowMap(Context context) {
		// The Drawable cache is rebuilt only when its count differs from the registry count. It is
		// then rebuilt from scratch in registration order.
		if (browMap.size() != browRes.size()) {
			browMap.clear();
			for (Map.Entry<String, Integer> e : browRes.entrySet()) {
				Drawable d = context.getResources().getDrawable(e.getValue());
				browMap.put(e.getKey(), d);
			}
		}
		return browMap;
	}

	/** 表情图片 id，未登记时为 0 */
	public static synchronized int getBrowResId(String text) {
		Integer id = browRes.get(text);
		return null == id ? 0 : id;
	}

	/** 把文字中的表情文字换成图片，size 为图片边长（像素，0 用文字行高） */
	public static SpannableStringBuilder convetToSpan(Context context, String text, int size) {
		SpannableStringBuilder sb = new SpannableStringBuilder(null == text ? "" : text);
		Matcher m = BROW.matcher(sb);
		// setSpan leaves the characters unchanged, so the matcher can keep scanning the same
		// builder. Unregistered codes stay as plain text.
		while (m.find()) {
			int id = getBrowResId(m.group());
			if (0 == id) {
				continue;
			}
			// mutate() keeps this drawable's state apart from other drawables loaded from the same
			// resource.
			Drawable d = context.getResources().getDrawable(id).mutate();
			// A size of 0 or less falls back to the intrinsic width, which is used for both sides.
			int s = size > 0 ? size : d.getIntrinsicWidth();
			d.setBounds(0, 0, s, s);
			sb.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
