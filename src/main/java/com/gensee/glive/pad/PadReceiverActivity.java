/*
 * Pad-layout receiver screen for a live session. initView builds holders for document, video,
 * chat, votes, cards, lottery, roll call, red packets and mic, and links them to each other and to
 * the RTLive singleton; joinInitUI later hands RTLive the document and video views. Messages
 * reaching the top float holder pass through onMessage first. The layout switches between full and
 * normal screen, chosen by bits of the top float holder's UI mode and re-evaluated on each
 * configuration change. Teardown goes through removeCache, and nExitStatus decides whether
 * onDestroy also runs exceptionExit.
 */
package com.gensee.glive.pad;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.core.RTLive;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.holder.LoadingViewHolder;
import com.gensee.holder.LotteryHolder;
import com.gensee.holder.RollcallHolder;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.card.CardHolder;
import com.gensee.holder.card.impl.CardImpl;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.hongbao.HongbaoHolder;
import com.gensee.holder.hongbao.ReceivedHBHolder;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.holder.pad.PadChatHolder;
import com.gensee.holder.pad.PadLoadingViewHolder;
import com.gensee.holder.pad.PadMicHolder;
import com.gensee.holder.pad.PadReceiverLiveDocHolder;
import com.gensee.holder.pad.PadReceiverLiveVideoHolder;
import com.gensee.holder.pad.PadReceiverLocalVideoHolder;
import com.gensee.holder.pad.PadRightBottomHolder;
import com.gensee.holder.pad.PadTopFloatHolder;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.holder.vote.VoteReceiverHolder;
import com.gensee.holder.vote.impl.VoteImpl;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.view.CustomInputDialog;
import com.gensee.view.Danmaku;
import com.gensee.webcast.R;

import master.flame.danmaku.controller.IDanmakuView;

public class PadReceiverActivity extends BaseLiveActivity implements UpgradeAppHoler.OngradeAppDownloadListener {

    /**
     * 文档 视屏holder
     */
    private PadReceiverLiveDocHolder mLiveDocHolder;
    private PadReceiverLiveVideoHolder mLiveVideoHolder;

    /**
     * upgrade app holder
     */
    private UpgradeAppHoler mUpgradeAppHoler;

    /**
     * 点名
     */
    private RollcallHolder mRollcallHolder;
    /**
     * 抽奖
     */
    private LotteryHolder mLotteryHolder;

    /**
     * 红包
     */
    private HongbaoHolder mHongbaoHolder;
    private HongbaoImpl hongbaoImpl;


    /**
     * 聊天 问答
     */
    private ChatImpl chatImpl;
    private PadRightBottomHolder mPadRightBottomHolder;

    /**
     * 顶部悬浮按钮,播放文档ppt
     */
    private PadTopFloatHolder mPadTopFloatHolder;
    private PadReceiverLocalVideoHolder mPadReceiverLocalVideoHolder;

    /**
     * Returns null until initView has run.
     */
    public ChatImpl getChatImpl() {
        return chatImpl;
    }

    public PadRightBottomHolder getmPadRightBottomHolder() {
        return mPadRightBottomHolder;
    }

    /**
     * Only set when the layout contains danmukuView; mDanmaku is created only in that case, and
     * onDestroy sets this back to null.
     */
    private IDanmakuView mDanmakuView;
    private View lyDanmakuView;
    private VoteImpl voteImpl;
    private VoteReceiverHolder mVoteHolder;
    private CardHolder mCardHolder;
    private ReceivedHBHolder mReceivedHBHolder;
    private TextView tvCardExpand;
    private CardImpl cardImpl;
    private PadMicHolder mPadMicHolder;

    /**
     * 退出> 先关闭界面,然后清理资源
     * 异常> 退出,并清理资源
     */
    private static final int EXIT_NORMAL = 0;
    private static final int EXIT_EXCEPTION = 1;
    /**
     * Starts as EXIT_EXCEPTION and only exit() switches it to EXIT_NORMAL. Any destroy that does
     * not pass through exit() therefore ends in exceptionExit.
     */
    private int nExitStatus = EXIT_EXCEPTION;

