/*
 * Room-closed overlay: showClose sets the message, shows the overlay and raises it above sibling
 * views, and the exit button finishes the hosting Activity.
 */
package com.gensee.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gensee.webcast.R;

/**
 * 直播已结束的遮罩：显示提示，按钮退出当前页面。显示期间页面不响应返回键（见 LiveAcitivity.onBackPressed）。
 */
public class RoomCloseHolder extends BaseHolder {

    private TextView tvMsg;

    public RoomCloseHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        tvMsg = (TextView) findViewById(R.id.room_close_msg_tv);
        findViewById(R.id.room_close_exit_btn).setOnClickListener(this);
    }

    public void showClose(String msg) {
        // A null message keeps whatever text the view already holds.
        if (msg != null) {
            tvMsg.setText(msg);
        }
        show(true);
        rootView.bringToFront();
    }

    @Override
    public void onClick(View v) {
        // With no Activity available, the button does nothing.
        if (v.getId() == R.id.room_close_exit_btn && getActivity() != null) {
            getActivity().finish();
        }
    }
}
