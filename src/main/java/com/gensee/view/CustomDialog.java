/*
 * Builds a simple alert dialog in code. Builder collects texts, colors and listeners, and create
 * lays them out as a white vertical panel: an optional title, the message, then a row with an
 * optional negative and a positive button. create keeps the positive TextView, so
 * setPositiveButtonText, setPositiveButtonTextColor and setPositiveButtonEnable called later
 * change the live button, for example for a countdown. A button without a listener just dismisses
 * the dialog.
 */
package com.gensee.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、确定和可选的取消按钮，由 Builder 创建；创建后 Builder 仍可改确定按钮的文字与可用状态（倒计时）
 */
public class CustomDialog extends Dialog {

	/**
	 * Set by Builder.create; null for a dialog made with the constructor directly.
	 */
	private Builder builder;

	public CustomDialog(Context context) {
		super(context);
		// Must be requested before content is set, which create does afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 横竖屏切换后按新的屏幕宽度重新摆放 */
	@SuppressWarnings("deprecation")
	public void onConfigChanged(Activity activity) {
		Window w = getWindow();
		if (null != w) {
			android.view.WindowManager.LayoutParams lp = w.getAttributes();
			// Only the window width changes, to the display width in the current orientation.
			lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
			w.setAttributes(lp);
		}
	}

	public Builder getBuilder() {
		return builder;
	}

	/**
	 * 对话框构建
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private int positiveColor = Color.rgb(0xe4, 0x3e, 0x36);
		private int negativeColor = Color.GRAY;
		private boolean positiveEnable = true;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Null until create runs; the positive setters check it, so they work both before and
		 * after create.
		 */
		private TextView tvPositive;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 已创建时直接更新按钮 */
		public Builder setPositiveButtonText(String text) {
			positiveText = text;
			if (null != tvPositive) {
				tvPositive.setText(text);
			}
			return this;
		}

		public Builder setPositiveButtonTextColor(int color) {
			positiveColor = color;
			if (null != tvPositive) {
				tvPositive.setTextColor(color);
			}
			return this;
		}

		public Builder setPositiveButtonEnable(boolean enable, int color) {
			positiveEnable = enable;
			// The color is set together with the enabled state, so callers pass a color for each
			// state.
			setPositiveButtonTextColor(color);
			if (null != tvPositive) {
				tvPositive.setEnabled(enable);
			}
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			// The listener is stored first; setPositiveButtonText then also relabels a button that
			// already exists.
			return setPositiveButtonText(text);
		}

		public Builder setNegativeButtonTextColor(int color) {
			negativeColor = color;
			// Takes effect only before create, since no reference to the negative button is kept.
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Lets getBuilder hand this builder back for later updates to the positive button.
			dialog.builder = this;
			int pad = dp(16);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			// The title view is added only for non-empty text; the message view is always added,
			// even for a null message.
			if (null != title && title.length() > 0) {
				TextView tv = text(title, Color.BLACK, 18);
				tv.setPadding(pad, pad, pad, 0);
				root.addView(tv);
			}
			TextView msg = text(message, Color.DKGRAY, 15);
			msg.setPadding(pad, pad, pad, pad);
			root.addView(msg);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// The negative button is added only for non-empty text and sits left of the positive
			// one.
			if (null != negativeText && negativeText.length() > 0) {
				TextView neg = button(negativeText, negativeColor);
				neg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != negativeListener) {
							// A given listener must dismiss the dialog itself; otherwise the
							// dialog stays open.
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
				buttons.addView(neg);
			}
			// Calling create again on the same builder points the positive setters at the newest
			// dialog's button.
			tvPositive = button(positiveText, positiveColor);
			// Applies any enabled state set before create.
			tvPositive.setEnabled(positiveEnable);
			tvPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != positiveListener) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			buttons.addView(tvPositive);
			root.addView(buttons);
			dialog.setContentView(root);
			// A transparent window background leaves only the white panel visible.
			if (null != dialog.getWindow()) {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		private TextView text(String s, int color, int sp) {
			TextView tv = new TextView(context);
			tv.setText(s);
			tv.setTextColor(color);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			tv.setGravity(Gravity.CENTER);
			return tv;
		}

		private TextView button(String s, int color) {
			TextView tv = text(s, color, 16);
			// Zero width with weight 1 makes the buttons share the row equally; each is 48dp tall.
			tv.setLayoutParams(new LinearLayout.LayoutParams(0, dp(48), 1));
			return tv;
		}

		private int dp(int v) {
			// Converts dp to pixels: 16dp at density 2 gives 32 px.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
		}
	}

	@Override
	public void setContentView(View view) {
		// Any view set this way fills the width and wraps its height, including the panel from
		// create.
		super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
