/*
 * Shows chat content with emotion images. Text without markup goes through SpanResource, while
 * HTML rich text is parsed and each img source is mapped to an emotion drawable sized 1.3 times
 * the text size.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;

/**
 * 显示带表情的聊天内容：纯文本中的表情文字（如 "[bs]"）换成表情图片；
 * 富文本为 html 时按 html 显示，其中 img 的文件名（如 ".../bs.gif"）对应表情 "[bs]"
 */
public class MyTextViewEx extends TextView {

	public MyTextViewEx(Context context) {
		super(context);
	}

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 有富文本时显示富文本，否则显示文本 */
	public void setChatContent(String text, String rich) {
		if (null != rich && rich.length() > 0) {
			setRichText(rich);
		} else {
			setText(SpanResource.convetToSpan(getContext(), text, emotionSize()));
		}
	}

	@SuppressWarnings("deprecation")
	public void setRichText(String rich) {
		if (null == rich) {
			setText("");
		} else if (rich.indexOf('<') >= 0) {
			Spanned sp = Html.fromHtml(rich, new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					return emotion(source);
				}
			}, null);
			setText(sp);
		} else {
			setText(SpanResource.convetToSpan(getContext(), rich, emotionSize()));
		}
	}

	private Drawable emotion(String source) {
		if (null == source) {
			return null;
		}
		// Takes the last path segment after '/' or '\' and drops everything from its first dot.
		// For example, "img/bs.gif" gives "bs", which is then looked up as "[bs]".
		String name = source.substring(Math.max(source.lastIndexOf('/'), source.lastIndexOf('\\')) + 1);
		int dot = name.indexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		int id = SpanResource.getBrowResId("[" + name + "]");
		// An id of 0 means no emotion matches the name.
		if (0 == id) {
			return null;
		}
		Drawable d = getResources().getDrawable(id).mutate();
		int s = emotionSize();
		d.setBounds(0, 0, s, s);
		return d;
	}

	private int emotionSize() {
		return (int) (getTextSize() * 1.3f);
	}
}
