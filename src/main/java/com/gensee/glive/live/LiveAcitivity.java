/*
 * Drives the live-session screen: it builds one holder per screen area or feature (video,
 * document, chat, Q&A, vote, card, lottery, reward, settings and more), wires each to its callback
 * object and to the shared RTLive instance, and then moves them between portrait, portrait
 * full-screen and landscape layouts. Most methods read the UI-mode bitmask held by mFloatHolder:
 * bit 1 marks full screen, bit 2 picks video over document in full screen, and bit 4 puts the
 * video in the top slot with the document in the first tab. onCreate's layout(), update() and
 * showChatModule() need the holders that initView creates to exist already. While resumed, a
 * main-thread loop polls like and reward counts every ten seconds, and nExitStatus decides whether
 * onDestroy treats the end of the session as abnormal.
 */
package com.gensee.glive.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.bean.LiveLikeNumResp;
import com.gensee.bean.LiveRewardNumResp;
import com.gensee.common.GenseeConfig;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.core.GenseePlayConfig;
import com.gensee.core.RTLive;
import com.gensee.db.PlayerChatDataBaseManager;
import com.gensee.db.PlayerQaDataBaseManager;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.AboutHolder;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.LotteryHolder;
import com.gensee.holder.PortraitIdcHolder;
import com.gensee.holder.ReceiverLocalVideoHolder;
import com.gensee.holder.ResolvingPowerHolder;
import com.gensee.holder.RollcallHolder;
import com.gensee.holder.RoomCloseHolder;
import com.gensee.holder.SettingHolder;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.bottom.QcInputBottomHolder;
import com.gensee.holder.card.CardHolder;
import com.gensee.holder.card.impl.CardImpl;
import com.gensee.holder.chat.PublicChatHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.doc.AbstractLiveDocHolder;
import com.gensee.holder.doc.DocSelectHolder;
import com.gensee.holder.doc.PageSelectHolder;
import com.gensee.holder.doc.PublishLiveDocHolder;
import com.gensee.holder.doc.ReceiverLiveDocHolder;
import com.gensee.holder.doc.VideoDocLabelHolder;
import com.gensee.holder.hongbao.HongbaoHolder;
import com.gensee.holder.hongbao.ReceivedHBHolder;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.holder.introduction.IntrodutionHolder;
import com.gensee.holder.midtab.LiveMidTabsHolder;
import com.gensee.holder.qa.QaHolder;
import com.gensee.holder.qa.impl.QaImpl;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.holder.reward.RewardHolder;
import com.gensee.holder.reward.RewardHolderZhiMa;
import com.gensee.holder.reward.SpecialEffectHolder;
import com.gensee.holder.topfloat.LiveTopFloatHolder;
import com.gensee.holder.topmessage.TopMsgTipHolder;
import com.gensee.holder.topmessage.VideoDocTopMsgTipHolder;
import com.gensee.holder.video.AbstractLiveVideoHolder;
import com.gensee.holder.video.PublishLiveVideoHolder;
import com.gensee.holder.video.ReceiverLiveVideoHolder;
import com.gensee.holder.vote.VoteReceiverHolder;
import com.gensee.holder.vote.impl.VoteImpl;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.net.OkhttpReqWebcast;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.util.ResManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.CustomInputDialog;
import com.gensee.view.CustomRelativeLayout;
import com.gensee.view.Danmaku;
import com.gensee.webcast.R;
import com.gensee.weiget.GroupLike;
import com.gensee.weiget.GroupLikeAnim;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Implements View.OnClickListener for the mid tabs, chat toggle, reward and share buttons,
 * IVideoDocSwitcher so the float holder can report which content is on top, and the upgrade
 * listener so a failed download or an install ends the session.
 */
