/*
 * A dialog without a title that holds the input bar layout. The bar's controls are managed by a
 * PadInputHolder, reachable through getInputHolder.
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

import com.gensee.holder.pad.PadInputHolder;
import com.gensee.webcast.R;

/**
 * 平板的输入框：底部弹出的输入栏（PadInputHolder），可发聊天或问答
 */
public class PadInputDialog extends Dialog {
	private final PadInputHolder inputHolder;

	public PadInputDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(context).inflate(R.layout.gs_input_dialog_layout, null);
		setContentView(contentView);
		inputHolder = new PadInputHolder(contentView, this);
		Window w = getWindow();
		if (null != w) {
			// A transparent background, a full-screen size and bottom gravity let the inflated
			// layout sit at the bottom edge without the default dialog frame.
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			w.setGravity(Gravity.BOTTOM);
			// Shows the soft keyboard together with the dialog and resizes the window, so the bar
			// stays above the keyboard.
			w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	public PadInputHolder getInputHolder() {
		return inputHolder;
	}
}
