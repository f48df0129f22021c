/*
 * Runs the title bar that sits over a live room's video and document views and coordinates the
 * layout of those two views. A bitmask `uimode` records the state: bit 1 means full screen, bit 2
 * means video is the full-screen content, bit 4 means video holds the top slot in normal screen,
 * and bit 8 means the small floating view is shown. Room events reach `onMessage` as numeric ids
 * and are forwarded to the video holder, the document holder and the label holder. Clicks on the
 * more menu come back through the `PopMore` item callbacks. Both holders must be injected through
 * `setVideoHolder` and `setDocHolder` before room messages arrive, because most handlers call them
 * without a null check.
 */
package com.gensee.holder.topfloat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.as.AsEventImpl;
import com.gensee.common.GenseeConfig;
import com.gensee.core.GenseePlayConfig;
import com.gensee.core.RTLive;
import com.gensee.entity.LiveInfo;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.PortraitIdcHolder;
import com.gensee.holder.ResolvingPowerHolder;
import com.gensee.holder.SettingHolder;
import com.gensee.holder.doc.AbstractLiveDocHolder;
import com.gensee.holder.doc.ReceiverLiveDocHolder;
import com.gensee.holder.doc.VideoDocLabelHolder;
import com.gensee.holder.hongbao.ReceivedHBHolder;
import com.gensee.holder.introduction.IntrodutionHolder;
import com.gensee.holder.midtab.MidTabsHolder;
import com.gensee.holder.reward.TipBoardHolder;
import com.gensee.holder.video.AbstractLiveVideoHolder;
import com.gensee.holder.video.PublishLiveVideoHolder;
import com.gensee.holder.video.ReceiverLiveVideoHolder;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.util.AnimationUtils;
import com.gensee.util.GenseeToast;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.view.Danmaku;
import com.gensee.view.MicVolumeView;
import com.gensee.view.popwindow.PopMore;
import com.gensee.view.popwindow.PopShare;
import com.gensee.view.refreshview.utils.LogUtils;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Type code 1 means the video holder and type code 2 means the document holder in `isTop`,
 * `onFloatBtnShow`, `onSwitchToFull` and the full-screen helpers.
 */
public class LiveTopFloatHolder extends AbstractViewTopFloatHolder implements PopMore.OnMoreItemClick, SettingHolder.OnSettingHardDecoderListener, Danmaku.OnShowDanmakuListener, RTLive.OnBarrageEnableListener, IVDClickListener, RTLive.OnDocLabelEnableListener, ResolvingPowerHolder.OnSelectResolutionListener {
    protected static final String TAG = "LiveTopFloatHolder";
    private PopMore popMore;
    private PopShare popShare;
    private TextView txtStatus;
    private TextView txtTipAmount;
    private ImageView imgDanmaku;
    private View lyTipBoard;
    private ImageView imgMic;
    /**
     * Seconds left in the raise-hand countdown. Zero means no countdown is running. A positive
     * value is saved to preferences on reconnect so the countdown can resume.
     */
    private int handCount = 0;
    private IVideoDocSwitcher switcher;
    private PortraitIdcHolder mIdcHolder;
    private ResolvingPowerHolder powerHolder;
    private View linMicBar;
    private MicVolumeView volumeView;
    /**
     * Single-thread executor that delivers mic levels to `volumeView`. It exists only between
     * `showMicLevel` and `closeMicLevel` or `onDestroy`, and is null otherwise.
     */
    private ExecutorService threadPool;

    private SettingHolder mSettingHolder;
    /**
     * Cleared by the first mic-open message after a host join, so that one message shows no toast.
     */
    private boolean isFirstOpen = true;

    private RTLive live;
    /**
     * Drives the red dot on the more menu's red-envelope record entry. `showHongbaoRecordRed` sets
     * it and `onItemHongbao` clears it.
     */
    private boolean isHaveNewHongbao;
    private ReceivedHBHolder receivedHBHolder;
    private IntrodutionHolder introdutionHolder;
    private MidTabsHolder midTabsHolder;
    private VideoDocLabelHolder mVideoDocLabelHolder;
    /**
     * Created empty in `initComp` and filled by callers through `getSkinSwitchList`.
     * `doSkinSwitch` walks it.
     */
    private List<BaseHolder> skinSwitchList;

    private FloatBarShow floatBarShow;
    private TipBoardHolder tipBoardHolder;

    private RelativeLayout rlVideoHave;
    private TextView tvVideoHave;
    private ImageView ivVideoHaveClose;
    /**
     * True while the top holder's floating buttons have moved the title bar away. `showMoreWindow`
     * ignores clicks while it is set.
     */
    private boolean bTitleBarExit = false;
    /**
     * Hides the tip banner. `showAutoCloseTip` posts it delayed, and it is removed whenever the
     * banner is re-shown or closed so a stale hide cannot cut a newer tip short.
     */
    private Runnable videoHaveRunnable = new Runnable() {
        @Override
        public void run() {
            rlVideoHave.setVisibility(View.GONE);
        }
    };

    public List<BaseHolder> getSkinSwitchList() {
        return skinSwitchList;
    }

    public void setTipBoardHolder(TipBoardHolder tipBoardHolder) {
        this.tipBoardHolder = tipBoardHolder;
    }

    public void setVideoDocLabelHolder(VideoDocLabelHolder holder){
        this.mVideoDocLabelHolder = holder;
    }

    public void setIntrodutionHolder(IntrodutionHolder introdutionHolder) {
        this.introdutionHolder = introdutionHolder;
    }

    public void setMidTabsHolder(MidTabsHolder midTabsHolder) {
        this.midTabsHolder = midTabsHolder;
    }

    public void setReceivedHBHolder(ReceivedHBHolder receivedHBHolder) {
        this.receivedHBHolder = receivedHBHolder;
    }

    /**
     * 视频
     */
    private AbstractLiveVideoHolder mVideoHolder;
    /**
     * 文档
     */
    private AbstractLiveDocHolder mdDocHolder;
    /**
     * On mic close, `openMicTime` is added to `totalOpenMicTime` only while the live status is 4;
     * in any other status the total is reset. Both fields are only ever changed in that handler.
     */
    private long openMicTime = 0;
    private long totalOpenMicTime = 0;

