/*
 * Runs the audience video area of a live session, reacting to RTLive video callbacks, touch
 * gestures reported through VideoViewTouchHolder and float bar events from DocReceiverVdBarHolder.
 * getVideoView returns whichever of the two render views matches isHardwareDecode, and
 * showVideoView keeps only that one visible, so both must follow any change of decode mode or
 * visibility. bFullScreen and the shared vdListener decide what the content switch button, the
 * offline banner and the full-screen requests do. bResume gates activedSelf, so the own camera
 * preview is moved into rlActived only while resumed: onStop detaches it, and onResume re-attaches
 * it if the own camera is still the active video. Session and video callbacks mostly wrap their
 * view changes in post.
 */
package com.gensee.holder.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.glive.ConnectionReceiver;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.FullScreenSmallView;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.ReceiverLocalVideoHolder;
import com.gensee.holder.vdbar.DocReceiverVdBarHolder;
import com.gensee.holder.vdbar.ReceiverVDBarHolder;
import com.gensee.media.IVideoIndication;
import com.gensee.routine.UserInfo;
import com.gensee.view.CustomRelativeLayout;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.webcast.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 观众端（手机）的视频区：软解码时画在 GSVideoViewEx，硬解码时交给 GSAudoDecodeViewEx；
 * 还没有画面时显示"暂无视频"。自己的摄像头成为主视频时，把本地预览放进 rlActived。
 * 点一下视频弹出浮动按钮条，双击切换全屏。
 */
