/*
 * Full-width input dialog at the bottom of the screen that posts a viewpoint to one discussion.
 * Builder.create binds the dialog to the discussion id and wires cancel to dismiss. Send validates
 * the trimmed text, disables the button and calls the HTTP API. The callback re-enables the button
 * and either closes the dialog or shows a toast. It also reports the outcome, success or failure,
 * to the listener held by the shared ShareShow instance.
 */
package com.gensee.librarybar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.gensee.kzkt_res.ShareShow;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.BaseLibaryResp;

/**
 * 发表讨论观点：提交成功后通知 ShareShow 的 OnDiscussSendSuccess 并关闭
 */
public class DiscussSendDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create, which sets the content and the
     * listeners.
     */
    private DiscussSendDialog(Context context) {
        super(context, R.style.dialog_style_send_text);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog that is not yet shown; discussId is passed unchanged to
         * the request.
         */
        public DiscussSendDialog create(final String discussId) {
            final DiscussSendDialog dialog = new DiscussSendDialog(context);
            dialog.setContentView(R.layout.dialog_discuss_send);
            Window window = dialog.getWindow();
            // The keyboard opens when the dialog shows, and the window resizes so the input stays
            // above it.
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            final EditText etContent = (EditText) dialog.findViewById(R.id.et_discuss_content);
            final View tvSend = dialog.findViewById(R.id.tv_discuss_send);
            dialog.findViewById(R.id.tv_discuss_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = etContent.getText().toString().trim();
                    // Whitespace-only input is rejected here, before any request is made.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(context, "请输入观点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Stays disabled until a response arrives, so repeated taps cannot send
                    // duplicate viewpoints.
                    tvSend.setEnabled(false);
                    HttpManager.getInstance().api35_addDiscussionViewpoint(content, discussId, new HttpCallback<BaseLibaryResp>() {
                        @Override
                        public void onSuccess(BaseLibaryResp bean) {
                            // A null body, or one whose isOK is false, is treated like a network
                            // failure.
                            notifySent(bean != null && bean.isOK());
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            notifySent(false);
                        }

                        private void notifySent(final boolean ok) {
                            // post queues the UI updates onto the view's UI thread, so they do not
                            // depend on which thread invokes the callback.
                            tvSend.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvSend.setEnabled(true);
                                    if (ok) {
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Called directly, outside the posted runnable, with the same flag, so
                            // the listener also hears about failures; nothing happens when none is
                            // registered.
                            ShareShow.OnDiscussSendSuccessListener listener = ShareShow.getInstance().getOnDiscussSendSuccess();
                            if (listener != null) {
                                listener.onDiscussSendSuccess(ok);
                            }
                        }
                    });
                }
            });
            return dialog;
        }
    }
}