    /**
     * `initComp` casts `object` to `IVideoDocSwitcher`, so the caller passes an implementation or
     * null; `onItemSwitch` skips a null switcher.
     */
    public LiveTopFloatHolder(View v, Object object) {
        super(v, object);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Removing the pending hide as well stops an old auto-close callback from later hiding a
        // banner shown again in the meantime.
        if (id == R.id.video_have_close_iv) {
            rlVideoHave.setVisibility(View.GONE);
            removeCallbacks(videoHaveRunnable);
        } else if (id == R.id.imgDanmaku) {
            // The new selection state is sent to the activity. `showDanmaku` receives the
            // activity's state back and keeps the button in sync.
            imgDanmaku.setSelected(!imgDanmaku.isSelected());
            LiveAcitivity activity = (LiveAcitivity) getContext();
            activity.showDanmaku(imgDanmaku.isSelected());
        } else if (id == R.id.imgMore) {
            showMoreWindow(v);
        } else if (id == R.id.imgMic) {
            // The mic button can only close the mic. Opening is reported back through message
            // 3000.
            RTLive.getIns().audioCloseMic();
        } else if (id == R.id.ll_tip_board) {
            if(tipBoardHolder != null){
                tipBoardHolder.show(true);
            }
        }
    }

    public void showMoreWindow(View v) {
        // While the title bar is moved out by the floating buttons, the menu is not opened.
        if (bTitleBarExit) {
            return;
        }
        boolean bMoreBtn = v.getId() == R.id.imgMore;
        // A fresh menu is built on every call. The field keeps the latest one so messages 5000 and
        // 6005, `showHongbaoRecordRed` and `processAsEndStatus` can reach it.
        popMore = new PopMore(getContext(), LiveTopFloatHolder.this);
        popMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After the menu closes, both holders schedule hiding of their floating buttons
                // again.
                mVideoHolder.delayDismissFloatBtns();
                mdDocHolder.delayDismissFloatBtns();
            }
        });
        if(!popMore.isShowing()) {
            popMore.showWindow(imgMore, true);
            // Only a click on the more button keeps the top holder's floating buttons on screen
            // while the menu is open. `isTop(1)` chooses between the video holder and the document
            // holder.
            if (bMoreBtn) {
                if (isTop(1)) {
                    mVideoHolder.continueShowBtn();
                } else {
                    mdDocHolder.continueShowBtn();
                }
            }
        }
        // Applied after showing so the menu reflects a red envelope that arrived before it was
        // built.
        popMore.showHongbaoRecordRed(isHaveNewHongbao);
    }

    @Override
    protected void initComp(Object object) {
        // All later lookups go through `titleBar` or `linMicBar`, so these two must be found
        // first.
        switcher = (IVideoDocSwitcher) object;
        titleBar = findViewById(R.id.titleLayout);
        imgBack = (ImageView) titleBar.findViewById(R.id.imgBack);
        imgMore = (ImageView) titleBar.findViewById(R.id.imgMore);
        linPower = titleBar.findViewById(R.id.linPower);
        imgPower = (ImageView) linPower.findViewById(R.id.imgPower);
        txtPower = (TextView) linPower.findViewById(R.id.txtPowerPercent);
        txtTitle = (TextView) titleBar.findViewById(R.id.txtTitle);
        txtStatus = (TextView) titleBar.findViewById(R.id.txtStatus);
        txtTipAmount = (TextView) titleBar.findViewById(R.id.txtTipAmount);
        lyTipBoard = titleBar.findViewById(R.id.ll_tip_board);
        lyTipBoard.setOnClickListener(this);
        linMicBar = findViewById(R.id.linMicBar);
        imgMic = (ImageView) linMicBar.findViewById(R.id.imgMic);
        volumeView = (MicVolumeView) linMicBar.findViewById(R.id.volumeView);

        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        imgMic.setOnClickListener(this);
        // Needs `txtStatus` found just above. The holders are not set yet, so status 0 only sets
        // the "not started" text.
        updateStatus(0);

        rlVideoHave = (RelativeLayout) findViewById(R.id.video_have_rl);
        tvVideoHave = (TextView) findViewById(R.id.video_have_tv);
        ivVideoHaveClose = (ImageView) findViewById(R.id.video_have_close_iv);
        ivVideoHaveClose.setOnClickListener(this);
        imgDanmaku = (ImageView) findViewById(R.id.imgDanmaku);
        imgDanmaku.setSelected(false);
        imgDanmaku.setOnClickListener(this);
        // The danmaku button shows only when barrage is enabled. `onBarrageEnabel` and
        // `showFullScreen` keep this in step later.
        imgDanmaku.setVisibility(RTLive.getIns().isbBarrageEnable() ? View.VISIBLE : View.GONE);

        // Requires the context to be a `LiveAcitivity`. It registers for danmaku state and for
        // RTLive barrage and doc-label switches, whose callbacks may arrive off the UI thread.
        LiveAcitivity liveAcitivity = (LiveAcitivity) getContext();
        liveAcitivity.addDanmakuShowListener(this);
        RTLive.getIns().setOnBarrageEnableListener(this);
        RTLive.getIns().setOnDocLabelEnableListener(this);
        skinSwitchList = new ArrayList<>();
    }

    public void onTotalAmountChange(int amount) {
        // The amount is formatted on the calling thread. Only `setText` is posted to the UI
        // thread.
        final String rmb = GenseeUtils.getRMBText(amount);
        post(new Runnable() {
            @Override
            public void run() {
                txtTipAmount.setText(rmb);
            }
        });
    }

    public void updateTitle(String title, int amount) {
        txtTitle.setText(title);
    }

    /**
     * Status 0, 1 and 3 select the not-started, in-progress and paused texts. Any other value
     * leaves the old text. The status label is made visible unless the user joined as the initial
     * host, and it is never hidden here.
     */
    public void updateStatus(int status) {
        if (!RTLive.getIns().isInitHostJoin()) {
            txtStatus.setVisibility(View.VISIBLE);
        }
        if (status == 0) {
            txtStatus.setText(R.string.gs_cast_status_unstart);
        } else if (status == 1) {
            txtStatus.setText(R.string.gs_cast_status_ing);
            showHand();
            // When the live status is 3 and the user did not join as host, a receiver video holder
            // refreshes its video state as the live resumes.
            if (RTLive.getIns().getStatus() == 3 && !RTLive.getIns().isInitHostJoin() && (mVideoHolder instanceof ReceiverLiveVideoHolder)) {
                ((ReceiverLiveVideoHolder) mVideoHolder).switchVideoSomeStatus();
            }
        } else if (status == 3) {
            txtStatus.setText(R.string.gs_cast_status_pause);
            showHand();
        }

        // Every status value reaches a receiver video holder, including values that change no text
        // here.
        if (mVideoHolder != null && mVideoHolder instanceof ReceiverLiveVideoHolder) {
            ((ReceiverLiveVideoHolder) mVideoHolder).updateStatus(status);
        }
    }

    private void showHand() {
        UserInfo selfUser = RTLive.getIns().getSelf();
        // The hand button is shown when the self user is unknown, or is neither host nor
        // presenter.
        if (selfUser == null || !(selfUser.IsHost() || selfUser.IsPresentor())) {// 如果自己是讲师则不显示举手
            int uiMode = getUIMode();
            // Full screen (bit 1) shows the hand on both holders. Otherwise, video on top (bit 4)
            // shows it on video only, and document on top shows it on the document only.
            if ((uiMode & 1) == 1) {
                if (mVideoHolder != null) {
                    mVideoHolder.setImageHandVisible(true);
                }
                if (mdDocHolder != null) {
                    mdDocHolder.setImageHandVisible(true);
                }
            } else if ((uiMode & 4) == 4) {
                if (mVideoHolder != null) {
                    mVideoHolder.setImageHandVisible(true);
                }
            } else {
                if (mdDocHolder != null) {
                    mdDocHolder.setImageHandVisible(true);
                }
            }
        }
    }

    @Override
    public void showFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            imgDanmaku.setVisibility(View.GONE);
            rootView.setLayoutParams(getFullParam());
        } else {
            // Leaving full screen also drops bit 8, so a later full screen starts without the
            // small floating view.
            uimode &= ~8;
            imgDanmaku.setVisibility(RTLive.getIns().isbBarrageEnable() ? View.VISIBLE : View.GONE);
            rootView.setLayoutParams(getTopLayoutParam());
        }
        // The parent runs after the root layout params are replaced.
        super.showFullScreen(isFullScreen);
    }

    @Override
    public void onMessage(int msgId, Object obj, Bundle bundle) {
        switch (msgId) {
            // Room join: the label holder is told first. The holders' floating buttons are
            // scheduled to hide unless the more menu is open. Only result 0 runs the holders' join
            // logic and re-applies full screen.
            case 1000:
                mVideoDocLabelHolder.onRoomJoinSuccess();
                if (popMore == null || !popMore.isShowing()) {
                    mVideoHolder.delayDismissFloatBtns();
                    mdDocHolder.delayDismissFloatBtns();
                }
                // `obj` must be an Integer here; the cast fails on any other type.
                if ((Integer) obj == 0) {
                    mVideoHolder.onRoomJoinSuccess();
                    mdDocHolder.onRoomJoinSuccess();
                    if ((uimode & 1) == 1) {
                        ((LiveAcitivity) getContext()).showFullScreen(uimode);
                    }
                }
                GenseeUtils.autoSendCrashLog(getContext());
                break;
            case 1004:
                // Resumes a countdown saved on reconnect. If nothing was saved (value 0 or less),
                // the countdown starts at 60. After a resume, -1 is stored so the saved value is
                // used only once.
                handCount = GLiveSharePreferences.getIns().getInt("HAND_STATUS");
                if (handCount <= 0) {
                    handCount = 60;
                } else {
                    GLiveSharePreferences.getIns().putInt("HAND_STATUS", -1);
                }
                // Cancels any running tick first so only one countdown chain posts itself.
                removeCallbacks(handUpdateRunnable);
                updateHandTime(0);
                break;
            case 1005:
                // Ends the countdown and clears the hand text on both holders.
                removeCallbacks(handUpdateRunnable);
                handCount = 0;
                mVideoHolder.updateHand("", false);
                mdDocHolder.updateHand("", false);
                break;
            case 1006:
                // The new subject updates the title and is stored in `GenseePlayConfig`, which
                // `onItemShare` reads.
                String liveSubject = (String) obj;
                updateTitle(liveSubject, 0);
                GenseePlayConfig.getIns().setSubject(liveSubject);
                break;
            case 1007:
                // `obj` arrives as a Byte and is widened to the int status.
                updateStatus((byte) obj);
                break;
            case 1009:
                // Saves the remaining countdown so message 1004 after the reconnect resumes it. A
                // finished countdown (0) is not saved.
                if (handCount > 0) {
                    GLiveSharePreferences.getIns().putInt("HAND_STATUS", handCount);
                }
                // Re-applies the layout for the current `uimode` before the holders run their
                // reconnect logic.
                layoutRestore();
                mVideoHolder.onRoomReconnect();
                mdDocHolder.onRoomReconnect();
                mVideoDocLabelHolder.onRoomReconnect();
                break;
            case 1012:
                ((LiveAcitivity) getContext()).switchPublishMode();
                break;
            // Intro data is handled only when an intro holder was injected.
            case 1014:
                if (introdutionHolder != null) {
                    LiveInfo liveInfo = (LiveInfo) (obj);
                    if (liveInfo != null) {
                        // When description, schedule and speaker info are all empty, tab 4 and the
                        // intro panel are hidden. If any one is present, the intro panel is filled
                        // instead.
                        if (StringUtil.isEmpty(liveInfo.getDescription()) && StringUtil.isEmpty(liveInfo.getScheduleInfo()) && StringUtil.isEmpty(liveInfo.getSpeakerInfo())) {
                            // 直播间内简介为空的时候则不显示简介tab
                            midTabsHolder.showTab4(false);
                            introdutionHolder.show(false);
                        } else {
                            introdutionHolder.setInfo(liveInfo);
                        }
                    }
                }
                break;
            case 2000:
                // Messages 2000, 2001 and 2004 matter only to a receiver video holder; a
                // publishing holder ignores them.
                if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) mVideoHolder).onVideoStart();
                }
                break;
            case 2001:
                if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) mVideoHolder).switchVideoSomeStatus();
                    ((ReceiverLiveVideoHolder) mVideoHolder).onVideoEnd();
                }
                break;
            case 2004:
                if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) mVideoHolder).videoUnDisplay();
                }
                break;
            case 2005:
                // `obj` is a Boolean. True in full screen only returns to normal screen.
                // Otherwise, true moves video to the top when the document was on top and no LOD
                // or screen share is playing.
                if ((uimode & 1) == 1 && (Boolean) obj) {
                    onBackNorScreen();
                } else {
                    if ((uimode & 4) != 4 && (Boolean) obj) {
                        if(!(RTLive.getIns().isLodPlaying() || RTLive.getIns().isAsPlaying())) {
                            onItemSwitch();
                        }
                    }
                    if (mVideoHolder != null && mVideoHolder instanceof ReceiverLiveVideoHolder) {
                        ReceiverLiveVideoHolder tempHolder = ((ReceiverLiveVideoHolder) mVideoHolder);
                        boolean activedSelf = (Boolean) obj;
                        tempHolder.activedSelf(activedSelf);
                        // When deactivated with the camera still open, the receiver view resets
                        // its local preview position.
                        if(!activedSelf && RTLive.getIns().isVideoCameraOpen()) {
                            ((ReceiverLiveVideoHolder) mVideoHolder).initReceiverLocalPosition();
                        }
                    }
                    // The document holder is told only in full screen. This branch reaches full
                    // screen only when `obj` is false.
                    if (mdDocHolder != null && (mdDocHolder instanceof ReceiverLiveDocHolder) && (uimode & 1) == 1) {
                        ReceiverLiveDocHolder tempHolder = ((ReceiverLiveDocHolder) mdDocHolder);
                        tempHolder.activedSelf((Boolean) obj);
                    }
                }
                break;
            case 3000:
                // A host join suppresses the toast for the first mic-open message only. After
                // that, a null or true `obj` shows the "audio opened" toast.
                if (isFirstOpen && RTLive.getIns().isInitHostJoin()) {
                    isFirstOpen = false;
                } else {
                    if (obj == null || (Boolean) obj) {
                        GenseeToast.showToast(getContext(), getString(R.string.gs_audio_opened), true, R.drawable.gs_warming_bg, 0);
                    }
                }
                mVideoHolder.onMicOpen();

                // Hosts get no level bar. Other users get the bar and a fresh executor for level
                // updates.
                if (RTLive.getIns().isHost()) {
                    closeMicLevel();
                } else {
                    showMicLevel();
                }
                break;
            case 3001:
                closeMicLevel();
                // A null or true `obj` shows the "audio closed" toast, and false closes quietly.
                if (obj == null || (Boolean) obj) {
                    GenseeToast.showToast(getContext(), getString(R.string.gs_audio_closed), true, R.drawable.gs_warming_bg, 0);
                }
                // Example: with 30 seconds already in the total, status 4 and `openMicTime` at 20,
                // the total becomes 50. Any other status resets the total to 0.
                if (RTLive.getIns().getStatus() == 4) {
                    totalOpenMicTime = totalOpenMicTime + openMicTime;
                } else {
                    totalOpenMicTime = 0;
                }
                openMicTime = 0;
                break;
            case 3002:
                // One runnable is reused, and each level overwrites `intTmp`. A run that is still
                // queued therefore reads the level stored last, not the level of its own message.
                if (micVlolumeRun == null) {
                    micVlolumeRun = new MyRunnable() {
                        @Override
                        public void run() {
                            volumeView.onLevel(intTmp);
                        }
                    };
                }
                micVlolumeRun.intTmp = (Integer) obj;
                // Levels that arrive while the executor is null or shut down (mic closed, host,
                // destroyed) are dropped.
                if (threadPool != null && !threadPool.isShutdown()) {
                    threadPool.submit(micVlolumeRun);
                }
                break;
                // Closes the more menu if it is showing and drops the reference.
                case 5000:
                    if (popMore != null && popMore.isShowing()) {
                        popMore.dismiss();
                        popMore = null;
                    }
                    break;
                // Like 5000, closes the menu first, then lets the activity apply the host
                // downgrade.
                case 6005:
                    if (popMore != null && popMore.isShowing()) {
                        popMore.dismiss();
                        popMore = null;
                    }
                    ((LiveAcitivity) getContext()).onRoleHostDowngrade();
                    break;
                case 8001:
                    processAsEndStatus();
                    break;
                default:
                    break;
            }

    }

    /**
     * Can be called from any thread; the banner work is posted to the UI thread.
     */
    public void showAutoCloseTip(final String strTip, final boolean isAutoClose) {
        post(new Runnable() {

            @Override
            public void run() {
                // Cancels an earlier auto-hide so the new text gets its own full delay.
                removeCallbacks(videoHaveRunnable);
                tvVideoHave.setText(strTip);
                rlVideoHave.setVisibility(View.VISIBLE);
                if (isAutoClose) {
                    // Auto-close tips disappear after 5000 ms unless they are shown again first.
                    postDelayed(videoHaveRunnable, 5000);
                }
                // The close icon is visible only for auto-closing tips. Other tips keep its space
                // but hide it.
                ivVideoHaveClose.setVisibility(isAutoClose ? View.VISIBLE : View.INVISIBLE);
            }
        });

    }

    /**
     * Runnable carrying one int, so the mic-level task can be reused without a new object for each
     * level.
     */
    abstract class MyRunnable implements Runnable {
        protected int intTmp;
    }

    /**
     * `shutdownNow` drops queued level updates. Nulling the field lets `showMicLevel` create a new
     * executor later.
     */
    private void closeMicLevel() {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdownNow();
            threadPool = null;
        }
        removeCallbacks(micTimeRunnable);
        linMicBar.setVisibility(View.GONE);
    }

    /**
     * A shut-down executor cannot be restarted, so a new one replaces it.
     */
    private void showMicLevel() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newSingleThreadExecutor();
        }
        linMicBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stops level delivery after the parent's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }

    /**
     * Only mirrors the state; it does not call back into the activity, which avoids a loop with
     * the click handler.
     */
    @Override
    public void showDanmaku(boolean show) {
        imgDanmaku.setSelected(show);
    }

    private Runnable handUpdateRunnable;

    /**
     * The runnable is built once and posts itself every second. Callers remove it before calling
     * again, so only one chain runs.
     */
    private void updateHandTime(long delayMillis) {
        if (handUpdateRunnable == null) {
            handUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    GenseeLog.d(TAG, "updateHandTime " + handCount);
                    // The count is drawn on whichever holder is on top at each tick, so it follows
                    // a layout swap.
                    if (isTop(1)) {
                        mVideoHolder.updateHand(String.valueOf(handCount), true);
                    } else {
                        mdDocHolder.updateHand(String.valueOf(handCount), true);
                    }
                    // Example: a start at 3 shows 3, 2, 1 and 0 about one second apart. The tick
                    // that shows 0 lowers the hand through the SDK and stops posting.
                    if (handCount > 0) {
                        handCount--;
                        postDelayed(this, 1000);
                    } else {
                        // 说明倒计时完了，自动取消举手
                        RTLive.getIns().getRtSdk().roomHanddown(false, null);
                    }
                }
            };
        }
        postDelayed(handUpdateRunnable, delayMillis);
    }

    @Override
    public void onItemSwitch() {
        // The document's current params are read before any change. That slot becomes the layout
        // for whichever view leaves the top.
        RelativeLayout.LayoutParams layoutParams = mdDocHolder.getLayoutParam();
        boolean isTopContent = (uimode & 4) == 4;
        // Bit 4 set means video is on top now, so the document moves up and the bit is cleared.
        // Otherwise video moves up and the bit is set.
        if (isTopContent) {
            mVideoHolder.layout(layoutParams);
            mVideoHolder.showVideoFloatBtn(2);

            // 回复顶部，并且置顶的是文档
            mdDocHolder.show(true);
            mdDocHolder.layout(getTopLayoutParam());// 更新布局
            mdDocHolder.showDocFloatBtn(1);
            mdDocHolder.continueShowBtn();
            uimode &= ~4;
        } else {
            mVideoHolder.show(true);
            mVideoHolder.showVideoFloatBtn(1);
            mVideoHolder.continueShowBtn();
            mVideoHolder.layout(getTopLayoutParam());// 更新布局

            mdDocHolder.layout(layoutParams);
            mdDocHolder.showDocFloatBtn(2);
            uimode |= 4;
        }

        // A receiver video holder refreshes its state after the swap.
        if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
            ((ReceiverLiveVideoHolder) mVideoHolder).switchVideoSomeStatus();
        }

        // The switcher gets the new state: true when video is now on top.
        if (switcher != null) {
            switcher.onVideoTop(!isTopContent);
        }
    }

    @Override
    public void layoutRestore() {
        // Returns early without a document holder, since every branch lays out both views.
        if (mdDocHolder == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = mdDocHolder.getLayoutParam();

        // In full screen, bit 2 picks which view fills the screen. The other view is hidden, and
        // the small floating view is re-shown when bit 8 is set.
        if ((uimode & 1) == 1) {

            mVideoHolder.showFullScreen();
            mVideoHolder.showVideoFloatBtn(3);
            mdDocHolder.showDocFloatBtn(3);
            mdDocHolder.showFullScreen();

            if ((uimode & 2) == 2) {
                mVideoHolder.show(true);
                mdDocHolder.show(false);
                processFullScreenVDSmallViewByUIMode(2);
            } else {
                mVideoHolder.show(false);
                mdDocHolder.show(true);
                processFullScreenVDSmallViewByUIMode(1);
            }
        } else {
            // In normal screen, bit 4 decides which view takes the top params and which takes the
            // document's current params.
            mVideoHolder.showNormalScreen();
            mdDocHolder.showNormalScreen();
            if ((uimode & 4) == 4) {
                mVideoHolder.layout(getTopLayoutParam());// 更新布局
                mVideoHolder.showVideoFloatBtn(1);

                mdDocHolder.layout(layoutParams);
                mdDocHolder.showDocFloatBtn(2);
            } else {
                mVideoHolder.layout(layoutParams);
                mVideoHolder.showVideoFloatBtn(2);

                // 回复顶部，并且置顶的是文档
                mdDocHolder.show(true);
                mdDocHolder.showDocFloatBtn(1);
                mdDocHolder.layout(getTopLayoutParam());// 更新布局
            }

            // Only the normal-screen branch refreshes the receiver video state.
            if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
                ((ReceiverLiveVideoHolder) mVideoHolder).switchVideoSomeStatus();
            }
        }
    }

    @Override
    public void onItemShare() {
        // Builds the share link and hands it to an app-level delegate. Nothing happens when no
        // delegate is registered.
        final String liveID = GenseePlayConfig.getIns().getLiveId();
        String shareUrl = (GenseeConfig.isTls ? "https" : "http") + "://" + GenseePlayConfig.getIns().getSiteDomain() + "/"
                + (GenseePlayConfig.getIns().getServiceType() == 0 ? "webcast" : "training")
                + "/site/entry/join-" + liveID;
        String liveToken = GenseePlayConfig.getIns().getCurrentPwd();
        GenseeLog.i(TAG, "shareUrl:" + shareUrl);
        // Event code 1 passes the live id, the current password, the subject and the link to the
        // delegate.
        GenseePlayConfig.GSPAEventDelegage listener = GenseePlayConfig.getIns().getGsEvenListener();
        if (null != listener) {
            listener.onEvent(1, GenseePlayConfig.getIns().getLiveId(), liveToken, GenseePlayConfig.getIns().getSubject(),
                    shareUrl, getContext());
        }
    }

    @Override
    public void onItemSetting() {
        // The settings panel learns the host-join role before it is shown.
        if (mSettingHolder != null) {
            mSettingHolder.setRoleStatus(RTLive.getIns().isInitHostJoin());
            mSettingHolder.show(true);
        }
    }

    @Override
    public void onItemSendErrorMsg() {
        GenseeUtils.selfSendLog(getContext());
    }

    @Override
    public boolean isTop(int type) {
        int uiMode = getUIMode();
        if (type == 2) {
            if ((uiMode & 1) == 1) {
                return (uiMode & 2) != 2;
            } else {
                return (uiMode & 4) != 4;
            }
        } else if (type == 1) {
            if ((uiMode & 1) == 1) {
                return (uiMode & 2) == 2;
            } else {
                return (uiMode & 4) == 4;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false when not in full screen, which lets back handling go on elsewhere. Otherwise
     * it clears bit 1 and returns true.
     */
    public boolean onBackNorScreen() {
        Activity activity = (Activity) getContext();
        if ((uimode & 1) == 1) {
            uimode &= ~1;
            // Already portrait: the activity lays out normal screen directly. Otherwise only
            // portrait orientation is requested here.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((LiveAcitivity) getContext()).showNorScreen(uimode);
                mVideoHolder.setOrientation(1);
                mdDocHolder.setOrientation(1);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mVideoHolder.continueShowBtn();
            mVideoHolder.delayDismissFloatBtns();
            mdDocHolder.continueShowBtn();
            mdDocHolder.delayDismissFloatBtns();
            // Reverses `onSwitchToFull`: the power indicator is hidden and the more button shown.
            linPower.setVisibility(View.GONE);
            imgMore.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSelectIdc() {
        if (mIdcHolder != null) {
            mIdcHolder.selectIdc();
        }
    }

    @Override
    public void onFloatBtnShow(int type, int btnIndex) {
        if (floatBarShow != null) {
            floatBarShow.onShow(btnIndex != 0);
        }
        // In full screen the title bar stays hidden whatever the buttons do.
        if ((uimode & 1) == 1) {
            if (titleBar.getVisibility() != View.GONE) {
                titleBar.setVisibility(View.GONE);
            }
        } else {
            // Only the top holder's buttons move the title bar. Index 0 brings it back, and other
            // indexes run `enterBottom2Up` on a bar not yet gone and set `bTitleBarExit`.
            if (isTop(type)) {
                if (btnIndex == 0) {
                    bTitleBarExit = false;
                    onTitleBarShow();
                } else {
                    if (titleBar.getVisibility() != View.GONE) {
                        bTitleBarExit = true;
                        AnimationUtils.enterBottom2Up(titleBar);
                    }
                }
            }
        }
    }

    /**
     * The enter animation runs only when the bar actually changes to visible.
     */
    private void onTitleBarShow() {
        if (titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
            AnimationUtils.enterUp2Bottom(titleBar);
        }
    }

    @Override
    public void onFullScreenVDClick(int type, boolean isFullScreen) {
        // Bit 8 follows the small-view state reported by the click.
        uimode = isFullScreen ? (uimode | 8) : (uimode & ~8);
        if (mdDocHolder instanceof ReceiverLiveDocHolder && mVideoHolder instanceof ReceiverLiveVideoHolder) {
            // Needs both holders to be receivers. For type 2 the document's small view is
            // positioned, and video hides its open-small icon while it is shown. Type 1 is the
            // mirror case.
            if (type == 2) {
                if (isFullScreen) {
                    ((ReceiverLiveDocHolder) mdDocHolder).initSmallPosition();
                }
                ((ReceiverLiveVideoHolder) mVideoHolder).setImgOpenSmallVisible(!isFullScreen);
            } else if (type == 1) {
                ((ReceiverLiveDocHolder) mdDocHolder).setImgOpenSmallVisible(!isFullScreen);
                if (isFullScreen) {
                    ((ReceiverLiveVideoHolder) mVideoHolder).initSmallPosition();
                }
            }
        }
        processFullScreenVDSmallView(type, isFullScreen);
    }

    /**
     * `isSmall` is sent to the holder that owns the small view: the document for type 2, the video
     * for type 1. Publisher holders are skipped.
     */
    private void processFullScreenVDSmallView(int type, boolean isSmall) {
        if (mdDocHolder instanceof ReceiverLiveDocHolder && mVideoHolder instanceof ReceiverLiveVideoHolder) {
            if (type == 2) {
                ((ReceiverLiveDocHolder) mdDocHolder).onFullScreenSmallView(isSmall);
            } else if (type == 1) {
                ((ReceiverLiveVideoHolder) mVideoHolder).onFullScreenSmallView(isSmall);
            }
        }
    }


    @Override
    public void onFullContentSwitch(int type) {
        // Bit 2 set means video fills the screen now, so the first branch switches the content to
        // the document, and the else branch switches it to video.
        int uiMode = getUIMode();
        // The small view of the view that is leaving is closed first, and the hand countdown text
        // moves to the new content view.
        if ((uiMode & 2) == 2) {

            processFullScreenVDSmallView(2, false);
            mVideoHolder.show(false);
            mdDocHolder.updateHand(handCount + "", (handCount != 0));
            // Clears bit 2 so `isTop` now reports the document.
            updateUIMode(2, false);
            mdDocHolder.showFullScreen();

            mdDocHolder.show(true);
            mdDocHolder.showLinDocLoadNetDisconnected();
            //处理小视频全屏文档模式
            processSmallFullContentSwitch(1);

            // The new content's buttons show and then schedule hiding. The hidden view drops its
            // own buttons.
            mdDocHolder.continueShowBtn();
            mdDocHolder.delayDismissFloatBtns();

            mVideoHolder.dismissOwnBtn();
        } else {

            processFullScreenVDSmallView(1, false);
            mdDocHolder.show(false);
            mVideoHolder.updateHand(handCount + "", (handCount != 0));
            // Sets bit 2 so video becomes the content. The label tip may then be shown once.
            updateUIMode(2, true);
            mVideoHolder.showFullScreen();

            mVideoHolder.show(true);
            mdDocHolder.showLinDocLoadNetDisconnected();
            processVideoFullScreenLabelTip();
            //处理小视频全屏文档模式
            processSmallFullContentSwitch(2);

            mVideoHolder.continueShowBtn();
            mVideoHolder.delayDismissFloatBtns();

            mdDocHolder.dismissOwnBtn();

        }

        //显示更新文标签
        processShowDocLabel();

    }

    /**
     * Type 1: the document is content, so the video small view is shown. Type 2 is the reverse.
     * With full screen and bit 8, the new small view takes the old one's portrait position so it
     * does not jump.
     */
    private void processSmallFullContentSwitch(int type) {
        if (type == 1) {
            processFullScreenVDSmallViewByUIMode(1);
            if ((uimode & 1) == 1 && (uimode & 8) == 8) {
                if (mVideoHolder instanceof ReceiverLiveVideoHolder && mdDocHolder instanceof ReceiverLiveDocHolder) {
                    ((ReceiverLiveVideoHolder) mVideoHolder).setPortraitLeftAndTop(((ReceiverLiveDocHolder) mdDocHolder).getPortraitLeft(), ((ReceiverLiveDocHolder) mdDocHolder).getPortraitTop());
                }
            }
        } else {
            processFullScreenVDSmallViewByUIMode(2);
            if ((uimode & 1) == 1 && (uimode & 8) == 8) {
                if (mdDocHolder instanceof ReceiverLiveDocHolder && mVideoHolder instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveDocHolder) mdDocHolder).setPortraitLeftAndTop(((ReceiverLiveVideoHolder) mVideoHolder).getPortraitLeft(), ((ReceiverLiveVideoHolder) mVideoHolder).getPortraitTop());
                }
            }
        }
    }

    @Override
    public void onSwitchToFull(int type) {
        if ((uimode & 1) == 1) {
            onBackNorScreen();
        } else {
            // The content flag must be set first, because `getUIMode` is passed to the activity
            // below.
            updateUIMode(2, type == 1);
            if(type == 1){
                mVideoHolder.updateHand(handCount + "", (handCount != 0));
            }else{
                mdDocHolder.updateHand(handCount + "", (handCount != 0));
            }
            // With `mCurrentOrient` at 1 the activity is asked for full screen and then normal
            // screen layout in that order. Otherwise only landscape orientation is requested.
            if (mCurrentOrient == 1) {
                ((LiveAcitivity) getContext()).showFullScreen(getUIMode());
                ((LiveAcitivity) getContext()).showNorScreen(getUIMode());
                mVideoHolder.setOrientation(1);
                mdDocHolder.setOrientation(1);
            } else {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (type == 1) {
                processVideoFullScreenLabelTip();
            }
            // Full screen shows the power indicator instead of the more button; `onBackNorScreen`
            // undoes this.
            linPower.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemLiveSwitch() {
        // Before the live starts, a toast explains and nothing is toggled.
        if (!RTLive.getIns().isLiveStart()) {
            GenseeToast.showToast(getContext(), getString(R.string.gs_live_not_start), true, R.drawable.gs_warming_bg, 0);
            return;
        }
        // Publish and record are paused or resumed together, so they stay in the same state.
        if (!RTLive.getIns().isLivePause()) {
            // 发布暂停
            RTLive.getIns().roomPublish(State.S_PAUSED.getValue());
            // 录制暂停
            RTLive.getIns().roomRecord(State.S_PAUSED.getValue());
        } else {
            // 发布恢复
            RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
            // 录制恢复
            RTLive.getIns().roomRecord(State.S_RUNNING.getValue());
        }
    }

    @Override
    public void onItemBeauty() {
        // Flips the stored flag, which defaults to true. So the first use with no stored value
        // turns beauty off. Only a publishing video holder applies it.
        boolean isBeatyOpen = !GLiveSharePreferences.getIns().getBoolean("is.beauty.open", true);
        GLiveSharePreferences.getIns().putBoolean("is.beauty.open", isBeatyOpen);
        if (mVideoHolder != null && mVideoHolder instanceof PublishLiveVideoHolder) {
            ((PublishLiveVideoHolder) mVideoHolder).switchBeauty(isBeatyOpen);
        }
    }

    @Override
    public void onItemHongbao() {
        // Opening the record resets the more icon and clears the red-dot flag before querying the
        // user's own grabs.
        imgMore.setImageResource(R.drawable.gs_icon_more);
        isHaveNewHongbao = false;
        RTLive.getIns().hongbaoQuerySelfGrabList();
    }

    @Override
    public void onItemAsStart() {
        if (mVideoHolder != null && mVideoHolder instanceof PublishLiveVideoHolder) {
            // Screen share stops if the user's own share is playing and starts otherwise. Only a
            // publishing video holder does this.
            if (!((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying()) {
                ((PublishLiveVideoHolder) mVideoHolder).asStart();
            } else {
                ((PublishLiveVideoHolder) mVideoHolder).asStop();
            }
        }
    }

    /**
     * Updates the menu's screen-share text when a menu exists. Message 8001 leads here.
     */
    public void processAsEndStatus() {
        if (popMore != null) {
            popMore.setAsText();
        }
    }

    @Override
    public void onItemSkinSwitch() {
        LiveAcitivity activity = (LiveAcitivity) getContext();
        activity.skinSwitch();
    }

    @Override
    public void onItemResolvingPower() {
        LogUtils.d("onItemResolvingPower");
        if (powerHolder != null) {
            powerHolder.setSelectPower(this);
        }
    }

    @Override
    public void onSelectResolution() {
        // With the camera closed the resolution choice is ignored.
        if (!RTLive.getIns().isVideoCameraOpen()) {
            return;
        }
        if (mVideoHolder != null && mVideoHolder instanceof PublishLiveVideoHolder) {
            ((PublishLiveVideoHolder) mVideoHolder).switchResolution();
        }
    }

    public void setFloatBarShow(FloatBarShow floatBarShow) {
        this.floatBarShow = floatBarShow;
    }

    public interface FloatBarShow {
        void onShow(boolean isShow);
    }


    public interface IVideoDocSwitcher {
        void onVideoTop(boolean isTop);
    }

    public void doSkinSwitch() {
        // Null entries in the list are skipped.
        for (BaseHolder holder : skinSwitchList) {
            if (holder == null) {
                continue;
            }
            holder.onSwitchSkin();
        }

    }

    private MyRunnable micVlolumeRun;
    private Runnable micTimeRunnable;

    /**
     * Also registers this object as the holder's view listener, which is how float-button and
     * full-screen callbacks arrive.
     */
    public void setVideoHolder(AbstractLiveVideoHolder holder) {
        mVideoHolder = holder;
        mVideoHolder.setVDListener(this);
    }

    /**
     * Same registration for the document holder; it must be set before `layoutRestore` can lay
     * anything out.
     */
    public void setDocHolder(AbstractLiveDocHolder holder) {
        mdDocHolder = holder;
        mdDocHolder.setVDLisener(this);
    }

    public void setIdcHolder(PortraitIdcHolder holder) {
        this.mIdcHolder = holder;
    }

    public void setPowerHolder(ResolvingPowerHolder powerHolder) {
        this.powerHolder = powerHolder;
    }

    @Override
    public void showHongbaoRecordRed() {
        isHaveNewHongbao = true;
        if (popMore != null) {
            popMore.showHongbaoRecordRed(isHaveNewHongbao);
        }
    }

    @Override
    protected void initData(Object obj) {

    }

    /**
     * Registers for hardware-decoder changes, which are forwarded to the video holder.
     */
    public void setSettingHolder(SettingHolder holder) {
        mSettingHolder = holder;
        mSettingHolder.setOnSettingHardDecoderListener(this);
    }

    @Override
    public void onSettingHardDecoder(boolean isHard) {
        mVideoHolder.setHardwareDecode(isHard);
    }

    // 根据弹幕开关显示或隐藏弹幕按钮
    @Override
    public void onBarrageEnabel(final boolean bEnable) {
        // The callback may come off the UI thread, so the button and both holders are updated in a
        // post.
        post(new Runnable() {
            @Override
            public void run() {
                imgDanmaku.setVisibility(bEnable ? View.VISIBLE : View.GONE);
                mdDocHolder.onBarrageEnabel(bEnable);
                mVideoHolder.onBarrageEnabel(bEnable);
            }
        });
    }

    private void processVideoFullScreenLabelTip(){
        // Shows the tip once per install: only when the preference is still true, labels are
        // enabled and video fills the screen. Then the preference is set to false.
        if(GLiveSharePreferences.getIns().getBoolean("FIRST_SHOW_LABEL_TIP",true) && RTLive.getIns().isDocLabelEnable()
                && (uimode&1) == 1 && (uimode&2) == 2){
            ((BaseLiveActivity)getContext()).showCancelErrMsg(getString(R.string.gs_doc_lable_tip),getString(R.string.gs_i_known));
            GLiveSharePreferences.getIns().putBoolean("FIRST_SHOW_LABEL_TIP",false);
        }

    }

    /**
     *   显示更新文标签
     */
    @Override
    public void onDocLabelEnable(final boolean enable) {
        // Host joins ignore label changes.
        if(RTLive.getIns().isInitHostJoin()){
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // With video as full-screen content, labels are not laid out, and enabling only
                // may show the one-time tip. Otherwise the label holder updates and the mic bar
                // and small video make room.
                if((uimode&1) == 1 && (uimode&2) == 2){
                    if(enable){
                        processVideoFullScreenLabelTip();
                    }

                }else{
                    mVideoDocLabelHolder.onDocLabelEnable(enable);
                    processMicBarBottom();
                    processSmallVideoPosition();
                }
            }
        });
    }

    public void processShowDocLabel(){
        mVideoDocLabelHolder.processShowDocLabel(uimode);
        processMicBarBottom();
        processSmallVideoPosition();
    }

    private void processMicBarBottom(){
        // Margins change only when they differ from the current value, which avoids needless
        // layout passes.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) linMicBar.getLayoutParams();
        int defaultMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gs_mic_bar_margin_bottom);
        // 竖屏且全屏显示文档时，为文标签留出空间
        if (RTLive.getIns().isDocLabelEnable() && mCurrentOrient == 1 && (uimode&1) == 1 && (uimode&2) != 2) {
            // Example: a label size of 40 px and a default margin of 20 px give a bottom margin of
            // 60 px. This applies only with labels on, `mCurrentOrient` 1, full screen and the
            // document as content.
            int otherMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gs_doc_videodoc_label_size) + getContext().getResources().getDimensionPixelSize(R.dimen.gs_mic_bar_margin_bottom);
            if (otherMargin != layoutParam.bottomMargin) {
                layoutParam.bottomMargin = otherMargin;
                linMicBar.setLayoutParams(layoutParam);
            }
        } else {
            // 恢复
            if (defaultMargin != layoutParam.bottomMargin) {
                layoutParam.bottomMargin = defaultMargin;
                linMicBar.setLayoutParams(layoutParam);
            }
        }
    }

    private void processSmallVideoPosition(){
        // Only a receiver video holder's small view is moved. With video as full-screen content,
        // or labels off, both margins are 0.
        if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
            if((uimode&1) == 1 && (uimode&2) == 2){
                ((ReceiverLiveVideoHolder)mVideoHolder).setBottomAndLeftMargin(0,0);
            }else{
                if(RTLive.getIns().isDocLabelEnable()){
                    // Full screen with the document as content and `mCurrentOrient` 0 passes the
                    // label size as the second argument. Every other labeled case passes it as the
                    // first argument.
                    int bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gs_doc_videodoc_label_size);
                    //全屏横屏
                    if((uimode&1) == 1 && (uimode&2) != 2 && mCurrentOrient == 0){
                        ((ReceiverLiveVideoHolder)mVideoHolder).setBottomAndLeftMargin(0,bottomMargin);
                    }else{
                        ((ReceiverLiveVideoHolder)mVideoHolder).setBottomAndLeftMargin(bottomMargin,0);
                    }

                }else{
                    ((ReceiverLiveVideoHolder)mVideoHolder).setBottomAndLeftMargin(0,0);
                }

            }
        }
    }

    /**
     * The parameter `uiMode` is the type code (1 video, 2 document), not the `uimode` field. The
     * small view is re-shown only in full screen with bit 8 set.
     */
    private void processFullScreenVDSmallViewByUIMode(int uiMode){
        if ((uimode & 1) == 1 && (uimode & 8) == 8) {
            if(uiMode == 2){
                processFullScreenVDSmallView(2,true);
            }else if(uiMode == 1){
                processFullScreenVDSmallView(1,true);
            }

        }
    }


}
