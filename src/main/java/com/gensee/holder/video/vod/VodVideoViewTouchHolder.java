/*
 * Turns horizontal drags on the video into seek gestures, showing a pop-up with a direction arrow
 * and time labels while the drag lasts. The start of a drag, its offset and its end are sent to
 * the listener, which must implement OnVodVideoViewTouchListener, or the casts fail. The public
 * methods let the play bar reuse the same pop-up during seek-bar drags.
 */
package com.gensee.holder.video.vod;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.holder.video.VideoViewTouchHolder;
import com.gensee.webcast.R;

public class VodVideoViewTouchHolder extends VideoViewTouchHolder {
    // 拖动快进
    private LinearLayout seekTouchLy;
    private ImageView seekDirectionIv;
    private TextView haveTimeTv;
    private TextView allTimeTv;

    public VodVideoViewTouchHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    protected void initComp(Object data) {
        super.initComp(data);
        seekTouchLy = (LinearLayout) findViewById(R.id.seek_pop_ly);
        seekDirectionIv = (ImageView) findViewById(R.id.seek_pop_iv);
        haveTimeTv = (TextView) findViewById(R.id.seek_have_time_pop_tv);
        allTimeTv = (TextView) findViewById(R.id.seek_all_time_pop_tv);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        // A release or cancel ends a horizontal scroll (state 2): the pop-up hides and the
        // listener seeks; this check runs before super.onTouch handles the event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 2: horizontal scroll state
            if (nScrollState == 2) {
                seekTouchLy.setVisibility(View.GONE);
                if (mOnVideoViewTouchListener != null) {
                    ((OnVodVideoViewTouchListener) mOnVideoViewTouchListener).onVodSeekTouchEnd(); // 更改播放位置
                }
            }
        }
        super.onTouch(v, event);
        // The event is consumed only while the listener reports that touch is enabled.
        return mOnVideoViewTouchListener != null && mOnVideoViewTouchListener.isTouch();
    }


    /**
     * 处理横向滑动
     */
    @Override
    protected void horizonralScroll(MotionEvent event) {
        if (mOnVideoViewTouchListener == null || mOnVideoViewTouchListener.isTouch() == false) {
            return;
        }
        // The first scroll event of a drag shows the pop-up and starts the seek; later events only
        // update the direction and offset.
        if (seekTouchLy.getVisibility() != View.VISIBLE) {
            seekTouchLy.setVisibility(View.VISIBLE);
            if (mOnVideoViewTouchListener != null) {
                ((OnVodVideoViewTouchListener) mOnVideoViewTouchListener).onVodSeekTouchBegin(); // 开始播放位置更改
            }
        }

        if (mOnVideoViewTouchListener != null) {
            // The offset is measured from the down event and scaled by the view width; 270 px
            // right on a 1080 px view gives 0.25 and selects the forward arrow.
            seekDirectionIv.setSelected(event.getRawX() > downEvent.getRawX() ? true : false);
            ((OnVodVideoViewTouchListener) mOnVideoViewTouchListener).onVodSeekTouchRate((double) (event.getRawX() - downEvent.getRawX()) / rootView.getWidth());
        }
    }


    public void onVodVideoPlayTime(String tvHaveTime, String tvAllTime) {
        haveTimeTv.setText(tvHaveTime);
        allTimeTv.setText(tvAllTime);

    }


    /**
     * Called for seek-bar drags so the same pop-up shows without a gesture.
     */
    public void onStartTrackingTouch() {
        if (seekTouchLy.getVisibility() != View.VISIBLE) {
            seekTouchLy.setVisibility(View.VISIBLE);
        }
    }

    public void onStopTrackingTouch() {
        seekTouchLy.setVisibility(View.GONE);
    }

    public void onStartTrackingDirection(boolean bIsIncrement) {
        seekDirectionIv.setSelected(bIsIncrement);
    }


    public interface OnVodVideoViewTouchListener extends OnVideoViewTouchListener {
        public void onVodSeekTouchBegin();

        public void onVodSeekTouchEnd();

        public void onVodSeekTouchRate(double db);
    }


}
