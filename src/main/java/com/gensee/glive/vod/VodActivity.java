/*
 * Runs playback of a recorded session. onCreate builds the view holders, registers them as
 * listeners on a VodPlayerImp and, when the intent carries an InitParam, calls joinCheckNetwork();
 * join() then initialises the player. Player callbacks may arrive off the main thread, so each one
 * hops to it to hide the loading view, set the title, show an error dialog, or on init success
 * attach the video and doc views and start playback. A bitmask UI mode owned by the top float
 * holder decides which of the video and doc panes sits on top or fills the screen. Once init
 * succeeds, like and reward counts are polled while the activity is resumed, and a Timer reports
 * viewing every two minutes until destroy.
 */
package com.gensee.glive.vod;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.bean.LiveLikeNumResp;
import com.gensee.bean.LiveRewardNumResp;
import com.gensee.common.GenseeConfig;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.core.GenseePlayConfig;
import com.gensee.core.RTLive;
import com.gensee.core.VodPlayerImp;
import com.gensee.db.PlayerChatDataBaseManager;
import com.gensee.db.PlayerQaDataBaseManager;
import com.gensee.entity.InitParam;
import com.gensee.glive.NetStatusActivity;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.chat.VodChatHolder;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.doc.VodChapterHolder;
import com.gensee.holder.doc.VodDocHolder;
import com.gensee.holder.midtab.VodMidTabsHolder;
import com.gensee.holder.qa.VodQaHolder;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.holder.reward.RewardHolderZhiMa;
import com.gensee.holder.reward.SpecialEffectHolder;
import com.gensee.holder.topfloat.VodTopFloatHolder;
import com.gensee.holder.versionupdate.VersionUpdate;
import com.gensee.holder.video.vod.VodVideoHolder;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.net.AbsRtAction.ErrCode;
import com.gensee.net.OkhttpReqWebcast;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodSite;
import com.gensee.webcast.R;
import com.gensee.weiget.GroupLike;
import com.gensee.weiget.GroupLikeAnim;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Acts as the player's info listener, receiving init, subject and error callbacks, and as the
 * upgrade holder's download listener. It is also the click listener for the chat toggle, and
 * VodMidTabsHolder is handed this activity in initView.
 */
