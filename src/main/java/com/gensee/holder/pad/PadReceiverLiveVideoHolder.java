/*
 * Drives the pad receiver's video pane: it chooses between a software view and a hardware-decode
 * view, sizes the pane for normal, full-screen and floating small modes, and decides whether to
 * show a loading indicator, an audio-only placeholder or live video. RTLive callbacks (incoming
 * frames, local camera open/close, As and Lod begin/end) and per-user audio events update shared
 * flags and audioOpenList. Almost every path ends in _processHaveAudioOpen, which combines that
 * state with NoAvTimer to set what the bar holder shows. The local camera preview belongs to a
 * separately supplied PadReceiverLocalVideoHolder, which is placed in rlActived when the self
 * video is active and shrunk to 1x1 otherwise. setReceiverLocalVideoHolder and setPadMicHolder
 * must be called before the lifecycle and mic methods, which use those holders without null
 * checks.
 */
package com.gensee.holder.pad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.core.RTLive;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.IPadVDClickListener;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.video.AbstractLiveVideoHolder;
import com.gensee.holder.video.VideoViewTouchHolder;
import com.gensee.media.IVideoIndication;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.util.NoAvTimer;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the listener for RTLive video, the bar holder, the touch holder and NoAvTimer, so all
 * of these callbacks act on this one object's fields.
 */
