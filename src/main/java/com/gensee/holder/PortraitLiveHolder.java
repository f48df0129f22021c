/*
 * Runs the broadcaster's portrait live screen: it wires the control buttons, the local camera
 * preview, chat, the tip board and reward danmaku, and updates them from room events. RTLive and
 * the preview report into this holder through its listener interfaces, while the hosting activity
 * forwards other events through the public on* methods. Most view changes are queued with post or
 * with mHandler. The camera, mic and cast buttons keep state in their selected flag: selected
 * means closed or paused, and a click calls RTLive and then flips the flag. While the camera is
 * closed, a single-thread executor carries mic levels to the volume meter. onStop, onResume and
 * onDestroy detach and re-add the preview, then release the preview, the As holder, the executor
 * and the logo bitmap.
 */
package com.gensee.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.as.AsEventImpl;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.common.RTSharedPref;
import com.gensee.core.RTLive;
import com.gensee.entity.PayInfo;
import com.gensee.entity.RewardResult;
import com.gensee.glive.live.PortraitLiveActivity;
import com.gensee.holder.as.PublishAsHolder;
import com.gensee.holder.chat.PortraitChatHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.reward.RewardDanmaku;
import com.gensee.holder.reward.TipBoardHolder;
import com.gensee.hongbao.TipInfo;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.util.GenseeToast;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ManulFocusManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.CustomInputDialog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.NewMicVolumeView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.gensee.webcast.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Acts as the room's user-count, video, tip-enable and tip-info listener and as the preview's
 * camera-permission listener, so RTLive, the SDK and the preview call straight into this holder
 * once initComp has registered it.
 */
