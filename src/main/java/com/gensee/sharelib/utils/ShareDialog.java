/*
 * Builds a bottom-anchored share sheet for a live session whose two share buttons each fetch the
 * live's details by id before sharing. Builder.create inflates the layout, wires the buttons and
 * returns the dialog without showing it, so the caller must call show(). Each share click sends a
 * details request. Its callback moves onto the friend button's view queue and checks the response.
 * It then passes the live's name, description, image and id, with the caller's module and URL, to
 * ShareUtils.shareUrl. The dialog is dismissed only when that check passes.
 */
package com.gensee.sharelib.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.sharelib.R;
import com.gensee.sharelib.bean.WatchDetailsBean;
import com.gensee.sharelib.net.OkShareReq;

public class ShareDialog extends Dialog {

    /**
     * Theme id 0 lets Dialog fall back to the context's default dialog theme.
     */
    public ShareDialog(@NonNull Context context) {
        this(context, 0);
    }


    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Creates configured ShareDialog instances and keeps the context used both for inflating the
     * layout and for the later share call.
     */
    public static class Builder {


        protected Context context;
        /**
         * Overwritten on each create call, so it always refers to the content of the most recently
         * built dialog.
         */
        private RelativeLayout shareView;


        public Builder(Context context) {
            this.context = context;

        }

        /**
         * @param liveId 直播 id，用于查询分享内容
         */
        public ShareDialog create(final String shareModule,
                                  final String liveId,
                                  final String shareUrl,
                                  final String directory,
                                  final String title) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shareView = (RelativeLayout) inflater
                    .inflate(R.layout.share_layout, null);
            // The full-screen style comes from the webcast module's resources rather than this
            // library's own.
            final ShareDialog dialog =
                    new ShareDialog(context, com.gensee.webcast.R.style.gs_Dialog_Fullscreen);
            // Content fills the window, and the bottom gravity set next keeps the sheet anchored
            // to the screen bottom.
            dialog.addContentView(shareView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);

            //取消按钮
            TextView cancl = (TextView) shareView.findViewById(R.id.text_cancle);
            //微信好友按钮
            TextView watc = (TextView) shareView.findViewById(R.id.text_wxchate);
            //朋友圈按钮
            final TextView friendView = (TextView) shareView.findViewById(R.id.text_friend);
            // Moments button: shares with wayShare 0, which ShareUtils maps to the timeline scene.
            friendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title, description, image and id come from this server response rather than
                    // from the create arguments, so sharing must wait for the request to finish.
                    OkShareReq.api76WatchDetails(liveId, new IHttpProxyResp() {
                        @Override
                        public void onResp(final RespBase respBase) {
                            // View.post puts the result handling on the main thread's queue
                            // whatever thread delivers the callback, because the share call and
                            // the dismiss touch the UI.
                            friendView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If the check fails or the result is null, nothing is shared
                                    // and the dialog stays open, so the user can tap again.
                                    if (BaseActivity.INSTANCE.checkRespons(respBase, true)) {
                                        WatchDetailsBean resultData = (WatchDetailsBean) respBase.getResultData();
                                        if (resultData == null) return;
                                        // Passes an empty directory; ShareUtils uses directory
                                        // only when the module is "8".
                                        ShareUtils.shareUrl(context, shareModule, shareUrl, "", resultData.getLiveInfo().getLiveName(),
                                                resultData.getLiveInfo().getLiveDescription(), resultData.getLiveInfo().getLiveImgUrl(), resultData.getLiveInfo().getLiveId(), 0);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            });

                        }
                    });
                }
            });
            // Friend button: the same flow as above but with wayShare 1, the chat-session scene.
            watc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkShareReq.api76WatchDetails(liveId, new IHttpProxyResp() {
                        @Override
                        public void onResp(final RespBase respBase) {
                            // Reuses friendView's message queue to get back onto the main thread.
                            friendView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (BaseActivity.INSTANCE.checkRespons(respBase, true)) {
                                        WatchDetailsBean resultData = (WatchDetailsBean) respBase.getResultData();
                                        if (resultData == null) return;
                                        ShareUtils.shareUrl(context, shareModule, shareUrl, "", resultData.getLiveInfo().getLiveName(),
                                                resultData.getLiveInfo().getLiveDescription(), resultData.getLiveInfo().getLiveImgUrl(), resultData.getLiveInfo().getLiveId(), 1);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            });

                        }
                    });
                }
            });
            cancl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the sheet without sending any request.
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
