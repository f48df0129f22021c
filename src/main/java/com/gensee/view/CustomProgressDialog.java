/*
 * Loading dialog built in code: a centered translucent black panel with a spinning ProgressBar
 * above a white message line. The three-argument show sets the text and cancel behaviour each
 * time, so one instance can be reused with different messages.
 */
package com.gensee.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈与一行提示文字
 */
public class CustomProgressDialog extends Dialog {
	private final TextView tvMsg;

	public CustomProgressDialog(Context context) {
		// Theme 0 makes Dialog use its default theme.
		this(context, 0);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		// 16dp in pixels: density 3 gives 48 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		// Alpha 0xCC makes the black panel about 80% opaque.
		root.setBackgroundColor(0xCC000000);
		root.addView(new ProgressBar(context));
		tvMsg = new TextView(context);
		tvMsg.setTextColor(Color.WHITE);
		tvMsg.setGravity(Gravity.CENTER);
		root.addView(tvMsg);
		setContentView(root);
		if (null != getWindow()) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/** 显示提示文字；cancelable 为能否按返回键取消，cancelListener 为取消回调 */
	public void show(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		tvMsg.setText(null == msg ? "" : msg);
		setCancelable(cancelable);
		// Touches outside never cancel, even when cancelable is true; only the back key can.
		setCanceledOnTouchOutside(false);
		// Passing null removes a listener left from an earlier show.
		setOnCancelListener(cancelListener);
		show();
	}
}
