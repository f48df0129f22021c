/*
 * Bottom bar of the pure video page. While showTime(true) is in effect, this holder is RTLive's
 * publish-time listener and writes each reported duration into the text view. showTime(false)
 * hides the view and clears the listener.
 */
package com.gensee.holder.bottom;

import android.view.View;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

/**
 * 纯视频直播页底部：显示已直播时长（RTLive 的直播时长通知），退出时停止。
 */
public class PureVideoBottomHolder extends BaseHolder implements RTLive.OnPublishTimeChangeListener {

    private TextView tvTime;

    public PureVideoBottomHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        tvTime = (TextView) findViewById(R.id.pure_video_publish_time_tv);
        // Visible and listening from the start.
        showTime(true);
    }

    /** false 时隐藏并不再接收时长 */
    public void showTime(boolean show) {
        tvTime.setVisibility(show ? View.VISIBLE : View.GONE);
        // Passing null unregisters, so no further durations reach this holder once hidden.
        RTLive.getIns().setOnPublishTimeChangeListener(show ? this : null);
    }

    @Override
    public void onPublishTimeChange(final String publishTime) {
        post(new Runnable() {
            @Override
            public void run() {
                // The text is written inside a posted Runnable rather than directly in the
                // callback.
                tvTime.setText(publishTime);
            }
        });
    }
}
