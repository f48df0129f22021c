/*
 * Confirmation dialog built by a fluent Builder, which collects title, message, button texts,
 * colours and listeners and applies them only in create(). Each create() call makes a fresh
 * dialog, so one Builder can produce several. The positive button is always shown, while the
 * negative button and its divider appear only when negative text is given. A button without a
 * listener simply dismisses the dialog.
 */
package com.gensee.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gensee.commonlib.R;

/**
 * 提示对话框：可选标题、内容、确定按钮及可选的取消按钮，由 Builder 创建
 */
public class PaCustomDialog extends Dialog {

    public PaCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining, and nothing touches a view until create().
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private int positiveButtonTextColor;
        private int negativeButtonTextColor;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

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

        /**
         * Changes only the text and keeps any listener set earlier through setPositiveButton.
         */
        public Builder setPositiveButtonText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        /**
         * @param color 0 表示使用默认颜色
         */
        public Builder setPositiveButtonTextColor(int color) {
            this.positiveButtonTextColor = color;
            return this;
        }

        /**
         * 0 keeps the layout's default colour, the same rule as for the positive button.
         */
        public Builder setNegativeButtonTextColor(int color) {
            this.negativeButtonTextColor = color;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public PaCustomDialog create() {
            // Uses the com_dialog style and the pa_dialog layout. The ids looked up below must
            // exist in that layout, or the lookups return null.
            final PaCustomDialog dialog = new PaCustomDialog(context, R.style.com_dialog);
            dialog.setContentView(R.layout.pa_dialog);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            TextView btnPositive = dialog.findViewById(R.id.positiveButton);
            TextView btnNegative = dialog.findViewById(R.id.negativeButton);
            View line = dialog.findViewById(R.id.line);

            // The title is hidden when null or empty, while the message is set even when empty.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvTitle.setText(title);
            tvMessage.setText(message);

            btnPositive.setText(positiveButtonText);
            if (positiveButtonTextColor != 0) {
                btnPositive.setTextColor(positiveButtonTextColor);
            }
            // With a listener, the dialog stays open after the click unless the listener dismisses
            // it. The listener receives the dialog and BUTTON_POSITIVE.
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            // Null or empty negative text hides both the button and the divider line, leaving the
            // positive button on its own.
            boolean hasNegative = !TextUtils.isEmpty(negativeButtonText);
            btnNegative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
            line.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
            btnNegative.setText(negativeButtonText);
            if (negativeButtonTextColor != 0) {
                btnNegative.setTextColor(negativeButtonTextColor);
            }
            // Same rule as the positive button, but reports BUTTON_NEGATIVE.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Returned without being shown, so the caller must call show().
            return dialog;
        }
    }
}
