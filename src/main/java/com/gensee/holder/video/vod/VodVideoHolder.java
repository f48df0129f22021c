/*
 * Connects a vod video view to its gesture, play-bar and float-button helpers and passes events
 * between them. Player callbacks switch the "no video" tip panel through post: the player-init
 * callback shows it and the video-start callback hides it. The touch holder's taps open float
 * buttons or ask the listener to switch to full screen, and its seek callbacks go to the play bar.
 * The play bar's time and tracking events go back to the touch holder. initVodVideoTouchHolder and
 * setVodVideoPlayBarHolder must be called before the methods that use the holders they create.
 */
package com.gensee.holder.video.vod;

import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.core.VodPlayerImp;
import com.gensee.glive.vod.VodActivity;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.vdbar.vod.VodVideoVdBarHolder;
import com.gensee.holder.video.AbstractVideoHolder;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSVideoView;
import com.gensee.webcast.R;

import java.util.Calendar;

public class VodVideoHolder extends AbstractVideoHolder implements
        VodVideoVdBarHolder.OnVodVideoVdBarListener, VodPlayerImp.OnVodVideoListener,
        VodVideoViewTouchHolder.OnVodVideoViewTouchListener,
        VodVideoPlayBarHolder.OnVodVideoPlayTouchListener {
    protected static final String TAG = "VodVideoHolder";

    private GSVideoView mGsVideoView;
    private VodVideoPlayBarHolder mVodVideoPlayBarHolder;
    private VodVideoViewTouchHolder mVideoViewTouchHolder;
    private IVDClickListener listener;
    private VodVideoVdBarHolder mVodVideoVdBarHolder;
    private RelativeLayout rlNoVideoTip;

    public VodVideoHolder(View rootView, Object extra) {
        super(rootView, extra);
    }

    @Override
    protected void initComp(Object extra) {
        mGsVideoView = (GSVideoView) findViewById(R.id.videoView);
        rlNoVideoTip = (RelativeLayout) findViewById(R.id.relDef);
    }

    /**
     * This creates the holder that the play-time and tracking relays below use, so it must run
     * before those relays fire.
     */
    public void initVodVideoTouchHolder(View view) {
        mVideoViewTouchHolder = new VodVideoViewTouchHolder(view, null);
        mVideoViewTouchHolder.setOnVideoViewTouchListener(this);
        view.findViewById(R.id.touch_rl).setOnTouchListener(mVideoViewTouchHolder);
    }

    @Override
    protected void initData(Object extra) {
    }

    @Override
    public void setVDListener(IVDClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreen() {
        // Full screen is applied by replacing the root's layout params with MATCH_PARENT in both
        // directions.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showNormalScreen() {
    }

    public GSVideoView getVideoView() {
        return mGsVideoView;
    }

    /**
     * This also creates the float-button holder on rightRl. Every float-button method in this
     * class uses that holder, so this call must come first.
     */
    public void setVodVideoPlayBarHolder(VodVideoPlayBarHolder holder) {
        mVodVideoPlayBarHolder = holder;
        mVodVideoPlayBarHolder.setOnVodVideoPlayTouchListener(this);

        mVodVideoVdBarHolder = new VodVideoVdBarHolder(findViewById(R.id.rightRl), null);
        mVodVideoVdBarHolder.setOnVodVideoVdBarListener(this);
    }

    @Override
    public void onVideoStart() {
        // The tip is hidden inside a Runnable passed to post rather than inline in the callback.
        post(new Runnable() {
            @Override
            public void run() {
                GenseeLog.d(TAG, "onVideoStart");
                rlNoVideoTip.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onVodInitPlayer() {
        post(new Runnable() {
            @Override
            public void run() {
                GenseeLog.d(TAG, "onVodInitPlayer");
                rlNoVideoTip.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void delayDismissFloatBtns() {
        mVodVideoVdBarHolder.delayDismissFloatBtns();
    }

    @Override
    public void continueShowBtn() {
        mVodVideoVdBarHolder.continueShowBtn();
    }

    @Override
    public void dismissOwnBtn() {
        mVodVideoVdBarHolder.dismissOwnBtn();
    }

    @Override
    public void show(boolean show) {
        super.show(show);
        mGsVideoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowFloatTitle(int type) {
        if (listener != null) {
            listener.onFloatBtnShow(1, type);
        }
    }

    @Override
    public void dismisssFloatBtns() {
        mVodVideoVdBarHolder.dismisssFloatBtns();
    }

    @Override
    public boolean isTouch() {
        // isTouch returns false only when bit 0x1 of the UI mode is set and bit 0x2 is clear. For
        // example, mode 1 gives false, while modes 0, 2 and 3 give true.
        int videoMode = ((VodActivity) getContext()).getUIMode();
        if ((videoMode & 0x001) == 0x001
                && (videoMode & 0x0002) != 0x002) {
            return false;
        }

        return true;
    }

    /**
     * A single tap shows this video's float buttons and hides those of the document layout.
     */
    @Override
    public void onVideoViewSingleClick() {
        // 显示浮动按钮
        mVodVideoVdBarHolder.showFloatBtns();
        // 隐藏文档布局浮动按钮
        ((VodActivity) getContext()).dismissDocFloatButtons();
    }

    @Override
    public void onVideoViewDoubleClick() {
        // Switches are at least 500 ms apart, using a timestamp stored on the float-button holder.
        // For example, if the last switch was at 1000 and the tap comes at 1400, it is ignored.
        long curTime = Calendar.getInstance().getTimeInMillis();
        // 两次切换之间至少间隔500毫秒
        if (curTime - mVodVideoVdBarHolder.nLastTime < 500L) {
            return;
        }
        listener.onSwitchToFull(1);
        mVodVideoVdBarHolder.nLastTime = curTime;
    }

    @Override
    public void onVodSeekTouchRate(double rate) {
        // The seek callbacks are dropped until setVodVideoPlayBarHolder has supplied the play bar.
        if (mVodVideoPlayBarHolder == null) {
            return;
        }
        mVodVideoPlayBarHolder.onVodSeekTouchRate(rate);
    }

    @Override
    public void onVodSeekTouchBegin() {
        if (mVodVideoPlayBarHolder == null) {
            return;
        }
        mVodVideoPlayBarHolder.onVodSeekTouchBegin();
    }

    @Override
    public void onVodSeekTouchEnd() {
        if (mVodVideoPlayBarHolder == null) {
            return;
        }
        mVodVideoPlayBarHolder.onVodSeekTouchEnd();
    }

    @Override
    public void onVodVideoPlayTime(String curTIme, String duration) {
        // The current time and duration go to the touch holder for it to display.
        mVideoViewTouchHolder.onVodVideoPlayTime(curTIme, duration);
    }

    @Override
    public void onStartTrackingTouch() {
        mVideoViewTouchHolder.onStartTrackingTouch();
    }

    @Override
    public void onStopTrackingTouch() {
        mVideoViewTouchHolder.onStopTrackingTouch();
    }

    @Override
    public void onStartTrackingDirection(boolean horizontal) {
        mVideoViewTouchHolder.onStartTrackingDirection(horizontal);
    }

    @Override
    public void onClick(View v) {
    }
}
