/*
 * Runs the host side of a landscape pure-video live room. It shows the local camera preview,
 * registers chat, Q&A, red-packet, upgrade and video callbacks with the RTLive singleton, and
 * wires the view holders around the top holder, which receives the preview, mic view, chat, bottom
 * and IDC holders. UI messages from the chat and top holders go through the private onMessage
 * switch. isCameraCanOpen and isNeedShowAsDialog are shared between message 8000 and the
 * camera-open callback, so a receiver screen-share dialog waits until the camera has opened.
 * Lifecycle methods dereference fields set in initView, so initView must have run before them.
 */
package com.gensee.glive.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.core.RTLive;
import com.gensee.db.PlayerChatDataBaseManager;
import com.gensee.holder.PureIdcHolder;
import com.gensee.holder.PureVideoTopHolder;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.as.PublishRecevierAsHolder;
import com.gensee.holder.bottom.PureVideoBottomHolder;
import com.gensee.holder.chat.PureVideoChatHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.holder.qa.impl.QaSimpleImpl;
import com.gensee.hongbao.GrabInfo;
import com.gensee.util.GenseeToast;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ManulFocusManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.NewMicVolumeView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.gensee.webcast.R;

public class PureVideoLiveActivity extends BaseLiveActivity implements
		View.OnClickListener, UpgradeAppHoler.OngradeAppDownloadListener,
		HongbaoImpl.OnHongbaoGrabbedNotifyListener,
		ILocalVideoView.OnCameraPermissionListener,
		PublishRecevierAsHolder.OnPublishReceiverAsListener,
		RTLive.OnVideoListener {
	/**
	 * Preview view created in the layout; it is removed from its container in onStop and re-added
	 * in onResume.
	 */
	private GSLocalVideoView mLocalVideoView;
	private LinearLayout mLocalVideoView_ly;
	private NewMicVolumeView mic_view;
	private QaSimpleImpl qaSimpleImpl;
	private ChatImpl chatImpl;
	private PureVideoChatHolder mChatHolder;
	private Button btn_start_live;
	private UpgradeAppHoler mUpgradeAppHoler;
	private PureVideoTopHolder mPureVideoTopHolder;
	private PureVideoBottomHolder mPureVideoBottomHolder;
	private PureIdcHolder mIdcHolder;

	private PublishRecevierAsHolder mPublishRecevierAsHolder;

	private ManulFocusManager mFocusManager;
	private View mFocusIndicatorLayout;
	private View mic_view_ly;
	/**
	 * Written only by setToMaxSize; width includes the navigation bar height.
	 */
	private int screenWidth;
	private int screenHeight;

	private View defView;
	private View txtVideoDef;
	private View relRoot;

	/**
	 * Set from the camera-open result and cleared when the camera permission check fails; message
	 * 8000 shows the share dialog at once only while this is true.
	 */
	private boolean isCameraCanOpen = false;
	/**
	 * Remembers that message 8000 arrived before the camera opened; MyCameraInfoListener consumes
	 * it and shows the dialog later.
	 */
	private boolean isNeedShowAsDialog = false;


	/**
	 * Suppresses the toast for the first mic-open message only; afterwards every mic-open message
	 * may toast.
	 */
	private boolean isFirstOpen = true;

	@Override
	protected int getLayoutResID() {
		return R.layout.gs_activity_pure_video_live;
	}

	/**
	 * The keep-screen-on flag is set before super.onCreate. The red-packet callback is registered
	 * with the SDK, with this activity as its grab listener, so grab notices reach
	 * onHongbaoGrabbedNotify.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		GenseeLog.i(TAG, "onCreate");

		HongbaoImpl hbImpl = new HongbaoImpl();
		RTLive.getIns().setHongbaoCallback(hbImpl);
		hbImpl.setOnHongbaoGrabbedNotifyListener(this);
	}

	@Override
	protected void onPause() {
		GenseeLog.i(TAG, "onPause");
		mFocusManager.cancelAutoFocus();
		super.onPause();
	}

	/**
	 * Removing the preview here, and re-adding it in onResume only when the container is empty,
	 * keeps the container at one child at most across stop and resume cycles.
	 */
	@Override
	protected void onStop() {
		GenseeLog.i(TAG, "onStop");
		mLocalVideoView_ly.removeAllViews();
		mChatHolder.onStop();
		mFocusManager.cancelAutoFocus();
		super.onStop();
	}

	@Override
	protected void onResume() {
		GenseeLog.i(TAG, "onResume");
		// Landscape is forced again on every resume, not only at creation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (mLocalVideoView_ly.getChildCount() <= 0) {
			mLocalVideoView_ly.addView(mLocalVideoView);
		}
		super.onResume();
	}

	/**
	 * The preview and top holder are released after super.onDestroy. exceptionExit runs only when
	 * nExitStatus is 1, and exit() sets it to 0, so a normal exit skips it.
	 */
	@Override
	protected void onDestroy() {
		GenseeLog.i(TAG, "onDestroy");
		super.onDestroy();
		mLocalVideoView.release();
		mPureVideoTopHolder.onDestroy();

		if (nExitStatus == 1) {
			exceptionExit();
		}
	}

	public ChatImpl getChatImpl() {
		return chatImpl;
	}

	public PureVideoChatHolder getPureVideoChatHolder() {
		return mChatHolder;
	}

	/**
	 * Looks up the platform dimension named navigation_bar_height in the android package by name
	 * and returns its pixel size.
	 */
	private int getNavigationBarHeight() {
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	private void resizeStatusBar(View root) {
		// The translucent status bar flag is applied only on API level 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			// SDK 4.4，将状态栏设置成透明
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Builds the chat database manager on the application context, so it does not hold this
	 * activity, and hands it to the MsgQueue singleton.
	 */
	@Override
	protected void reCreateDatabase() {
		PlayerChatDataBaseManager pc = new PlayerChatDataBaseManager(getApplicationContext());
		MsgQueue.getIns().initMsgDbHelper(pc);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mLocalVideoView_ly = (LinearLayout) findViewById(R.id.ly_localVideoView);
		// Touches are ignored (false is returned) while the SDK reports the camera closed.
		// Otherwise the focus manager is re-initialized with the indicator layout on every touch
		// and then decides whether the event is consumed.
		mLocalVideoView_ly.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!RTLive.getIns().isVideoCameraOpen()) {
					return false;
				}
				mFocusIndicatorLayout = findViewById(R.id.focus_indicator_layout);
				mFocusManager.initialize(mFocusIndicatorLayout,
						mLocalVideoView_ly,
						PureVideoLiveActivity.this);
				return mFocusManager.onTouch(event);
			}
		});
		defView = findViewById(R.id.relDef);
		txtVideoDef = findViewById(R.id.txtVideoDef);
		relRoot = findViewById(R.id.relRoot);

		RTLive.getIns().setOnVideoListener(this);
		mLocalVideoView = (GSLocalVideoView) findViewById(R.id.mLocalVideoView);
		// Hardware encoding comes from a stored preference that defaults to true when unset.
		mLocalVideoView.setHardEncode(GLiveSharePreferences.getIns().getBoolean("is.hard.encode.for.pure.video", true));
		mLocalVideoView.setOnCameraPermissionListener(this);
		mFocusManager = new ManulFocusManager();
		mFocusManager.setLocalVideoView(mLocalVideoView);
		mLocalVideoView.setOnCameraInfoListener(new MyCameraInfoListener());

		setFourToThreeSize(mLocalVideoView);

		mic_view = (NewMicVolumeView) findViewById(R.id.mic_view);
		mic_view_ly = findViewById(R.id.mic_view_ly);

		qaSimpleImpl = new QaSimpleImpl();
		RTLive.getIns().setQaCallBack(qaSimpleImpl);

		chatImpl = new ChatImpl();
		RTLive.getIns().setChatCallBack(chatImpl);
		// The chat holder passes every message to the activity first and then always to its own
		// handler, ignoring whether the activity consumed it.
		mChatHolder = new PureVideoChatHolder(relRoot, chatImpl) {
			@Override
			public void onMessage(int what, Object arg, Bundle bundle) {
				PureVideoLiveActivity.this.onMessage(what, arg, bundle);
				super.onMessage(what, arg, bundle);
			}
		};

		btn_start_live = (Button) findViewById(R.id.btn_start_live);
		btn_start_live.setOnClickListener(this);


		mUpgradeAppHoler = new UpgradeAppHoler(relRoot, null);
		RTLive.getIns().setOnUpgradeListener(mUpgradeAppHoler);
		mUpgradeAppHoler.setOngradeAppDownloadListener(this);

		// Unlike the chat holder, the top holder runs its own handling only when the activity's
		// onMessage returns false, which happens for every code except 1008.
		mPureVideoTopHolder = new PureVideoTopHolder(relRoot, chatImpl) {
			@Override
			public void onMessage(int what, Object arg, Bundle bundle) {
				boolean isConsume = PureVideoLiveActivity.this.onMessage(what,
						arg, bundle);
				if (!isConsume) {
					super.onMessage(what, arg, bundle);
				}
			}
		};

		mPureVideoTopHolder.setLocalVideoView(mLocalVideoView);
		mPureVideoTopHolder.setMicView(mic_view);
		mPureVideoTopHolder.setMicViewLy(mic_view_ly);

		mPureVideoTopHolder.setmChatHolder(mChatHolder);

		mPureVideoBottomHolder = new PureVideoBottomHolder(relRoot, null);
		mPureVideoTopHolder.setmPureVideoBottomHolder(mPureVideoBottomHolder);

		mIdcHolder = new PureIdcHolder(findViewById(R.id.idc_ly), null);
		mPureVideoTopHolder.setIdcHolder(mIdcHolder);

	}


	public void clearFocusUI() {
		mFocusManager.cancelAutoFocus();
	}

	/**
	 * Sizes a view to the display plus the navigation bar. For example, a display 1920 pixels wide
	 * with a 144-pixel bar gives a width of 2064, and the height stays at the display height.
	 */
	public void setToMaxSize(View view) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenWidth += getNavigationBarHeight();
		screenHeight = dm.heightPixels;
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = screenWidth;
		params.height = screenHeight;
		view.setLayoutParams(params);
	}

	public void setFourToThreeSize(View view) {
	}

	/**
	 * Builds the chat line as user name, a verb and the amount. A left value of 3 picks the direct
	 * word and any other value picks the grab word; the line is then added to chat as a red-packet
	 * message.
	 */
	@Override
	public void onHongbaoGrabbedNotify(String id, GrabInfo info, int left) {
		String msg = info.getUserName() + " ";
		if (left == 3) {
			msg += getString(R.string.gs_hb_direct_word) + " ";
		} else {
			msg += getString(R.string.gs_hb_grab_word) + " ";
		}
		msg += info.getMoney();
		chatImpl.addHongbaoMsg(msg);
	}

	@Override
	public void onCameraPermission() {
		// 没有相机权限
		mPureVideoTopHolder.post(new Runnable() {
			@Override
			public void run() {
				if (!GenseeUtils.checkPackagePermission(PureVideoLiveActivity.this, "android.permission.CAMERA")) {
					isCameraCanOpen = false;
					showCancelErrMsg(getString(R.string.gs_package_no_camera_perssmion), getString(R.string.gs_i_known));
				}
			}
		});
	}

	/**
	 * Returns true only for 1008, so room leave is never passed to the top holder's default
	 * handling. Every other case, including unknown codes, returns false.
	 */
	private boolean onMessage(int what, Object arg, Bundle bundle) {
		byte status;
		switch (what) {
			case 1000:
				GenseeLog.i(TAG, "[pure video] UIMsg.ROOM_ON_ROOM_JOIN");
				onRoomJoin((Integer) arg);

				GenseeUtils.autoSendCrashLog(this);
				break;
			case 1008:
				GenseeLog.i(TAG, "[pure video] UIMsg.ROOM_ON_ROOM_LEAVE");
				onRoomLeave((Integer) arg);
				return true;
			case 1009:
				GenseeLog.i(TAG, "[pure video] UIMsg.ROOM_ON_ROOM_RECONNENT");
				processLoadingView(true);
				btn_start_live.setVisibility(View.GONE);
				break;
			case 1007:
				GenseeLog.i(TAG, "[pure video] UIMsg.ROOM_ON_ROOM_PUBLISH");
				// The argument is unboxed from Byte. A status of 1 deselects the cast image, 3
				// selects it only for a host, and other values leave it unchanged.
				status = (Byte) arg;
				if (status == 1) {
					mPureVideoTopHolder.setCastImageSelect(false);
				} else if (status == 3) {
					if (RTLive.getIns().isHost()) {
						mPureVideoTopHolder.setCastImageSelect(true);
					}
				}
				break;
			case 2003:
				GenseeLog.i(TAG, "[pure video] UIMsg.VIDEO_ON_CAMERA_OPEN");
				mPureVideoTopHolder.onCameraOpen();
				break;
			case 2002:
				GenseeLog.i(TAG, "[pure video] UIMsg.VIDEO_ON_CAMERA_CLOSE");
				mPureVideoTopHolder.onCameraClose();
				break;
			case 3000:
				GenseeLog.i(TAG, "[pure video] UIMsg.AUDIO_ON_AUDIO_MIC_OPEN");
				// The first mic-open message only clears the flag. Later ones toast when the
				// argument is null or true, and the top holder is updated in both cases.
				if(!isFirstOpen){
					if (arg == null || (Boolean) arg) {
						GenseeToast.showToast(this, getString(R.string.gs_audio_opened), true, R.drawable.gs_warming_bg, Toast.LENGTH_SHORT);
					}
				}else{
					isFirstOpen = false;
				}
				mPureVideoTopHolder.onAudioOpen();
				break;
			case 3001:
				GenseeLog.i(TAG, "[pure video] UIMsg.AUDIO_ON_AUDIO_MIC_CLOSE");
				if (arg == null || (Boolean) arg) {
					GenseeToast.showToast(this, getString(R.string.gs_audio_closed), true, R.drawable.gs_warming_bg, Toast.LENGTH_SHORT);
				}
				mPureVideoTopHolder.onAudioClose();
				break;
			case 6005:
				onRoleHostDowngrade();
				break;
			case 8000:
				// The flag is raised first and dropped only if the camera is already open.
				// Otherwise it stays set for MyCameraInfoListener to show the dialog once the
				// camera opens.
				isNeedShowAsDialog = true;
				if(isCameraCanOpen){
					isNeedShowAsDialog = false;
					showReceiverAs();
				}
				break;
			case 8001:
				// Ending the share clears any pending dialog request, dismisses the dialog, hides
				// the receiver holder if it was ever created, and restores the top holder's
				// receiver state.
				isNeedShowAsDialog = false;
				cancelCustomDialog();
				if (mPublishRecevierAsHolder != null) {
					mPublishRecevierAsHolder.show(false);
				}
				finishEndReceiverAs();
				mPureVideoTopHolder.onAsEnd();
				break;
			case 8002:
				mPureVideoTopHolder.onAsStart();
				break;
			default:
				break;
		}

		return false;
	}

	/**
	 * Pads the share-in-progress text with 12 spaces on each side.
	 */
	private String getSpecialMsg() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			builder.append(" ");
		}
		builder.append(getString(R.string.gs_as_is_on));
		for (int i = 0; i < 12; i++) {
			builder.append(" ");
		}
		return builder.toString();
	}

	@Override
	protected void onRoomJoinSuccess() {
		boolean isLiveStart = RTLive.getIns().isLiveStart();
		if (!isLiveStart) {
			showTxtVideoDef(false);
		}
		boolean isCameraOpen = false;
		if (RTLive.getIns().getSelf().IsHost()) {
			int cameraStatus = GLiveSharePreferences.getIns().getInt("CAMERA_STATUS");
			if (cameraStatus != 0) {
				isCameraOpen = true;
			}
			if (isCameraOpen) {
				RTLive.getIns().videoOpenCamera();
			} else {
				processLoadingView(false);
			}
			boolean isMicOpen = false;
			int micStatus = GLiveSharePreferences.getIns().getInt("MIC_STATUS");
			if (micStatus != 0) {
				isMicOpen = true;
			}
			if (isMicOpen) {
				RTLive.getIns().audioOpenMic();
			}
			mPureVideoTopHolder.setCameraImageSelect(!isCameraOpen);
			if (!isMicOpen) {
				mPureVideoTopHolder.setMicImageSelect(true);
			}
		}
		//若直播前注册了回调，logo会缓存。直接进行调用。
		onVideoLogoDataPng(RTSharedPref.getIns().getString("video.logo.data.png", ""));
	}

	/**
	 * Shared cleanup for exit and killProcess: it releases the chat data, hides the bottom timer
	 * and clears the stored camera and mic status.
	 */
	private void removeCache() {
		if (chatImpl != null) {
			chatImpl.release();
		}
		mPureVideoBottomHolder.showTime(false);
		GLiveApplication.getInstance().clearCameraAndMicStatus();
	}


	@Override
	protected void showLinLoadPbView(int netSpeed) {
		bringToFront();
		super.showLinLoadPbView(netSpeed);
	}

	public void showDefView(boolean isShow) {
		if (defView != null) {
			defView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void showTxtVideoDef(boolean isShow) {
		if (txtVideoDef != null) {
			txtVideoDef.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Binds the preview as the SDK's local texture view, initializes resources with the top holder
	 * as callback, and clears the document callback.
	 */
	@Override
	protected void joinInitUI(RTLive rtLive) {
		super.joinInitUI(rtLive);
		mLocalVideoView.setOrientation(12);
		rtLive.setLocalTextureVideoView(mLocalVideoView);
		rtLive.initResource(getApplicationContext(), mPureVideoTopHolder);
		rtLive.getRtSdk().setDocCallback(null);
	}

	/**
	 * The action is chosen by the button's current label, which onAvJoinAndPublishState sets. The
	 * start label starts the live stream, any other label resumes it, and the button is hidden
	 * afterwards.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start_live) {
			if (btn_start_live.getText().toString()
					.equals(getString(R.string.gs_start_live))) {
				mPureVideoTopHolder.startLive();
			} else {
				mPureVideoTopHolder.resumeLive();
			}
			btn_start_live.setVisibility(View.GONE);
		}
	}

	@Override
	public void exit() {
		nExitStatus = 0;
		removeCache();
		super.exit();
	}

	@Override
	protected void killProcess() {
		removeCache();
		super.killProcess();
	}

	/**
	 * Asks for confirmation. Ending releases the session and brings the exit layer to the front;
	 * continuing only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		showErrMsg("", getString(R.string.gs_end_webcast),
				getString(R.string.gs_end),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						release();
						relExit.setVisibility(View.VISIBLE);
						relExit.bringToFront();
					}
				},
				getString(R.string.gs_continues),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null);
	}

	/**
	 * If simpleImpl is set, its SDK is released first; the live state is then set to idle before a
	 * normal exit.
	 */
	@Override
	public void ongradeAppFailure() {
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
	public void beginEndReceiverAs() {
	}

	@Override
	public void continueReceiverAs() {
	}

	/**
	 * Posted to the UI thread. It shrinks the preview to 1x1 pixels and hides both the preview and
	 * its container; the cast assumes the preview sits in a LinearLayout.
	 */
	public void showGSVideoView() {
		mPureVideoTopHolder.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLocalVideoView
						.getLayoutParams();
				params.width = 1;
				params.height = 1;
				mLocalVideoView.setLayoutParams(params);
				mLocalVideoView.setVisibility(View.GONE);
				mLocalVideoView_ly.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The exit layer is shown and raised before the inherited downgrade handling runs.
	 */
	@Override
	public void onRoleHostDowngrade() {
		relExit.bringToFront();
		relExit.setVisibility(View.VISIBLE);
		super.onRoleHostDowngrade();
	}

	@Override
	protected void onDismissClick(String tip) {
		mPureVideoTopHolder.showAutoCloseTip(tip, false);
	}

	@Override
	protected void initStatusBar() {
	}

	/**
	 * Returns 0 for every context and permission.
	 */
	@Override
	public int onCameraPermissionCheck(Context context, String permission) {
		return 0;
	}

	/**
	 * The float tip changes only when the new state differs from the stored netStatus, checked
	 * before super runs. A state of 5 shows it and any other state hides it.
	 */
	@Override
	public void onSwitchMobile(int netState) {
		if (netState != netStatus) {
			if(netState == 5){
				mPureVideoTopHolder.asFloatNetTip(true);
			}else{
				mPureVideoTopHolder.asFloatNetTip(false);
			}
		}
		super.onSwitchMobile(netState);
	}

	/**
	 * Creates the receiver holder lazily, only once. It disables its clicks, marks the top holder
	 * as receiving and shows the share-started dialog; finishEndReceiverAs reverses the top holder
	 * state.
	 */
	private void showReceiverAs() {
		if (mPublishRecevierAsHolder == null) {
			mPublishRecevierAsHolder = new PublishRecevierAsHolder(
					findViewById(R.id.publish_as_receiver_layout), null);
			mPublishRecevierAsHolder.setOnPublishReceiverAsListener(this);
		}
		mPublishRecevierAsHolder.unEnabelClick();
		if (mPureVideoTopHolder != null) {
			mPureVideoTopHolder.receiverAsStatus(false);
		}
		mPublishRecevierAsHolder
				.showDialogByAS(getString(R.string.gs_as_other_begin));
	}

	@Override
	public void finishEndReceiverAs() {
		if (mPureVideoTopHolder != null) {
			mPureVideoTopHolder.receiverAsStatus(true);
		}
	}

	@Override
	public void onVideoCameraOpen() {

	}

	/**
	 * Runs on the UI thread and only when the SDK reports a video logo. The decoded bitmap is
	 * drawn into the preview at the top and right offsets as a square of desVideoLogo pixels, and
	 * the top holder gets the same bitmap. If decoding fails, nothing is drawn.
	 */
	@Override
	public void onVideoLogoDataPng(final String logoDataFilePath) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (RTLive.getIns().isHaveVideoLogo()) {
					int pureVideoLogoTop = getResources().getDimensionPixelSize(R.dimen.gs_pure_video_logo_top);
					int publishCountRight = getResources().getDimensionPixelSize(R.dimen.gs_publish_count_right);
					int desVideoLogo = getResources().getDimensionPixelSize(R.dimen.gs_des_video_logo);
					Bitmap logo = BitmapFactory.decodeFile(logoDataFilePath);
					if (logo != null) {
						mLocalVideoView.setVideoDataPng(logo, pureVideoLogoTop, publishCountRight, desVideoLogo, desVideoLogo);
						if (mPureVideoTopHolder != null) {
							mPureVideoTopHolder.setVideoDataPng(logo, desVideoLogo, desVideoLogo);
						}
					}
				}
			}
		});
	}

	/**
	 * Toggles the placeholder view, then shows the loading progress bar again for the current
	 * netStatus.
	 */
	private void processLoadingView(boolean isLoading) {
		showDefView(isLoading);
		showLinLoadPbView(netStatus);
	}

	@Override
	public void onAvJoinAndPublishState(final int nLiveStatus, final boolean isShowStartBtn, final boolean isLoading) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				processLoadingView(isLoading);
				btn_start_live.setVisibility(isShowStartBtn ? View.VISIBLE : View.GONE);
				if (nLiveStatus == 0) {
					btn_start_live.setText(R.string.gs_start_live);
				} else if (nLiveStatus == 3) {
					btn_start_live.setText(R.string.gs_resume_live);
				}
			}
		});
	}

	/**
	 * Passes the new orientation to the preview so the camera output follows the rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mLocalVideoView != null) {
			mLocalVideoView.setOrientation(newConfig.orientation);
		}
	}

	/**
	 * Receives camera events from the preview. Open results drive the pending share dialog, and
	 * manual-focus results are forwarded to the focus manager.
	 */
	private class MyCameraInfoListener implements ILocalVideoView.OnCameraInfoListener {

		@Override
		public void onCameraOpen(final boolean bOpenSuccess) {
			mPureVideoTopHolder.post(new Runnable() {
				@Override
				public void run() {
					isCameraCanOpen = bOpenSuccess;
					if (isCameraCanOpen) {
						showHardCodeFirstGuide();

						if (isNeedShowAsDialog) {
							isNeedShowAsDialog = false;
							mPureVideoTopHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showReceiverAs();
                                }
                            }, dialogUntilFinished+1000L);
						}
					}
				}
			});
		}

		@Override
		public void onCameraInfo(Camera camera, Camera.CameraInfo mCameraInfo, int nCurrentCamId) {

		}

		@Override
		public void onPreviewSize(int w, int h) {

		}

		/**
		 * Forwards the focus result only when the focus manager exists.
		 */
		@Override
		public void onManualFocus(boolean bOpenSuccess) {
			if (mFocusManager != null) {
				mFocusManager.onManualFocus(bOpenSuccess);
			}
		}
	}
}