public class LiveAcitivity extends BaseLiveActivity implements View.OnClickListener, LiveTopFloatHolder.IVideoDocSwitcher
        , UpgradeAppHoler.OngradeAppDownloadListener {
    private PublicChatHolder mChatHolder;
    private QcInputBottomHolder mQcInputBottomHolder;
    private TopMsgTipHolder mTopMsgTipHolder;
    private LiveTopFloatHolder mFloatHolder;
    private LiveMidTabsHolder midTabsHolder;
    private AbstractLiveDocHolder mDocHolder;
    private AbstractLiveVideoHolder mVideoHolder;
    private ChatImpl chatImpl;
    private QaHolder mQaHolder;
    private QaImpl qaImpl;
    private VoteReceiverHolder mVoteHolder;
    private VoteImpl voteImpl;
    private CardHolder mCardHolder;
    private CardImpl cardImpl;
    private LotteryHolder mLotteryHolder;
    private RollcallHolder mRollcallHolder;
    private PortraitIdcHolder mIdcHolder;
    private HongbaoHolder mHongbaoHolder;
    private HongbaoImpl hongbaoImpl;
    private ReceivedHBHolder mReceivedHBHolder;
    private SettingHolder mSettingHolder;
    private AboutHolder mAboutHolder;
    private RoomCloseHolder mRoomCloseHolder;
    private UpgradeAppHoler mUpgradeAppHoler;
    private VideoDocLabelHolder videoDocLabelHolder;
    private IntrodutionHolder introdutionHolder;
    private PageSelectHolder mPageSelectHolder;
    private DocSelectHolder mDocSelectHolder;
    /**
     * Set in initView from RTLive's reward config: RewardHolder for 1, RewardHolderZhiMa for 2;
     * any other value leaves it null.
     */
    private BaseHolder rewardHolder;

    private RelativeLayout relExit;
    private final static int EXIT_NORMAL = 0;
    private final static int EXIT_EXCEPTION = 1;
    /**
     * Starts as EXIT_EXCEPTION, and only exit() and the pad hand-off set EXIT_NORMAL; onDestroy
     * calls exceptionExit() whenever it is still EXIT_EXCEPTION, so a finish by any other path
     * counts as abnormal.
     */
    private int nExitStatus = EXIT_EXCEPTION;
    private RelativeLayout rlVieoHolder;
    private RelativeLayout rlDocHolder;
    private View relRootView;
    private TextView tvShowChat;
    private GroupLike groupLike;
    private GroupLikeAnim groupLikeAnim;
    private static final String TAG = "LiveAcitivity";
    private SpecialEffectHolder specialEffectHolder;
    private ReceiverLocalVideoHolder receiverLocalVideoHolder;
    private boolean randomB = true;
    private TextView tvCardExpand;

    /**
     * Looked up by id in initView; mDanmaku is created only when this view exists, and onDestroy
     * releases it and sets it to null.
     */
    private IDanmakuView mDanmakuView;
    private View lyDanmakuView;

    private LottieAnimationView lottieAnimView;

    private int random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set on the window before super.onCreate builds the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        // Only a fresh start turns the beauty preference on; a recreation from a saved bundle
        // leaves the stored value as it is.
        if (savedInstanceState == null) {
            GLiveSharePreferences.getIns().putBoolean("is.beauty.open", true);
        }
        // The chat and Q&A history databases are deleted before new managers open them, so each
        // session starts with empty message stores; a failure here is only logged.
        try {
            deleteDatabase("GsPlayerChat.db");
            deleteDatabase("GsPlayerQa.db");
        } catch (Throwable e) {
            GenseeLog.w("try catch removeCache deleteDataBase "
                    + (e == null ? "" : e));
        }
        // The message queues are singletons, so they get fresh DB helpers built on the application
        // context rather than on this activity.
        PlayerChatDataBaseManager dbmgr = new PlayerChatDataBaseManager(getApplicationContext());
        MsgQueue.getIns().initMsgDbHelper(dbmgr);
        PlayerQaDataBaseManager qaDbManager = new PlayerQaDataBaseManager(getApplicationContext());
        QaMsgQueue.getIns().initMsgDbHelper(qaDbManager);
        // layout() restores saved tab, video and document state and positions the loading view;
        // update() labels tab index 1 from the UI mode; showChatModule() opens the chat panel as
        // the starting view.
        layout(savedInstanceState);
        update();
        showChatModule();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.gs_live_layout;
    }

    /**
     * Stopping goes through releaseCamera(), which only forwards to the video holder's onStop,
     * then stops the input bar and the document holder; mDocHolder is called without a null check,
     * so initView must have built it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
        if (null != mQcInputBottomHolder) {
            mQcInputBottomHolder.onStop();
        }
        mDocHolder.onStop();

    }

    /**
     * Public; forwards to the video holder's onStop and does nothing while no video holder exists.
     */
    public void releaseCamera() {
        if (null != mVideoHolder) {
            mVideoHolder.onStop();
        }

    }

    /**
     * Mirrors onPause: the float holder's power receiver is registered here and unregistered
     * there, and the danmaku layer resumes only when the float holder exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFloatHolder != null) {
            mFloatHolder.registerPowerReceiver(this);
            mFloatHolder.getPowerFilter();
            mFloatHolder.layoutRestore();
            resumeDanmaku();
        }

        if (null != mVideoHolder) {
            mVideoHolder.onResume();
        }
        if (null != mQcInputBottomHolder) {
            mQcInputBottomHolder.onResume();
        }
        // addSchedule() starts the ten-second count polling only if it is not already running.
        addSchedule();
        // onSaveInstanceState detaches the reward listener from chatImpl, so it is attached again
        // here before the special-effect holder resumes.
        if (chatImpl != null) {
            chatImpl.setOnRewardMessageListener(specialEffectHolder);
            if (specialEffectHolder != null) {
                specialEffectHolder.resume();
            }
        }

    }

    /**
     * Stops the polling loop as well, so no count requests are posted while the screen is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mFloatHolder != null) {
            mFloatHolder.unregisterPowerReceiver(this);
            pauseDanmaku();
        }
        pauseSchedule();
    }

    /**
     * Bit 4 of the UI mode means the video holds the top slot, so tab index 1 is labelled with the
     * other content: mode 5 (binary 101) has bit 4 set and gives gs_doc, mode 1 gives gs_video.
     * onVideoTop() applies the same rule later from the float holder's callback.
     */
    private void update() {
        boolean bOnlyAudio = (4 == (mFloatHolder.getUIMode() & 4));
        midTabsHolder.updateTabText(1, getString(bOnlyAudio ? R.string.gs_doc : R.string.gs_video));
    }

    /**
     * After the base join setup, hands the SDK the views and callbacks of whichever video and
     * document holders are current, plus the video holder's hardware-decode choice;
     * switchPublishMode repeats the document part when it swaps holders.
     */
    @Override
    protected void joinInitUI(RTLive rtsdk) {
        super.joinInitUI(rtsdk);
        rtsdk.initResource(getApplicationContext(), mFloatHolder);
        rtsdk.setGSDocViewGx(mDocHolder.getDocView());
        rtsdk.getRtSdk().setDocCallback(mDocHolder);
        rtsdk.setVideoView(mVideoHolder.getVideoView());
        rtsdk.getRtSdk().setHardwareDecode(mVideoHolder.isHardwareDecode());
    }

    /**
     * Replaces the receiver video and document holders with publisher ones. It returns at once
     * when the video holder is already a PublishLiveVideoHolder, so repeated calls do nothing.
     */
    public void switchPublishMode() {
        if (mVideoHolder != null && mVideoHolder instanceof PublishLiveVideoHolder) {
            return;
        }
        // The receiver holders were registered as screen-size listeners on the root, so every
        // listener is cleared before their views are removed.
        releaseScreenSizeChangeListener();
        rlVieoHolder.removeAllViews();
        // The receiver's local-video view lives under relRoot rather than rlVieoHolder, so
        // emptying rlVieoHolder does not remove it; it is taken off the root separately.
        if (receiverLocalVideoHolder != null) {
            View localView = receiverLocalVideoHolder.getRootView();
            if (localView.getParent() != null) {
                RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.relRoot);
                rlRoot.removeView(localView);
            }
        }
        // Inflating with rlVieoHolder as parent attaches the new layout at once; the document
        // layout below is inflated without a parent and added by hand at match-parent size.
        View vv = LayoutInflater.from(this).inflate(R.layout.gs_publish_video_layout, rlVieoHolder);
        mVideoHolder = new PublishLiveVideoHolder(vv, findViewById(R.id.publish_as_receiver_countdown_ly));
        mFloatHolder.setVideoHolder(mVideoHolder);

        // Only a receiver document holder is released before its container is emptied.
        if (mDocHolder != null && mDocHolder instanceof ReceiverLiveDocHolder) {
            mDocHolder.release();
        }
        rlDocHolder.removeAllViews();
        vv = LayoutInflater.from(this).inflate(R.layout.gs_publish_doc_layout, null);
        rlDocHolder.addView(vv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDocHolder = new PublishLiveDocHolder(findViewById(R.id.docLayout), null);
        mFloatHolder.setDocHolder(mDocHolder);
        // The SDK is given the new document view and callback, the same two settings joinInitUI
        // made for the receiver holder.
        simpleImpl.setGSDocViewGx(mDocHolder.getDocView());
        simpleImpl.getRtSdk().setDocCallback(mDocHolder);
        // mDocHolder was just built as a PublishLiveDocHolder, so this block runs: the document
        // and page pickers and the label holder are created and linked, then publicDoc() opens any
        // photo path that arrived before the switch.
        if (mDocHolder instanceof PublishLiveDocHolder) {
            mDocSelectHolder = new DocSelectHolder(findViewById(R.id.doc_select_rl), null);
            mPageSelectHolder = new PageSelectHolder(findViewById(R.id.page_select_rl), null);
            ((PublishLiveDocHolder) mDocHolder).setDocSelectHolder(mDocSelectHolder);
            ((PublishLiveDocHolder) mDocHolder).setPageSelectHolder(mPageSelectHolder);
            videoDocLabelHolder = new VideoDocLabelHolder(findViewById(R.id.relRoot), mDocHolder.getDocView());
            ((PublishLiveDocHolder) mDocHolder).setVideoDocLabelHolder(videoDocLabelHolder);
            videoDocLabelHolder.setDocViewLayout(findViewById(R.id.docLayout));
            mFloatHolder.setVideoDocLabelHolder(videoDocLabelHolder);
            publicDoc();
        }
        videoDocLabelHolder.hostJoin();
    }

    /**
     * Builds every holder and callback object. When the saved state says the user had joined as
     * host, switchPublishMode() builds publisher holders; otherwise receiver video, local-video
     * and document holders are inflated and registered as screen-size listeners on the root
     * layout.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvShowChat = (TextView) findViewById(R.id.tv_show_chat_module);
        tvShowChat.setOnClickListener(this);
        groupLike = (GroupLike) findViewById(R.id.mv_like);
        groupLikeAnim = (GroupLikeAnim) findViewById(R.id.mv_favor);

        // Clears any screen-size listeners left on the root before new holders register
        // themselves.
        releaseScreenSizeChangeListener();
        mDanmakuView = (IDanmakuView) findViewById(R.id.danmukuView);
        lyDanmakuView = findViewById(R.id.ly_danmakuView);
        // The danmaku view is optional in the layout; when present, the layer starts hidden.
        if (mDanmakuView != null) {
            mDanmaku = new Danmaku(this, mDanmakuView);
            showDanmaku(false);
        }

        relExit = (RelativeLayout) findViewById(R.id.exit_rel);
        // Most other holders are attached to the float holder. Its messages go to the activity's
        // onMessage first and reach the holder's own handling only when that returns false.
        mFloatHolder = new LiveTopFloatHolder(findViewById(R.id.topFloatView), this) {
            @Override
            public void onMessage(int what, Object msg, Bundle extData) {
                if (!LiveAcitivity.this.onMessage(what, msg, extData)) {
                    super.onMessage(what, msg, extData);
                }
            }
        };
        // The like group's visibility follows the float bar's.
        mFloatHolder.setFloatBarShow(new LiveTopFloatHolder.FloatBarShow() {
            @Override
            public void onShow(boolean isShow) {
                groupLike.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        mTopMsgTipHolder = new VideoDocTopMsgTipHolder(findViewById(R.id.msg_top_tip_rel), null);
        midTabsHolder = new LiveMidTabsHolder(findViewById(R.id.midTabs), this);
        mFloatHolder.setMidTabsHolder(midTabsHolder);
        rlVieoHolder = (RelativeLayout) findViewById(R.id.vieoLayoutContent);
        rlDocHolder = (RelativeLayout) findViewById(R.id.docLayout);
        // HOST_JOIN is written by onSaveInstanceState, so a recreated host screen comes back in
        // publish mode.
        if (savedInstanceState != null && savedInstanceState.getBoolean("HOST_JOIN")) {
            switchPublishMode();
        } else {
            CustomRelativeLayout rlRoot = (CustomRelativeLayout) findViewById(R.id.relRoot);
            View vv = LayoutInflater.from(this).inflate(R.layout.gs_receiver_video_layout, null);
            rlVieoHolder.addView(vv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mVideoHolder = new ReceiverLiveVideoHolder(findViewById(R.id.videoLayout), findViewById(R.id.relRoot));
            // The receiver video holder is given the local-video holder; both, and the document
            // holder below, follow the root's size changes, and the document holder also reports
            // to the mid tabs.
            receiverLocalVideoHolder = new ReceiverLocalVideoHolder(findViewById(R.id.receiver_mode_localvideo_rl), findViewById(R.id.relRoot));
            rlRoot.addScreenSizeChangeListener(receiverLocalVideoHolder);
            if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
                ((ReceiverLiveVideoHolder) mVideoHolder).setReceiverLocalVideoHolder(receiverLocalVideoHolder);
                rlRoot.addScreenSizeChangeListener((ReceiverLiveVideoHolder) mVideoHolder);
            }
            vv = LayoutInflater.from(this).inflate(R.layout.gs_receiver_doc_layout, null);
            rlDocHolder.addView(vv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDocHolder = new ReceiverLiveDocHolder(findViewById(R.id.docLayout), findViewById(R.id.relRoot));
            if (mDocHolder instanceof ReceiverLiveDocHolder) {
                ((ReceiverLiveDocHolder) mDocHolder).setOnDocMidTabListener(midTabsHolder);
                rlRoot.addScreenSizeChangeListener((ReceiverLiveDocHolder) mDocHolder);
            }
        }

        // After the default handling, each public chat message is also pushed to the danmaku
        // layer, marked as the user's own when the sender's id equals the self id, with a priority
        // from getDanmakuPriority().
        chatImpl = new ChatImpl() {

            @Override
            public void onChatWithPublic(long userId, String userName, String words, String userImg, String time) {
                super.onChatWithPublic(userId, userName, words, userImg, time);
                UserInfo userInfo = RTLive.getIns().getUserById(userId);
                boolean bSelf = userInfo.getId() == RTLive.getIns().getSelf().getId();
                if (mDanmaku != null) {
                    mDanmaku.addDanmaku(words, bSelf, getDanmakuPriority(userInfo));
                }
            }
        };

        // The input bar is shared: chat, Q&A and the tab handlers all drive it, and
        // setCurSelectIndex switches which mode it serves.
        mQcInputBottomHolder = new QcInputBottomHolder(findViewById(R.id.input_bottom_ly), null);
        chatImpl.setOnMsgBottomListener(mQcInputBottomHolder);
        relRootView = findViewById(R.id.relRoot);
        relRootView.setBackgroundDrawable(getResources().getDrawable(ResManager.getColorId("gs_mid_tab_bg_nor")));
        // Chat, Q&A and vote callbacks from RTLive go to these impl objects, which feed their
        // holders.
        RTLive.getIns().setChatCallBack(chatImpl);
        chatImpl.setOnTopMsgTipListener(mTopMsgTipHolder);
        mChatHolder = new PublicChatHolder(relRootView, chatImpl);
        mChatHolder.setQcInputBottomHolder(mQcInputBottomHolder);
        qaImpl = new QaImpl();
        RTLive.getIns().setQaCallBack(qaImpl);
        RTLive.getIns().setOnQaImplListener(qaImpl);
        mQaHolder = new QaHolder(findViewById(R.id.qa_ly), qaImpl);
        mQaHolder.setQcInputBottomHolder(mQcInputBottomHolder);
        qaImpl.setOnQaMsgBottomListener(mQcInputBottomHolder);
        qaImpl.setOnQaTopMsgTipListener(mTopMsgTipHolder);
        if (null != chatImpl) {
            chatImpl.setOnQaSelfEnableListener(qaImpl);
        }
        voteImpl = new VoteImpl();
        mVoteHolder = new VoteReceiverHolder(findViewById(R.id.vote_ly), voteImpl);
        RTLive.getIns().setVoteCallback(voteImpl);
        // The float holder needs the current video and document holders before its own layout()
        // restores saved state.
        mFloatHolder.setDocHolder(mDocHolder);
        mFloatHolder.setVideoHolder(mVideoHolder);

        mFloatHolder.layout(savedInstanceState);

        tvCardExpand = (TextView) findViewById(R.id.card_expand_tv);
        cardImpl = new CardImpl();
        // Vote events also reach the card impl through voteImpl's card listener.
        voteImpl.setOnCardImplListener(cardImpl);
        mCardHolder = new CardHolder(findViewById(R.id.card_ly), cardImpl);
        mCardHolder.setTvCardExpand(tvCardExpand);
        mLotteryHolder = new LotteryHolder(findViewById(R.id.lottery_ly), null);
        mRollcallHolder = new RollcallHolder(findViewById(R.id.rollcall_ly), null);
        mIdcHolder = new PortraitIdcHolder(findViewById(R.id.ly_idc), null);
        mFloatHolder.setIdcHolder(mIdcHolder);
        // The resolution holder uses the same ly_idc container as the idc holder.
        ResolvingPowerHolder resolvingPowerHolder = new ResolvingPowerHolder(findViewById(R.id.ly_idc), null);
        resolvingPowerHolder.setResolving();
        mFloatHolder.setPowerHolder(resolvingPowerHolder);
        // The upgrade holder is registered as RTLive's upgrade listener and reports download
        // failure or install back to this activity.
        mUpgradeAppHoler = new UpgradeAppHoler(findViewById(R.id.relRoot), null);
        RTLive.getIns().setOnUpgradeListener(mUpgradeAppHoler);
        mUpgradeAppHoler.setOngradeAppDownloadListener(this);
        // Both hongbao holders share one HongbaoImpl; the received list is reached through the
        // float holder.
        mHongbaoHolder = new HongbaoHolder(findViewById(R.id.hongbao_ly), chatImpl);
        hongbaoImpl = new HongbaoImpl();
        mHongbaoHolder.setHongbaoImpl(hongbaoImpl);
        mHongbaoHolder.setFirstGuildLayout(findViewById(R.id.first_hb_guide_rl));
        mHongbaoHolder.setPopMoreImage((ImageView) findViewById(R.id.topFloatView).findViewById(R.id.imgMore));
        mHongbaoHolder.setTopFloatHolder(mFloatHolder);
        mReceivedHBHolder = new ReceivedHBHolder(findViewById(R.id.hongbao_received_ly), null);
        mReceivedHBHolder.setHongbaoImpl(hongbaoImpl);
        mFloatHolder.setReceivedHBHolder(mReceivedHBHolder);
        mSettingHolder = new SettingHolder(findViewById(R.id.setting_rl), null);
        mFloatHolder.setSettingHolder(mSettingHolder);
        mAboutHolder = new AboutHolder(findViewById(R.id.about_rl), true);
        mSettingHolder.setAboutHoder(mAboutHolder);
        mRoomCloseHolder = new RoomCloseHolder(findViewById(R.id.room_close_rl), null);
        // The publish path already created the label holder inside switchPublishMode(), so this
        // runs only on the receiver path.
        if (videoDocLabelHolder == null) {
            videoDocLabelHolder = new VideoDocLabelHolder(findViewById(R.id.relRoot), mDocHolder.getDocView());
            videoDocLabelHolder.setDocViewLayout(findViewById(R.id.docLayout));
            mFloatHolder.setVideoDocLabelHolder(videoDocLabelHolder);
        }

        // The introduction layout is added to introLayout and starts hidden; tab 4 shows it.
        View vv = LayoutInflater.from(this).inflate(R.layout.gs_introdution, null);
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.introLayout);
        rlRoot.addView(vv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        introdutionHolder = new IntrodutionHolder(findViewById(R.id.introLayout), null);
        mFloatHolder.setIntrodutionHolder(introdutionHolder);
        introdutionHolder.show(false);

        // Reward types 1 and 2 choose different reward panels; any other value leaves rewardHolder
        // null.
        int rewardType = RTLive.getIns().getRewardConfig();
        if (rewardType == 1) {
            rewardHolder = new RewardHolder(findViewById(R.id.llRewardRoot), null);
        } else if (rewardType == 2) {
            rewardHolder = new RewardHolderZhiMa(findViewById(R.id.llRewardRoot_zhima), null);
        }
        // The special-effect holder receives reward messages from chat; this listener is removed
        // in onSaveInstanceState and put back in onResume.
        specialEffectHolder = new SpecialEffectHolder(findViewById(R.id.rlSpecialEffect), null);
        chatImpl.setOnRewardMessageListener(specialEffectHolder);

    }

    /**
     * Restores tab, video and document state from the bundle, then sizes the loading view: bit 1
     * of the UI mode selects the full-screen params, otherwise the top-area params. For example
     * mode 3 has bit 1 set and takes getFullParam(), mode 4 takes getTopLayoutParam().
     */
    private void layout(Bundle savedInstanceState) {
        midTabsHolder.layout(savedInstanceState);
        mVideoHolder.onRestoreInstanceState(savedInstanceState);
        mDocHolder.onRestoreInstanceState(savedInstanceState);
        if (1 == (mFloatHolder.getUIMode() & 1)) {
            setLinLoadProLayoutParams(mFloatHolder.getFullParam());
        } else {
            setLinLoadProLayoutParams(mFloatHolder.getTopLayoutParam());
        }
    }

    /**
     * Fetches the upvote count for the current live id. The response can arrive off the main
     * thread, so the view updates are posted through tvShowChat; a result that is not a
     * LiveLikeNumResp, such as from a failed request, changes nothing.
     */
    private void reqLikeNum() {
        OkhttpReqWebcast.setAPI_169_Upvote_Nums(GenseePlayConfig.getIns().getLiveId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvShowChat.post(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof LiveLikeNumResp) {
                            // The same count updates the number shown and queues the like
                            // animation.
                            groupLike.updateLikeNum(((LiveLikeNumResp) respBase.getResultData()).getUpvoteNums());
                            groupLikeAnim.addAnimSchedule(((LiveLikeNumResp) respBase.getResultData()).getUpvoteNums());
                        }
                    }
                });
            }
        });

    }

    /**
     * Same pattern as reqLikeNum for the reward count; only the number is updated, with no
     * animation.
     */
    private void reqRewardNum() {
        OkhttpReqWebcast.setAPI_170_RewardNums(GenseePlayConfig.getIns().getLiveId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvShowChat.post(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof LiveRewardNumResp) {
                            groupLike.updateRewardNum(((LiveRewardNumResp) respBase.getResultData()).getRewardNums());
                        }
                    }
                });
            }
        });
    }

    /**
     * Created by addSchedule and shut down by pauseSchedule; the polling itself runs through
     * reqRunnable on tvShowChat's message queue.
     */
    ScheduledThreadPoolExecutor ste;
    Runnable reqRunnable;

    /**
     * Starts the polling loop: reqRunnable runs at once (delay 0), requests both counts, and
     * reposts itself every 10 * 1000 = 10000 ms. The null check on reqRunnable stops onResume and
     * the join message from starting two loops.
     */
    private void addSchedule() {
        if (ste == null) {
            ste = new ScheduledThreadPoolExecutor(1);
        }
        if (reqRunnable == null) {
            reqRunnable = new Runnable() {

                @Override
                public void run() {
                    reqLikeNum();
                    reqRewardNum();
                    tvShowChat.postDelayed(this, 10 * 1000);
                }
            };
            tvShowChat.postDelayed(reqRunnable, 0);
        }
    }

    /**
     * Removing the callbacks breaks the repost chain, and clearing reqRunnable lets the next
     * addSchedule() start a new loop.
     */
    private void pauseSchedule() {
        if (ste != null) {
            ste.shutdown();
        }
        if (reqRunnable != null) {
            tvShowChat.removeCallbacks(reqRunnable);
            reqRunnable = null;
        }
    }

    /**
     * Handles float-holder messages before the holder does. Returning true consumes a message;
     * false lets LiveTopFloatHolder process it too, which is why every case but 1008 returns
     * false.
     */
    private boolean onMessage(int msgId, Object msg, Bundle extData) {

        switch (msgId) {
            // 1000: after onRoomJoin, polling starts, the like animation is hidden for a host
            // join, and a watch action is reported; a BaseRewardScoreBean reply opens the score
            // animation dialog on the UI thread.
            case 1000:
                onRoomJoin((Integer) msg);

                addSchedule();
                if (RTLive.getIns().isInitHostJoin()) {
                    groupLikeAnim.setVisibility(View.GONE);
                }

                // 观看动作获取积分
                OkhttpReqRes.api49WatchAction(GenseePlayConfig.getIns().getLiveId(), 0, new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase respBase) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (respBase.getResultData() instanceof BaseRewardScoreBean) {
                                    ScoreAnimDialog scoreAnimDialog = ScoreAnimDialog.newInstance(((BaseRewardScoreBean) respBase.getResultData()).getRewardBeans());
                                    scoreAnimDialog.show(getSupportFragmentManager(), "liveaction");
                                }
                            }
                        });
                    }
                });

                return false;
            case 1008:
                onRoomLeave((Integer) msg);
                return true;
            // 1009: hides the card expander, tells the hongbao holder the room is reconnecting,
            // and shows the loading view for the current network status.
            case 1009:
                tvCardExpand.setVisibility(View.GONE);
                mHongbaoHolder.onRoomReconneting();
                showLinLoadPbView(netStatus);
                return false;
            // 1013: releases the SDK and, once release reports back, whatever its success flag,
            // starts PadReceiverActivity on the UI thread with the start type and launch code from
            // this activity's extras plus KEY_SWITCH_PAD. bSwitchPad and EXIT_NORMAL are set so
            // onDestroy keeps the caches and skips exceptionExit().
            case 1013:

                RTLive.getIns().getRtSdk().release(new OnTaskRet() {

                    @Override
                    public void onTaskRet(boolean success, int code, String info) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    bSwitchPad = true;
                                    Intent intent = new Intent(LiveAcitivity.this, PadReceiverActivity.class);
                                    Bundle bundle = new Bundle();
                                    Bundle exBundle = getIntent().getExtras();
                                    bundle.putString("APP_START_TYPE", exBundle.getString("APP_START_TYPE"));
                                    bundle.putSerializable("APP_LUNACH_CODE", exBundle.getSerializable("APP_LUNACH_CODE"));
                                    bundle.putBoolean("KEY_SWITCH_PAD", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    nExitStatus = EXIT_NORMAL;
                                    finish();
                                } catch (Exception e) {

                                }
                            }
                        });

                    }
                });

                break;
            // 8000: for a publisher, marks the dialog as needed; if the camera can open, the
            // dialog is shown now and the flag is reset, otherwise the flag is left true.
            case 8000:
                if (mVideoHolder != null && mVideoHolder instanceof PublishLiveVideoHolder) {
                    ((PublishLiveVideoHolder) mVideoHolder).setNeedShowAsDialog(true);
                    if (((PublishLiveVideoHolder) mVideoHolder).isCameraCanOpen()) {
                        ((PublishLiveVideoHolder) mVideoHolder).setNeedShowAsDialog(false);
                        ((PublishLiveVideoHolder) mVideoHolder).showDialogByAS();
                    }
                }

                return false;
            // 8001: clears that flag and hides the publisher's dialog, then cancels any custom
            // dialog for every role.
            case 8001:
                if (mVideoHolder != null && mVideoHolder instanceof PublishLiveVideoHolder) {
                    ((PublishLiveVideoHolder) mVideoHolder).setNeedShowAsDialog(false);
                    ((PublishLiveVideoHolder) mVideoHolder).hideAsHolder();
                }
                cancelCustomDialog();
                return false;
            default:
                break;

        }
        return false;
    }

    /**
     * Forwards join success to the hongbao holder, the input bar's reward button and the mid tabs;
     * mHongbaoHolder is used without a check, so initView must have run.
     */
    @Override
    protected void onRoomJoinSuccess() {
        mHongbaoHolder.onRoomJoinSuccess();
        if (mQcInputBottomHolder != null) {
            mQcInputBottomHolder.setChatRewardBtnVisibility();
        }

        if (midTabsHolder != null) {
            midTabsHolder.onRoomJoinSuccess();
        }
    }

    /**
     * Has an effect only with a receiver document holder; in publish mode it does nothing.
     */
    public void setImgOpenVideoStatus() {
        if (mDocHolder instanceof ReceiverLiveDocHolder) {
            ((ReceiverLiveDocHolder) mDocHolder).setImgOpenVideoStatus();
        }
    }

    /**
     * Tears down session data: releases the Q&A and chat impls, deletes the same two databases
     * onCreate removes, releases the video and document holders, and clears the stored camera and
     * mic flags. exit(), killProcess() and onDestroy() all call it, so it can run more than once
     * for one session.
     */
    private void removeCache() {

        if (null != qaImpl) {
            qaImpl.release();
        }

        if (null != chatImpl) {
            chatImpl.release();
        }

        try {
            deleteDatabase("GsPlayerChat.db");
            deleteDatabase("GsPlayerQa.db");
        } catch (Throwable e) {
            GenseeLog.w("try catch removeCache deleteDataBase "
                    + (e == null ? "" : e));
        }

        mVideoHolder.release();
        mDocHolder.release();

        //清除摄像头、麦克风关闭的标志位
        if (GLiveApplication.getInstance() != null) {
            GLiveApplication.getInstance().clearCameraAndMicStatus();
        }

    }

    /**
     * Tab clicks decide which panel fills the area below the mid tabs. Bit 4 of the UI mode says
     * which holder sits there: the document with bit 4 set, otherwise the video, so tab 1 shows it
     * and the other tabs hide it. Each branch also sets the input bar's index: 3 for tab 1, 0 for
     * chat, 2 for Q&A, 4 for the introduction.
     */
    @Override
    public void onClick(View v) {

        int nUiMode = mFloatHolder.getUIMode();
        int id = v.getId();
        if (id == R.id.lyTab1) {
            tvShowChat.setVisibility(View.VISIBLE);
            if (4 == (nUiMode & 4)) {
                mDocHolder.show(true);
            } else {
                mVideoHolder.show(true);
            }
            mChatHolder.show(false);
            mQcInputBottomHolder.show(false);
            mQaHolder.show(false);
            mQcInputBottomHolder.setCurSelectIndex(3);
            introdutionHolder.show(false);

        } else if (id == R.id.lyTab2) {
            randomB = !randomB;
            if (4 == (nUiMode & 4)) {
                mDocHolder.show(false);
            } else {
                mVideoHolder.show(false);
            }
            mChatHolder.show(true);
            mQcInputBottomHolder.setCurSelectIndex(0);
            if (null != chatImpl) {
                mQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
            }
            mQaHolder.show(false);
            mQcInputBottomHolder.onHistoryPrivateMsg();
            introdutionHolder.show(false);

        } else if (id == R.id.tv_show_chat_module) {
            if (tvShowChat.isSelected()) {
                RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) tvShowChat
                        .getLayoutParams();
                tvShowChat.setBackgroundResource(R.drawable.pa_chat_bt_up);
                randomB = !randomB;
                mChatHolder.show(false);
                chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // A BELOW rule with anchor 0 removes the earlier BELOW rule, leaving only the
                // bottom alignment.
                chatParams.addRule(RelativeLayout.BELOW, 0);
                mQcInputBottomHolder.setCurSelectIndex(2);
                if (null != chatImpl) {
                    mQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
                }
                mQcInputBottomHolder.show(false);
                mQaHolder.show(false);
                mQcInputBottomHolder.onHistoryPrivateMsg();
                introdutionHolder.show(false);
                tvShowChat.setLayoutParams(chatParams);
                tvShowChat.setSelected(!tvShowChat.isSelected());
            } else {
                randomB = !randomB;
                showChatModule();
            }

        } else if (id == R.id.lyTab3) {
            mChatHolder.show(false);
            RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams)
                    tvShowChat.getLayoutParams();
            chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            chatParams.addRule(RelativeLayout.BELOW, 0);
            tvShowChat.setVisibility(View.GONE);
            tvShowChat.setSelected(false);
            tvShowChat.setBackgroundResource(R.drawable.pa_chat_bt_up);
            mQcInputBottomHolder.setCurSelectIndex(2);
            if (null != qaImpl) {
                mQcInputBottomHolder.onQaEnable(qaImpl.getQaEnable());
            }
            if (4 == (nUiMode & 4)) {
                mDocHolder.show(false);
            } else {
                mVideoHolder.show(false);
            }
            mQaHolder.show(true);
            mQcInputBottomHolder.onHistoryQaMsg();
            introdutionHolder.show(false);
        } else if (id == R.id.lyTab4) {
            if (4 == (nUiMode & 4)) {
                mDocHolder.show(false);
            } else {
                mVideoHolder.show(false);
            }
            mChatHolder.show(false);
            mQcInputBottomHolder.show(false);
            mQaHolder.show(false);
            mQcInputBottomHolder.setCurSelectIndex(4);
            introdutionHolder.show(true);
        } else if (id == R.id.gs_iv_reward_mid) {
            onRewardBtnOnclick();
        } else if (id == R.id.gs_iv_share_mid) {
            String liveId = GenseePlayConfig.getIns().getLiveId();
            String serviceType = GenseePlayConfig.getIns().getServiceType() == 0
                    ? "webcast" : "training";
            String shareUrl = (GenseeConfig.isTls ? "https" : "http") + "://"
                    + GenseePlayConfig.getIns().getSiteDomain() + "/" + serviceType + "/site/entry/join-"
                    + liveId;
            String shareInfo = GenseePlayConfig.getIns().getCurrentPwd();
            GenseeLog.i(TAG, "shareUrl:" + shareUrl);
            GenseePlayConfig.GSPAEventDelegageV2 shareListener = GenseePlayConfig.getIns().getGspaEventDelegageV2();
            if (shareListener != null) {
                shareListener.onEvent(1, this,
                        GenseePlayConfig.getIns().getLiveId(), shareInfo, GenseePlayConfig.getIns().getSubject(), shareUrl, GenseePlayConfig.getIns().getSubLiveId());
            }
        }

    }

    /**
     * Opens the chat panel with the input bar in chat mode (index 0), hides Q&A and the
     * introduction, and anchors the toggle below the mid tabs; ALIGN_PARENT_BOTTOM with 0 clears
     * that rule. The selected flag is flipped rather than set, and onClick only calls this while
     * the flag is false.
     */
    private void showChatModule() {
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams)
                tvShowChat.getLayoutParams();
        tvShowChat.setBackgroundResource(R.drawable.pa_chat_bt);
        mChatHolder.show(true);
        mQcInputBottomHolder.show(true);
        mQcInputBottomHolder.setCurSelectIndex(0);
        if (null != chatImpl) {
            mQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
        }
        mQaHolder.show(false);
        mQcInputBottomHolder.onHistoryPrivateMsg();
        introdutionHolder.show(false);
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        chatParams.addRule(RelativeLayout.BELOW, R.id.midTabs);
        tvShowChat.setLayoutParams(chatParams);
        tvShowChat.setSelected(!tvShowChat.isSelected());
    }

    /**
     * The input bar is hidden first; landscape then goes through showFullScreen() and portrait
     * through showNorScreen() with the current UI mode, and each holder is told the new
     * orientation. Any other orientation value only hides the input bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GenseeLog.i(TAG, "onConfigurationChanged");
        if (null != mQcInputBottomHolder) {
            mQcInputBottomHolder.hide();
        }

        int nUIMode = mFloatHolder.getUIMode();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHongbaoHolder.setListViewHeight(true);
            showFullScreen(nUIMode);
            mVideoHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            mDocHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            videoDocLabelHolder.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHongbaoHolder.setListViewHeight(false);
            showNorScreen(nUIMode);
            mVideoHolder.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            mDocHolder.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            videoDocLabelHolder.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 切换竖屏
     *
     * @param isShow
     */
    private void switchNorScreen(boolean isShow) {

        // isShow true brings back the portrait overlays (chat toggle, like views); false hides
        // them, and the special-effect holder gets the opposite flag. When shown with the chat
        // toggle selected, the input bar returns to chat mode with private history.
        if (specialEffectHolder != null) {
            specialEffectHolder.setUiMode(!isShow);
        }
        if (isShow) {
            tvShowChat.setVisibility(View.VISIBLE);
            groupLikeAnim.setVisibility(View.VISIBLE);
            groupLike.setVisibility(View.VISIBLE);
            if (tvShowChat.isSelected()) {
                mQcInputBottomHolder.setCurSelectIndex(0);
                if (null != chatImpl) {
                    mQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
                }
                mQcInputBottomHolder.onHistoryPrivateMsg();
            }
        } else {
            tvShowChat.setVisibility(View.GONE);
            groupLikeAnim.setVisibility(View.GONE);
            groupLike.setVisibility(View.GONE);
        }
    }

    /**
     * Sets bit 1 of the UI mode and hides the portrait-only views and mid tabs. Bit 2 of the
     * passed mode picks the content: mode 3 (binary 011) shows the video full screen and hides the
     * document, mode 1 does the reverse, and the hidden holder dismisses its own buttons. Both
     * holders use float-button style 3.
     */
    public void showFullScreen(int nUIMode) {
        switchNorScreen(false);
        mTopMsgTipHolder.show(false);

        mFloatHolder.updateUIMode(1, true);
        setFullScreenFlag();
        mFloatHolder.showFullScreen(true);
        mQcInputBottomHolder.show(false);
        mDocHolder.showDocFloatBtn(3);
        mVideoHolder.showVideoFloatBtn(3);
        setLinLoadProLayoutParams(mFloatHolder.getFullParam());
        if (2 == (nUIMode & 2)) {
            mVideoHolder.showFullScreen();
            mDocHolder.show(false);
            mVideoHolder.continueShowBtn();
            mVideoHolder.delayDismissFloatBtns();
            mDocHolder.dismissOwnBtn();
        } else {
            mDocHolder.showFullScreen();
            mVideoHolder.show(false);
            mDocHolder.continueShowBtn();
            mDocHolder.delayDismissFloatBtns();
            mVideoHolder.dismissOwnBtn();
        }

        mFloatHolder.processShowDocLabel();

        midTabsHolder.show(false);
        mDocHolder.showLinDocLoadNetDisconnected();

        // Both holders get the same reward enable flag, read from RTLive at call time.
        mVideoHolder.onDashangEnable(RTLive.getIns().isDashangAlipayEnable());

        mDocHolder.onDashangEnable(RTLive.getIns().isDashangAlipayEnable());
    }

    /**
     * Lays out portrait. While bit 1 is still set the screen stays full screen: bit 2 chooses the
     * video or the portrait full-screen document, and the method returns before the normal layout.
     * Otherwise bit 1 is cleared and bit 4 decides the arrangement.
     */
    public void showNorScreen(int nUIMode) {
        // Example: mode 3 gives isNor 1, so the overlays stay hidden and the video stays full
        // screen; mode 4 gives isNor 0, the overlays return and the normal layout puts the video
        // on top.
        int isNor = nUIMode & 1;
        switchNorScreen(!(isNor == 1));
        if (isNor == 1) {
            if (2 == (nUIMode & 2)) {
                mVideoHolder.continueShowBtn();
                mVideoHolder.delayDismissFloatBtns();
                mFloatHolder.showFullScreen(true);
            } else {
                mDocHolder.showPortraitDocFullScreen();
                mFloatHolder.showFullScreen(true);
                mDocHolder.continueShowBtn();
                mDocHolder.delayDismissFloatBtns();
            }

            mFloatHolder.processShowDocLabel();
            mDocHolder.showLinDocLoadNetDisconnected();
            mVideoHolder.onDashangEnable(RTLive.getIns().isDashangAlipayEnable());

            mDocHolder.onDashangEnable(RTLive.getIns().isDashangAlipayEnable());
            return;
        }

        mDocHolder.showPortraitDocNorScreen();
        mTopMsgTipHolder.show(true);


        // The hongbao guide is shown only to users who did not join as host.
        if (!RTLive.getIns().isInitHostJoin()) {
            mHongbaoHolder.showFirstGuide();
        }

        mQcInputBottomHolder.onHistoryPrivateMsg();
        mQcInputBottomHolder.onHistoryQaMsg();
        midTabsHolder.show(true);
        mFloatHolder.updateUIMode(1, false);
        setNormaScreenFlag();
        mFloatHolder.showFullScreen(false);
        setLinLoadProLayoutParams(mFloatHolder.getTopLayoutParam());
        mDocHolder.showNormalScreen();
        mVideoHolder.showNormalScreen();
        // Bit 4: the video takes the top area and float-button style 1, the document the tab area
        // with style 2; the active tab then decides whether the document is visible and whether
        // the input bar shows for chat or Q&A.
        if (4 == (nUIMode & 4)) {
            mDocHolder.layout(mDocHolder.getLayoutParam());
            mVideoHolder.layout(mFloatHolder.getTopLayoutParam());
            mVideoHolder.show(true);
            mVideoHolder.showVideoFloatBtn(1);
            if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
                ((ReceiverLiveVideoHolder) mVideoHolder).switchVideoSomeStatus();
            }
            mDocHolder.showDocFloatBtn(2);

            if (midTabsHolder.getAcitiveId() == R.id.lyTab1) {
                mDocHolder.show(true);
            } else if (midTabsHolder.getAcitiveId() == R.id.lyTab2) {
                if (null != chatImpl) {
                    mQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
                }
                mQcInputBottomHolder.show(true);
                mDocHolder.show(false);
            } else if (midTabsHolder.getAcitiveId() == R.id.lyTab3) {
                if (null != qaImpl) {
                    mQcInputBottomHolder.onQaEnable(qaImpl.getQaEnable());
                }
                mQcInputBottomHolder.show(true);
                mDocHolder.show(false);
            } else if (midTabsHolder.getAcitiveId() == R.id.lyTab4) {
                mDocHolder.show(false);
            }

        } else {
            mDocHolder.layout(mFloatHolder.getTopLayoutParam());
            mVideoHolder.layout(mDocHolder.getLayoutParam());
            mVideoHolder.showVideoFloatBtn(2);
            mDocHolder.showDocFloatBtn(1);
            mDocHolder.show(true);
            if (midTabsHolder.getAcitiveId() == R.id.lyTab1) {
                mVideoHolder.show(true);
            } else if (midTabsHolder.getAcitiveId() == R.id.lyTab2) {
                if (null != chatImpl) {
                    mQcInputBottomHolder.onChatMode(chatImpl.getChatMode());
                }
                mQcInputBottomHolder.show(true);
                mVideoHolder.show(false);
            } else if (midTabsHolder.getAcitiveId() == R.id.lyTab3) {
                if (null != qaImpl) {
                    mQcInputBottomHolder.onQaEnable(qaImpl.getQaEnable());
                }
                mQcInputBottomHolder.show(true);
                mVideoHolder.show(false);
            } else if (midTabsHolder.getAcitiveId() == R.id.lyTab4) {
                mVideoHolder.show(false);
            }
        }

        // Both holders restart their float-button timers whichever arrangement was chosen.
        mVideoHolder.continueShowBtn();
        mVideoHolder.delayDismissFloatBtns();
        mDocHolder.continueShowBtn();
        mDocHolder.delayDismissFloatBtns();
        mDocHolder.showLinDocLoadNetDisconnected();
        if (mVideoHolder instanceof ReceiverLiveVideoHolder) {
            ((ReceiverLiveVideoHolder) mVideoHolder).switchVideoSomeStatus();
        }

        // A non-host whose own video is the active one has that marked on the receiver holder
        // after the layout.
        if (!RTLive.getIns().isInitHostJoin() && RTLive.getIns().isSelfVideoActiveId()) {
            if (mVideoHolder != null && mVideoHolder instanceof ReceiverLiveVideoHolder)
                ((ReceiverLiveVideoHolder) mVideoHolder).activedSelf(true);
        }

        mFloatHolder.processShowDocLabel();

        // With false this only reshows the loading view when netStatus is 5.
        videoNetDisconnectVisible(false);
    }

    /**
     * Saves each holder's state and HOST_JOIN, which initView reads to rebuild in publish mode.
     * The reward listener is detached here and reattached in onResume.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (specialEffectHolder != null) {
            specialEffectHolder.onSaveInstence(savedInstanceState);
        }

        if (chatImpl != null) {
            chatImpl.setOnRewardMessageListener(null);
        }

        midTabsHolder.onSaveInstence(savedInstanceState);
        mDocHolder.onSaveInstence(savedInstanceState);
        mVideoHolder.onSaveInstence(savedInstanceState);
        mFloatHolder.onSaveInstence(savedInstanceState);
        savedInstanceState.putBoolean("HOST_JOIN", RTLive.getIns().isInitHostJoin());
    }

    /**
     * Back passes through a chain and stops at the first handler that takes it: an open room-close
     * panel swallows it, the setting and document holders take it when their onBackPressed returns
     * false, and the float holder when onBackNorScreen returns true. With the exit overlay already
     * visible nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (mRoomCloseHolder != null && mRoomCloseHolder.isShow()) {
            return;
        }

        if (mSettingHolder != null && !mSettingHolder.onBackPressed()) {
            return;
        }

        if (mDocHolder != null && !mDocHolder.onBackPressed()) {
            return;
        }

        if (mFloatHolder.onBackNorScreen()) {
            return;
        }

        if (relExit.getVisibility() == View.VISIBLE) {
            return;
        }

        // A non-host on SDK type 2 who has not commented is handed to the external back listener,
        // and nothing happens if none is set; every other case gets the exit dialog.
        if (!RTLive.getIns().isHost() && !GenseePlayConfig.isCommented() && RTLive.getIns().getSdkType() == 2) {
            if (GenseePlayConfig.getOnBackPressedListener() != null) {
                GenseePlayConfig.getOnBackPressedListener().onBackPressed(this);
            }

        } else {
            showExitDialog();
        }

    }

    /**
     * A host is asked to end the session, with the end action as the first button; others see
     * cancel first and exit second, each with its own text color. Either confirming action
     * releases the session and shows the exit overlay, which then blocks further back presses.
     */
    public void showExitDialog() {
        boolean isHost = RTLive.getIns().isHost();
        String msg = getString(isHost ? R.string.gs_end_webcast : R.string.gs_exit_webcast);
        if (isHost) {
            showErrMsg("", msg, getString(R.string.gs_end), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    release();
                    relExit.setVisibility(View.VISIBLE);

                }
            }, getString(R.string.gs_continues), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null);
        } else {
            showErrMsg("", msg, getString(R.string.gs_cancel), getResources().getColor(R.color.gs_dialog_btn_text2), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, getString(R.string.gs_exit), getResources().getColor(R.color.gs_dialog_btn_text1), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    release();
                    relExit.setVisibility(View.VISIBLE);

                }
            }, null);
        }
    }

    @Override
    public void onRoleHostDowngrade() {
        // The exit overlay is shown before the base class handles the downgrade.
        relExit.setVisibility(View.VISIBLE);
        super.onRoleHostDowngrade();
    }

    /**
     * Releases the danmaku view and screen listeners, then clears the session caches and the Q&A
     * queue listener only when bSwitchPad is false. exceptionExit() runs when neither exit() nor
     * the pad hand-off set EXIT_NORMAL.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseScreenSizeChangeListener();

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        if (!bSwitchPad) {
            removeCache();
        }

        // These two holders are destroyed even during the pad hand-off.
        mVideoHolder.onDestroy();
        mFloatHolder.onDestroy();

        if (!bSwitchPad) {
            QaMsgQueue.getIns().setOnQaHolderListener(null);
        }

        if (nExitStatus == EXIT_EXCEPTION) {
            // 异常退出
            exceptionExit();
        }
    }

    /**
     * Clears every screen-size listener registered on relRoot; initView and switchPublishMode call
     * it before new holders register.
     */
    private void releaseScreenSizeChangeListener() {
        CustomRelativeLayout rlRoot = (CustomRelativeLayout) findViewById(R.id.relRoot);
        rlRoot.clearScreenSizeChangeListener();
    }

    /**
     * Float-holder callback: with the video on top, tab index 1 is labelled gs_doc, otherwise
     * gs_video, the same rule update() applies from the UI mode.
     */
    @Override
    public void onVideoTop(boolean isVideoTop) {
        midTabsHolder.updateTabText(1, getString(isVideoTop ? R.string.gs_doc : R.string.gs_video));
    }

    @Override
    public void exit() {
        // Marked normal before cleanup so onDestroy skips exceptionExit().
        nExitStatus = EXIT_NORMAL;
        removeCache();
        super.exit();
    }

    /**
     * A failed upgrade download releases the SDK without a callback, sets RTLive idle and exits as
     * a normal exit.
     */
    @Override
    public void ongradeAppFailure() {
        if (null != simpleImpl) {
            simpleImpl.getRtSdk().release(null);
        }
        RTLive.getIns().setIdleStatus();
        exit();
    }

    /**
     * Installing the downloaded package kills the process; the killProcess override clears caches
     * first.
     */
    @Override
    public void onInstallApk() {
        killProcess();
    }

    @Override
    protected void killProcess() {
        removeCache();
        super.killProcess();
    }

    /**
     * The float holder owns the UI-mode bitmask; this returns its current value.
     */
    @Override
    public int getUIMode() {
        return mFloatHolder.getUIMode();
    }

    /**
     * Photo path waiting to be opened as a document; set on the UI thread by onPhotoCopy and
     * cleared by publicDoc once used.
     */
    private String sPath = null;

    @Override
    protected void onPhotoCopy(final String path) {
        GenseeLog.d("onPhotoCopy", "onPhotoCopy path" + path);
        // The copy thread calls this; the document opens and its panel closes on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sPath = path;
                publicDoc();
            }
        });
    }

    /**
     * Opens the pending photo only with a publisher document holder, then clears the path so each
     * photo is opened once. With a receiver holder the path stays set, and switchPublishMode()
     * calls this again after building the publisher holder.
     */
    private void publicDoc() {
        if (mDocHolder != null && mDocHolder instanceof PublishLiveDocHolder && sPath != null) {
            GenseeLog.d("kld", "onPhotoCopy path1" + sPath);
            ((PublishLiveDocHolder) mDocHolder).onResult(sPath);
            sPath = null;
        }
    }

    /**
     * Does nothing while no video holder exists.
     */
    public void dismissVideoFloatButtons() {
        if (mVideoHolder != null) {
            mVideoHolder.dismisssFloatBtns();
        }
    }

    /**
     * Does nothing while no document holder exists.
     */
    public void dismissDocFloatButtons() {

        if (mDocHolder != null) {
            mDocHolder.dismisssFloatBtns();
        }
    }

    /**
     * getBottom() is measured in the mid tabs' parent coordinates, so this is the tabs' bottom
     * edge within that parent.
     */
    public int getReceiveLocalVideoTop() {

        return midTabsHolder.getRootView().getBottom();

    }

    @Override
    protected void onDismissClick(String tip) {
        mFloatHolder.showAutoCloseTip(tip, false);
    }

    public void showInputDialog() {
        CustomInputDialog.Builder mBuilder = new CustomInputDialog.Builder(this);
        CustomInputDialog customInputDiao = mBuilder.create();
        customInputDiao.show();
    }

    public ChatImpl getChatImpl() {
        return chatImpl;
    }


    public PublicChatHolder getPublicChatHolder() {
        return mChatHolder;
    }

    /**
     * mDanmaku is created in initView only when the danmaku view is in the layout.
     */
    public void showDanmaku(boolean show) {
        mDanmaku.showDanmaku(show, lyDanmakuView);
    }

    public void setDanmakuShowListener(Danmaku.OnShowDanmakuListener showListener) {
        mDanmaku.addOnShowDanmakuListener(showListener);
    }

    /**
     * Pausing needs a prepared view; resuming also needs it to be paused, and clears the items
     * still on screen first so the layer restarts empty.
     */
    public void pauseDanmaku() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.clearDanmakusOnScreen();
            mDanmakuView.resume();
        }
    }

    /**
     * Holders are added to the float holder's skin-switch list.
     */
    public void addToSkinSwitchList(BaseHolder holder) {
        mFloatHolder.getSkinSwitchList().add(holder);
    }

    /**
     * Flips the stored day-skin flag, which defaults to false, so the first call turns the day
     * skin on; resources switch, the root background is reapplied from the new skin's color, and
     * the float holder then runs its own switch.
     */
    public void skinSwitch() {
        boolean isSkinDay = !GLiveSharePreferences.getIns().getBoolean("key_skin_is_day", false);
        GLiveSharePreferences.getIns().putBoolean("key_skin_is_day", isSkinDay);
        ResManager.switchSkin(isSkinDay);
        relRootView.setBackgroundResource(ResManager.getColorId("gs_mid_tab_bg_nor"));
        mFloatHolder.doSkinSwitch();
    }

    /**
     * Does nothing in this activity.
     */
    protected void showLoadingView(boolean isShow) {
    }

    @Override
    public void onSwitchMobile(int nClass) {
        GenseeLog.d("LiveAcitivity", "onSwitchMobile int netClass = " + nClass + " netStatus = " + netStatus);
        if (nClass != netStatus) {
            if (nClass == 5) {
                if (mVideoHolder instanceof PublishLiveVideoHolder) {
                    ((PublishLiveVideoHolder) mVideoHolder).asFloatNetTip(true);
                }

            } else {
                if (mVideoHolder instanceof PublishLiveVideoHolder) {
                    ((PublishLiveVideoHolder) mVideoHolder).asFloatNetTip(false);
                }
            }
        }
        super.onSwitchMobile(nClass);
        mDocHolder.showLinDocLoadNetDisconnected();
        mVideoHolder.showLinDocLoadNetDisconnected();
    }

    /**
     * rewardHolder is set only when the reward config was 1 or 2.
     */
    public void onRewardBtnOnclick() {

        rewardHolder.show(true);

    }

    /**
     * Only the RewardHolderZhiMa panel supplies chat image URLs; in every other case this returns
     * null.
     */
    public String getChatImageUrl(String rewardUrl) {
        if (rewardHolder != null && rewardHolder instanceof RewardHolderZhiMa) {
            return ((RewardHolderZhiMa) rewardHolder).getChatImageUrl(rewardUrl);
        }
        return null;
    }

    /**
     * true only hides the disconnected part of the loading view; false shows the loading view for
     * status 5 and otherwise leaves it unchanged.
     */
    public void videoNetDisconnectVisible(boolean isShow) {
        if (isShow) {
            mLoadingViewHolder.setLinLoadNetDisconnectedVisible(false);

        } else {
            if (netStatus == 5) {
                showLinLoadPbView(5);
            }

        }
    }

}