public class PortraitLiveHolder extends BaseHolder implements RTLive.OnUserCountChangeListener,
        ILocalVideoView.OnCameraPermissionListener, PublishAsHolder.OnPublishAsHolderListener, RTLive.OnVideoListener, RTLive.OnDashangEnableListener, ITipInfoCallBack {
    /**
     * Also stored in mHandler, so the publish-time polling and delayed dialogs run on this chat
     * holder's queue.
     */
    protected PortraitChatHolder mChatHolder;
    private static final String TAG = "PortraitLiveHolder";
    /**
     * Remembers that the camera switch button was visible when receiverAsStatus hid it, so it can
     * be shown again when the controls come back.
     */
    private boolean bRestoreSwitchCamera;

    private CustomInputDialog inputDialog;
    private ChatImpl chatImpl;
    /**
     * Set from the camera-open result and cleared when the camera permission check fails;
     * onAsStart shows the receiver As view at once only while this is true.
     */
    private boolean isCameraCanOpen;
    /**
     * Pending request to show the receiver As view, kept until a camera open succeeds and the
     * delayed show is scheduled.
     */
    private boolean isNeedShowAsDialog;
    private ManulFocusManager mFocusManager;

    private Button btn_start_live;
    private Handler mHandler;
    private Runnable showTimeRunnable;

    private GSLocalVideoView localVideoView;
    private View view_no_video_bg;

    private TextView tv_room_title;
    private TextView tv_room_users;
    private TextView live_started_time;
    private View iv_exit;

    private View iv_beauty;
    private View iv_switch;
    private View iv_camera;
    private View iv_mic;
    private View iv_chat;
    private View iv_more;

    private View iv_change_line;
    private View iv_report_bug;
    private TextView tv_cast;
    private View iv_cast;
    private View ly_btns_first_page;
    private View ly_btns_second_blank;

    private View ly_btns_second_page;
    private View iv_start_as;
    private View ly_start_as;

    private View iv_flash;
    private TextView tv_flash;
    private TextView tvAs;
    /**
     * Exists only between showMicLevel and closeMicLevel or onDestroy, and is null otherwise;
     * showAudioLevel drops levels while it is absent.
     */
    private ExecutorService threadPool;
    private CountDownTimer backgroudCount;
    private boolean isAppBackgroud;
    private IDanmakuView danmakuView;
    private RewardDanmaku danmaku;

    private TipBoardHolder tipBoardHolder;
    private View gs_ly_tip_mount;
    private TextView gs_tv_out_total;
    private PortraitIdcHolder idcHolder;
    private LinearLayout localvideoview_rl;
    private View mFocusIndicatorLayout;
    private View iv_share;
    private View iv_share_2;
    private NewShareHolder newShareHolder;
    private View micViewLy;
    private NewMicVolumeView micView;
    /**
     * One task instance reused for every level, so a run that starts after a later showAudioLevel
     * call draws the later value.
     */
    private MyRunnable micVlolumeRun;
    /**
     * Logo bitmap owned here: it is recycled when replaced and in onDestroy, and shared with the
     * preview and the As holder.
     */
    private Bitmap mVideoDataPng;
    /**
     * Created on the first start-As click and reused after that.
     */
    private PublishAsHolder mAsHolder;
    private boolean isFirstOpen = true;

    public PortraitLiveHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    protected void initComp(Object object) {
        // The same ChatImpl goes to the activity, to RTLive as chat callback and to the chat
        // holder, so chat data and views share one instance.
        chatImpl = new ChatImpl();
        ((PortraitLiveActivity) getContext()).setChatImpl(chatImpl);
        RTLive.getIns().setChatCallBack(chatImpl);

        mChatHolder = new PortraitChatHolder(rootView, chatImpl);
        ((PortraitLiveActivity) getContext()).setPortraitChatHolder(mChatHolder);
        // Assigned before showTime(true) below, which posts through mHandler and would fail if
        // this were still null.
        mHandler = mChatHolder;

        btn_start_live = (Button) findViewById(R.id.gs_btn_start_live);

        btn_start_live.setOnClickListener(this);

        RTLive.getIns().setOnVideoListener(this);

        localVideoView = (GSLocalVideoView) findViewById(R.id.localvideoview);
        // Hardware encoding defaults to on when the preference was never stored; the same key and
        // default are read again for the layout and for starting As.
        localVideoView.setHardEncode(GLiveSharePreferences.getIns().getBoolean(
                "is.hard.encode.for.pure.video", true));
        localVideoView.setOrientation(11);

        // Only constructed here; focusManerOnTouch attaches the preview and indicator on each
        // touch.
        mFocusManager = new ManulFocusManager(false);
        MyCameraInfoListener cameraInfoListener = new MyCameraInfoListener();
        localVideoView.setOnCameraInfoListener(cameraInfoListener);
        localVideoView.setOnCameraPermissionListener(this);
        localvideoview_rl = (LinearLayout) findViewById(R.id.ly_localVideoView);
        // Touches on the preview container go to manual focus; the listener returns false when the
        // camera is closed, so the touch is not consumed.
        localvideoview_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return focusManerOnTouch(motionEvent);
            }
        });

        // The chat list forwards touches the same way, so taps over the chat area can still focus
        // the preview below it.
        findViewById(R.id.chat_lv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return focusManerOnTouch(motionEvent);

            }
        });

        view_no_video_bg = findViewById(R.id.view_no_video_bg);
        tv_room_title = (TextView) findViewById(R.id.tv_room_title);
        RTLive.getIns().addOnUserCountChangeListener(this);

        tv_room_users = (TextView) findViewById(R.id.tv_room_users);
        live_started_time = (TextView) findViewById(R.id.live_started_time);
        iv_exit = findViewById(R.id.gs_gs_iv_exit);
        iv_exit.setOnClickListener(this);
        // Starts the once-per-second publish-time polling as soon as the views exist.
        showTime(true);

        gs_ly_tip_mount = findViewById(R.id.gs_ly_tip_mount);
        RTLive.getIns().setOnDashangEnableListener(this);
        gs_ly_tip_mount.setOnClickListener(this);
        // Initial visibility follows the current tip-enable flag; later, onDashangEnable can only
        // show this entry and never hides it.
        gs_ly_tip_mount.setVisibility(RTLive.getIns().isDashangEnable() ? View.VISIBLE : View.GONE);
        gs_tv_out_total = (TextView) findViewById(R.id.gs_tv_out_total);
        RTLive.getIns().setOnDashangEnableListener(this);

        danmakuView = (IDanmakuView) findViewById(R.id.gs_danmukuView);
        tipBoardHolder = new TipBoardHolder(findViewById(R.id.gs_tipboard_view), danmakuView);
        danmaku = new RewardDanmaku(getContext(),
                danmakuView);
        // Routes tip totals, top lists and reward notices to the onTip* methods below.
        RTLive.getIns().getRtSdk().setTipInfoCallback(this);

        iv_beauty = findViewById(R.id.iv_beauty);
        iv_beauty.setOnClickListener(this);
        iv_switch = findViewById(R.id.iv_switch);
        // The switch button is only made visible and clickable when the device reports more than
        // one camera.
        if (Camera.getNumberOfCameras() > 1) {
            iv_switch.setVisibility(View.VISIBLE);
            iv_switch.setOnClickListener(this);
        }
        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        iv_mic = findViewById(R.id.iv_mic);
        iv_mic.setOnClickListener(this);
        iv_chat = findViewById(R.id.iv_chat);
        iv_chat.setOnClickListener(this);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        ly_btns_first_page = findViewById(R.id.ly_btns_first_page);
        ly_btns_second_page = findViewById(R.id.ly_btns_second_page);
        iv_cast = findViewById(R.id.iv_cast);
        iv_cast.setOnClickListener(this);
        tv_cast = (TextView) findViewById(R.id.tv_cast);
        iv_start_as = findViewById(R.id.iv_start_as);
        iv_start_as.setOnClickListener(this);
        tvAs = (TextView) findViewById(R.id.tv_as);
        // Runs after the share and As views are looked up, because it may hide the start-As row
        // and move the share button.
        changeLayoutByIsHardEncode();

        iv_flash = findViewById(R.id.iv_flash);
        iv_flash.setOnClickListener(this);
        tv_flash = (TextView) findViewById(R.id.tv_flash);
        // Flash stays disabled until a camera open reports whether the camera supports flash.
        setFlashImageEnable(false);

        iv_change_line = findViewById(R.id.iv_change_line);
        iv_change_line.setOnClickListener(this);
        iv_report_bug = findViewById(R.id.iv_report_bug);
        iv_report_bug.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        ly_btns_second_blank = findViewById(R.id.ly_btns_second_blank);
        ly_btns_second_blank.setOnClickListener(this);

        // Line selection is handled by its own holder, which the change-line button opens.
        idcHolder = new PortraitIdcHolder(findViewById(R.id.ly_idc), null);
        micView = (NewMicVolumeView) findViewById(R.id.mic_view);
        micViewLy = findViewById(R.id.mic_view_ly);
    }

    /**
     * Returns false without touching focus state when the camera is closed, so the event falls
     * through to other handlers.
     */
    private boolean focusManerOnTouch(MotionEvent motionEvent) {
        if (!RTLive.getIns().isVideoCameraOpen()) {
            return false;
        }
        mFocusManager.setLocalVideoView(localVideoView);
        mFocusIndicatorLayout = findViewById(R.id.focus_indicator_layout);
        // The manager is re-initialized with the indicator, the container and the activity on
        // every touch before the event is handled.
        mFocusManager.initialize(mFocusIndicatorLayout, localvideoview_rl, (Activity) getContext());

        return mFocusManager.onTouch(motionEvent);
    }

    /**
     * With hardware encoding off, the start-As row is hidden and the share button moves from the
     * first slot to the second, with its own click listener.
     */
    private void changeLayoutByIsHardEncode() {
        if (!GLiveSharePreferences.getIns().getBoolean(
                "is.hard.encode.for.pure.video", true)) {
            ly_start_as = findViewById(R.id.ly_start_as);
            ly_start_as.setVisibility(View.GONE);

            findViewById(R.id.ly_share_2).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_share_1).setVisibility(View.GONE);
            iv_share_2 = findViewById(R.id.iv_share_2);
            iv_share_2.setOnClickListener(this);
        }
    }

    /**
     * Dispatches every button in the holder by view id; each one in the more panel closes that
     * panel after acting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gs_btn_start_live) {
            startLive();
            // The start button hides right after a click, before any room state arrives;
            // onAvJoinAndPublishState can show it again.
            btn_start_live.setVisibility(View.GONE);
        } else if (id == R.id.gs_gs_iv_exit) {
            ((PortraitLiveActivity) getContext()).onBackPressed();
        } else if (id == R.id.iv_beauty) {
            // Selected means beauty is off: the flag is flipped first, and its inverse is then
            // passed to the preview.
            iv_beauty.setSelected(!iv_beauty.isSelected());
            localVideoView.switchBeauty(!iv_beauty.isSelected());
        } else if (id == R.id.iv_switch) {
            localVideoView.doCameraSwitch();
            // Cancels any pending auto focus after switching cameras.
            clearFocusUI();
        } else if (id == R.id.iv_camera) {
            // Selected means the camera is closed, so a click on a selected button opens it;
            // otherwise the preview is swapped for the mic meter.
            if (v.isSelected()) {
                RTLive.getIns().videoOpenCamera();
            } else {
                clearFocusUI();
                RTLive.getIns().videoCloseCamera();
                showMicLevel();
            }
            // Uses the flag before it is flipped: the switch button appears when the camera is
            // being opened and hides when it is being closed.
            showCameraSwitchBtn(v.isSelected());
            iv_camera.setSelected(!v.isSelected());
        } else if (id == R.id.iv_mic) {
            // Selected means the mic is closed; after closing, the meter is reset to level 0.
            if (v.isSelected()) {
                RTLive.getIns().audioOpenMic();
            } else {
                RTLive.getIns().audioCloseMic();
                showAudioLevel(0);
            }
            iv_mic.setSelected(!iv_mic.isSelected());
            // Keeps the As holder's mic toggle in step with the new selected state.
            if (null != mAsHolder) {
                mAsHolder.setSelectedMic(iv_mic.isSelected());
            }
        } else if (id == R.id.iv_chat) {
            // A new input dialog is built on every click.
            inputDialog = new CustomInputDialog.Builder(getContext()).create();
            inputDialog.show();
        } else if (id == R.id.iv_more) {
            switchBtnsMore(true);
        } else if (id == R.id.iv_cast) {
            // Casting can only be toggled once the live has started or is paused; otherwise a
            // warning toast is shown and the panel stays open.
            if (!RTLive.getIns().isLiveStart() && !RTLive.getIns().isLivePause()) {
                GenseeToast.showToast(getContext(), getString(R.string.gs_live_not_start),
                        true,
                        R.drawable.gs_warming_bg, 0);
                return;
            }

            // Selected means paused: a paused live resumes, any other case starts it again, and an
            // unselected button pauses.
            if (v.isSelected()) {
                if (RTLive.getIns().isLivePause()) {
                    resumeLive();
                } else {
                    startLive();
                }
            } else {
                pauseLive();
            }
            setCastImageSelect(!v.isSelected());
            switchBtnsMore(false);
        } else if (id == R.id.iv_start_as) {
            // Creates the As holder lazily and hands it the logo bitmap if one is already decoded,
            // sized to the square logo dimension.
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            if (null == mAsHolder) {
                mAsHolder = new PublishAsHolder();
                mAsHolder.setOnPublishAsHolderListener(this);
                if (null != mVideoDataPng) {
                    int l = getContext().getResources().getDimensionPixelSize(R.dimen.gs_des_video_logo);
                    mAsHolder.setVideoDataPng(mVideoDataPng, l, l);
                }
            }
            // Starts As when this user is not already playing one, sizing it to the display width
            // and height each reduced by a dimension resource; otherwise it stops the running one.
            if (!((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying()) {
                mAsHolder.asStart(
                        (Activity) getContext(),
                        dm.widthPixels
                                - getContext().getResources().getDimensionPixelSize(R.dimen.gs_as_portrait_bottom),
                        dm.heightPixels
                                - getContext().getResources().getDimensionPixelSize(R.dimen.gs_as_portrait_left),
                        GLiveSharePreferences.getIns().getBoolean(
                                "is.hard.encode.for.pure.video", true)
                );
            } else {
                mAsHolder.asStopItemMore();
            }
            switchBtnsMore(false);
        } else if (id == R.id.iv_flash) {
            // Flips flash from the button's current selected state.
            switchFlash(!v.isSelected());
            switchBtnsMore(false);
        } else if (id == R.id.iv_change_line) {
            idcHolder.selectIdc();
            switchBtnsMore(false);
        } else if (id == R.id.iv_share || id == R.id.iv_share_2) {
            if (newShareHolder == null) {
                // The share holder is built on first use and reused after that.
                newShareHolder = new NewShareHolder(rootView.findViewById(R.id.new_share_layout), null);
            }
            newShareHolder.show(true);
            switchBtnsMore(false);
        } else if (id == R.id.iv_report_bug) {
            GenseeUtils.selfSendLog(getContext());
            switchBtnsMore(false);
        } else if (id == R.id.ly_btns_second_blank) {
            switchBtnsMore(false);
        } else if (id == R.id.gs_ly_tip_mount) {
            // Shows the tip board and hides the danmaku layer while it is open.
            tipBoardHolder.show(true);
            danmakuView.setVisibility(View.GONE);
        }
    }

    private void showCameraSwitchBtn(boolean selected) {
        iv_switch.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the button, the camera flash and RTLive's flash flag together so they stay in
     * agreement.
     */
    private void switchFlash(boolean on) {
        setFlashImageSelect(on);
        localVideoView.switchFlashOnOrOff(on);
        if (on) {
            RTLive.getIns().setFlashOn(true);
        } else {
            RTLive.getIns().setFlashOn(false);
        }
    }

    private void setFlashImageSelect(boolean selected) {
        iv_flash.setSelected(selected);
        tv_flash.setText(getString(selected ? R.string.gs_close_flash : R.string.gs_open_flash));

    }

    /**
     * Only the host can pause; publishing and recording both switch to the paused state.
     */
    private void pauseLive() {
        if (RTLive.getIns().getSelf().IsHost()) {
            RTLive.getIns().roomPublish(State.S_PAUSED.getValue());
            RTLive.getIns().roomRecord(State.S_PAUSED.getValue());
        }
    }

    /**
     * Refreshes the As label on every open or close, so it matches whether this user's As is
     * playing.
     */
    public void switchBtnsMore(boolean isMore) {
        ly_btns_second_page.setVisibility(isMore ? View.VISIBLE : View.GONE);
        setAsText();
    }

    public void setAsText() {
        if (!((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying()) {
            tvAs.setText(getContext().getResources().getString(R.string.gs_as_start));
        } else {
            tvAs.setText(getContext().getResources().getString(R.string.gs_as_end));
        }
    }

    /**
     * No-op when self is unknown or not host. The host's own video is activated before publishing
     * and recording are set to running; resumeLive skips that activation step.
     */
    public void startLive() {
        GenseeLog.d(TAG, "startLive!");
        UserInfo selfInfo = RTLive.getIns().getSelf();
        if (null == selfInfo || !selfInfo.IsHost()) {
            return;
        }
        RTLive.getIns().getRtSdk().videoActive(selfInfo.getId(), true, null);
        RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
        RTLive.getIns().roomRecord(State.S_RUNNING.getValue());
    }

    public void resumeLive() {
        UserInfo selfInfo = RTLive.getIns().getSelf();
        if (null == selfInfo || !selfInfo.IsHost()) {
            return;
        }
        RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
        RTLive.getIns().roomRecord(State.S_RUNNING.getValue());
    }

    /**
     * Attaches the preview to RTLive, then restores camera and mic from stored statuses, where any
     * stored value other than 0 means enabled.
     */
    public void onRoomJoinSuccess() {
        GenseeLog.d(TAG, "onRoomJoinSuccess isLiveStart?" + RTLive.getIns().isLiveStart());
        RTLive.getIns().setLocalTextureVideoView(localVideoView);

        boolean enableCamera = GLiveSharePreferences.getIns().getInt("CAMERA_STATUS") != 0;

        if (enableCamera) {
            RTLive.getIns().videoOpenCamera();
        } else {
            // With the camera off there is no video to wait for, so the loading view and the
            // no-video background are hidden.
            processLoadingView(false);
        }

        boolean enableMic = GLiveSharePreferences.getIns().getInt("MIC_STATUS") != 0;
        if (enableMic) {
            RTLive.getIns().audioOpenMic();
        }

        // Button flags follow the closed-when-selected rule; an enabled mic leaves iv_mic
        // untouched, and onAudioOpen clears it later.
        iv_camera.setSelected(!enableCamera);
        if (!enableMic) {
            iv_mic.setSelected(true);
        }

        // Passes the stored logo path; onVideoLogoDataPng applies nothing unless the room has a
        // logo and the file decodes.
        onVideoLogoDataPng(RTSharedPref.getIns().getString("video.logo.data.png", ""));
    }

    public void onRoomPublish(Object object) {
        // The event object must be a Byte, otherwise the cast throws.
        Byte state = (Byte) object;
        if (state.byteValue() == 1) { //开播状态
            setCastImageSelect(false);
        } else if (state.byteValue() == 3 && RTLive.getIns().isHost()) { //停播状态, 暂停后再开始
            // Only the host gets the resume state; for other users state 3 leaves the cast button
            // unchanged.
            setCastImageSelect(true);
        }
    }

    /**
     * An unselected button means the live is running, so its label offers pause; a selected one
     * offers resume.
     */
    private void setCastImageSelect(boolean selected) {
        iv_cast.setSelected(selected);
        tv_cast.setText(getString(!selected ? R.string.gs_pause_live : R.string.gs_resume_live));
    }

    public void updateTitle(String title) {
        // Empty or null titles are ignored and the previous title stays in place.
        if (!TextUtils.isEmpty(title) && tv_room_title != null) {
            String formatTitle = GenseeUtils.formatTitleLength(title);
            tv_room_title.setText(formatTitle);
        }
    }

    /**
     * Always removes the current polling task first, so repeated calls never stack timers; with
     * false, polling simply stops.
     */
    public void showTime(boolean bShow) {
        if (showTimeRunnable != null) {
            mHandler.removeCallbacks(showTimeRunnable);
        }
        if (!bShow) {
            return;
        }
        showTimeRunnable = new Runnable() {
            @Override
            public void run() {
                RTLive.getIns().getRtSdk().roomPublishTime(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, final int seconds, String desc) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The SDK reports whole seconds and getTime takes milliseconds, so
                                // 75 seconds becomes 75000.
                                String time = GenseeUtils.getTime(seconds * 1000);
                                RTLive.getIns().setLiveStartedTime(time);
                                live_started_time.setText(time);
                            }
                        });
                    }
                });
                // Reschedules itself one second later, whatever the query returns, until
                // showTime(false) removes it.
                mHandler.postDelayed(this, 1000L);
            }
        };
        mHandler.post(showTimeRunnable);
    }

    @Override
    public void onUserCountChange(final String userCount) {
        if (tv_room_users != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    tv_room_users.setText(userCount);
                }
            });
        }
    }

    /**
     * Clears the camera-closed flag and hides the mic meter. A stored flash status of 1 turns
     * flash on once, and the status is then reset to -1 so later opens do not repeat it.
     */
    public void onCameraOpen() {
        iv_camera.setSelected(false);
        closeMicLevel();
        if (GLiveSharePreferences.getIns().getInt("FLASH_STATUS", -1) == 1) {
            switchFlash(true);
            GLiveSharePreferences.getIns().putInt("FLASH_STATUS", -1);
        }
    }

    /**
     * Flash cannot stay on without a camera, so the button is disabled and RTLive's flag is
     * cleared.
     */
    public void onCameraClose() {
        iv_camera.setSelected(true);
        setFlashImageEnable(false);
        RTLive.getIns().setFlashOn(false);
    }

    private void setVideoBgVisibility(boolean visible) {
        view_no_video_bg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onAudioOpen() {
        iv_mic.setSelected(false);
    }

    public void onAudioClose() {
        iv_mic.setSelected(true);
    }

    /**
     * Marks the receiver As view as wanted. It is shown at once only if the camera already opened;
     * otherwise the camera-open callback shows it later.
     */
    public void onAsStart() {
        isNeedShowAsDialog = true;
        if (isCameraCanOpen) {
            isNeedShowAsDialog = false;
            ((PortraitLiveActivity) getContext()).showReceiverAs();
        }
    }

    /**
     * Drops a pending request so a later camera open does not show the receiver As view.
     */
    public void onAsEnd() {
        isNeedShowAsDialog = false;
    }

    /**
     * Hides the start button and shows loading until onAvJoinAndPublishState reports the new
     * state.
     */
    public void onRoomReconnect() {
        btn_start_live.setVisibility(View.GONE);
        processLoadingView(true);
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    public void onCameraPermission() {
        // The package permission is checked inside a posted task; when it is missing, the flag is
        // cleared and the activity shows an error message.
        post(new Runnable() {
            @Override
            public void run() {
                //检测相机权限
                boolean bPackageCamera = GenseeUtils.checkPackagePermission(getContext(),
                        Manifest.permission.CAMERA);
                if (!bPackageCamera) {
                    isCameraCanOpen = false;
                    ((PortraitLiveActivity) getContext()).showCancelErrMsg(getString(R.string.gs_package_no_camera_perssmion), getString(R.string.gs_i_known));
                }
            }
        });
    }

    @Override
    public int onCameraPermissionCheck(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onAsMicOperation(boolean bClose) {
        iv_mic.setSelected(bClose);
    }

    /**
     * Runnable carrying a mic level value.
     */
    abstract class MyRunnable implements Runnable {
        /**
         * The level to draw, written just before the task is submitted.
         */
        protected int intTmp;
    }

    /**
     * Levels are ignored while the camera is open, because the meter is only shown in place of the
     * preview.
     */
    public void showAudioLevel(Integer level) {
        if (RTLive.getIns().isVideoCameraOpen()) {
            return;
        }
        if (micVlolumeRun == null) {
            micVlolumeRun = new MyRunnable() {
                @Override
                public void run() {
                    micView.onLevel(intTmp);
                }
            };
        }
        // The level is written into the shared task before it is queued, and it is dropped when no
        // executor is running.
        micVlolumeRun.intTmp = level;
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.submit(micVlolumeRun);
        }
    }


    /**
     * Creates the executor if needed, then swaps the preview for the meter; showAudioLevel only
     * draws between this call and closeMicLevel.
     */
    public void showMicLevel() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newSingleThreadExecutor();
        }
        post(new Runnable() {
            @Override
            public void run() {
                micViewLy.setVisibility(View.VISIBLE);
                localVideoView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stops the executor and discards queued levels, then hides the meter. The preview is shown
     * again only when the camera is open and the preview is hidden.
     */
    public void closeMicLevel() {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdownNow();
            threadPool = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                micViewLy.setVisibility(View.GONE);
                if (RTLive.getIns().isVideoCameraOpen() && localVideoView.getVisibility() != View.VISIBLE) {
                    localVideoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDashangAlipay(boolean enable) {

    }

    @Override
    public void onVideoCameraOpen() {

    }

    /**
     * Only a true value has an effect; false leaves the current visibility as it is.
     */
    @Override
    public void onDashangEnable(final boolean bEnable) {
        post(new Runnable() {
            @Override
            public void run() {
                if (bEnable) {
                    gs_ly_tip_mount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onTipQueryTotalAmount(int result, final int total) {
        final String out = GenseeUtils.getRMBText(total);
        post(new Runnable() {

            @Override
            public void run() {
                gs_tv_out_total.setText(out);
            }
        });

        if (null != tipBoardHolder) {
            tipBoardHolder.onTipQueryTotalAmount(total);
        }
    }

    @Override
    public void onTipQueryTopList(int total, TipInfo[] topList) {
        if (null != tipBoardHolder) {
            tipBoardHolder.onTipQueryTopList(topList);
        }
    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onTipNotify(RewardResult rewardResult, final int rewardAmount) {
        final String out = GenseeUtils.getRMBText(rewardAmount);
        post(new Runnable() {
            @Override
            public void run() {
                gs_tv_out_total.setText(out);
            }
        });

        // The danmaku is added only when the tip board exists, although addTipDanma itself uses
        // the danmaku object.
        if (null != tipBoardHolder) {
            addTipDanma(rewardResult.getName(), rewardResult.getTotal());
        }

        if (null != chatImpl) {
            String chatContent = rewardResult.getName() + " " + getString(R.string.gs_gs_tip_tiped);
            chatImpl.addTipMessage(chatContent, rewardResult.getUserId());
        }

    }

    /**
     * The name is formatted to 12 characters, and the danmaku level is derived from the reward
     * total.
     */
    public void addTipDanma(final String strName, final long total) {
        if (null != danmaku) {
            post(new Runnable() {
                @Override
                public void run() {
                    String name = GenseeUtils.formatText(strName, 12);
                    danmaku.addRewardDanmaku(RewardDanmaku.getLevelByTotalReword(total), name
                            + " " + getString(R.string.gs_gs_tip_tiped));
                }
            });
        }
    }

    /**
     * Enabling and label colour change together; disabling also resets the label to the open-flash
     * text.
     */
    private void setFlashImageEnable(final boolean flag) {
        post(new Runnable() {
            @Override
            public void run() {
                iv_flash.setEnabled(flag);
                tv_flash.setTextColor(getContext().getResources().getColor(
                        flag ? R.color.gs_pt_btn_text_enable : R.color.gs_pt_btn_text_unable));
                if (!flag) {
                    tv_flash.setText(R.string.gs_open_flash);
                }
            }
        });
    }

    /**
     * Receives camera events from the preview; only open results and manual focus results are
     * acted on.
     */
    private class MyCameraInfoListener implements ILocalVideoView.OnCameraInfoListener {

        @Override
        public void onCameraInfo(Camera camera, Camera.CameraInfo info, int orientation) {

        }

        @Override
        public void onPreviewSize(int width, int height) {

        }

        @Override
        public void onCameraOpen(final boolean bOpenSuccess) {
            post(new Runnable() {
                @Override
                public void run() {
                    isCameraCanOpen = bOpenSuccess;
                    setFlashImageEnable(localVideoView.isSupportFlashOnOrOff());
                    setFlashImageSelect(false);
                    if (isCameraCanOpen) {
                        ((PortraitLiveActivity) getContext()).showHardCodeFirstGuide();

                        if (isNeedShowAsDialog) {
                            isNeedShowAsDialog = false;
                            // Waits the activity's dialog duration plus one second before showing
                            // the receiver As view; the flag is cleared first so only one show is
                            // scheduled.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((PortraitLiveActivity) getContext()).showReceiverAs();

                                }
                            }, ((PortraitLiveActivity) getContext()).dialogUntilFinished + 1000L);

                        }
                    }
                }
            });

        }

        @Override
        public void onManualFocus(boolean bSuccess) {
            if (mFocusManager != null) {
                mFocusManager.onManualFocus(bSuccess);
            }
        }
    }

    /**
     * Cancels auto focus; the manager may still be null here.
     */
    public void onPause() {
        if (mFocusManager != null)
            mFocusManager.cancelAutoFocus();
    }

    public void onStop() {
        GenseeLog.i(TAG, "onStop");
        // Detaches the preview from its container; onResume adds it back. This method assumes the
        // focus manager already exists.
        localvideoview_rl.removeAllViews();
        mFocusManager.cancelAutoFocus();
    }

    public void onResume() {
        GenseeLog.i(TAG, "onResume");
        // Re-adds the preview only when the container is empty, so a resume without a stop does
        // not add it twice.
        if (localvideoview_rl.getChildCount() <= 0) {
            localvideoview_rl.addView(localVideoView);
        }
    }

    public void clearFocusUI() {
        if (mFocusManager != null)
            mFocusManager.cancelAutoFocus();
    }

    /**
     * Releases the preview, destroys the As holder, stops the executor and recycles the logo
     * bitmap, nulling fields so later checks see them as gone.
     */
    public void onDestroy() {
        GenseeLog.i(TAG, "onDestroy");
        localVideoView.release();
        if (mAsHolder != null)
            mAsHolder.asDestroy();
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
        if (mVideoDataPng != null) {
            mVideoDataPng.recycle();
            mVideoDataPng = null;
        }
    }

    /**
     * Hides or shows the camera and mic buttons while receiving As. For example: switch visible,
     * disable sets the flag and hides it; a second disable keeps the flag; enable shows it and
     * clears the flag.
     */
    public void receiverAsStatus(boolean bEnable) {
        iv_camera.setVisibility(bEnable ? View.VISIBLE : View.GONE);
        iv_mic.setVisibility(bEnable ? View.VISIBLE : View.GONE);

        if (bEnable & bRestoreSwitchCamera) {
            iv_switch.setVisibility(View.VISIBLE);
            bRestoreSwitchCamera = false;
        }

        if (!bEnable) {
            if (!bRestoreSwitchCamera) {
                // Recorded only when no earlier value is pending, so a repeated disable does not
                // overwrite it with the hidden state.
                bRestoreSwitchCamera = iv_switch.getVisibility() == View.VISIBLE ? true : false;
            }
            iv_switch.setVisibility(View.GONE);
        }
    }

    /**
     * The no-video background and the activity's loading indicator are always shown or hidden
     * together.
     */
    private void processLoadingView(boolean loadingView) {
        setVideoBgVisibility(loadingView);
        ((PortraitLiveActivity) getContext()).showLinLoadPbView(loadingView);
    }

    /**
     * Runs only when the room has a video logo. The old bitmap is recycled only after a newly
     * decoded one has been applied. Nothing is applied if decoding returns null.
     */
    @Override
    public void onVideoLogoDataPng(final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                if (RTLive.getIns().isHaveVideoLogo()) {
                    int w = getContext().getResources().getDimensionPixelSize(R.dimen.gs_portrait_video_logo_top);
                    int hMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gs_publish_count_right);
                    int l = getContext().getResources().getDimensionPixelSize(R.dimen.gs_des_video_logo);

                    Bitmap png = BitmapFactory.decodeFile(path);
                    if (null != png) {
                        // The old bitmap is kept until both the preview and the As holder hold the
                        // new one, so neither is left pointing at a recycled bitmap.
                        Bitmap old = mVideoDataPng;
                        mVideoDataPng = png;
                        localVideoView.setVideoDataPng(mVideoDataPng, w, hMargin, l, l);
                        if (null != mAsHolder) {
                            mAsHolder.setVideoDataPng(mVideoDataPng, l, l);
                        }
                        if (null != old) {
                            old.recycle();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs in a posted task. It sets loading and start-button visibility; status 0 labels the
     * button start and 3 labels it resume, while any other status keeps the current label.
     */
    @Override
    public void onAvJoinAndPublishState(final int nLiveStatus,
                                        final boolean isEnableBtn, final boolean isLoading) {
        post(new Runnable() {
            @Override
            public void run() {
                processLoadingView(isLoading);
                btn_start_live.setVisibility(isEnableBtn ? View.VISIBLE : View.GONE);
                if (nLiveStatus == 0) {
                    btn_start_live.setText(R.string.gs_start_live);
                } else if (nLiveStatus == 3) {
                    btn_start_live.setText(R.string.gs_resume_live);
                }
            }
        });
    }

}