public class VodActivity extends NetStatusActivity implements View.OnClickListener,
		VodPlayerImp.OnVodInfoListener, UpgradeAppHoler.OngradeAppDownloadListener {

	/**
	 * Each holder owns one region of the layout; video, doc, chapter, chat and Q&A holders are
	 * also registered on mVodPlayerImp in initView so player data reaches them.
	 */
	private VodVideoHolder mVodVideoHolder;
	private VodDocHolder mVodDocHolder;
	private VodMidTabsHolder mVodMidTabsHolder;
	private VodChapterHolder mVodChapterHolder;
	private VodChatHolder mVodChatHolder;
	private VodQaHolder mVodQaHolder;
	private VodPlayerImp mVodPlayerImp;
	private VodTopFloatHolder mVodTopFloatHolder;
	private TextView tvShowChat;
	private GroupLike groupLike;
	private GroupLikeAnim groupLikeAnim;

	/**
	 * Stays null when the intent lacks "VOD_JOIN_PARAM", in which case onCreate never starts the
	 * join.
	 */
	private InitParam mInitParam;
	private String recordId;
	/**
	 * Read with Bundle.getInt, so a missing "GS_PARAMS_QD" extra yields 0; passed to the player in
	 * join().
	 */
	private int channel;
	private VersionUpdate mVersionUpdate;
	private RelativeLayout relExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the content view exists so the screen stays on for the whole playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		ResManager.getIns().init(this);
		setContentView(R.layout.gs_activity_vod_layout);
		// Order matters: initData creates mVodPlayerImp, which initView hands to several holders,
		// and layout() then uses holders that initView created.
		initData(savedInstanceState);
		initView(savedInstanceState);
		layout(savedInstanceState);
		tvShowChat = (TextView) findViewById(R.id.tv_show_chat_module);
		tvShowChat.setOnClickListener(this);
		groupLike = (GroupLike) findViewById(R.id.mv_like);
		groupLikeAnim = (GroupLikeAnim) findViewById(R.id.mv_favor);
		// Labels tab 1 as doc or video from UI-mode bit 4 before the chat panel is opened below.
		update();
		// showChatModule flips the chat toggle's selected flag and opens the chat holder, so the
		// chat panel starts shown.
		showChatModule();

		// A missing extras bundle or a wrong serialized type throws here and is reported as an
		// intent-parameter error instead of crashing.
		try {
			Bundle mBundle = getIntent().getExtras();
			if (mBundle.getSerializable("VOD_JOIN_PARAM") != null) {
				mInitParam = (InitParam) mBundle.getSerializable("VOD_JOIN_PARAM");
				recordId = mInitParam.getLiveId();
				channel = mBundle.getInt("GS_PARAMS_QD");
				shareAddr();
			}
		} catch (Exception e) {
			showErrMsg(getString(R.string.err_intent_param));
		}

		// Without join parameters nothing is loaded; the activity stays open with only a log
		// entry.
		if (mInitParam != null) {
			joinCheckNetwork();
		} else {
			GenseeLog.e(TAG, "mInitParam is NULL");
		}

		try {
			// The chat cache is wiped on every creation, but the Q&A cache only on a fresh start,
			// so Q&A history survives a recreation; this pairs with mVodQaHolder.release() in
			// initView, which is also limited to savedInstanceState == null.
			this.deleteDatabase("GsPlayerChat.db");

			if (savedInstanceState == null) {
				this.deleteDatabase("GsPlayerQa.db");
			}
		} catch (Throwable e) {
			GenseeLog.w("try catch removeCache deleteDataBase "
					+ (e == null ? "" : e));
		}
		// The database managers are built after the deletes, so the message queues are bound to
		// databases that this method will not delete afterwards.
		PlayerChatDataBaseManager playerChatDataBaseManager = new PlayerChatDataBaseManager(
				this.getApplicationContext());
		MsgQueue.getIns().initMsgDbHelper(playerChatDataBaseManager);
		PlayerQaDataBaseManager playerQaDataBaseManager = new PlayerQaDataBaseManager(
				this.getApplicationContext());
		QaMsgQueue.getIns().initMsgDbHelper(playerQaDataBaseManager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration here is undone in onPause, keeping the power receiver registered only while
		// the activity is in the foreground.
		if (mVodTopFloatHolder != null) {
			mVodTopFloatHolder.registerPowerReceiver(this);
			mVodTopFloatHolder.layoutRestore();
			mVodTopFloatHolder.onResume();
		}
		if (specialEffectHolder != null){
			specialEffectHolder.resume();
		}
		if (mVodPlayerImp != null) {
			mVodPlayerImp.onResume();
		}
		// Polling starts after init success (when the timer exists); resume restarts it after a pause.
		if (timer != null) {
			addSchedule();
		}

		// Removes any max-stay listener while in the foreground; onMaxBackgroudStayTime itself
		// does nothing.
		if (backgroudCountService != null) {
			backgroudCountService.setOnMaxStayTimeListener(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVodTopFloatHolder != null) {
			mVodTopFloatHolder.unregisterPowerReceiver(this);
		}

		// For SDK type 2, leaving the foreground ends the session outright: exit() releases the
		// player, clears caches and finishes.
		if (RTLive.getIns().getSdkType() == 2) {
			exit();
		}
		// Stops the count polling; onResume restarts it through addSchedule only once the report
		// timer exists.
		pauseSchedule();
	}

	@Override
	protected void onStop() {
		// The player is told to stop before the framework stop runs.
		if (mVodPlayerImp != null) {
			mVodPlayerImp.onStop();
		}
		super.onStop();
	}

	/**
	 * Requires initView to have run, since linLoadView is only assigned there.
	 */
	protected void showLoadingView(boolean show) {
		linLoadView.setVisibility(show ? View.VISIBLE : View.GONE);
	};

	private View linLoadView, linLoadPro, linloadPb, linLoadNetDisconnected;

	/**
	 * The player is created first and restores its own state from the saved bundle, which is null
	 * on a fresh start.
	 */
	private void initData(Bundle savedInstanceState) {
		mVodPlayerImp = new VodPlayerImp();
		mVodPlayerImp.setOnVodInfoListener(this);
		mVodPlayerImp.onRestoreInstanceState(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		relExit = (RelativeLayout) findViewById(R.id.exit_rel);
		// The top float holder receives the player so it can drive playback controls.
		mVodTopFloatHolder = new VodTopFloatHolder(
				findViewById(R.id.topFloatView), mVodPlayerImp);

		mVodVideoHolder = new VodVideoHolder(findViewById(R.id.videoLayout),
				null);
		mVodPlayerImp.setOnVodVideoListener(mVodVideoHolder);
		mVodDocHolder = new VodDocHolder(findViewById(R.id.docLayout), null);
		mVodPlayerImp.setOnVodDocListener(mVodDocHolder);
		mVodMidTabsHolder = new VodMidTabsHolder(findViewById(R.id.midTabs),
				this);
		mVodChapterHolder = new VodChapterHolder(findViewById(R.id.vod_chapter_ly),
				mVodPlayerImp);

		mVodPlayerImp.setOnVodChapterListener(mVodChapterHolder);

		mVodChatHolder = new VodChatHolder(findViewById(R.id.vod_chat_ly), null);
		mVodPlayerImp.setOnVodChatListener(mVodChatHolder);

		mVodQaHolder = new VodQaHolder(findViewById(R.id.vod_qa_ly),
				mVodPlayerImp);
		mVodPlayerImp.setOnVodQaHistoryListener(mVodQaHolder);

		// On a fresh start the Q&A holder drops its data, matching the deleted Q&A database; after
		// recreation the data is kept.
		if (savedInstanceState == null) {
			mVodQaHolder.release();
		}	

		linLoadView = findViewById(R.id.linLoadView);
		linLoadPro = linLoadView.findViewById(R.id.linLoadPro);
		linloadPb = linLoadView.findViewById(R.id.progress_bar);
		linLoadNetDisconnected = linLoadView
				.findViewById(R.id.linLoadNetDisconnected);

		mVodTopFloatHolder.setVodDocHolder(mVodDocHolder);
		mVodTopFloatHolder.setVodVideoHolder(mVodVideoHolder);
		// When the top float bar appears or hides, the like group follows it.
		mVodTopFloatHolder
				.setFloatBarShow(new VodTopFloatHolder.FloatBarShow() {
					@Override
					public void onShow(boolean show) {
						if (groupLike != null) {
							groupLike.setVisibility(show ? View.VISIBLE : View.GONE);
						}
					}
				});
		// Runs after the doc and video holders are attached, since layout may depend on them.
		mVodTopFloatHolder.layout(savedInstanceState);
		// Reward views exist only when the reward config returns 2; otherwise rewardHolder and
		// specialEffectHolder stay null, which is why later uses of specialEffectHolder check for
		// null.
		if (RTLive.getIns().getRewardConfig() == 2) {
			rewardHolder = new RewardHolderZhiMa(findViewById(R.id.llRewardRoot_zhima), null) {
				@Override
				public void onRewardEffect(String userName) {
					// A reward triggers the effect with the sender's name and this viewer's
					// nickname from the join parameters.
					specialEffectHolder.onRewardEffect(userName, mInitParam.getNickName());
				}
			};
			specialEffectHolder = new SpecialEffectHolder(findViewById(R.id.rlSpecialEffect),null);
		}
	}

	@Override
	public void exit() {
		if (mVodPlayerImp != null) {
			mVodPlayerImp.release();
		}
		removeCache();
		finish();
	}

	@Override
	protected void join() {
		// Shows the loading panel with its progress bar and hides the disconnected notice before
		// starting init.
		linLoadView.setVisibility(View.VISIBLE);
		linloadPb.setVisibility(View.VISIBLE);
		linLoadNetDisconnected.setVisibility(View.GONE);
		// Record id and channel are set on the player after initVod, in that order.
		mVodPlayerImp.initVod(this, mInitParam);
		mVodPlayerImp.setRecordId(recordId);
		mVodPlayerImp.setChannel(channel);
	}

	@Override
	public void onSwitchMobile(int netStatus) {
		// Repeated reports of the same status are ignored; status 4 dismisses any open dialog and
		// status 5 is ignored; any other status shows a network tip only while playing, with a
		// button listener that does nothing further.
		if (netStatus == this.netStatus) {
			return;
		}

		this.netStatus = netStatus;

		if (this.netStatus == 4) {
			cancelCustomDialog();
			return;
		}
		if (this.netStatus == 5) {
			return;
		}
		if (mVodPlayerImp.isOnPlaying()) {
			showDialogByNet(getNetTip(netStatus),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}
	}

	private void layout(Bundle savedInstanceState) {
		mVodMidTabsHolder.layout(savedInstanceState);
		// UI-mode bit 1 chooses the full-screen parameters for the loading panel; otherwise it
		// matches the top pane.
		if ((mVodTopFloatHolder.getUIMode() & 1) == 1) {
			linLoadPro.setLayoutParams(mVodTopFloatHolder.getFullParam());
		} else {
			linLoadPro.setLayoutParams(mVodTopFloatHolder.getTopLayoutParam());
		}
	}

	private void update() {
		// Bit 4 set labels tab 1 as doc; for example uiMode 5 gives 5 & 4 = 4, so the label is
		// gs_doc.
		boolean isDocActive = 4 == (mVodTopFloatHolder
				.getUIMode() & 4);
		mVodMidTabsHolder.updateTabText(1,
				getString(isDocActive ? R.string.gs_doc : R.string.gs_video));
	}

	@Override
	public void onClick(View v) {
		// The UI mode is read once before dispatch; bit 4 decides whether the doc or the video
		// holder is the pane shown and hidden by tab clicks.
		int uiMode = mVodTopFloatHolder.getUIMode();

		int viewId = v.getId();
		if (viewId == R.id.lyTab1) {
			if (tvShowChat != null) {
				tvShowChat.setVisibility(View.VISIBLE);
			}
			// Tab 1 shows the tab-area pane and the chat toggle, and hides chat, Q&A and chapters.
			if ((uiMode & 4) == 4) {
				mVodDocHolder.show(true);
			} else {
				mVodVideoHolder.show(true);
			}
			mVodChatHolder.show(false);
			mVodQaHolder.show(false);
			mVodChapterHolder.show(false);
		} else if (viewId == R.id.tv_show_chat_module) {
			// Selected means chat is open: closing it pins the toggle to the bottom and clears the
			// BELOW rule, since addRule with 0 removes that rule.
			if (tvShowChat.isSelected()) {
				RelativeLayout.LayoutParams tvCahtLayoutParams = (RelativeLayout.LayoutParams) tvShowChat
						.getLayoutParams();
				tvShowChat.setBackgroundResource(R.drawable.pa_chat_bt_up);
				mVodChatHolder.show(false);
				tvCahtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tvCahtLayoutParams.addRule(RelativeLayout.BELOW, 0);
				tvShowChat.setLayoutParams(tvCahtLayoutParams);
				tvShowChat.setSelected(!tvShowChat.isSelected());
			} else {
				showChatModule();
			}
		} else if (viewId == R.id.lyTab2) {
			// Tab 2 hides the tab-area pane and shows chat.
			if ((uiMode & 4) == 4) {
				mVodDocHolder.show(false);
			} else {
				mVodVideoHolder.show(false);
			}
			mVodChatHolder.show(true);
			mVodQaHolder.show(false);
			mVodChapterHolder.show(false);
		} else if (viewId == R.id.lyTab3) {
			// Tab 3 resets the chat toggle to its closed, unselected state and hides it before
			// showing Q&A.
			RelativeLayout.LayoutParams tvCahtLayoutParams = (RelativeLayout.LayoutParams) tvShowChat
					.getLayoutParams();
			tvCahtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tvCahtLayoutParams.addRule(RelativeLayout.BELOW, 0);
			tvShowChat.setVisibility(View.GONE);
			tvShowChat.setSelected(false);
			tvShowChat.setBackgroundResource(R.drawable.pa_chat_bt_up);

			if ((uiMode & 4) == 4) {
				mVodDocHolder.show(false);
			} else {
				mVodVideoHolder.show(false);
			}
			mVodQaHolder.show(true);
			mVodChatHolder.show(false);
			mVodChapterHolder.show(false);
		} else if (viewId == R.id.lyTab4) {
			// Tab 4 shows chapters and leaves the chat toggle as it is.
			if ((uiMode & 4) == 4) {
				mVodDocHolder.show(false);
			} else {
				mVodVideoHolder.show(false);
			}
			mVodQaHolder.show(false);
			mVodChatHolder.show(false);

			mVodChapterHolder.show(true);
		} else if (viewId == R.id.gs_iv_reward_mid) {

			rewardHolder.show(true);
		//分享
		} else if (viewId == R.id.gs_iv_share_mid) {
			String vodId = GenseePlayConfig.getIns().getVodId();
			String shareUrl = (GenseeConfig.isTls ? "https" : "http") + "://" + GenseePlayConfig.getIns().getSiteDomain() + "/" + (GenseePlayConfig.getIns().getServiceType() == 0 ? "webcast" : "training") + "/site/vod/play-" + vodId;
			String shareTitle = GenseePlayConfig.getIns().getCurrentPwd();
			GenseeLog.i(TAG, "shareUrl:" + shareUrl);
			GenseePlayConfig.GSPAEventDelegageV2 eventDelegageV2 = GenseePlayConfig.getIns().getGspaEventDelegageV2();
			// Without a registered event delegate the share click only logs the URL.
			if (eventDelegageV2 != null){
				eventDelegageV2.onEvent(1, this,GenseePlayConfig.getIns().getLiveId(),shareTitle,GenseePlayConfig.getIns().getSubject(),shareUrl,GenseePlayConfig.getIns().getSubLiveId());
			}
		}
	}

	/**
	 * 展示聊天窗口
	 */
	private void showChatModule() {
		// Opens chat and anchors the toggle below the mid tabs, clearing the bottom rule with 0;
		// it flips the selected flag rather than setting it.
		RelativeLayout.LayoutParams tvCahtLayoutParams = (RelativeLayout.LayoutParams) tvShowChat
				.getLayoutParams();
		tvShowChat.setBackgroundResource(R.drawable.pa_chat_bt);
		mVodChatHolder.show(true);
		tvCahtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		tvCahtLayoutParams.addRule(RelativeLayout.BELOW, R.id.midTabs);
		tvShowChat.setLayoutParams(tvCahtLayoutParams);
		tvShowChat.setSelected(!tvShowChat.isSelected());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GenseeLog.i(TAG, "onConfigurationChanged");
		int uiMode = mVodTopFloatHolder.getUIMode();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showFullScreen(uiMode);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			showNorScreen(uiMode);
		}
	}

	/**
	 * Passing false hides the chat toggle and both like views, and tells the effect holder it is
	 * in landscape.
	 */
	private void switchNorScreen(boolean isPortrait) {
		if (specialEffectHolder != null){
			specialEffectHolder.setUiMode(!isPortrait);
		}
		if (isPortrait) {
			tvShowChat.setVisibility(View.VISIBLE);
			groupLikeAnim.setVisibility(View.VISIBLE);
			groupLike.setVisibility(View.VISIBLE);
		} else {
			tvShowChat.setVisibility(View.GONE);
			groupLikeAnim.setVisibility(View.GONE);
			groupLike.setVisibility(View.GONE);
		}
	}

	/**
	 * The uiMode argument is the value read before bit 1 is set here, so its bit 2 still decides
	 * the pane: bit 2 set lets video fill the screen and hides the doc, otherwise the doc fills it
	 * and video hides.
	 */
	public void showFullScreen(int uiMode) {
		switchNorScreen(false);
		mVodTopFloatHolder.updateUIMode(1,
				true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVodTopFloatHolder.showFullScreen(true);
		// Float-button mode 3 is applied to both panes in full screen; the normal layout uses
		// modes 1 and 2.
		mVodDocHolder.showDocFloatBtn(3);
		mVodVideoHolder.showVideoFloatBtn(3);
		linLoadPro.setLayoutParams(mVodTopFloatHolder.getFullParam());
		if ((uiMode & 2) == 2) {
			mVodVideoHolder.showFullScreen();
			mVodDocHolder.show(false);
			mVodVideoHolder.continueShowBtn();
			mVodVideoHolder.delayDismissFloatBtns();
			mVodDocHolder.dismissOwnBtn();
		} else {
			mVodDocHolder.showFullScreen();
			mVodVideoHolder.show(false);
			mVodDocHolder.continueShowBtn();
			mVodDocHolder.delayDismissFloatBtns();
			mVodVideoHolder.dismissOwnBtn();
		}
		mVodMidTabsHolder.show(false);
	}

	/**
	 * In portrait with bit 1 still set, the UI stays full screen and only shows the active
	 * full-screen pane's buttons; otherwise bit 1 and FLAG_FULLSCREEN are cleared and the two
	 * panes are laid out again.
	 */
	public void showNorScreen(int uiMode) {
		boolean isFullUI = (uiMode & 1) == 1;
		switchNorScreen(!isFullUI);

		if (isFullUI) {
			if ((uiMode & 2) == 2) {
				mVodTopFloatHolder.showFullScreen(true);
				mVodVideoHolder.continueShowBtn();
				mVodVideoHolder.delayDismissFloatBtns();
			} else {
				mVodTopFloatHolder.showFullScreen(true);
				mVodDocHolder.showPortraitDocFullScreen();
				mVodDocHolder.continueShowBtn();
				mVodDocHolder.delayDismissFloatBtns();
			}
		} else {
			mVodDocHolder.showPortraitDocNorScreen();
			mVodMidTabsHolder.show(true);
			mVodTopFloatHolder.updateUIMode(1,
					false);
			getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mVodTopFloatHolder.showFullScreen(false);
			linLoadPro.setLayoutParams(mVodTopFloatHolder.getTopLayoutParam());
			// Bit 4 puts video in the top slot and the doc in the tab area; the tab-area pane is
			// shown only when tab 1 is active.
			if ((uiMode & 4) == 4) {

				mVodDocHolder.layout(mVodDocHolder.getLayoutParam());
				mVodVideoHolder.layout(mVodTopFloatHolder.getTopLayoutParam());

				mVodVideoHolder.show(true);
				mVodVideoHolder
						.showVideoFloatBtn(1);
				mVodDocHolder.showDocFloatBtn(2);

				int iid = mVodMidTabsHolder.getAcitiveId();
				if (iid == R.id.lyTab1) {
					mVodDocHolder.show(true);
				}

			} else {
				// Without bit 4 the doc takes the top slot and video moves into the tab area,
				// again shown only under tab 1.
				mVodDocHolder.layout(mVodTopFloatHolder.getTopLayoutParam());
				mVodVideoHolder.layout(mVodDocHolder.getLayoutParam());

				mVodVideoHolder
						.showVideoFloatBtn(2);
				mVodDocHolder.showDocFloatBtn(1);
				mVodDocHolder.show(true);

				int iid = mVodMidTabsHolder.getAcitiveId();
				if (iid == R.id.lyTab1) {
					mVodVideoHolder.show(true);
				}
			}
			// Both panes restart their float-button auto-hide after the layout switch.
			mVodVideoHolder.continueShowBtn();
			mVodVideoHolder.delayDismissFloatBtns();
			mVodDocHolder.continueShowBtn();
			mVodDocHolder.delayDismissFloatBtns();
		}
	}

	public int getUIMode() {
		return mVodTopFloatHolder.getUIMode();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (specialEffectHolder != null){
			specialEffectHolder.onSaveInstence(outState);
		}
		mVodMidTabsHolder.onSaveInstence(outState);
		mVodDocHolder.onSaveInstence(outState);
		mVodTopFloatHolder.onSaveInstence(outState);
		mVodPlayerImp.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the special-effect holder restores here, and only when reward views were created.
		super.onRestoreInstanceState(savedInstanceState);
		if (specialEffectHolder != null){
			specialEffectHolder.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onBackPressed() {
		// A first back press in full screen only returns to the normal layout.
		if (mVodTopFloatHolder.onBackNorScreen()) {
			return;
		}
		// For SDK type 2 without a comment recorded, back is handed to the configured listener and
		// does nothing if none is set; otherwise the exit dialog is shown.
		if (!GenseePlayConfig.isCommented() && RTLive.getIns().getSdkType() == 2) {
			if (GenseePlayConfig.getOnBackPressedListener() != null){
				GenseePlayConfig.getOnBackPressedListener().onBackPressed(this);
			}
		} else {
			showExitDialog();
		}
	}

	public void showExitDialog() {
		// Cancel only closes the dialog; the end button closes it and runs exit().
		showErrMsg("",
				getString(R.string.gs_vod_play_exit),
				getString(R.string.gs_cancel),
				getResources().getColor(R.color.gs_dialog_btn_text2),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, getString(R.string.gs_end), getResources()
						.getColor(R.color.gs_dialog_btn_text1),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exit();
					}
				}, null);
	}

	@Override
	protected void onDestroy() {
		// Stops the periodic report, then sends one final report whether or not the timer ever
		// ran.
		if (timer != null) {
			timer.cancel();
		}
		if (mVodPlayerImp != null){
			mVodPlayerImp.reportRecordView();
		} else {
			GenseeLog.i(TAG, "onDestroy mVodPlayerImp==null");
		}
		super.onDestroy();
	}

	/**
	 * Created only in onInitVodSuccess, so a non-null timer also tells onResume that init has
	 * succeeded.
	 */
	private Timer timer;

	@Override
	public void onInitVodSuccess() {
		//记录回放初始化成功，并通知OnGenseeActionListener监听器
		if (GLiveApplication.getInstance().getGenseeActionListener() != null) {
			// Action 1 with the stored join id, defaulting to an empty string, tells the app-level
			// listener that playback initialised.
			GLiveApplication.getInstance().getGenseeActionListener().onAction(1,
					GLiveSharePreferences.getIns().getString("join id", ""));
		}

		// Timer reports run on the timer's own thread, first after 120000 ms (two minutes) and
		// then every two minutes until onDestroy cancels it.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mVodPlayerImp != null) {
					mVodPlayerImp.reportRecordView();
				} else {
					GenseeLog.i(TAG, "mVodPlayerImp==null");
				}
			}
		}, 120000L, 120000L);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mVodPlayerImp != null) {
					// Video and doc views are attached before playVod so playback has surfaces to
					// render into.
					mVodPlayerImp.setGSVideoView(mVodVideoHolder
							.getVideoView());
					mVodPlayerImp.setGSDocView(mVodDocHolder
							.getDocView());
					mVodPlayerImp.playVod();
				}
				mVodVideoHolder.delayDismissFloatBtns();
				mVodDocHolder.delayDismissFloatBtns();

				mVodQaHolder.refreshQaHistory();

				registerAppReceiver();

				// 是否自动上传log
				GenseeUtils.autoSendCrashLog(VodActivity.this);
			}
		});
		// Starts the 10-second count polling; later resumes restart it because the timer now
		// exists.
		addSchedule();
		// api 4.9
		OkhttpReqRes.api49WatchAction(GenseePlayConfig.getIns().getVodId(),1,new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase resp) {
				VodActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a score result opens the score dialog; other responses are ignored.
						if(resp.getResultData() instanceof BaseRewardScoreBean){
							ScoreAnimDialog
									.newInstance(((BaseRewardScoreBean) resp.getResultData()).getRewardBeans())
									.show(VodActivity.this.getSupportFragmentManager(), "liveaction");
						}
					}
				});
			}
		});
	}

	@Override
	public void onVodInitPlayer() {
		// The player is ready, so the loading panel shown by join() is removed.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				linLoadView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onVodSubject(final String subject) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Guarded because the callback may arrive after the holder is gone.
				if (mVodTopFloatHolder != null) {
					mVodTopFloatHolder.setTitle(subject);
				}
			}
		});
	}

	@Override
	public void onVodErr(final int err) {
		GenseeLog.e(TAG, "onVodErr:" + err);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String errMsg = getErrMsg(err);
				// An empty message suppresses the dialog; otherwise confirming it dismisses and
				// exits the activity.
				if (!"".equals(errMsg)) {
					showErrMsg("", errMsg, getString(R.string.gs_i_known),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exit();
								}
							});
				}
			}
		});
	}

	/**
	 * Maps player and network error codes to string resources; any unlisted code falls back to the
	 * generic playback-failure text.
	 */
	private String getErrMsg(int error) {
		String msg;

		switch (error) {
		case 18:
			msg = getString(R.string.gs_vod_err_unsupport_mobile);
			break;
		case 17:
			msg = getString(R.string.gs_vod_err_vod_acc_pwd_err);
			break;
		case 16:
			msg = getString(R.string.gs_vod_err_vod_pwd_err);
			break;
		case 15:
			msg = getString(R.string.gs_vod_err_vod_num_unexist);
			break;
		case 14:
			msg = getString(R.string.gs_vod_err_vod_init_fail);
			break;
		case VodSite.ERR_NO_NUMBER_OR_ID:
			msg = getString(R.string.gs_vod_no_number_or_id);
			break;
		case ErrCode.ERR_PARAM:
			msg = getString(R.string.gs_vod_err_param);
			break;
		case ErrCode.ERR_TIME_OUT:
			msg = getString(R.string.gs_vod_err_time_out);
			break;
		case ErrCode.ERR_UN_NET:
			msg = getString(R.string.gs_vod_err_un_net);
			break;
		case ErrCode.ERR_SERVICE:
			msg = getString(R.string.gs_vod_err_service);
			break;
		case ErrCode.ERR_DATA_TIMEOUT:
			msg = getString(R.string.gs_vod_err_data_timeout);
			break;
		case -201:
			msg = getString(R.string.gs_vod_err_un_invoke_getobject);
			break;
		case ErrCode.ERR_THIRD_CERTIFICATION_AUTHORITY:
			msg = getString(R.string.gs_live_err_third_certification_authourity);
			break;
		case ErrCode.ERR_SITE_UNUSED:
			msg = getString(R.string.gs_vod_err_site_unused);
			break;
		case ErrCode.ERR_DOMAIN:
			msg = getString(R.string.gs_vod_err_domain);
			break;
		default:
			msg = getString(R.string.gs_vod_play_failure);
			break;
		}

		return msg;
	}

	/**
	 * Null check lets callers invoke this before initView has created the holder.
	 */
	public void dismissVideoFloatButtons() {
		if (mVodVideoHolder != null) {
			mVodVideoHolder.dismisssFloatBtns();
		}
	}

	public void dismissDocFloatButtons() {
		if (mVodDocHolder != null) {
			mVodDocHolder.dismisssFloatBtns();
		}
	}

	/**
	 * Copies the subject and share URL extras into shared preferences; a missing extra is passed
	 * on as null.
	 */
	private void shareAddr() {
		try {
			GLiveSharePreferences.getIns().putSubject(
					getIntent().getStringExtra("VOD_PLAYER_SUBJECT"));
			GLiveSharePreferences.getIns().putShareAddr(
					getIntent().getStringExtra("VOD_PLAYER_URL"));
		} catch (Exception e) {
			showErrMsg(getString(R.string.err_intent_param));
		}
	}

	/**
	 * Holders are released before their databases are deleted; a delete failure is only logged, so
	 * exit still finishes.
	 */
	private void removeCache() {
		if (mVodChatHolder != null) {
			mVodChatHolder.release();
		}

		if (mVodQaHolder != null) {
			mVodQaHolder.release();
		}

		try {
			this.deleteDatabase("GsPlayerChat.db");
			this.deleteDatabase("GsPlayerQa.db");
		} catch (Throwable e) {
			GenseeLog.w("try catch removeCache deleteDataBase "
					+ (e == null ? "" : e));
		}
	}

	/**
	 * Shows loading, checks the app version on a worker thread and, on success, switches to the
	 * main thread to show the upgrade prompt when an update exists.
	 */
	private void checkVersion() {
		mVersionUpdate = new VersionUpdate();
		startLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {
				mVersionUpdate.checkApkVersion(
						GenseeUtils.getVersionName(VodActivity.this),
						new VersionUpdate.OnCheckVersionListener() {

							@Override
							public void onCheckVersionSuccess(
									final boolean isUpdateApk,
									final String apkUrl) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (isUpdateApk) {
											UpgradeAppHoler mUpgradeAppHoler = new UpgradeAppHoler(
													findViewById(R.id.relRoot),
													null);
											mUpgradeAppHoler
													.setOngradeAppDownloadListener(VodActivity.this);
											mUpgradeAppHoler.onUpgradeApp(apkUrl);
											stopLoading();
										} else {
											stopLoading();
										}
									}
								});
							}

							@Override
							public void onCheckVersionFailure() {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
									}
								});
								stopLoading();
							}
						});
			}
		}).start();
	}

	@Override
	public void ongradeAppFailure() {
		exit();
	}

	@Override
	public void onInstallApk() {
		killProcess();
	}



	/**
	 * Single-thread executor created lazily by addSchedule and shut down by pauseSchedule.
	 */
	ScheduledThreadPoolExecutor ste;
	Runnable animRunnable;

	/**
	 * The reqRunnable null check keeps a single polling loop; it runs on the main thread through
	 * tvShowChat's handler, first at once and then every 10000 ms, e.g. resuming at t = 0 s
	 * fetches at 0, 10, 20 s.
	 */
	private void addSchedule(){
		if (ste == null){
			ste = new ScheduledThreadPoolExecutor(1);
		}

		if (reqRunnable == null){
			reqRunnable = new Runnable() {
				@Override
				public void run() {
					reqLikeNum();
					reqRewardNum();
					tvShowChat.postDelayed(reqRunnable,10000);
				}
			};
			tvShowChat.postDelayed(reqRunnable,0);
		}
	}
	/**
	 * Removing the pending callback and nulling reqRunnable stops the loop and lets the next
	 * addSchedule build a fresh one.
	 */
	private void pauseSchedule(){
		if (ste != null){
			ste.shutdown();
		}

		if (reqRunnable != null){
			tvShowChat.removeCallbacks(reqRunnable);
			reqRunnable = null;
		}
	}

	/**
	 * Non-null exactly while a polling loop is scheduled.
	 */
	Runnable reqRunnable ;

	private void reqLikeNum(){
		// The response is posted to the main thread; only a like-count result updates the counter
		// and also queues that same count for the like animation.
		OkhttpReqWebcast.setAPI_169_Upvote_Nums(GenseePlayConfig.getIns().getSubLiveId(),new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase o) {
				tvShowChat.post(new Runnable() {
					@Override
					public void run() {
						if(o.getResultData() instanceof LiveLikeNumResp){
							//更新总的点赞场数
							groupLike.updateLikeNum(((LiveLikeNumResp) o.getResultData()).getUpvoteNums());
							groupLikeAnim.addAnimSchedule(((LiveLikeNumResp)o.getResultData()).getUpvoteNums());
						}
					}
				});
			}
		});
	}
	/**
	 * Both stay null unless the reward config is 2.
	 */
	private RewardHolderZhiMa rewardHolder;
	private SpecialEffectHolder specialEffectHolder;
	private void reqRewardNum(){
		// Same pattern as reqLikeNum: only a reward-count result updates the reward number on the
		// main thread.
		OkhttpReqWebcast.setAPI_170_RewardNums(GenseePlayConfig.getIns().getSubLiveId(),new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase o) {
				tvShowChat.post(new Runnable() {
					@Override
					public void run() {
						if(o.getResultData() instanceof LiveRewardNumResp){
							groupLike.updateRewardNum(((LiveRewardNumResp)o.getResultData()).getRewardNums());
						}
					}
				});
			}
		});
	}

	@Override
	public void onMaxBackgroudStayTime() {
		
	}
}