public class PadReceiverLiveVideoHolder extends AbstractLiveVideoHolder implements
 RTLive.OnReceiveLocalVideoListener, PadVideoReceiverVdBarHolder.OnPadReceiverVideoBarListener,
         VideoViewTouchHolder.OnVideoViewTouchListener, RTLive.OnReceiverVideoListener, PadVideoViewTouchHolder.OnPadFullScreenSmallListener, NoAvTimer.OnNoAvTimerListener {
	protected static final String TAG= "VideoHolder";
	
    /**
     * onVideoViewDoubleClick compares this against the bar holder's nLastTime before it accepts
     * another full-screen switch.
     */
    private static final int INTERVAL = 500;//双击屏幕的最大时间间隔
	
	private GSVideoViewEx mVideoView;
	private GSAudoDecodeViewEx mHardAutoDecodeView;
	private RelativeLayout mRlAllVideoView;
	private PadVideoReceiverVdBarHolder mVdBarHolder;
	private RelativeLayout rlActived;
	private PadReceiverLocalVideoHolder receiverLocalVideoHolder;
	private PadVideoViewTouchHolder mVideoViewTouchHolder;
	
	/**
	 * Set in onResume and cleared in onStop. activedSelf, onLocalVideoOpen and onLocalVideoClose
	 * skip their view work while it is false.
	 */
	private AtomicBoolean bResume = new AtomicBoolean(false);
	private View txtVideoDef;
	/**
	 * Holds the ids of users whose audio counts as open; isAudioOpen reports whether it is
	 * non-empty. The contains checks keep each id in the list at most once, and Long.valueOf makes
	 * remove drop the element rather than treat the id as an index.
	 */
	private List<Long> audioOpenList;
	/**
	 * Becomes true once onReceiveVideoData accepts a frame. It is reset on video end, resume,
	 * decode change and video switch-off, so after each reset the next accepted frame clears
	 * loading again.
	 */
	private boolean bHaveVideoData = false;
	private ImageView ivFullScreenSmallClose;
	/**
	 * Set when the small full-screen window turned display on while the video switch was selected
	 * (off). processSmallVideoViewSwitch turns display off again and clears the flag.
	 */
	private boolean bFullScreenDisplay = false;  // 全屏右上角视频窗口是否显示标记
	private NoAvTimer mNoAvTimer;
	/**
	 * True while the user has switched remote video off. onReceiveVideoData then ignores frames,
	 * and videoUnDisplay renders the default image.
	 */
	private boolean bVideoSwitchClicke = false;
    /**
     * Set by video start, a user's audio appearing or a no-AV timeout. While it is false and
     * neither audio nor video is present, _processHaveAudioOpen keeps loading shown and starts the
     * timer. onRoomReconnect clears it.
     */
    private boolean bReceiverAVNotify = false;
    private PadMicHolder mPadMicHolder;

    public PadReceiverLiveVideoHolder(View rootView, Object extra) {
        super(rootView, extra);
    }

	/**
	 * Looks up the views, makes the touch holder handle touches on the pane container, creates the
	 * bar holder and registers this object with RTLive for local and remote video.
	 */
	@Override
	protected void initComp(Object extra) {
		super.initComp(extra);

		audioOpenList = new ArrayList<Long>();

		mRlAllVideoView = (RelativeLayout) findViewById(R.id.rlVideoView);

		mHardAutoDecodeView= (GSAudoDecodeViewEx) findViewById(R.id.gsHardDecodeView);
		mHardAutoDecodeView.setDefaultImg(R.drawable.gs_iv_default_hard);

		mVideoView = (GSVideoViewEx) findViewById(R.id.videoView);
		txtVideoDef = findViewById(R.id.txtVideoDef);

		mRlAllVideoView.setLongClickable(true);

		showVideoDefTxt(false);
		mVideoViewTouchHolder = new PadVideoViewTouchHolder(rootView, extra);
        mVideoViewTouchHolder.setOnVideoViewTouchListener(this);
        mVideoViewTouchHolder.setOnPadFullScreenSmallListener(this);
        mRlAllVideoView.setOnTouchListener(mVideoViewTouchHolder);

        mVdBarHolder = new PadVideoReceiverVdBarHolder(getRootView(), null);
		mVdBarHolder.setOnVdBarListener(this);

        rlActived = (RelativeLayout) findViewById(R.id.actived_rl);

		RTLive.getIns().setOnReceiveLocalVideoListener(this);
		RTLive.getIns().setOnReceiverVideoListener(this);

		ivFullScreenSmallClose = (ImageView) findViewById(R.id.iv_fullscreen_small);
		ivFullScreenSmallClose.setOnClickListener(this);

        // The timer reports back through onNoAvTimerTimeout; _processHaveAudioOpen starts and
        // releases it.
        mNoAvTimer = new NoAvTimer();
        mNoAvTimer.setOnNoAvTimerListener(this);
	}

    @Override
    protected void initData(Object extra) {

    }

    /**
     * Resets both views, whichever decode mode is active.
     */
    public void renderDefault() {
        mVideoView.renderDefault();
        mHardAutoDecodeView.renderDefault();
    }
    
    public void videoUnDisplay() {
    	if (bVideoSwitchClicke) {
    		renderDefault();
		}
    }

    /**
     * Shows the pane again 50 ms after the base layout call, so showVideoView, which copies the
     * root view's layout width and height, runs only after this call has returned.
     */
    @Override
    public void layout(RelativeLayout.LayoutParams clp) {
        super.layout(clp);
        postDelayed(new Runnable() {

            @Override
            public void run() {
                showVideoView(true);

            }
        }, 50);
    }

	/**
	 * The view RTLive renders into follows the decode mode; setHardwareDecode hands the result to
	 * RTLive after a mode change.
	 */
	@Override
	public IVideoIndication getVideoView() {
        if (!isHardwareDecode()) {
            return mVideoView;
        } else {
            return mHardAutoDecodeView;
        }
	}

    @Override
    public void show(boolean bShow) {
        GenseeLog.d(TAG, "show isShow1 = " + bShow);
        int uiMode = ((PadReceiverActivity) getContext()).getUIMode();
        // Keeps the pane visible when the UI mode has both bit 1 and bit 8 set. For example,
        // uiMode 9 forces it shown, while 1 or 8 alone leaves the caller's value.
        bShow = bShow || ((uiMode & 1) == 1 && (uiMode & 8) == 8);
        
        GenseeLog.d(TAG, "show isShow2 = " + bShow);
		super.show(bShow);
        showVideoView(bShow);

        // Hiding also clears the loading indicator in the bar holder and the activity.
        if( !bShow ){
        	processLoadingView(false);
        }
    }

    private void showVideoDefTxt(boolean bShow) {
    	txtVideoDef.setVisibility(bShow ? View.GONE : View.GONE);
    }
    
    @Override
    public void onClick(View v) {
		int nId = v.getId();
        if (nId == R.id.videoLayout) {
            mVdBarHolder.showFloatBtns();
        } else if (nId == R.id.iv_fullscreen_small) {
            fullScreenSmallClose();
        }
    }

    /**
     * Notifies the listener with code 1, then turns off any display forced on by the small
     * full-screen window.
     */
    @Override
    public void onContentSwitchClick() {
        mVdBarHolder.getListener().onFullContentSwitch(1);
        processSmallVideoViewSwitch();
    }

    @Override
    public void onShowFloatTitle(int type) {
        mVdBarHolder.getListener().onFloatBtnShow(1, type);
    }

    @Override
    public void onSwitchToFullScreen() {
        mVdBarHolder.getListener().onSwitchToFull(1);
    }

    @Override
    public void onShowDanmu(boolean show) {
        ((PadReceiverActivity)getContext()).showDanmaku(show);
    }

    @Override
    public void onShowInputDialog() {
        ((PadReceiverActivity)getContext()).showInputDialog();
    }

    @Override
    public void onCameraSwitchClick(View view) {
        if (receiverLocalVideoHolder != null) {
            receiverLocalVideoHolder.doCameraSwitch();
        }
    }

    /**
     * A selected view means the camera is off. A selected view is deselected, the camera opened
     * and the switch button shown; otherwise the view is selected, the camera closed and its
     * buttons hidden. The bar holder then mirrors the new state.
     */
    @Override
    public void onLocalVideoSwitchClick(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            // switchVideoView inverts its argument, so this hides the remote pane while the local
            // camera is on.
            switchVideoView(true);
            RTLive.getIns().videoOpenCamera();
            mVdBarHolder.showCameraSwitchBtn(true);
        } else {
            view.setSelected(true);
            RTLive.getIns().videoCloseCamera();
            mVdBarHolder.showCameraSwitchBtn(false);
            mVdBarHolder.showLocalVideoSwitchBtn(false);
            switchVideoSomeStatus();
        }
        mVdBarHolder.onLocalVideoSwitchClick(view);
    }

    /**
     * A selected view means remote video is off. Clicks are ignored while RTLive is reconnecting.
     */
    @Override
    public void onVideoSwitchClick(View view) {
    	
    	if( RTLive.getIns().isReconnecting() )/*重连时，不能切换*/
    		return;

        if (view.isSelected()) {
            view.setSelected(false);
            RTLive.getIns().displayVideo();
            bVideoSwitchClicke = false;
            _processHaveAudioOpen();
        } else {
            view.setSelected(true);
            RTLive.getIns().unDisplayVideo();
            
            // Turning video off resets both views and clears bHaveVideoData, so after turning it
            // back on the first accepted frame clears loading.
            renderDefault();

            mVdBarHolder.showAudioDefView(view.isSelected());
            bVideoSwitchClicke = true;

            bHaveVideoData = false;
            _processHaveAudioOpen();
        }
    }

    /**
     * After joining, the local texture view is bound again, the remote pane is shown
     * (switchVideoView(false) shows it) and the button states are refreshed. The camera and mic
     * are reopened when the stored CAMERA_STATUS or MIC_STATUS preference equals 1.
     */
    @Override
    public void onRoomJoinSuccess() {
        showVideoDefTxt(true);
        mVdBarHolder.showAttendeeButtons();
        setReceiverLocalTextureVideoView();
        switchVideoView(false);
        switchVideoSomeStatus();

        boolean cameraStatus = (GLiveSharePreferences.getIns().getInt("CAMERA_STATUS") == 1);
        if (cameraStatus) {
            RTLive.getIns().videoOpenCamera();
        }

        boolean micStatus = (GLiveSharePreferences.getIns().getInt("MIC_STATUS") == 1);
        if (micStatus) {
            RTLive.getIns().audioOpenMic();
        }
    }

    /**
     * Returns to the loading state and clears bReceiverAVNotify and the timer, so the no-AV
     * handling in _processHaveAudioOpen starts again from scratch.
     */
    @Override
    public void onRoomReconnect() {
        showVideoDefTxt(false);
        showVideoSwitchBtn(false);
        mVdBarHolder.showAudioDefView(false);
        processLoadingView(true);

        bReceiverAVNotify = false;
        mNoAvTimer.releaseNoAvTimer();
    }

    public void onVideoStart() {
    	bReceiverAVNotify = true;
        switchVideoSomeStatus();
         renderDefault();
    }

    public void onVideoEnd() {
        bHaveVideoData = false;
    }

    @Override
    public void onMicOpen() {
        setMicVisible();
    }

    @Override
    public void onBarrageEnabel(boolean openBarrage) {
        if( mVdBarHolder != null ){
            mVdBarHolder.onBarrageEnabel(openBarrage);
        }
    }

    public void onMicClose() {
        setMicVisible();
    }

    /**
     * The argument is inverted: true hides the pane and false shows it.
     */
    private void switchVideoView(boolean isShow) {
        showVideoView(!isShow);
    }

    /**
     * Only the view that matches the decode mode can be visible; the other is always set GONE. A
     * visible container is sized to the root view's layout params. When the self video is active,
     * the local preview fills its parent on show unless As or Lod is playing. On hide it is shrunk
     * to 1x1 if rlActived has children, which leaves it attached but out of sight.
     */
    private void showVideoView(boolean bShow) {
        if (!isHardwareDecode()) {
            mVideoView.setVisibility(bShow ? View.VISIBLE : View.GONE);
            mHardAutoDecodeView.setVisibility(View.GONE);
        } else {
            mHardAutoDecodeView.setVisibility(bShow ? View.VISIBLE: View.GONE);
            mVideoView.setVisibility(View.GONE);
        }
        mRlAllVideoView.setVisibility(bShow ? View.VISIBLE: View.GONE);

        if (mRlAllVideoView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams srcParams = mRlAllVideoView.getLayoutParams();
            srcParams.width = rootView.getLayoutParams().width;
            srcParams.height = rootView.getLayoutParams().height;
            mRlAllVideoView.setLayoutParams(srcParams);
        }

        if (RTLive.getIns().isSelfVideoActiveId()) {
            if (bShow) {
                if (RTLive.getIns().isAsPlaying() || RTLive.getIns().isLodPlaying())
                    return;
                // receiverLocalVideoHolder must already be set whenever the self video can be
                // active.
                View mLocalView = receiverLocalVideoHolder.getRootView();
                ViewGroup.LayoutParams params = mLocalView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mLocalView.setLayoutParams(params);
            } else {
                if (rlActived.getChildCount() > 0) {
                    View mLocalView = receiverLocalVideoHolder.getRootView();
                    ViewGroup.LayoutParams params = mLocalView.getLayoutParams();
                    params.width = 1;
                    params.height = 1;
                    mLocalView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (receiverLocalVideoHolder != null)
            receiverLocalVideoHolder.setOrientation(orientation);
        if (mVideoViewTouchHolder != null) {
            mVideoViewTouchHolder.setOrientation(orientation);
        }
    }

    /**
     * With remote video present, the switch button is hidden when UI mode bit 1 is set. It is also
     * hidden when the self video is active and neither As nor Lod is playing, and shown otherwise.
     * Without video it is hidden. Both branches then refresh the loading and audio state.
     */
    public void switchVideoSomeStatus() {
        if (RTLive.getIns().haveVideo()) {
            // 判断观看者是否全屏
            if ((((PadReceiverActivity) getContext()).getUIMode() & 1) == 1) {
                mVdBarHolder.showVideoSwitchBtn(false);
            } else {
                mVdBarHolder.showVideoSwitchBtn(RTLive.getIns().isSelfVideoActiveId()
                        && !(RTLive.getIns().isAsPlaying() || RTLive.getIns().isLodPlaying()) ? false
                        : true);
            }
            _processHaveAudioOpen();
        } else if (!RTLive.getIns().haveVideo()) {
            showVideoSwitchBtn(false);
            _processHaveAudioOpen();
        }
    }

    /**
     * bResume is set first because activedSelf returns early without it. With the camera open: if
     * the self video is active during As or Lod, the preview is added to rlActived at 1x1; if the
     * self video is active otherwise, activedSelf(true) runs; if it is not active,
     * activedSelf(false) runs. With the camera closed, the preview is restored and shrunk to 1x1.
     */
    @Override
    public void onResume() {
        bResume.set(true);
    	if (RTLive.getIns().isVideoCameraOpen()){
            if( RTLive.getIns().isSelfVideoActiveId() ){
                if(RTLive.getIns().isAsPlaying() || RTLive.getIns().isLodPlaying())
                    rlActived.addView(receiverLocalVideoHolder.getRootView(), new RelativeLayout.LayoutParams(1, 1));
                else
                    activedSelf(true);
            } else{
                activedSelf(false);
            }
		} else {
            if (receiverLocalVideoHolder != null) {
                receiverLocalVideoHolder.restoreView();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) receiverLocalVideoHolder
                        .getRootView().getLayoutParams();
                params.width = 1;
                params.height = 1;
                receiverLocalVideoHolder.getRootView().setLayoutParams(params);
            }
		}
        // After a resume, a new frame has to arrive before loading is cleared.
        bHaveVideoData = false;
        _processHaveAudioOpen();
    }

    /**
     * Detaches the preview from rlActived and from the holder's own layout; onResume builds the
     * arrangement again. This needs receiverLocalVideoHolder to be set.
     */
    @Override
    public void onStop() {
        bResume.set(false);
        rlActived.removeAllViews();
        receiverLocalVideoHolder.removeView();
    }

    @Override
    public void onDestroy() {
		receiverLocalVideoHolder.getlocalTextureVideoView();
        // Releases the no-AV timer and the mic holder; mPadMicHolder must have been set.
        mNoAvTimer.releaseNoAvTimer();
        mPadMicHolder.onDestroy();
    }

    public void setReceiverLocalVideoHolder(PadReceiverLocalVideoHolder rholder) {
        receiverLocalVideoHolder = rholder;
    }

    /**
     * Clears RTLive's local texture view before the holder binds its own.
     */
    private void setReceiverLocalTextureVideoView() {
        RTLive.getIns().setLocalTextureVideoView(null);
        if (receiverLocalVideoHolder != null) {
            receiverLocalVideoHolder.setLocalTextureVideoView();
        }
    }



    /**
     * Moves the local preview into rlActived when the self video becomes active, or takes it back
     * out. Without a holder only the mic icons are updated, and while stopped nothing happens.
     * During As or Lod the preview is parked at 1x1 and the bar is left alone. Otherwise the bar
     * switches to camera controls.
     */
    public void activedSelf(boolean isActived) {
        if (receiverLocalVideoHolder == null) {
            setMicVisible();
            return;
        }
        if( !bResume.get() ) return;
        if (isActived) {

            if ( RTLive.getIns().isAsPlaying() || RTLive.getIns().isLodPlaying() ) {
                receiverLocalVideoHolder.removeView();
                rlActived.removeAllViews();
                rlActived.addView(receiverLocalVideoHolder.getRootView(), new RelativeLayout.LayoutParams(1, 1));
                return;
            }

            receiverLocalVideoHolder.show(true);
            mVdBarHolder.showVideoSwitchBtn(false);
            mVdBarHolder.showAudioDefView(false);
            mVdBarHolder.showCameraSwitchBtn(true);
            mVdBarHolder.showLocalVideoSwitchBtn(true);
            mVdBarHolder.setLocalVideoSwitchBtnSelected(false);

            _processHaveAudioOpen();
            // Both removals run before addView because Android's addView rejects a child that
            // already has a parent.
            receiverLocalVideoHolder.removeView();
            rlActived.removeAllViews();

            if (rlActived.getChildCount() <= 0) {
                // -1 is MATCH_PARENT, so the texture view, the top overlay and the preview root
                // all fill rlActived.
                receiverLocalVideoHolder.getlocalTextureVideoView().setLayoutParams(
                        new RelativeLayout.LayoutParams(-1, -1));
                receiverLocalVideoHolder.getTmpTop().setLayoutParams(
                        new RelativeLayout.LayoutParams(-1, -1));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                rlActived.addView(receiverLocalVideoHolder.getRootView(), params);
            }
        } else {
            if (RTLive.getIns().isVideoCameraOpen()) {
                receiverLocalVideoHolder.show(true);
            }
            // Resets the bar to the non-active state, then returns the preview from rlActived to
            // the holder's own layout.
            selfUnActivedStatus();

            rlActived.removeView(receiverLocalVideoHolder.getRootView());
            receiverLocalVideoHolder.restoreView();
        }
        setMicVisible();
    }

    /**
     * The video switch button is changed only in portrait: it is hidden when the live session has
     * started without video, and shown otherwise. The camera buttons are always hidden.
     */
    private void selfUnActivedStatus() {
        if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mVdBarHolder.showVideoSwitchBtn(RTLive.getIns().isLiveStart() && !RTLive.getIns().haveVideo() ? false
                    : true);
        }
        _processHaveAudioOpen();
        mVdBarHolder.showCameraSwitchBtn(false);
        mVdBarHolder.showLocalVideoSwitchBtn(false);
    }

    @Override
    public void onAsBegin() {
        otherBegin();
    }

    @Override
    public void onAsEnd() {
        otherEnd();
    }

    /**
     * Queued with post; hides the local preview and resets the bar to the non-active state while
     * As or Lod plays.
     */
    private void otherBegin() {
        post(new Runnable() {

            @Override
            public void run() {
                if (receiverLocalVideoHolder != null) {
                    receiverLocalVideoHolder.show(false);
                }
                selfUnActivedStatus();
            }
        });

    }

    /**
     * Queued with post; shows the preview again and, when the self video is active, runs
     * activedSelf(true) to place it in rlActived.
     */
    private void otherEnd() {
        post(new Runnable() {

            @Override
            public void run() {
                if (receiverLocalVideoHolder != null) {
                    receiverLocalVideoHolder.show(true);
                }
                if (RTLive.getIns().isSelfVideoActiveId()) {
                    activedSelf(true);
                }
            }
        });
    }

    @Override
    public void onLodBegin() {
        otherBegin();
    }

    @Override
    public void onLodEnd() {
        otherEnd();
    }

    /**
     * Ignored while stopped. Otherwise the holder handles the open at once, and the mic icons are
     * refreshed in a posted task.
     */
    @Override
    public void onLocalVideoOpen() {
        if( !bResume.get() )
            return;
        receiverLocalVideoHolder.onVideoOpen();
        post(new Runnable() {

            @Override
            public void run() {
                setMicVisible();
            }
        });
    }

    @Override
    public void onLocalVideoClose() {
        // This reset is queued before the bResume check, so it runs even while stopped; hiding and
        // the mic refresh happen only while resumed.
        post(new Runnable() {

            @Override
            public void run() {
                receiverLocalVideoHolder.initDefaultPosition();
            }
        });
        if( !bResume.get() ) return;
        post(new Runnable() {

            @Override
            public void run() {
                receiverLocalVideoHolder.show(false);
                setMicVisible();
            }
        });
    }

    public void initReceiverLocalPosition() {
        receiverLocalVideoHolder.initDefaultPosition();
    }

    /**
     * Saves the choice to preferences, then gives RTLive isHardwareDecode() and the matching view
     * from getVideoView, not the argument directly.
     */
    @Override
    public void setHardwareDecode(boolean hardwareDecode) {
        GLiveSharePreferences.getIns().putBoolean(
                "glive.pub.video.decode.type",
                hardwareDecode);// 同步保存用户的视频编解码选项

        RTLive.getIns().setHardwareDecode(isHardwareDecode());
        RTLive.getIns().setVideoView(getVideoView());
        if (isHardwareDecode()) {
            mHardAutoDecodeView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            mVideoView.setVisibility(View.VISIBLE);
            mHardAutoDecodeView.setVisibility(View.GONE);
        }
        // Clearing bHaveVideoData means loading clears only after a frame accepted under the new
        // mode.
        bHaveVideoData = false;
        _processHaveAudioOpen();
    }

    @Override
    public void showVideoFloatBtn(int status) {
        mVdBarHolder.showVideoFloatBtn(status);
    }

    @Override
    public void dismisssFloatBtns() {
        mVdBarHolder.dismisssFloatBtns();
    }

    private void showVideoSwitchBtn(boolean visible) {
        mVdBarHolder.showVideoSwitchBtn(visible);
    }

    @Override
    public void setVDListener(IVDClickListener listener) {
        mVdBarHolder.setVDListener(listener);
    }

    @Override
    public void delayDismissFloatBtns() {
        mVdBarHolder.delayDismissFloatBtns();
    }

    @Override
    public void continueShowBtn() {
        mVdBarHolder.continueShowBtn();
    }

    @Override
    public void dismissOwnBtn() {
        mVdBarHolder.dismissOwnBtn();
    }

    @Override
    public void setImageHandVisible(boolean isSelf) {
        mVdBarHolder.setImageHandVisible(isSelf);
    }

    @Override
    public void updateHand(String pin, boolean raise) {
        mVdBarHolder.updateHand(pin, raise);
    }

    /**
     * True only when the listener exists and its UI mode has bits 1 and 2 set. For example, 3
     * gives true, while 1 or 2 gives false.
     */
    @Override
    public boolean isTouch() {
        if( mVdBarHolder.getListener() == null )
            return false;

        int status = mVdBarHolder.getListener().getUIMode();
        if( (status & 1) != 1 )
            return false;
        return (status & 2) == 2;
    }

    @Override
    public void onVideoViewSingleClick() {
        mVdBarHolder.showFloatBtns();
        PadReceiverActivity activity = (PadReceiverActivity) getContext();
        activity.dismissDocFloatButtons();
    }

    /**
     * Uses the bar holder's shared timestamp. With a last time of 1000 ms, a double click at 1300
     * ms (gap 300 < 500) is ignored; one at 1600 ms switches to full screen and stores 1600.
     */
    @Override
    public void onVideoViewDoubleClick() {
        long nCurTime = Calendar.getInstance().getTimeInMillis();
        if (nCurTime - mVdBarHolder.nLastTime >= INTERVAL) {
            onSwitchToFullScreen();
            mVdBarHolder.nLastTime = nCurTime;
        }
    }

    /**
     * Shows or hides the loading state in both the bar holder and the activity.
     */
    private void processLoadingView(boolean bloading) {
    	PadReceiverActivity activity = (PadReceiverActivity) getContext();
    	mVdBarHolder.showDefView(bloading);
    	activity.showLinLoadPbView(bloading);
    }

    /**
     * Tests the low five bits of the fifth byte. Data shorter than five bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean isIFrame(byte[] data) {
        // NAL unit type 7 (SPS) or 8 (PPS)
        int nalType = (data[4] & 0x1f);
        if( nalType == 7 || nalType == 8 )
            return true;
        return false;
    }

    /**
     * The checks run inside the posted task and read the fields when it runs. Only the first
     * accepted frame after a reset has an effect: in hardware mode it must pass isIFrame, in
     * software mode GenseeUtils.isRGG565 must accept its length for the given size. Later frames
     * change nothing until bHaveVideoData is cleared again.
     */
    @Override
    public void onReceiveVideoData(final byte[] data, final int width, final int height) {
        post(new Runnable() {

            @Override
            public void run() {
                if (!bHaveVideoData && !bVideoSwitchClicke  ) {
                	if( (isHardwareDecode() && isIFrame(data))
                    		|| !isHardwareDecode() && GenseeUtils.isRGG565(data.length, width, height)){
                		//判断接收的视频数据，做为是否依旧显示 loading 的标志
                		processLoadingView(false);
                		
                        bHaveVideoData = true;
                        _processHaveAudioOpen();
                	}
                }
            }
        });
    }

    /**
     * A user counts as open when web audio or audio is open. A listed user is removed only when
     * neither holds, and an unlisted user is added only when one does, which also sets
     * bReceiverAVNotify. Repeated calls never add an id twice.
     */
    @Override
    public void onUserAudio(UserInfo user) {
        if (audioOpenList.contains(user.getId())) {
            if( !user.IsWebAudio() && user.IsAudioOpen() == false){
                audioOpenList.remove(Long.valueOf(user.getId()));
                processHaveAudioOpen();
            }
        } else {
            if (user.IsWebAudio() || user.IsAudioOpen() ) {
            	
            	bReceiverAVNotify = true;
            	
                audioOpenList.add(user.getId());
                processHaveAudioOpen();
            }
        }
    }

    /**
     * Drops the user if present; the state refresh is posted like the one in onUserAudio.
     */
    @Override
    public void onUserAudioLeave(UserInfo user) {
        if (audioOpenList.contains(user.getId())) {
            audioOpenList.remove(Long.valueOf(user.getId()));
            processHaveAudioOpen();
        }
    }
    
    /**
     * Chooses between loading, the audio placeholder and video. With audio and no video, the
     * placeholder is shown and the timer released. With neither audio nor video and no AV
     * notification yet, the placeholder appears only once the timer is needed and has stopped;
     * otherwise loading is shown, and the timer starts if joined. After a notification the
     * placeholder is shown.
     */
    private void _processHaveAudioOpen(){
    	if( isAudioOpen() && !RTLive.getIns().haveVideo() ){
    		processLoadingView(false);
    		mVdBarHolder.showAudioDefView(true);
    		mNoAvTimer.releaseNoAvTimer();
    	}else if( !isAudioOpen() && !RTLive.getIns().haveVideo() ){
    		if( !bReceiverAVNotify ){
    			if( mNoAvTimer.isbNeedNoAvTimer() && mNoAvTimer.isbNoAvTimerStop() ){
    				processLoadingView(false);
    				mVdBarHolder.showAudioDefView(true);
    			}else{
    				processLoadingView(true);
    				mVdBarHolder.showAudioDefView(false);
    			}
    			
    			if( RTLive.getIns().isJoin() )
    				mNoAvTimer.startNoAvTimer();
    		}else{
    			processLoadingView(false);
				mVdBarHolder.showAudioDefView(true);
    		}
    	}else{
    		if( bHaveVideoData || RTLive.getIns().isSelfVideoActiveId() ){
    			processLoadingView(false);
    			mVdBarHolder.showAudioDefView(mVdBarHolder.isVideoSwitchSelected() ? !bFullScreenDisplay : false);
    		}else{
    			processLoadingView(!mVdBarHolder.isVideoSwitchSelected());
    			mVdBarHolder.showAudioDefView(mVdBarHolder.isVideoSwitchSelected());
    		}
    		
    		mNoAvTimer.releaseNoAvTimer();
    	}
    }

    /**
     * Posted variant used by the audio callbacks.
     */
    private void processHaveAudioOpen() {
        post(new Runnable() {

            @Override
            public void run() {
            	_processHaveAudioOpen();
            }
        });
    }

    private boolean isAudioOpen() {
        return audioOpenList.size() > 0 ? true : false;
    }

    /**
     * Sizes the pane from the longer screen side. For example, 1920 px gives (int)(1920 × 0.2857…)
     * = 548 wide and 548 × 3 / 4 = 411 high, aligned to the parent's right.
     */
    @Override
    public void showNormalScreen() {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int nMaxScreen = Math.max(dm.widthPixels, dm.heightPixels);
        double fScale = 0.2857142857142857;
        int nWidth = (int) (nMaxScreen * fScale);
        int nHeight = nWidth * 3 / 4;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.width = nWidth;
        params.height = nHeight;
        params.topMargin = 0;
        params.rightMargin = 0;
        params.leftMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        layout(params);
        setImgOpenDocStatus();
        ivFullScreenSmallClose.setVisibility(View.GONE);
        processSmallVideoViewSwitch();
    }

    /**
     * Visible only when bit 1 is set and bit 8 is clear. For example, 1 is visible, while 9 and 8
     * are hidden.
     */
    private void setImgOpenDocStatus() {

        int status = ((PadReceiverActivity) getContext()).getUIMode();
        boolean isVisiavility = (status & 1) == 1 ? (status & 8) == 8 ? false : true : false;
        mVdBarHolder.setImgOpenDocVisibility(isVisiavility);
    }

    @Override
    public void showFullScreen() {

        // Sets the root params directly, then showVideoView copies them to the container at once.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;
        rootView.setLayoutParams(params);

        showVideoView(true);
        mVdBarHolder.selectImgFullScreen(true);
        setImgOpenDocStatus();
        ivFullScreenSmallClose.setVisibility(View.GONE);
        processSmallVideoViewSwitch();
    }
    
    /**
     * Undoes display forced on by the small window only while the switch is still selected, and
     * then shows the audio placeholder.
     */
    private void processSmallVideoViewSwitch() {
    	if (bFullScreenDisplay && mVdBarHolder.isVideoSwitchSelected()) {
    		RTLive.getIns().unDisplayVideo();
			bFullScreenDisplay = false;
    		mVdBarHolder.showAudioDefView(true);
		}
	}

    @Override
    public void onOpenDocClick(View v) {
        IVDClickListener listener = mVdBarHolder.getListener();
        if (listener instanceof IPadVDClickListener) {
            ((IPadVDClickListener) listener).onFullScreenVDClick(
                    2, true);
        }
    }

    public void initSmallPosition() {

        if (mVideoViewTouchHolder != null)
            mVideoViewTouchHolder.initPosition();
    }

    /**
     * Showing brings the pane to the front and sizes it from the longer screen side: 1920 px gives
     * 320 × 240. It is placed at the touch holder's portrait margins with the right-align rule
     * removed. If the switch is selected, display is turned on and bFullScreenDisplay is set.
     */
    public void onFullScreenSmallView(boolean bShow) {
        if (bShow) {
        	if (rootView.getParent() != null)
        		rootView.bringToFront();
            show(true);

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int nMaxScreen = dm.widthPixels >= dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            double fScale = 0.16666666666666666;
            int nWidth = (int) (nMaxScreen * fScale);
            int nHeight = nWidth * 3 / 4;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.width = nWidth;
            params.height = nHeight;
            params.topMargin = mVideoViewTouchHolder.getPortraitTop();
            params.leftMargin = mVideoViewTouchHolder.getPortraitLeft();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            ivFullScreenSmallClose.setVisibility(View.VISIBLE);
            layout(params);
            
            if (mVdBarHolder.isVideoSwitchSelected()) {
            	bFullScreenDisplay = true;
            	RTLive.getIns().displayVideo();
            	mVdBarHolder.showAudioDefView(false);
			}
        } else {
            show(false);
            ivFullScreenSmallClose.setVisibility(View.GONE);
        }
    }

    /**
     * True when bit 1 is set and bit 2 is clear. For example, 1 is true, while 3 and 0 are false.
     */
    @Override
    public boolean isMove() {
    	int status = ((PadReceiverActivity) getContext()).getUIMode();
        return (status & 1) == 1 ? (status & 2) == 2 ? false : true : false;
    }

    @Override
    public void onFullScreenSmallMoveTo(int leftMargin, int topMargin) {

    	int status = ((PadReceiverActivity) getContext()).getUIMode();
        // Moves only when bit 2 is clear and bit 8 is set. For example, 8 moves, while 10 and 0 do
        // not. Clearing ALIGN_PARENT_RIGHT lets leftMargin take effect.
        boolean isMove = (status & 2) == 2 ? false : (status & 8) == 8 ? true
                : false;
        if (isMove) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            params.rightMargin = 0;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Reports code 1 with false to a pad listener; any other listener type is ignored.
     */
    private void fullScreenSmallClose() {
        IVDClickListener listener = mVdBarHolder.getListener();
        if (listener instanceof IPadVDClickListener) {
            ((IPadVDClickListener) listener).onFullScreenVDClick(
                    1, false);
        }
    }

    public void setImgOpenDocVisible(boolean visible) {
        mVdBarHolder.setImgOpenDocVisible(visible);
    }

    @Override
    public void onDashangEnable(boolean bEnable) {

    }

    /**
     * Queued with post and handled like an AV notification: the placeholder replaces loading, and
     * later calls without audio or video take the notified branch.
     */
    @Override
    public void onNoAvTimerTimeout() {
        post(new Runnable() {

            @Override
            public void run() {
                bReceiverAVNotify = true;

                processLoadingView(false);
                mVdBarHolder.showAudioDefView(true);

                mNoAvTimer.releaseNoAvTimer();
            }
        });
    }

    public void setPadMicHolder(PadMicHolder mPadMicHolder) {
        this.mPadMicHolder = mPadMicHolder;
    }

    /**
     * At most one mic indicator is shown. With the mic open, the local preview shows it when the
     * camera is open and the self video is not active; otherwise the pad mic holder shows it. With
     * the mic closed, both are hidden.
     */
    public void setMicVisible() {
        if( RTLive.getIns().isMicOpen() ){
            if (RTLive.getIns().isVideoCameraOpen() && !RTLive.getIns().isSelfVideoActiveId()) {
                mPadMicHolder.setMicVisible(false);
                receiverLocalVideoHolder.setMicVisible(true);
            } else {
                mPadMicHolder.setMicVisible(true);
                receiverLocalVideoHolder.setMicVisible(false);
            }
        }else{
            mPadMicHolder.setMicVisible(false);
            receiverLocalVideoHolder.setMicVisible(false);
        }
    }

    /**
     * Sends the level to both the pad mic holder and the local preview.
     */
    public void onLevel(int nSpeak) {
        mPadMicHolder.onLevel(nSpeak);
        receiverLocalVideoHolder.onLevel(nSpeak);
    }

    /**
     * Any non-zero status selects the audio placeholder image.
     */
    public void updateStatus(int status) {
        mVdBarHolder.setImgAudoiDefViewSelect(status != 0);
    }
}
