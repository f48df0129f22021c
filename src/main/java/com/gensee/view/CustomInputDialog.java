/*
 * A full-size, bottom-anchored, transparent dialog. Its layout is inflated from
 * gs_input_dialog_layout and handed, with the dialog itself, to DialogInputHolder, which handles
 * the input. The constructor is private, so instances come only from Builder.create, which uses
 * the Builder's context both for the dialog and for inflating the layout.
 */
package com.gensee.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gensee.holder.chat.DialogInputHolder;
import com.gensee.webcast.R;

/**
 * 全屏时的聊天输入框：底部弹出的输入栏（DialogInputHolder），点输入栏以上的区域或发送后关闭。
 * 视图用直播界面（Builder 的 context）来加载，输入栏据此找到所在界面的聊天
 */
public class CustomInputDialog extends Dialog {
	private final View contentView;

	private CustomInputDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(R.layout.gs_input_dialog_layout, null);
		setContentView(contentView);
		// The holder is not stored in a field here; it works through the view and dialog it
		// receives.
		new DialogInputHolder(contentView, this);
		Window w = getWindow();
		if (null != w) {
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			w.setGravity(Gravity.BOTTOM);
			// The window resizes for the soft keyboard and asks for the keyboard to show when the
			// dialog appears.
			w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * 输入框构建
	 */
	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public CustomInputDialog create() {
			return new CustomInputDialog(context);
		}
	}
}