public class ReceiverLiveVideoHolder extends AbstractLiveVideoHolder implements RTLive.OnReceiverVideoListener,
        ReceiverVDBarHolder.OnVdBarListener, VideoViewTouchHolder.OnVideoViewTouchListener,
        CustomRelativeLayout.OnScreenSizeChangeListener {

    /**
     * Software-decode render target; showVideoView makes it visible only while isHardwareDecode is
     * false.
     */
    private GSVideoViewEx mVideoView;
    /**
     * Hardware-decode counterpart of mVideoView; while the area is shown, exactly one of the two
     * is visible.
     */
    private GSAudoDecodeViewEx mHardAutoDecodeView;
    /**
     * Container of both render views; it also carries the touch listener, so gestures work over
     * either view.
     */
    private View mRlAllVideoView;
    /**
     * No-video hint: hidden when frames arrive, on video start and on onLodBegin or onAsBegin;
     * shown again on video end, reconnect and room join.
     */
    private View txtVideoDef;
    /**
     * Offline banner; showLinDocLoadNetDisconnected shows it only in full screen with no network.
     */
    private View linLoadNetDisconnected;
    /**
     * Host for the local preview while the own camera is the active video; emptied in onStop.
     */
    private RelativeLayout rlActived;
    private DocReceiverVdBarHolder mVdBarHolder;
    private ReceiverLocalVideoHolder receiverLocalVideoHolder;
    private IVDClickListener vdListener;
    /**
     * Set by showFullScreen and cleared by showNormalScreen; it drives the content switch button,
     * the offline banner and isTouch.
     */
    private boolean bFullScreen = false;
    /**
     * Starts true and is false between onStop and onResume, during which activedSelf does nothing;
     * AtomicBoolean gives reads the latest value across threads.
     */
    private final AtomicBoolean bResume = new AtomicBoolean(true);
    private FullScreenSmallView smallView;
    private View imgOpenSmall;
    private android.widget.TextView tvStatus;

    public ReceiverLiveVideoHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        mRlAllVideoView = findViewById(R.id.rlVideoView);
        mVideoView = (GSVideoViewEx) findViewById(R.id.videoView);
        mVideoView.setDefaultImg(R.drawable.gs_iv_default_hard);
        mHardAutoDecodeView = (GSAudoDecodeViewEx) findViewById(R.id.gsHardDecodeView);
        mHardAutoDecodeView.setDefaultImg(R.drawable.gs_iv_default_hard);
        txtVideoDef = findViewById(R.id.txtVideoDef);
        linLoadNetDisconnected = findViewById(R.id.linVideoLoadNetDisconnected);
        rlActived = (RelativeLayout) findViewById(R.id.actived_rl);
        // Float button bar; its actions come back through the OnVdBarListener methods of this
        // holder.
        mVdBarHolder = new DocReceiverVdBarHolder(rootView, null);
        mVdBarHolder.setOnVdBarListener(this);
        VideoViewTouchHolder touchHolder = new VideoViewTouchHolder(rootView, obj);
        touchHolder.setOnVideoViewTouchListener(this);
        // Touches anywhere on the container go to VideoViewTouchHolder, which reports back through
        // this holder's listener methods.
        mRlAllVideoView.setOnTouchListener(touchHolder);
        // Registers for receiver video callbacks on the RTLive singleton; onDestroy removes the
        // registration by setting null.
        RTLive.getIns().setOnReceiverVideoListener(this);
        // Shows the area with the render view that matches the current decode mode.
        showVideoView(true);
        smallView = new FullScreenSmallView(rootView);
        imgOpenSmall = findViewById(R.id.imgOpenSmallDoc);
        imgOpenSmall.setOnClickListener(this);
        findViewById(R.id.iv_video_fullscreen_small_close).setOnClickListener(this);
        tvStatus = (android.widget.TextView) findViewById(R.id.txtVideoStatus);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons are ignored; the open-small button asks for the document
        // as TYPE_DOC with true, the small-window close button sends TYPE_VIDEO with false.
        if (vdListener == null) {
            return;
        }
        if (v.getId() == R.id.imgOpenSmallDoc) {
            vdListener.onFullScreenVDClick(IVDClickListener.TYPE_DOC, true);
        } else if (v.getId() == R.id.iv_video_fullscreen_small_close) {
            vdListener.onFullScreenVDClick(IVDClickListener.TYPE_VIDEO, false);
        }
    }

    /** 0 未开始，1 直播中，3 暂停：未开始和暂停时在视频区提示 */
    public void updateStatus(final int status) {
        // Any other value, including unlisted ones such as 2, hides the label.
        post(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    tvStatus.setText(R.string.gs_cast_status_unstart);
                    tvStatus.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    tvStatus.setText(R.string.gs_cast_status_pause);
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the no-video hint and refreshes the content switch button for the current full-screen
     * state.
     */
    public void onVideoStart() {
        post(new Runnable() {
            @Override
            public void run() {
                showVideoDef(false);
                switchVideoSomeStatus();
            }
        });
    }

    /**
     * Only shows the hint; it does not call renderDefault, which videoUnDisplay and
     * onRoomReconnect do.
     */
    public void onVideoEnd() {
        post(new Runnable() {
            @Override
            public void run() {
                showVideoDef(true);
            }
        });
    }

    /** 视频关了：画面换回默认图 */
    public void videoUnDisplay() {
        // Both render views are reset because either one may have been drawing.
        post(new Runnable() {
            @Override
            public void run() {
                mVideoView.renderDefault();
                mHardAutoDecodeView.renderDefault();
            }
        });
    }

    /** 本地预览回到默认位置 */
    public void initReceiverLocalPosition() {
        // No-op until setReceiverLocalVideoHolder has supplied the preview holder.
        if (receiverLocalVideoHolder != null) {
            receiverLocalVideoHolder.initDefaultPosition();
        }
    }

    /** 给批注工具条让位：本地预览离下边、左边的距离 */
    public void setBottomAndLeftMargin(int nBottomMargin, int nLeftMargin) {
        // Same null guard; the margins are passed through unchanged.
        if (receiverLocalVideoHolder != null) {
            receiverLocalVideoHolder.setBottomAndLeftMargin(nBottomMargin, nLeftMargin);
        }
    }

    /**
     * The small-window helpers delegate to FullScreenSmallView, which keeps the portrait left and
     * top position.
     */
    public void initSmallPosition() {
        smallView.initPosition();
    }

    public void setPortraitLeftAndTop(int left, int top) {
        smallView.setPosition(left, top);
    }

    public int getPortraitLeft() {
        return smallView.getPortraitLeft();
    }

    public int getPortraitTop() {
        return smallView.getPortraitTop();
    }

    /** 视频缩成全屏文档上的小窗，或收起 */
    public void onFullScreenSmallView(boolean isSmall) {
        // The close button is visible only while the small window is.
        smallView.show(isSmall);
        findViewById(R.id.iv_video_fullscreen_small_close).setVisibility(isSmall ? View.VISIBLE : View.GONE);
    }

    /** 全屏视频时可以把文档开成小窗 */
    public void setImgOpenSmallVisible(boolean visible) {
        imgOpenSmall.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScreenSizeChange() {
        // When the small window is showing, it is shown again once the post runs so it is placed
        // against the new size; otherwise nothing happens.
        if (smallView.isSmall()) {
            post(new Runnable() {
                @Override
                public void run() {
                    smallView.show(true);
                }
            });
        }
    }

    /**
     * activedSelf, setOrientation and the margin and position methods for the preview do nothing
     * until this is called.
     */
    public void setReceiverLocalVideoHolder(ReceiverLocalVideoHolder holder) {
        this.receiverLocalVideoHolder = holder;
    }

    @Override
    public IVideoIndication getVideoView() {
        // Chosen by the current decode flag, so callers should fetch it again after
        // setHardwareDecode.
        return isHardwareDecode() ? mHardAutoDecodeView : mVideoView;
    }

    @Override
    public void setHardwareDecode(boolean isHwDecode) {
        // Stores the mode in RTLive, then re-runs showVideoView so the visible render view follows
        // the new mode; this also forces the area visible.
        RTLive.getIns().setHardwareDecode(isHwDecode);
        showVideoView(true);
    }

    /**
     * bShow false hides the container and both views; true shows the container and only the view
     * for the current mode, e.g. with hard decode mVideoView is GONE and mHardAutoDecodeView
     * VISIBLE.
     */
    private void showVideoView(boolean bShow) {
        boolean hard = isHardwareDecode();
        mVideoView.setVisibility(bShow && !hard ? View.VISIBLE : View.GONE);
        mHardAutoDecodeView.setVisibility(bShow && hard ? View.VISIBLE : View.GONE);
        mRlAllVideoView.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /** 暂无视频的提示 */
    private void showVideoDef(boolean show) {
        txtVideoDef.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceiveVideoData(byte[] bytes, int nWidth, int nHeight) {
        // The frame bytes and size are not read here; each frame only posts a hide of the no-video
        // hint.
        post(new Runnable() {
            @Override
            public void run() {
                showVideoDef(false);
            }
        });
    }

    @Override
    public void onUserAudio(UserInfo userInfo) {
    }

    @Override
    public void onUserAudioLeave(UserInfo userInfo) {
    }

    /**
     * true: own camera is the main video, so the local preview fills the video area.
     */
    public void activedSelf(boolean isActived) {
        // Ignored without a preview holder or while stopped, so nothing is moved between onStop
        // and onResume.
        if (receiverLocalVideoHolder == null || !bResume.get()) {
            return;
        }
        View localView = receiverLocalVideoHolder.getRootView();
        if (isActived) {
            // The preview is detached from its usual parent first, since Android throws when a
            // view that still has a parent is added again.
            receiverLocalVideoHolder.removeView();
            rlActived.removeAllViews();
            receiverLocalVideoHolder.show(true);
            // The preview fills rlActived, and showVideoView(false) hides the remote render views.
            rlActived.addView(localView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showVideoView(false);
        } else {
            // Reverse order: take the preview out of rlActived, hand it back through restoreView,
            // then show the remote video again.
            rlActived.removeView(localView);
            receiverLocalVideoHolder.restoreView();
            showVideoView(true);
        }
    }

    /** 内容切换后刷新浮动按钮 */
    public void switchVideoSomeStatus() {
        // The content switch button depends on bFullScreen, which is why join and video start both
        // call this.
        mVdBarHolder.showImgContentSwitchBtn(bFullScreen);
    }

    @Override
    public void layout(RelativeLayout.LayoutParams lp) {
        super.layout(lp);
    }

    @Override
    public void show(boolean isShow) {
        // Also applies the visibility to the render views and their container.
        super.show(isShow);
        showVideoView(isShow);
    }

    @Override
    public void showFullScreen() {
        // The flag is set before layout so the banner check below sees full screen; the root's
        // RelativeLayout params are reused with both sizes set to MATCH_PARENT.
        bFullScreen = true;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout(lp);
        showLinDocLoadNetDisconnected();
    }

    @Override
    public void showNormalScreen() {
        bFullScreen = false;
        showLinDocLoadNetDisconnected();
    }

    /** 全屏且没有网络时显示断网提示 */
    @Override
    public void showLinDocLoadNetDisconnected() {
        // E.g. NET_NONE with bFullScreen false keeps the banner hidden; it appears only when both
        // hold.
        boolean noNet = ConnectionReceiver.getNetType(getContext()) == ConnectionReceiver.NET_NONE;
        linLoadNetDisconnected.setVisibility(noNet && bFullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVideoFloatBtn(int type) {
        // This and the float bar methods below pass straight through to mVdBarHolder.
        mVdBarHolder.showDocFloatBtn(type);
    }

    @Override
    public void dismisssFloatBtns() {
        mVdBarHolder.dismisssFloatBtns();
    }

    @Override
    public void delayDismissFloatBtns() {
        mVdBarHolder.delayDismissFloatBtns();
    }

    @Override
    public void dismissOwnBtn() {
        mVdBarHolder.dismissOwnBtn();
    }

    @Override
    public void continueShowBtn() {
        mVdBarHolder.continueShowBtn();
    }

    @Override
    public void setVDListener(IVDClickListener listener) {
        // Kept here for clicks and gestures, and also handed to the float bar.
        this.vdListener = listener;
        mVdBarHolder.setVDListener(listener);
    }

    @Override
    public void setImageHandVisible(boolean isShow) {
        mVdBarHolder.setImageHandVisible(isShow);
    }

    @Override
    public void updateHand(String userId, boolean flag) {
        mVdBarHolder.updateHand(userId, flag);
    }

    @Override
    public void onDashangEnable(boolean enable) {
        mVdBarHolder.onDashangEnable(enable);
    }

    @Override
    public void onBarrageEnabel(boolean enable) {
        mVdBarHolder.onBarrageEnabel(enable);
    }

    @Override
    public void onResume() {
        // The flag is set first because activedSelf returns while it is false; the preview is
        // re-attached only when the camera is open and the own video is active.
        bResume.set(true);
        if (RTLive.getIns().isVideoCameraOpen() && RTLive.getIns().isSelfVideoActiveId()) {
            activedSelf(true);
        }
    }

    @Override
    public void onStop() {
        // Clearing the flag first stops a later activedSelf from re-adding the preview, which is
        // then detached from rlActived and from its own parent.
        bResume.set(false);
        rlActived.removeAllViews();
        if (receiverLocalVideoHolder != null) {
            receiverLocalVideoHolder.removeView();
        }
    }

    @Override
    public void onDestroy() {
        RTLive.getIns().setOnReceiverVideoListener(null);
    }

    @Override
    public void onRoomReconnect() {
        post(new Runnable() {
            @Override
            public void run() {
                // After reconnect both views return to the default image and the hint stays until
                // new frames arrive.
                mVideoView.renderDefault();
                mHardAutoDecodeView.renderDefault();
                showVideoDef(true);
            }
        });
    }

    @Override
    public void onRoomJoinSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                // On join the hint shows until video starts, and the switch button matches the
                // current screen mode.
                showVideoDef(true);
                switchVideoSomeStatus();
            }
        });
    }

    @Override
    public void onMicOpen() {
    }

    @Override
    public void setOrientation(int orientation) {
        if (receiverLocalVideoHolder != null) {
            receiverLocalVideoHolder.setOrientation(orientation);
        }
    }

    @Override
    public void onLodBegin() {
        // These two callbacks hide the hint directly, without post.
        showVideoDef(false);
    }

    @Override
    public void onAsBegin() {
        showVideoDef(false);
    }

    @Override
    public boolean isTouch() {
        // Returns bFullScreen, so the answer follows showFullScreen and showNormalScreen.
        return bFullScreen;
    }

    @Override
    public void onVideoViewSingleClick() {
        // A single tap shows the float buttons; a double tap goes through onSwitchToFullScreen.
        mVdBarHolder.showFloatBtns();
    }

    @Override
    public void onVideoViewDoubleClick() {
        onSwitchToFullScreen();
    }

    @Override
    public void onSwitchToFullScreen() {
        // The switch itself is left to the listener; this holder only reports TYPE_VIDEO.
        if (vdListener != null) {
            vdListener.onSwitchToFull(IVDClickListener.TYPE_VIDEO);
        }
    }

    @Override
    public void onShowFloatTitle(int uiVisible) {
        if (vdListener != null) {
            vdListener.onFloatBtnShow(IVDClickListener.TYPE_VIDEO, uiVisible);
        }
    }

    @Override
    public void onContentSwitchClick() {
        if (vdListener != null) {
            vdListener.onFullContentSwitch(IVDClickListener.TYPE_VIDEO);
        }
    }

    @Override
    public void onShowInputDialog() {
        // Acts only when the context is LiveAcitivity; in any other host the request is dropped,
        // and onShowDanmu below does the same.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).showInputDialog();
        }
    }

    @Override
    public void onShowDanmu(boolean isShow) {
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).showDanmaku(isShow);
        }
    }
}
