/*
 * Runs the host's publishing screen in a live room. It manages the local camera preview, the start
 * or resume button, a mic volume panel shown while the camera is off, tap-to-focus, and the
 * screen-share holders. It turns side-bar clicks into RTLive camera and mic calls. When the room
 * is joined, and only if the user is host, onRoomJoinSuccess binds the preview to RTLive and
 * restores the stored camera and mic state. The lifecycle methods add and remove the preview from
 * its container, and bResume stops later camera reopens from re-adding it while stopped. RTLive
 * and camera callbacks are posted to the view queue before they touch any view.
 */
package com.gensee.holder.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.core.RTLive;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.as.PublishAsHolder;
import com.gensee.holder.as.PublishRecevierAsHolder;
import com.gensee.holder.vdbar.VideoPublishVdBarHolder;
import com.gensee.routine.State;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ManulFocusManager;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.NewMicVolumeView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.gensee.webcast.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the listener for the side bar, both screen-share holders, camera permission and camera
 * info, touches on the preview container, and the RTLive video callbacks it registers in initComp.
 */
public class PublishLiveVideoHolder extends AbstractLiveVideoHolder implements ILocalVideoView.OnCameraPermissionListener,
        View.OnTouchListener, VideoPublishVdBarHolder.OnVideoPublishVDBarListener, PublishAsHolder.OnPublishAsHolderListener,
        PublishRecevierAsHolder.OnPublishReceiverAsListener, RTLive.OnVideoListener {
    // 本地视频背影
    private GSLocalVideoView localVideoView;
    /**
     * Default background that processLoadingView shows while loading and hides when loading ends.
     */
    private RelativeLayout rlDefView;
    /**
     * Container that holds localVideoView. When its child count is zero, the preview is detached
     * and must be added back before the camera reopens.
     */
    private RelativeLayout rlLocalVideoView;
    //发起直播 按钮
    private Button btnStartLive;


    /**
     * Panel shown while the camera is off, so the host still sees the audio level.
     */
    private RelativeLayout relMicView;//显示声音
    /**
     * Volume meter fed by onAudioLevel, but only while the camera is closed.
     */
    private NewMicVolumeView newMicVolumeView;

    /**
     * Side-bar holder built in initComp. Most methods here hand UI updates to it, so initComp must
     * run before them.
     */
    private VideoPublishVdBarHolder mVdBarHolder;

    /**
     * True from onResume until onStop. It starts true so the preview can be attached before the
     * first onResume.
     */
    private AtomicBoolean bResume = new AtomicBoolean(true);
    // 相机是否能打开
    private boolean isCameraCanOpen = false;
    /**
     * One-shot flag. It is cleared the first time onCameraOpen reports success, and that also
     * schedules the screen-share dialog.
     */
    private boolean isNeedShowAsDialog = false;

    /**
     * Shares localVideoView for tap-to-focus. Closing the camera, switching cameras and onStop all
     * cancel its pending auto-focus.
     */
    private ManulFocusManager mFocusManager;
    private GestureDetector detector;
    private GSListener gsListener;
    /**
     * Looked up again on every focus touch in onFocusTouchEvent.
     */
    protected View mFocusIndicatorLayout;

    /**
     * Created on first asStart and reused after that. Null until then, so each use is
     * null-checked.
     */
    private PublishAsHolder mAsHolder;
    /**
     * Created on first showDialogByAS. Null before that.
     */
    private PublishRecevierAsHolder mPublishRecevierAsHolder;

    /**
     * Taken from the constructor param in initComp, and set only when the param is non-null. The
     * end-of-screen-share callbacks show and hide it.
     */
    private View mAsCountDownView;
    /**
     * Logo bitmap this holder owns. It is recycled when a newer logo replaces it and again in
     * onDestroy.
     */
    private Bitmap mVideoDataPng;

    public PublishLiveVideoHolder(View rootView, Object param) {
        super(rootView, param);
    }

    /**
     * Holds the last value reported by onCameraOpen. It is false until the camera opens.
     */
    public boolean isCameraCanOpen() {
        return isCameraCanOpen;
    }

    public void setNeedShowAsDialog(boolean needShowAsDialog) {
        this.isNeedShowAsDialog = needShowAsDialog;
    }

    @Override
    protected void initData(Object param) {

    }


    @Override
    public void onClick(View v) {
        // The start button is the only view that registers this holder as its click listener.
        if (v.getId() == R.id.btnStart) {
            startLive();
        }
    }


    @Override
    public void layout(RelativeLayout.LayoutParams params) {
        // After the base layout, the preview size is scheduled to be recomputed 300 ms later.
        super.layout(params);
        showLocalVideoScreen(true);
    }

    @Override
    public void showNormalScreen() {

    }

    @Override
    public void showFullScreen() {
        this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showLocalVideoScreen(true);
    }

    @Override
    public void show(boolean isShow) {
        // Hiding shrinks the preview to 1x1 instead of removing it, and the count bar follows the
        // same flag.
        showLocalVideoScreen(isShow);

        mVdBarHolder.showCountBar(isShow);

    }

    /**
     * 连接房间成功，开始拉流和上传流判断
     */
    @Override
    public void onRoomJoinSuccess() {

        // 初始化本地视频（相机）
        if (RTLive.getIns().getSelf().IsHost()) {

            // 初始化本地视频显示
            RTLive.getIns().setLocalTextureVideoView(localVideoView);
            // 显示本地视频
            switchVideoView(true);
            // Any non-zero stored value counts as on. When the camera is on, the bar holder runs
            // the video switch. When it is off, the mic volume panel is shown instead.
            boolean cameraStatus = GLiveSharePreferences.getIns().getInt("CAMERA_STATUS") != 0;
            if (cameraStatus)
                mVdBarHolder.onLocalVideoSwitchClick();
            else
                showPublishMicVolume(true);
            // The mic is opened only when the stored flag is non-zero. Otherwise it stays as it
            // was.
            boolean micStatus = GLiveSharePreferences.getIns().getInt("MIC_STATUS") != 0;
            if (micStatus)
                RTLive.getIns().audioOpenMic();
            mVdBarHolder.showPublishButtons();
            // With the camera off, loading ends here. The camera switch button is hidden, and the
            // video switch is marked selected, which onLocalVideoSwitchClick treats as camera
            // closed.
            if (!cameraStatus) {
                processLoadingView(false);
                mVdBarHolder.showCameraSwitchBtn(false);
                mVdBarHolder.setLocalVideoSwitchBtnSelected(true);
            }
            // A selected mic button means mic closed, the same convention as onMicSwitchClick.
            if (!micStatus)
                mVdBarHolder.selectMicSwitchBtn(true);

            mVdBarHolder.showCountBar(true);
            // Passes the stored logo path, or an empty string if none is stored.
            // onVideoLogoDataPng decodes it only when RTLive reports a logo.
            onVideoLogoDataPng(RTSharedPref.getIns().getString("video.logo.data.png", ""));

        }

    }


    @Override
    protected void initComp(Object param) {
        super.initComp(param);
        // The param is the screen-share countdown view that the end-of-share callbacks use.
        if (param != null) {
            mAsCountDownView = (View) param;
        }
        // This instance becomes RTLive's video listener, so the audio level, logo and
        // publish-state callbacks below come from RTLive.
        RTLive.getIns().setOnVideoListener(this);
        rlDefView = (RelativeLayout) findViewById(R.id.relDef);// 默认背影
        mVdBarHolder = new VideoPublishVdBarHolder(findViewById(R.id.publish_video_right_bar_ly), null);
        mVdBarHolder.setOnVideoPublishVDBarListener(this);
        rlLocalVideoView = (RelativeLayout) findViewById(R.id.localvideoview_rl);
        localVideoView = (GSLocalVideoView) findViewById(R.id.localvideoview);


        mFocusManager = new ManulFocusManager();
        mFocusManager.setLocalVideoView(localVideoView);

        localVideoView.setOnCameraInfoListener(new MyCameraInfoListener());
        localVideoView.setOnCameraPermissionListener(this);

        rlLocalVideoView.setLongClickable(true);

        // Capture starts in portrait. setOrientation also applies the stored video ratio.
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
        // The hard-encode choice is read without a default here, while asStart reads the same key
        // with a default of true.
        boolean hardEncode = GLiveSharePreferences.getIns().getBoolean("glive.pub.video.encode.type");
        localVideoView.setHardEncode(hardEncode);

        rlLocalVideoView.setOnTouchListener(this);
        // The preview, its container and the start button all start hidden. Room join and the
        // publish-state callbacks reveal them.
        localVideoView.setVisibility(View.GONE);
        rlLocalVideoView.setVisibility(View.GONE);
        btnStartLive = (Button) findViewById(R.id.btnStart);
        btnStartLive.setOnClickListener(this);
        btnStartLive.setVisibility(View.GONE);


        // 更新相机指示
        localVideoView.setOnCameraInfoListener(new MyCameraInfoListener());


        // 宽高
        initLocalVideoViewSize();

        relMicView = (RelativeLayout) findViewById(R.id.relMicPublish);
        newMicVolumeView = (NewMicVolumeView) findViewById(R.id.newMicVolumeView);

        // The gesture detector is created once. Its listener opens the side-bar buttons on a
        // confirmed single tap.
        if (null == detector) {
            gsListener = new GSListener();
            detector = new GestureDetector(getContext(), gsListener);
        }

    }

    /**
     * Sizes the preview to screen width at 4:3. For example, a width of 1080 px gives a height of
     * 1080*3/4 = 810 px.
     */
    private void initLocalVideoViewSize() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = width * 3 / 4;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
        rl.width = width;
        rl.height = height;
        localVideoView.setLayoutParams(rl);
    }

    /**
     * Visibility always follows isShow. The text changes only for state 0 (start) and state 3
     * (resume), and any other state keeps the text already on the button.
     */
    public void showStartLiveBtn(int state, boolean isShow) {
        btnStartLive.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (state == 0) {
            btnStartLive.setText(R.string.gs_start_live);
        } else if (state == 3) {
            btnStartLive.setText(R.string.gs_resume_live);
        }


    }


    @Override
    public void onRoomReconnect() {
        // While reconnecting, the loading view is shown and the mic panel and start button are
        // hidden. The screen-share receiver, if one exists, is told as well.
        processLoadingView(true);
        relMicView.setVisibility(View.GONE);
        btnStartLive.setVisibility(View.GONE);

        if (null != mPublishRecevierAsHolder) {
            mPublishRecevierAsHolder.onRoomReconnect();
        }


    }


    @Override
    public void release() {
        super.release();
        // Releases the side-bar holder after the base class has released its own resources.
        mVdBarHolder.release();
    }


    @Override
    public void delayDismissFloatBtns() {
        mVdBarHolder.delayDismissFloatBtns();
    }

    /**
     * Showing waits 300 ms before restoring the 4:3 size. Hiding takes effect at once by setting
     * the size to 1x1 rather than changing visibility.
     */
    public void showLocalVideoScreen(boolean isTrue) {
        if (isTrue) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLocalVideoViewSize();
                }
            }, 300);
        } else {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
            rl.width = 1;
            rl.height = 1;
            localVideoView.setLayoutParams(rl);
        }
    }


    @Override
    public void onMicSwitchClick(View v) {
        // A selected button means the mic is closed, so a click on a selected button opens the mic
        // and clears the selection. Closing the mic also sets the meter to 0, so it does not
        // freeze at the last level.
        if (v.isSelected()) {
            RTLive.getIns().audioOpenMic();
            v.setSelected(false);
        } else {
            v.setSelected(true);
            RTLive.getIns().audioCloseMic();
            onAudioLevel(0);
        }
        // Mirrors the new mic state into the screen-share holder when one exists.
        if(null != mAsHolder) mAsHolder.setSelectedMic(v.isSelected());

    }

    @Override
    public void onVideoCameraOpen() {


    }

    @Override
    public void onBarrageEnabel(boolean enable) {

    }

    @Override
    public void onDashangEnable(boolean enable) {

    }

    /**
     * 本地视频开关
     *
     * @param v
     */
    @Override
    public void onLocalVideoSwitchClick(View v) {
        // A selected button means the camera is off. The preview is added back only when the
        // holder is resumed and the container is empty, because adding a view that already has a
        // parent throws.
        if (v.isSelected()) {
            if (bResume.get() && rlLocalVideoView.getChildCount() <= 0) {
                rlLocalVideoView.addView(localVideoView);
            }
            v.setSelected(false);
            // The preview is made visible and attached before videoOpenCamera, and the mic panel
            // is hidden because video now shows activity.
            switchVideoView(true);
            RTLive.getIns().videoOpenCamera();
            showPublishMicVolume(false);
            mVdBarHolder.showCameraSwitchBtn(true);
        } else {
            // The preview is detached first, then the camera is closed, then pending auto-focus is
            // cancelled.
            rlLocalVideoView.removeAllViews();
            v.setSelected(true);
            RTLive.getIns().videoCloseCamera();
            mVdBarHolder.showCameraSwitchBtn(false);
            showPublishMicVolume(true);
            mFocusManager.cancelAutoFocus();
        }

        // Tells the bar holder after the selection has been flipped, so it sees the new state.
        mVdBarHolder.onLocalVideoSwitchClick(v);
    }

    @Override
    public void onShowFloatTitle(int resId) {
        // Sends the title resource to the bar's own listener with type 1.
        mVdBarHolder.getListener().onFloatBtnShow(1, resId);
    }


    /**
     * 切换镜头
     *
     * @param v
     */
    @Override
    public void onCameraSwitchClick(View v) {
        // After switching, the camera index that RTSharedPref stores under KEY_CAMERA_INDEX is
        // copied to CAMERA_INDEX, with -1 when none is stored, so switchResolution can restore it.
        localVideoView.doCameraSwitch();
        mFocusManager.cancelAutoFocus();
        int currentCamera = RTSharedPref.getIns().getInt("KEY_CAMERA_INDEX", -1);
        GLiveSharePreferences.getIns().putInt("CAMERA_INDEX", currentCamera);
    }

    /**
     * Closes the camera and detaches the preview, then reopens it 100 ms later. The saved index is
     * written back to KEY_CAMERA_INDEX before reopening, so the same camera is used again. A saved
     * value of -1 leaves the index as it is.
     */
    public void switchResolution() {
        final int nowCameraId = GLiveSharePreferences.getIns().getInt("CAMERA_INDEX", -1);
        rlLocalVideoView.removeAllViews();

        RTLive.getIns().videoCloseCamera();
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (nowCameraId != -1) {
                    RTSharedPref.getIns().putInt("KEY_CAMERA_INDEX", nowCameraId);
                }
                if (bResume.get() && rlLocalVideoView.getChildCount() <= 0) {
                    rlLocalVideoView.addView(localVideoView);
                }
                RTLive.getIns().videoOpenCamera();
            }
        }, 100);
    }

    @Override
    public int onCameraPermissionCheck(Context context, String permissions) {
        // Always returns 0, whatever permission is asked about.
        return 0;
    }

    @Override
    public void onCameraPermission() {
        post(new Runnable() {

            @Override
            public void run() {
                // Shows a message only when the CAMERA permission is missing. The context must be
                // a BaseActivity for this cast.
                if (!GenseeUtils.checkPackagePermission(getContext(), "android.permission.CAMERA")) {
                    ((BaseActivity) getContext()).showCancelErrMsg(getString(R.string.gs_package_no_camera_perssmion), getString(R.string.gs_i_known));
                }
            }
        });
    }


    /**
     * 相机触摸对焦事件
     *
     * @param ev
     * @return
     */
    private boolean onFocusTouchEvent(MotionEvent ev) {

        // Focus touches are ignored while the camera is closed.
        if (!RTLive.getIns().isVideoCameraOpen()) {
            return false;
        }

        // The indicator is found and the focus manager re-initialized on every touch, so it always
        // uses the current container and activity.
        mFocusIndicatorLayout = findViewById(R.id.focus_indicator_layout);
        mFocusManager.initialize(mFocusIndicatorLayout, rlLocalVideoView, (Activity) getContext());


        return mFocusManager.onTouch(ev);
    }

    /**
     * 相机相机点击事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to both the gesture detector and the focus handler. Returning true
        // consumes the event, so the container keeps receiving the rest of each touch sequence
        // after ACTION_DOWN.
        detector.onTouchEvent(event);
        onFocusTouchEvent(event);
        return true;
    }

    private class GSListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Shows the side-bar buttons and hides the document buttons. The context must be a
            // LiveAcitivity.
            mVdBarHolder.showFloatBtns();
            ((LiveAcitivity) getContext()).dismissDocFloatButtons();
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }
    }

    /**
     * 开始直播
     */
    private void startLive() {
        // Only the host starts publishing and recording, both with S_RUNNING. The button is hidden
        // for every user.
        if (RTLive.getIns().getSelf().IsHost()) {
            RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
            // 开始录制
            RTLive.getIns().roomRecord( State.S_RUNNING.getValue() );
        }
        btnStartLive.setVisibility(View.GONE);
    }

    /**
     * DOC和视频切换显示/隐藏
     *
     * @param isShow
     */
    public void switchVideoView(boolean isShow) {
        // The preview and its container always share one visibility.
        localVideoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlLocalVideoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /*
    *mic 音量
    */
    @Override
    public void onAudioLevel(int level) {
        // The meter updates only while the camera is closed, which is when the mic panel is shown.
        if (!RTLive.getIns().isVideoCameraOpen()) {
            newMicVolumeView.onLevel(level);
        }
    }

    /**
     * 显示麦克风音量
     *
     * @param isShow
     */
    public void showPublishMicVolume(boolean isShow) {
        relMicView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * 关闭麦克风并隐藏麦克风按钮
     */
    public void publishLodStart() {
        // Closes the mic and hides the mic button. publishLodEnd reverses both steps.
        RTLive.getIns().audioCloseMic();
        mVdBarHolder.showMicSwitchBth(false);
    }

    public void publishLodEnd() {
        RTLive.getIns().audioOpenMic();
        mVdBarHolder.showMicSwitchBth(true);
    }

    /**
     * 设置录制方向
     *
     * @param mOrientation
     */
    @Override
    public void setOrientation(int mOrientation) {
        // The utility's value is changed only when it is 1 or 2 and the stored ratio is 1. For
        // example, 2 with ratio 1 gives 12, and 1 with ratio 1 gives 13. With the default ratio of
        // 2, or any other utility value, the value passes through unchanged.
        int gsOrientation = GenseeUtils.getVideoCaptureOrientation(mOrientation);
        int scale_type = GLiveSharePreferences.getIns().getInt("glive.pub.video.ratio", 2);
        if (gsOrientation == 2) {
            gsOrientation = scale_type == 1 ? 12 : 2;
        } else if (gsOrientation == 1) {
            gsOrientation = scale_type == 1 ? 13 : 1;
        }
        localVideoView.setOrientation(gsOrientation);
    }

    @Override
    public void onResume() {
        // Marks the holder as resumed and adds the preview back if onStop removed it.
        bResume.set(true);
        if (rlLocalVideoView.getChildCount() <= 0) {
            rlLocalVideoView.addView(localVideoView);
        }

    }

    @Override
    public void onStop() {
        // Clears bResume before detaching, so a delayed reopen in switchResolution will not add
        // the preview back while stopped.
        mFocusManager.cancelAutoFocus();
        bResume.set(false);
        rlLocalVideoView.removeAllViews();
    }

    @Override
    public void onDestroy() {
        // Releases the preview, ends any screen share, and recycles the logo bitmap this holder
        // owns.
        localVideoView.release();
        if (null != mAsHolder) mAsHolder.asDestroy();
        if (null != mVideoDataPng) {
            mVideoDataPng.recycle();
            mVideoDataPng = null;
        }
    }

    public void switchBeauty(boolean mBeauty) {

        localVideoView.switchBeauty(mBeauty);
    }

    @Override
    public void dismisssFloatBtns() {
        mVdBarHolder.dismisssFloatBtns();
    }

    @Override
    public void setVDListener(IVDClickListener vdListener) {
        mVdBarHolder.setVDListener(vdListener);
    }


    @Override
    public void continueShowBtn() {
        mVdBarHolder.continueShowBtn();
    }

    @Override
    public void dismissOwnBtn() {
        mVdBarHolder.dismissOwnBtn();
    }

    public void showDialogByAS() {
        // The receiver holder is created and wired once, then reused for every later prompt.
        if (null == mPublishRecevierAsHolder) {
            mPublishRecevierAsHolder = new PublishRecevierAsHolder(findViewById(R.id.publish_as_receiver_layout), null);
            mPublishRecevierAsHolder.setOnPublishReceiverAsListener(this);
        }
        mPublishRecevierAsHolder.showDialogByAS(getString(R.string.gs_as_other_begin));
    }

    public void hideAsHolder() {
        if (null != mPublishRecevierAsHolder) mPublishRecevierAsHolder.show(false);
        // The temporary right bar is shown whether or not a receiver holder exists.
        mVdBarHolder.showTmpRightBar(true);
    }


    public void asStop() {
        if (null != mAsHolder) mAsHolder.asStopItemMore();
    }

    public void asStart() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The current logo goes to the holder only when the holder is created. Later logos reach
        // it through onVideoLogoDataPng.
        if (null == mAsHolder) {
            mAsHolder = new PublishAsHolder();
            mAsHolder.setOnPublishAsHolderListener(this);
            if(null != mVideoDataPng){
                int des_video_logo = getContext().getResources().getDimensionPixelSize(R.dimen.gs_des_video_logo);
                mAsHolder.setVideoDataPng(mVideoDataPng, des_video_logo, des_video_logo);
            }
        }
        // Places the share view at the portrait-left inset and at screen height minus the bottom
        // inset, for example 1920 - 300 = 1620 px. Hard encode defaults to true here.
        mAsHolder.asStart((BaseLiveActivity) getContext(), getContext().getResources().getDimensionPixelSize(R.dimen.gs_as_portrait_left), dm.heightPixels -
                getContext().getResources().getDimensionPixelSize(R.dimen.gs_as_portrait_bottom), GLiveSharePreferences.getIns().getBoolean("glive.pub.video.encode.type", true));
    }


    @Override
    public void onAsMicOperation(boolean isSelected) {
        // The mic state from the screen-share holder is mirrored onto the side-bar mic button.
        selectMicSwitchBtn(isSelected);
    }

    private void showMicSwitchBth(boolean isShow) {
        mVdBarHolder.showMicSwitchBth(isShow);
    }

    private void selectMicSwitchBtn(boolean isSelected) {
        mVdBarHolder.selectMicSwitchBtn(isSelected);
    }

    /**
     * Shows the mic button and marks it unselected, which means open.
     */
    @Override
    public void onMicOpen() {
        showMicSwitchBth(true);
        selectMicSwitchBtn(false);
    }

    public void asFloatNetTip(boolean isShow) {
        if (null != mAsHolder) mAsHolder.asFloatNetTip(isShow);
    }

    @Override
    public void continueReceiverAs() {
        // The temporary right bar is hidden while receiving a screen share continues.
        mVdBarHolder.showTmpRightBar(false);
    }

    @Override
    public void beginEndReceiverAs() {
        mVdBarHolder.showTmpRightBar(true);
        mVdBarHolder.dismisssFloatBtns();
        // Relies on mAsCountDownView having been passed to initComp. It stays visible until
        // finishEndReceiverAs.
        mAsCountDownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishEndReceiverAs() {
        mVdBarHolder.continueShowBtn();
        mAsCountDownView.setVisibility(View.GONE);
    }

    @Override
    public void onVideoLogoDataPng(final String videoLogoDataPngPath) {

        // Posted so that decoding and view updates run from the view's queue. A file that fails to
        // decode leaves the current logo in place.
        post(new Runnable() {
            @Override
            public void run() {
                if (RTLive.getIns().isHaveVideoLogo()) {
                    // The previous logo bitmap is recycled only after a new one is decoded and
                    // handed to the views. Nothing is decoded unless RTLive reports a logo.
                    Bitmap decodedPng = BitmapFactory.decodeFile(videoLogoDataPngPath);
                    if (null != decodedPng) {
                        Bitmap oldPng = mVideoDataPng;
                        mVideoDataPng = decodedPng;
                        // The preview gets the width dimension twice and the height dimension
                        // twice. The screen-share holder gets the height dimension for both sides.
                        final int logo_width = getContext().getResources().getDimensionPixelSize(R.dimen.gs_publish_count_right);
                        final int logo_height = getContext().getResources().getDimensionPixelSize(R.dimen.gs_des_video_logo);
                        localVideoView.setVideoDataPng(mVideoDataPng, logo_width, logo_width, logo_height, logo_height);
                        if (null != mAsHolder) mAsHolder.setVideoDataPng(mVideoDataPng, logo_height, logo_height);
                        if ( oldPng != null && oldPng != mVideoDataPng ) {
                            oldPng.recycle();
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches both the default background and the activity's loading bar together. The context
     * must be a LiveAcitivity.
     */
    private void processLoadingView(boolean isLoading) {
        rlDefView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        ((LiveAcitivity) getContext()).showLinLoadPbView(isLoading);
    }

    @Override
    public void onAvJoinAndPublishState(final int state, final boolean isNeedShow, final boolean isLoading) {
        // Posted before updating the loading view and the start button with the reported state.
        post(new Runnable() {
            @Override
            public void run() {
                processLoadingView(isLoading);
                showStartLiveBtn(state, isNeedShow);
            }
        });

    }


    /**
     * 相机打开监听
     */
    private class MyCameraInfoListener implements ILocalVideoView.OnCameraInfoListener {


        @Override
        public void onCameraInfo(Camera camera, Camera.CameraInfo info, int id) {
        }

        @Override
        public void onCameraOpen(final boolean isOpen) {
            // Posted before recording the result. On success the activity shows its guide, and if
            // a screen-share dialog is pending the flag is cleared first, so later opens don't
            // schedule another. The delay is the activity's remaining dialog time plus 1000 ms,
            // for example 2000 gives 3000 ms.
            post(new Runnable() {
                @Override
                public void run() {
                    isCameraCanOpen = isOpen;
                    if (isCameraCanOpen) {
                        ((LiveAcitivity) getContext()).showHardCodeFirstGuide();
                        //相机打开的回调后在显示
                        if (isNeedShowAsDialog) {
                            isNeedShowAsDialog = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialogByAS();
                                }
                            }, ((LiveAcitivity) getContext()).getDialogUntilFinished() + 1000);
                        }
                    }

                }
            });
        }


        @Override
        public void onPreviewSize(int width, int height) {

        }

        @Override
        public void onManualFocus(boolean focus) {
            // Forwards manual-focus results to the focus manager once it exists.
            if (null != mFocusManager) mFocusManager.onManualFocus(focus);
        }
    }

}
