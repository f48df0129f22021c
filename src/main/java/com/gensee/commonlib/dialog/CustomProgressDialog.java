/*
 * Loading dialog whose layout is set in the constructor. show(msg, ...) applies the text, cancel
 * behaviour and listener, then shows the dialog.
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
 * 加载中对话框：转圈图及可选的提示文字
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // Set here so the findViewById call in show can find tv_message.
        setContentView(R.layout.com_progress_dialog_layout);
    }

    /**
     * @param msg        提示文字，为空时只显示转圈
     * @param cancelable 能否按返回键取消
     */
    public void show(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        // Null or empty text hides the label entirely. Each call also replaces the previous cancel
        // listener.
        tvMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        show();
    }
}
