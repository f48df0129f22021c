/*
 * A menu entry that a host app adds to the live "more" menu: an icon, text, id and a click
 * callback. The callback receives the view, its text view and the session's webcast id, password,
 * subject and share link.
 */
package com.gensee.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * 直播“更多”弹窗中由接入方加入的菜单项：图标、文字与点击事件
 */
public class GSMoreItem {
	/**
	 * id is not set by the three-argument constructor and stays 0 until setId.
	 */
	private int id;
	private Drawable icon;
	private String text;

	private IGSItemClickEvent iGSItemClickEvent;

	public GSMoreItem() {
	}

	public GSMoreItem(Drawable icon, String text, IGSItemClickEvent event) {
		this.icon = icon;
		this.text = text;
		this.iGSItemClickEvent = event;
	}

	public IGSItemClickEvent getIGSItemClickEvent() {
		return iGSItemClickEvent;
	}

	public void setIGSItemClickEvent(IGSItemClickEvent event) {
		this.iGSItemClickEvent = event;
	}

	public interface IGSItemClickEvent {
		void itemEvent(Context context, View view, TextView textView, String webcastId, String password,
				String subject, String shareUrl);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