    /**
     * Codes are dispatched as follows: 1000 goes to onRoomJoin, 1008 to onRoomLeave, and 1009 to
     * reconnect handling. Other codes are ignored. It always returns false, and the only shown
     * caller drops the result.
     */
    private boolean onMessage(int what, Object result, Bundle bundle) {
        switch (what) {
            case 1000:
                onRoomJoin((int) result);
                break;
            case 1008:
                onRoomLeave((int) result);
                break;
            case 1009:
                // On 1009 the card-expand text is hidden, the red-packet holder is told about the
                // reconnect, and the loading bar is shown with the current netStatus.
                tvCardExpand.setVisibility(View.GONE);

                mHongbaoHolder.onRoomReconneting();
                showLinLoadPbView(netStatus);
                break;

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for the whole life of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // Only a fresh start resets the beauty flag to true; a recreated activity keeps the stored
        // value.
        if (null == savedInstanceState) {
            GLiveSharePreferences.getIns().putBoolean("is.beauty.open", true);
        }
        layout(savedInstanceState);
    }


    @Override
    protected void joinInitUI(RTLive rtLive) {
        // Needs the holders built in initView: RTLive receives the document view, the document
        // callback, the video view and the video holder's hardware-decode choice.
        super.joinInitUI(rtLive);
        rtLive.initResource(this.getApplicationContext(), mPadTopFloatHolder);
        rtLive.setGSDocViewGx(mLiveDocHolder.getDocView());
        rtLive.getRtSdk().setDocCallback(mLiveDocHolder);
        rtLive.setVideoView(mLiveVideoHolder.getVideoView());
        rtLive.getRtSdk().setHardwareDecode(mLiveVideoHolder.isHardwareDecode());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.gs_activity_pad_receiver;
    }

    @Override
    protected LoadingViewHolder getLoadingViewHolder() {
        return new PadLoadingViewHolder(findViewById(R.id.relRoot), null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPadTopFloatHolder = new PadTopFloatHolder(findViewById(R.id.relRoot), null) {
            // Every message reaches the activity's handler before the holder's own default
            // handling.
            @Override
            public void onMessage(int what, Object result, Bundle bundle) {
                PadReceiverActivity.this.onMessage(what, result, bundle);
                super.onMessage(what, result, bundle);
            }
        };
        mDanmakuView = (IDanmakuView) findViewById(R.id.danmukuView);
        lyDanmakuView = findViewById(R.id.ly_danmakuView);
        // The danmaku overlay starts hidden, with a text size of 20 dp converted to pixels.
        if(mDanmakuView != null ) {
            mDanmaku = new Danmaku(this, mDanmakuView);

            mDanmaku.setDanmakuTextSize(GenseeUtils.dp2px(this,20f));
            showDanmaku(false);
        }


        chatImpl = new ChatImpl() {
            @Override
            public void onChatWithPublic(long senderId, String senderName, String text, String rich,String id) {
                super.onChatWithPublic(senderId, senderName, text, rich,id);
                UserInfo userInfo = RTLive.getIns().getUserById(senderId);
                boolean isSelf = userInfo.getId() == RTLive.getIns().getSelf().getId();
                if (mDanmaku != null) {
                    mDanmaku.addDanmaku(text, isSelf, getDanmakuPriority(userInfo));
                }
            }
        };
        // The right-bottom, video and document holders must exist before the top float holder
        // receives them and runs layout.
        mPadRightBottomHolder = new PadRightBottomHolder(findViewById(R.id.relRightBottom), chatImpl);
        mLiveVideoHolder = new PadReceiverLiveVideoHolder(findViewById(R.id.relRight), findViewById(R.id.relRoot));
        mLiveDocHolder = new PadReceiverLiveDocHolder(findViewById(R.id.relLeft), findViewById(R.id.relRoot));

        mPadTopFloatHolder.setVideoHolder(mLiveVideoHolder);
        mPadTopFloatHolder.setDocHolder(mLiveDocHolder);
        // The same bundle that onSaveInstanceState filled through
        // mPadTopFloatHolder.onSaveInstence is passed here.
        mPadTopFloatHolder.layout(savedInstanceState);

        mUpgradeAppHoler = new UpgradeAppHoler(findViewById(R.id.relRoot), null);
        // Upgrade results come back to this activity through ongradeAppFailure and onInstallApk.
        RTLive.getIns().setOnUpgradeListener(mUpgradeAppHoler);
        mUpgradeAppHoler.setOngradeAppDownloadListener(this);

        mPadReceiverLocalVideoHolder = new PadReceiverLocalVideoHolder(findViewById(R.id.receiver_mode_localvideo_rl), findViewById(R.id.relRoot));
        mLiveVideoHolder.setReceiverLocalVideoHolder(mPadReceiverLocalVideoHolder);


        //调研,投票,卡片
        voteImpl = new VoteImpl();
        mVoteHolder = new VoteReceiverHolder(findViewById(R.id.vote_ly), voteImpl);
        // Vote events flow from RTLive to voteImpl, then through cardImpl to mCardHolder, which
        // also controls tvCardExpand.
        RTLive.getIns().setVoteCallback(voteImpl);

        //展开卡片
        tvCardExpand = (TextView) findViewById(R.id.card_expand_tv);
        cardImpl = new CardImpl();
        voteImpl.setOnCardImplListener(cardImpl);
        mCardHolder = new CardHolder(findViewById(R.id.card_ly), cardImpl);
        mCardHolder.setTvCardExpand(tvCardExpand);
        // 抽奖
        mLotteryHolder = new LotteryHolder(findViewById(R.id.lottery_ly), null);
        mRollcallHolder = new RollcallHolder(findViewById(R.id.rollcall_ly), null);

        //收红包
        mHongbaoHolder = new HongbaoHolder(findViewById(R.id.hongbao_ly), chatImpl);
        hongbaoImpl = new HongbaoImpl();
        mHongbaoHolder.setHongbaoImpl(hongbaoImpl);
        mHongbaoHolder.setFirstGuildLayout(findViewById(R.id.first_hb_guide_rl));
        mHongbaoHolder.setPopMoreImage(mPadTopFloatHolder.getImgMore());
        mHongbaoHolder.setTopFloatHolder(mPadTopFloatHolder);
        mPadTopFloatHolder.setHongbaoImpl(hongbaoImpl);

        //连麦
        mPadMicHolder = new PadMicHolder(findViewById(R.id.pad_mic_rel), null);
        mLiveVideoHolder.setPadMicHolder(mPadMicHolder);

    }

    /**
     * Delegates to the right-bottom holder, so it needs initView to have run.
     */
    public PadChatHolder getPadChatHolder() {
        return mPadRightBottomHolder.getmChatHolder();
    }


    @Override
    protected void onRoomJoinSuccess() {
        mHongbaoHolder.onRoomJoinSuccess();
    }

    @Override
    public void onBackPressed() {
        String msgTitle = "";
        String msgContent = getString(R.string.gs_exit_webcast);
        String negName = getString(R.string.gs_cancel);
        String posName = getString(R.string.gs_exit);

        // The dialog is skipped in two cases: when the top float holder consumes the back press,
        // or when the exit view is already showing after a confirmed exit.
        if (mPadTopFloatHolder.onBackNorScreen() || relExit.getVisibility() == View.VISIBLE) {
            return;
        }
        showErrMsg(msgTitle, msgContent, negName, getResources().getColor(R.color.gs_dialog_btn_text2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, posName, getResources().getColor(R.color.gs_dialog_btn_text1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The resources are released before the exit view appears, so a later back press
                // only hits the visibility check above.
                release();
                relExit.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    @Override
    protected void onDismissClick(String title) {

    }

    public void showDanmaku(boolean isShow) {
        // Relies on mDanmaku having been created in initView.
        mDanmaku.showDanmaku(isShow, lyDanmakuView);
    }

    public void pauseDanmaku() {
        // The view is paused only after it is prepared.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        // The view resumes only if it is prepared and actually paused. Items left on screen are
        // cleared first.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.clearDanmakusOnScreen();
            mDanmakuView.resume();
        }
    }

    public void showInputDialog() {
        CustomInputDialog.Builder builder = new CustomInputDialog.Builder(this);
        builder.create().show();
    }

    public void dismissDocFloatButtons() {
        if (mLiveDocHolder != null) {
            mLiveDocHolder.dismisssFloatBtns();
        }
    }

    public void dismissVideoFloatButtons() {
        if (mLiveVideoHolder != null) {
            mLiveVideoHolder.dismisssFloatBtns();
        }
    }

    @Override
    public int getUIMode() {
        return mPadTopFloatHolder.getUIMode();
    }

    /**
     * Bit 2 of uiMode picks the part that fills the screen. For example, 3 has bit 2 set, so video
     * goes full and the document is hidden; 1 lacks it, so the document goes full and video is
     * hidden. Both get float-button mode 3 first.
     */
    public void showFullScreen(int uiMode) {
        mDanmaku.changeDanmakuState(true, lyDanmakuView);
        // Bit 1 of the UI mode is what onConfigurationChanged tests to choose between this method
        // and showNorScreen.
        mPadTopFloatHolder.updateUIMode(1, true);
        setFullScreenFlag();
        mPadTopFloatHolder.showFullScreen(true);
        mPadRightBottomHolder.show(false);
        mLiveDocHolder.showDocFloatBtn(3);
        mLiveVideoHolder.showVideoFloatBtn(3);
        if ((uiMode & 2) == 2) {
            mLiveVideoHolder.showFullScreen();
            mLiveVideoHolder.continueShowBtn();
            mLiveVideoHolder.delayDismissFloatBtns();
            mLiveDocHolder.show(false);
            mLiveDocHolder.dismissOwnBtn();
        } else {
            mLiveDocHolder.showFullScreen();
            mLiveDocHolder.continueShowBtn();
            mLiveDocHolder.delayDismissFloatBtns();
            mLiveVideoHolder.show(false);
            mLiveVideoHolder.dismissOwnBtn();
        }
    }

    /**
     * Bit 4 of mode swaps the float-button modes. With 4, video gets button mode 1 and the
     * document gets 2; with 0, video gets 2 and the document gets 1. In both cases both parts are
     * shown, and both keep their buttons briefly before the delayed dismiss.
     */
    public void showNorScreen(int mode) {
        mDanmaku.changeDanmakuState(false, lyDanmakuView);
        if(!RTLive.getIns().isInitHostJoin()) {// 进入界面
            mHongbaoHolder.showFirstGuide();
        }
        mPadTopFloatHolder.updateUIMode(1, false);
        setNormaScreenFlag();
        mPadTopFloatHolder.showFullScreen(false);
        mPadRightBottomHolder.show(true);
        if ((mode & 4) == 4) {// 小窗口视频
            mLiveVideoHolder.showNormalScreen();
            mLiveVideoHolder.show(true);
            mLiveVideoHolder.showVideoFloatBtn(1);
            mLiveDocHolder.showNormalScreen();
            mLiveDocHolder.showDocFloatBtn(2);
            mLiveDocHolder.show(true);

        } else {
            mLiveVideoHolder.showNormalScreen();
            mLiveVideoHolder.showVideoFloatBtn(2);
            mLiveVideoHolder.show(true);
            mLiveDocHolder.showNormalScreen();
            mLiveDocHolder.showDocFloatBtn(1);
            mLiveDocHolder.show(true);
        }
        mLiveVideoHolder.continueShowBtn();
        mLiveVideoHolder.delayDismissFloatBtns();
        mLiveDocHolder.continueShowBtn();
        mLiveDocHolder.delayDismissFloatBtns();
        mLiveVideoHolder.switchVideoSomeStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover callbacks that arrive before the holders are built.
        if (mPadTopFloatHolder != null) {
            mPadTopFloatHolder.layoutRestore();
            resumeDanmaku();
        }
        if (mLiveVideoHolder != null) {
            mLiveVideoHolder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPadTopFloatHolder != null) {
            pauseDanmaku();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLiveVideoHolder != null) {
            mLiveVideoHolder.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The danmaku view is released and nulled, so later pause or resume calls skip it.
        super.onDestroy();
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
        removeCache();
        mLiveVideoHolder.onDestroy();
        mPadTopFloatHolder.onDestroy();
        QaMsgQueue.getIns().setOnQaHolderListener(null);
        // Only reached when exit() did not run first.
        if (nExitStatus == EXIT_EXCEPTION) {
            exceptionExit();
        }
    }

    /**
     * Destroys the chat area, stores danmaku visibility as off, releases the video and document
     * holders and clears the camera and mic status.
     */
    private void removeCache() {
        if (mPadRightBottomHolder != null) {
            mPadRightBottomHolder.onDestroy();
        }

        GLiveSharePreferences.getIns().putBoolean("KEY_DANMAKU_IS_SHOW", false);
        mLiveVideoHolder.release();
        mLiveDocHolder.release();
        GLiveApplication.getInstance().clearCameraAndMicStatus();
    }

    @Override
    public void exit() {
        // Marked normal before cleanup, so that the later onDestroy skips exceptionExit.
        nExitStatus = EXIT_NORMAL;
        removeCache();
        super.exit();
    }

    @Override
    public void ongradeAppFailure() {
        // The SDK is released only when simpleImpl exists. RTLive is then set idle and the exit is
        // treated as normal.
        if (simpleImpl != null) {
            simpleImpl.getRtSdk().release(null);
        }
        RTLive.getIns().setIdleStatus();

        exit();
    }

    @Override
    public void onInstallApk() {
        killProcess();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Bit 1 clear means normal screen and bit 1 set means full screen. In portrait, normal
        // screen still tells both holders landscape, and only full screen switches them to
        // portrait. For example, mode 3 in portrait runs showFullScreen(3). Other orientations
        // change nothing.
        int mode = mPadTopFloatHolder.getUIMode();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((mode & 1) != 1) {
                showNorScreen(mode);
            } else {
                showFullScreen(mode);
            }
            mLiveVideoHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            mLiveDocHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((mode & 1) != 1) {
                showNorScreen(mode);
                mLiveVideoHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                mLiveDocHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                showFullScreen(mode);
                mLiveVideoHolder.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                mLiveDocHolder.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This state is read back through mPadTopFloatHolder.layout in initView.
        mLiveDocHolder.onSaveInstence(outState);
        mPadTopFloatHolder.onSaveInstence(outState);
    }

    private void layout(Bundle savedInstanceState) {

    }
}
