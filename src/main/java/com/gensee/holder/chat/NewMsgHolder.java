/*
 * Shows a tappable new-message bar: setNewMsg updates the count text and visibility, and a tap
 * anywhere on the root view is passed to the registered OnNewMsgListener.
 */
package com.gensee.holder.chat;

import android.view.View;
import android.widget.TextView;

import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

public class NewMsgHolder extends BaseHolder {

    public void setOnNewMsgListener(OnNewMsgListener onNewMsgListener) {
        this.onNewMsgListener = onNewMsgListener;
    }

    private OnNewMsgListener onNewMsgListener;

    public NewMsgHolder(View rootView, Object param) {
        super(rootView, param);
    }

    @Override
    protected void initData(Object param) {

    }

    public interface OnNewMsgListener {
        void onNewMsgClick();
    }

    private TextView tvMsg;

    @Override
    protected void initComp(Object param) {
        tvMsg = (TextView) findViewById(R.id.new_msg_tv);
        // The listener is read at click time, so it may be set after initComp; taps are ignored
        // while it is null.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNewMsgListener != null) {
                    onNewMsgListener.onNewMsgClick();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Runs through post. The bar is shown only when bShow is true and the count is above 0, so
     * (true, 0) hides it. The text is still refreshed with the count formatted into
     * gs_new_msg_tip.
     */
    public void setNewMsg(final boolean bShow, final int nMsgCount) {
        post(new Runnable() {
            @Override
            public void run() {
                show(bShow && nMsgCount > 0);
                tvMsg.setText(String.format(getString(R.string.gs_new_msg_tip), nMsgCount));
            }
        });
    }
}
