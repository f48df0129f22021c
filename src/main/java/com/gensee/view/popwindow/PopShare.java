package com.gensee.view.popwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 分享弹窗：复制直播链接，或交给系统分享
 */
public class PopShare extends PopupWindow implements View.OnClickListener {
	private final Context context;
	private final TextView tvCopy;
	private final TextView tvShare;
	private String title = "";
	private String url = "";

	public PopShare(Context context) {
		super(context);
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xE6222222);
		tvCopy = item("复制链接");
		tvShare = item("分享到…");
		root.addView(tvCopy);
		root.addView(tvShare);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	private TextView item(String text) {
		TextView tv = new TextView(context);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setOnClickListener(this);
		return tv;
	}

	/** 在 anchor 下方显示，分享 title 与 url */
	public void show(View anchor, String title, String url) {
		this.title = null == title ? "" : title;
		this.url = null == url ? "" : url;
		showAsDropDown(anchor, 0, 0, Gravity.END);
	}

	@Override
	public void onClick(View v) {
		if (v == tvCopy) {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (null != cm) {
				cm.setPrimaryClip(ClipData.newPlainText(title, url));
			}
		} else if (v == tvShare) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		dismiss();
	}
}
