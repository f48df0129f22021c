/*
 * Drives the top control bar of a landscape pure-video live room: hand raising, camera and mic
 * toggles, live pause/resume, screen sharing, share, about, log reporting and the tip (reward)
 * panel. onClick dispatches on the clicked view id to RTLive SDK calls and to the hosting
 * PureVideoLiveActivity. SDK callbacks for camera, audio, tips and tip enabling post their UI
 * changes through post(). The setters must supply the mic view, mic layout, local video view and
 * idc holder before the clicks or messages that use them, since those fields are used without null
 * checks. Mic level drawing runs on a single-thread executor that showMicLevel creates and
 * closeMicLevel or onDestroy shut down.
 */
package com.gensee.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.as.AsEventImpl;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.core.RTLive;
import com.gensee.entity.PayInfo;
import com.gensee.entity.RewardResult;
import com.gensee.glive.AboutActivity;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.PureVideoLiveActivity;
import com.gensee.holder.as.PublishAsHolder;
import com.gensee.holder.bottom.PureVideoBottomHolder;
import com.gensee.holder.chat.PureVideoChatHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.reward.RewardDanmaku;
import com.gensee.holder.reward.TipBoardHolder;
import com.gensee.hongbao.TipInfo;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeToast;
import com.gensee.util.GenseeUtils;
import com.gensee.view.NewMicVolumeView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.gensee.webcast.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Also serves as the SDK listener for network reports, tip enabling and tip info, and as the
 * screen-share holder's listener for mic operations.
 */
public class PureVideoTopHolder extends BaseHolder implements
		RTLive.OnNetworkReportListener, PublishAsHolder.OnPublishAsHolderListener, RTLive.OnDashangEnableListener, ITipInfoCallBack
{
	private PureVideoBottomHolder mPureVideoBottomHolder;

	private View gs_ly_tip_mount;
	private TextView gs_tv_out_total;

	/**
	 * Reads the shared screen-share event object from the RTRoom singleton; the cast button is
	 * selected exactly while this user's own share is playing. Called from initComp and again on
	 * every share start or end.
	 */
	private void setAsSelectStatus()
	{
		AsEventImpl asEImpl = (AsEventImpl) RTRoom.getIns().getAsEvent();
		iv_cast_as.setSelected(asEImpl.isSelfAsPlaying());
	}

	public void onAsStart()
	{
		setAsSelectStatus();
	}

	public void onAsEnd()
	{
		setAsSelectStatus();
	}

	public void setMicViewLy(View micViewLy)
	{
		this.micViewLy = micViewLy;
	}

	/**
	 * The second argument is cast to ChatImpl, so it must be a ChatImpl or null; with null,
	 * onTipNotify adds no chat message.
	 */
	public PureVideoTopHolder(View itemView, Object object)
	{
		super(itemView, object);
		chatImpl = (ChatImpl) object;
	}

	public void setmChatHolder(PureVideoChatHolder mChatHolder)
	{
		this.mChatHolder = mChatHolder;
	}

	public void setmPureVideoBottomHolder(
			PureVideoBottomHolder mPureVideoBottomHolder)
	{
		this.mPureVideoBottomHolder = mPureVideoBottomHolder;
	}

	public void setMicView(NewMicVolumeView micView)
	{
		this.micView = micView;
	}

	public void setLocalVideoView(GSLocalVideoView mLocalVideoView)
	{
		this.mLocalVideoView = mLocalVideoView;
	}

	public void setIdcHolder(PureIdcHolder mPureIdcHolder)
	{
		this.mPureIdcHolder = mPureIdcHolder;
	}

	private View topSysMsgLy;
	private TextView topSysMsgTv;
	private ImageView video_have_close_iv;

	private View iv_exit;
	private PureVideoChatHolder mChatHolder;
	private TextView tv_title;

	/**
	 * Tag values kept on the camera button. CAST_MODLE, set in initComp, makes clicks open or
	 * close the real camera through RTLive. VIDEO_MODLE, set by changeToAttendeeUI while the
	 * camera is closed, makes clicks only switch the activity's video views.
	 */
	protected static final int VIDEO_MODLE = 1;
	protected static final int CAST_MODLE = 2;

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.video_have_close_iv)
		{
			// Cancelling the pending auto-hide keeps the runnable from firing after the user has
			// already closed the tip.
			topSysMsgLy.setVisibility(View.INVISIBLE);
			removeCallbacks(topMsgRunnable);
		} else if (id == R.id.linHand)
		{
			// imgHand is selected while a hand is raised (set by updateHand); the SDK's answer
			// returns as message 1004 or 1005 in onMessage.
			if (imgHand.isSelected())
				RTLive.getIns().getRtSdk().roomHanddown(false, null);
			else
				RTLive.getIns().getRtSdk().roomHandup("", null);

		} else if (id == R.id.gs_gs_iv_exit)
		{
			((Activity) getContext()).onBackPressed();
		} else if (id == R.id.iv_switch_beauty)
		{
			// The selection is flipped first and its inverse is passed, so a selected icon means
			// switchBeauty(false).
			iv_switch_beauty.setSelected(!iv_switch_beauty.isSelected());
			mLocalVideoView.switchBeauty(!iv_switch_beauty.isSelected());

		} else if (id == R.id.iv_switch_camera)
		{
			mLocalVideoView.doCameraSwitch();
			((PureVideoLiveActivity) getContext()).clearFocusUI();

		} else if (id == R.id.iv_camera_close)
		{
			// The tag is always an Integer, set in initComp or changeToAttendeeUI; a selected
			// button means the camera is closed, matching onCameraClose.
			int mode = (Integer) v.getTag();
			if (v.isSelected())
			{
				// The switch-camera button comes back only for the host on a device with more than
				// one camera.
				if (RTLive.getIns().isHost() && Camera.getNumberOfCameras() > 1)
					iv_switch_camera.setVisibility(View.VISIBLE);

				if (mode == CAST_MODLE)
				{
					RTLive.getIns().videoOpenCamera();
				} else
				{
					((PureVideoLiveActivity) getContext()).showGSVideoView();
					((PureVideoLiveActivity) getContext())
							.showDefView(!RTLive.getIns().isVideoStart());
					((PureVideoLiveActivity) getContext())
							.showTxtVideoDef(!RTLive.getIns().isVideoStart());
				}

				setCameraImageSelect(!v.isSelected());

			} else
			{
				iv_switch_camera.setVisibility(View.GONE);

				((PureVideoLiveActivity) getContext()).clearFocusUI();

				// Closing the real camera turns the host's video area into the mic level view,
				// which also starts the level executor.
				if (mode == CAST_MODLE)
				{
					RTLive.getIns().videoCloseCamera();
					showMicLevel();
				} else
				{
					((PureVideoLiveActivity) getContext()).showDefView(true);
				}
				setCameraImageSelect(!v.isSelected());

			}
		} else if (id == R.id.iv_mic_off)
		{

			// A selected mic button means the mic is closed. A non-host clicking it while closed
			// does not open the mic; the button only stays visible. A non-host who closes the mic
			// loses the button.
			if (v.isSelected())
			{
				if (RTLive.getIns().isHost())
				{
					RTLive.getIns().audioOpenMic();
					setMicImageSelect(!v.isSelected());

				} else
					iv_mic_off.setVisibility(View.VISIBLE);
			} else
			{
				RTLive.getIns().audioCloseMic();
				setMicImageSelect(!v.isSelected());
				if (!RTLive.getIns().isHost())
					iv_mic_off.setVisibility(View.GONE);
			}

			// Keeps the screen-share holder's mic icon in step with this bar.
			if (null != mAsHolder)
				mAsHolder.setSelectedMic(iv_mic_off.isSelected());

		} else if (id == R.id.iv_land_more)
		{

			// iv_land_more is selected while the right icon row is shown, so each click toggles
			// between the title row and the icon row.
			setTopRightIcosVisibility(!v.isSelected());

		} else if (id == R.id.iv_cast_pause)
		{
			// Works only while the live is running or paused. A selected button means paused, so a
			// click resumes a paused live or otherwise starts it; an unselected click pauses. The
			// selection flips even when the host check inside those methods skips the SDK calls.
			if (RTLive.getIns().isLiveStart()
					|| RTLive.getIns().isLivePause())
			{
				if (v.isSelected())
				{
					if (RTLive.getIns().isLivePause())
						resumeLive();
					else
						startLive();
				} else
					pauseLive();

				v.setSelected(!v.isSelected());
			} else
			{
				GenseeToast.showToast(getContext(),
						getString(R.string.gs_live_not_start), true,
						R.drawable.gs_warming_bg, 0);
				// When the live has not started, the warning toast replaces the action and the
				// icon row is collapsed back to the title row.
				setTopRightIcosVisibility(false);
			}

		} else if (id == R.id.iv_network)
		{

			mPureIdcHolder.selectIdc();
		} else if (id == R.id.iv_land_share)
		{

			// The share holder is created once, on first use, and then reused.
			if (mShareHolder == null)
				mShareHolder = new PureNewShareHolder(
						findViewById(R.id.pure_share_rl), null);
			mShareHolder.show(true);

		} else if (id == R.id.iv_about_us)
		{
			Intent intent = new Intent(getContext(), AboutActivity.class);
			intent.putExtra("isPortrait", false);
			getContext().startActivity(intent);
		} else if (id == R.id.iv_land_report)
		{
			GenseeUtils.selfSendLog(getContext());
		} else if (id == R.id.iv_cast_as)
		{
			// The screen-share area is the display size minus two dimensions. For example, a
			// 1920x1080 display with 100 px values gives 1820 by 980. The holder is created lazily
			// with this class as listener and receives any cached logo bitmap, sized as a square
			// of gs_des_video_logo.
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			if (mAsHolder == null)
			{
				mAsHolder = new PublishAsHolder();
				mAsHolder.setOnPublishAsHolderListener(this);
				if (null != mVideoDataPng)
				{
					int size = getContext().getResources().getDimensionPixelSize(R.dimen.gs_des_video_logo);
					mAsHolder.setVideoDataPng(mVideoDataPng, size, size);
				}
			}
			AsEventImpl asEImpl = (AsEventImpl) RTRoom.getIns().getAsEvent();
			// Starts a share when none of this user's shares is playing, otherwise stops it; the
			// hard-encode preference is the same one that decides in initComp whether the cast
			// button is shown.
			if (!asEImpl.isSelfAsPlaying())
				mAsHolder.asStart(
						(BaseLiveActivity) getContext(),
						dm.widthPixels
								- getContext()
										.getResources()
										.getDimensionPixelSize(
												R.dimen.gs_as_portrait_bottom),
						dm.heightPixels
								- getContext()
										.getResources()
										.getDimensionPixelSize(
												R.dimen.gs_as_portrait_left),
						GLiveSharePreferences.getIns().getBoolean(
								"is.hard.encode.for.pure.video", true));
			else
				mAsHolder.asStopItemMore();
		} else if (id == R.id.gs_ly_tip_mount)
		{
			// Opening the tip board hides the danmaku layer beneath it.
			tipBoardHolder.show(true);
			danmakuView.setVisibility(View.GONE);
		}
	}

	/**
	 * Entering this state hides the mic button and closes the mic; onLODEnd shows it again and
	 * reopens the mic.
	 */
	public void onLODStart()
	{
		iv_mic_off.setVisibility(View.GONE);
		RTLive.getIns().audioCloseMic();
	}

	public void onLODEnd()
	{
		iv_mic_off.setVisibility(View.VISIBLE);
		RTLive.getIns().audioOpenMic();
	}

	/**
	 * Passing true shows the right icon row and hides the title row; the two rows are never shown
	 * together.
	 */
	public void setTopRightIcosVisibility(boolean visible)
	{
		iv_land_more.setSelected(visible);
		layout_top_top.setVisibility(visible ? View.GONE : View.VISIBLE);
		layout_top_right.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private View linHand;
	private View imgHand;
	private TextView txtHandTime;
	private View layout_top_right;
	private View layout_top_top;

	/**
	 * Seconds left in the raised-hand countdown; set to 60 on a successful raise and to 0 on
	 * cancel.
	 */
	protected int handCount;
	private Runnable handUpdateRunnable;
	private ImageView iv_camera_close;

	/**
	 * With isshow true, the hand is marked raised and the count is shown; the background is
	 * swapped only when the count becomes visible, not on each tick. With false, the count is
	 * hidden and the gray background restored.
	 */
	public void updateHand(String txt, boolean isshow)
	{
		txtHandTime.setText(txt);
		if (isshow)
		{
			imgHand.setSelected(true);
			if (txtHandTime.getVisibility() != View.VISIBLE)
			{
				txtHandTime.setVisibility(View.VISIBLE);
				linHand.setBackgroundResource(R.drawable.gs_icon_hand_bg);
			}
		} else
		{
			txtHandTime.setVisibility(View.GONE);
			linHand.setBackgroundResource(R.drawable.gs_cycle_gray_bg);
			imgHand.setSelected(false);
		}
	}

	public void setMicViewToInitLevel()
	{
		micView.setToZeroLevel();
	}

	/**
	 * The SDK may report camera changes off the UI thread, so the update is posted; opening the
	 * camera also leaves the mic level view.
	 */
	public void onCameraOpen()
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				iv_camera_close.setSelected(false);
				closeMicLevel();
			}
		});

	}

	public void onCameraClose()
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				iv_camera_close.setSelected(true);
			}
		});

	}

	public void onAudioOpen()
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				iv_mic_off.setSelected(false);

			}
		});

	}

	/**
	 * On audio close, only the host's level meter is reset to zero.
	 */
	public void onAudioClose()
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				iv_mic_off.setSelected(true);
				if (RTLive.getIns().isHost())
					micView.setToZeroLevel();
			}
		});
	}

	public void setCameraImageSelect(boolean cameraSelect)
	{
		iv_camera_close.setSelected(cameraSelect);
	}

	public void setMicImageSelect(boolean micselect)
	{
		iv_mic_off.setSelected(micselect);
	}

	/**
	 * startLive and resumeLive make the same calls: for the host only, both publishing and
	 * recording are set to running; a null self skips them.
	 */
	public void startLive()
	{
		UserInfo self = RTLive.getIns().getSelf();
		if (self != null && self.IsHost())
		{
			RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
			RTLive.getIns().roomRecord(State.S_RUNNING.getValue());
		}
	}

	public void resumeLive()
	{
		UserInfo self = RTLive.getIns().getSelf();
		if (self != null && self.IsHost())
		{
			RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
			RTLive.getIns().roomRecord(State.S_RUNNING.getValue());
		}
	}

	/**
	 * For the host, both publishing and recording are set to paused.
	 */
	private void pauseLive()
	{
		if (RTLive.getIns().getSelf().IsHost())
		{
			RTLive.getIns().roomPublish(State.S_PAUSED.getValue());
			RTLive.getIns().roomRecord(State.S_PAUSED.getValue());
		}
	}

	@Override
	protected void initData(Object object)
	{
	}

	/**
	 * Looks up every control and registers this class as click listener. The switch-camera button
	 * gets its listener and becomes visible only with more than one camera. The camera button
	 * starts in CAST_MODLE. The class also registers itself with the SDK for tip-enable and
	 * tip-info callbacks and builds the tip board and reward danmaku on the shared danmaku view.
	 */
	@Override
	protected void initComp(Object object)
	{
		topSysMsgLy = findViewById(R.id.video_have_rl);
		video_have_close_iv = (ImageView) topSysMsgLy
				.findViewById(R.id.video_have_close_iv);
		topSysMsgTv = (TextView) topSysMsgLy
				.findViewById(R.id.video_have_close_tv);
		video_have_close_iv.setOnClickListener(this);

		linHand = findViewById(R.id.linHand);
		linHand.setOnClickListener(this);
		imgHand = linHand.findViewById(R.id.imgHand);
		txtHandTime = (TextView) linHand.findViewById(R.id.txtHandTime);

		tv_title = (TextView) findViewById(R.id.tv_room_title);
		tv_title.setText(GenseeUtils.getTitle());
		iv_exit = findViewById(R.id.gs_gs_iv_exit);
		iv_exit.setOnClickListener(this);

		layout_top_right = findViewById(R.id.ly_top_right_icons);
		layout_top_top = findViewById(R.id.layout_top_top);

		iv_switch_camera = (ImageView) findViewById(R.id.iv_switch_camera);
		if (Camera.getNumberOfCameras() > 1)
		{
			iv_switch_camera.setVisibility(View.VISIBLE);
			iv_switch_camera.setOnClickListener(this);
		}

		iv_switch_beauty = (ImageView) findViewById(R.id.iv_switch_beauty);
		iv_switch_beauty.setOnClickListener(this);

		iv_camera_close = (ImageView) findViewById(R.id.iv_camera_close);
		iv_camera_close.setOnClickListener(this);
		iv_camera_close.setTag(CAST_MODLE);

		iv_mic_off = (ImageView) findViewById(R.id.iv_mic_off);
		iv_mic_off.setOnClickListener(this);

		iv_land_more = (ImageView) findViewById(R.id.iv_land_more);
		iv_land_more.setOnClickListener(this);
		iv_land_more.setTag(R.drawable.gs_ic_land_more);

		iv_cast_pause = (ImageView) findViewById(R.id.iv_cast_pause);
		iv_cast_pause.setOnClickListener(this);

		iv_cast_as = (ImageView) findViewById(R.id.iv_cast_as);
		iv_cast_as.setVisibility(GLiveSharePreferences.getIns().getBoolean(
				"is.hard.encode.for.pure.video", true) ? View.VISIBLE
				: View.GONE);
		iv_cast_as.setOnClickListener(this);
		setAsSelectStatus();

		iv_network = (ImageView) findViewById(R.id.iv_network);
		iv_network.setOnClickListener(this);
		iv_land_share = (ImageView) findViewById(R.id.iv_land_share);
		iv_land_share.setOnClickListener(this);
		iv_about_us = (ImageView) findViewById(R.id.iv_about_us);
		iv_about_us.setOnClickListener(this);
		iv_land_report = (ImageView) findViewById(R.id.iv_land_report);
		iv_land_report.setOnClickListener(this);

		gs_ly_tip_mount = findViewById(R.id.gs_ly_tip_mount);
		RTLive.getIns().setOnDashangEnableListener(this);
		gs_ly_tip_mount.setOnClickListener(this);
		// The initial tip-button visibility follows the SDK's current setting; later,
		// onDashangEnable can only turn it on.
		gs_ly_tip_mount.setVisibility(RTLive.getIns().isDashangEnable() ? View.VISIBLE
				: View.GONE);

		gs_tv_out_total = (TextView) findViewById(R.id.gs_tv_out_total);

		RTLive.getIns().setOnDashangEnableListener(this);

		danmakuView = (IDanmakuView) findViewById(R.id.gs_danmukuView);
		tipBoardHolder = new TipBoardHolder(
				findViewById(R.id.gs_tipboard_view), danmakuView);

		danmaku = new RewardDanmaku(getContext(), danmakuView);

		RTLive.getIns().getRtSdk().setTipInfoCallback(this);

	}

	@Override
	public void onMessage(int code, final Object o, Bundle bundle)
	{
		switch (code)
		{
			case 1004:// 举手成功
				// Any pending tick is removed before the count is reset to 60, so only one
				// countdown runs; the first tick shows 60 at once. The count then falls once per
				// second and, after 0 is shown, the hand is lowered.
				handCount = 60;
				removeCallbacks(handUpdateRunnable);
				updateHandTime(0);
				break;
			case 1005:// 取消举手
				removeCallbacks(handUpdateRunnable);
				handCount = 0;
				updateHand("", false);
				break;

			case 3002:// 音量
				// The payload for this code must be an Integer level.
				showAudioLevel((Integer) o);

				break;
			case 1006:
				// The new title arrives as the message object and is set on the UI thread.
				post(new Runnable()
				{

					@Override
					public void run()
					{
						tv_title.setText((String) o);
					}
				});
				break;
		}
	}

	/**
	 * Hides the top message; scheduled by showAutoCloseTip and cancelled by the close button or by
	 * a newer tip.
	 */
	private Runnable topMsgRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			topSysMsgLy.setVisibility(View.INVISIBLE);

		}
	};
	private ImageView iv_switch_camera;
	private ImageView iv_switch_beauty;
	private ImageView iv_cast_pause;
	private ImageView iv_network;
	private ImageView iv_land_more;
	private ImageView iv_mic_off;
	private ImageView iv_about_us;
	private ImageView iv_land_report;
	private ImageView iv_cast_as;
	private ImageView iv_land_share;

	private NewShareHolder mShareHolder;
	private PureIdcHolder mPureIdcHolder;
	private GSLocalVideoView mLocalVideoView;
	private NewMicVolumeView micView;
	private View micViewLy;

	private PublishAsHolder mAsHolder;
	private Bitmap mVideoDataPng;

	/**
	 * The bitmap is owned here: the previous one is recycled before being replaced, and the last
	 * one is recycled in onDestroy. An existing share holder gets it at once with w and h;
	 * otherwise it is cached and passed later at the logo dimension size.
	 */
	public void setVideoDataPng(Bitmap dataImg, int w, int h)
	{
		if (null != mVideoDataPng)
		{
			mVideoDataPng.recycle();
			mVideoDataPng = null;
		}
		mVideoDataPng = dataImg;
		if (null != mAsHolder)
			mAsHolder.setVideoDataPng(dataImg, w, h);
	}

	private RewardDanmaku danmaku;
	private IDanmakuView danmakuView;
	private TipBoardHolder tipBoardHolder;
	private ChatImpl chatImpl;

	/**
	 * Collapses the right icons, cancels any earlier auto-hide and shows the new text. With
	 * isAutoClose, the tip hides after 5000 ms and its close button is shown; without it, the tip
	 * stays and has no close button.
	 */
	public void showAutoCloseTip(final String msg, final boolean isAutoClose)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				setTopRightIcosVisibility(false);
				removeCallbacks(topMsgRunnable);
				topSysMsgTv.setText(msg);
				topSysMsgLy.setVisibility(View.VISIBLE);
				if (isAutoClose)
					postDelayed(topMsgRunnable, 5 * 1000);
				video_have_close_iv
						.setVisibility(isAutoClose ? View.VISIBLE : View.GONE);
			}
		});
	}

	private ExecutorService threadPool;
	private MyRunnable micVlolumeRun;

	private void showAudioLevel(final int audioLevel)
	{
		// Levels are ignored while the mic layout is gone.
		if (micViewLy.getVisibility() == View.GONE)
			return;
		// One runnable is reused and its level overwritten before each submit, so a queued run
		// draws the newest level, not every one.
		if (null == micVlolumeRun)
			micVlolumeRun = new MyRunnable()
			{
				@Override
				public void run()
				{
					micView.onLevel(intTmp);
				}
			};
		micVlolumeRun.intTmp = audioLevel;
		// Levels are dropped when no executor is running, that is, before showMicLevel or after
		// closeMicLevel or onDestroy.
		if (null != threadPool && !threadPool.isShutdown())
			threadPool.submit(micVlolumeRun);
	}

	private void updateHandTime(long delayMillis)
	{
		// Created once; each run shows the count and reposts itself one second later until the
		// count reaches 0, then asks the SDK to lower the hand.
		if (handUpdateRunnable == null)
			handUpdateRunnable = new Runnable()
			{

				@Override
				public void run()
				{
					updateHand(String.valueOf(handCount), true);
					if (handCount > 0)
					{
						handCount--;
						postDelayed(this, 1000);
					} else
						RTLive.getIns().getRtSdk()
								.roomHanddown(false, null);

				}
			};

		postDelayed(handUpdateRunnable, delayMillis);
	}

	public void setCastImageSelect(boolean castSelect)
	{
		iv_cast_pause.setSelected(castSelect);
	}

	@Override
	public void onNetworkReport(byte level)
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{

			}
		});

	}

	/**
	 * The share holder's result becomes the mic button's selected state, where selected means
	 * closed.
	 */
	@Override
	public void onAsMicOperation(boolean result)
	{
		setMicImageSelect(result);
	}

	/**
	 * Stops the level executor at once, destroys the share holder and recycles the logo bitmap.
	 */
	public void onDestroy()
	{
		if (null != threadPool)
		{
			threadPool.shutdownNow();
			threadPool = null;
		}
		if (null != mAsHolder)
			mAsHolder.asDestroy();
		if (null != mVideoDataPng)
		{
			mVideoDataPng.recycle();
			mVideoDataPng = null;
		}
	}

	public void asFloatNetTip(boolean islow)
	{
		if (null != mAsHolder)
			mAsHolder.asFloatNetTip(islow);
	}

	// Runnable carrying the latest audio level to draw
	abstract class MyRunnable implements Runnable
	{
		/**
		 * Set by showAudioLevel on the calling thread and read by the executor thread in run.
		 */
		protected int intTmp;
	}

	/**
	 * Remembers that the switch-camera button was visible when share status hid the controls, so
	 * it can be shown again when the status returns.
	 */
	boolean bRestoreSwitchCamera;

	/**
	 * True shows the camera and mic buttons; false hides them. On false, the flag is computed only
	 * if not already set, so repeated false calls keep the first value: visible, then false, sets
	 * the flag and hides the button, and the next true shows it and clears the flag.
	 */
	public void receiverAsStatus(boolean bStatus)
	{
		iv_camera_close.setVisibility(bStatus ? View.VISIBLE : View.GONE);
		iv_mic_off.setVisibility(bStatus ? View.VISIBLE : View.GONE);

		if (bStatus && bRestoreSwitchCamera)
		{
			iv_switch_camera.setVisibility(View.VISIBLE);
			bRestoreSwitchCamera = false;
		}

		if (!bStatus)
		{
			if (!bRestoreSwitchCamera)
			{
				bRestoreSwitchCamera = iv_switch_camera.getVisibility() == View.VISIBLE;
			}
			iv_switch_camera.setVisibility(View.GONE);
		}

	}

	/**
	 * The executor is shut down at once, dropping queued level draws. On the UI thread, the mic
	 * layout is hidden and local video is shown again if the camera is open.
	 */
	public void closeMicLevel()
	{
		if (null != threadPool && !threadPool.isShutdown())
		{
			threadPool.shutdownNow();
			threadPool = null;
		}
		post(new Runnable()
		{

			@Override
			public void run()
			{
				micViewLy.setVisibility(View.GONE);
				if (RTLive.getIns().isVideoCameraOpen()
						&& mLocalVideoView.getVisibility() != View.VISIBLE)
					mLocalVideoView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * A new single-thread executor is made only if none exists or the last one was shut down. The
	 * mic layout is then shown at full size in place of local video.
	 */
	public void showMicLevel()
	{
		if (null == threadPool || threadPool.isShutdown())
		{
			threadPool = Executors.newSingleThreadExecutor();
		}
		post(new Runnable()
		{
			@Override
			public void run()
			{
				micViewLy.setVisibility(View.VISIBLE);
				mLocalVideoView.setVisibility(View.GONE);
				((PureVideoLiveActivity) getContext())
						.setToMaxSize(micViewLy);

			}
		});
	}

	/**
	 * Switches the bar to attendee mode: no pause button, hand button shown, mic button hidden. If
	 * the camera is closed, the camera button moves to VIDEO_MODLE with the video-option icon,
	 * unselected.
	 */
	public void changeToAttendeeUI()
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				iv_cast_pause.setVisibility(View.GONE);
				if (!RTLive.getIns().isVideoCameraOpen())
				{
					iv_camera_close.setTag(VIDEO_MODLE);
					iv_camera_close
							.setImageResource(R.drawable.gs_selector_video_option);
					iv_camera_close.setSelected(false);
				}
				linHand.setVisibility(View.VISIBLE);
				iv_mic_off.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onDashangEnable(final boolean bEnable)
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				// Only enabling is handled: false leaves the tip button as it is. The null check
				// covers a callback that arrives before initComp has found the view.
				if (bEnable)
				{
					if (gs_ly_tip_mount != null)
					{
						gs_ly_tip_mount.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onGotoPay(PayInfo payinfo)
	{
	}

	@Override
	public void onDashangAlipay(boolean bEnable)
	{
	}

	@Override
	public void onTipQueryTotalAmount(int requestId, int total)
	{
		// The total is formatted on the callback thread and set on the UI thread; the raw value
		// also goes to the tip board.
		final String out=GenseeUtils.getRMBText(total);
		post(new Runnable() {
			
			@Override
			public void run() {
				gs_tv_out_total.setText( out);	
				
			}
		});
		if (tipBoardHolder != null)
			tipBoardHolder.onTipQueryTotalAmount(total);
	}

	@Override
	public void onTipQueryTopList(int requestId, TipInfo[] arrTipInfo)
	{
		if (tipBoardHolder != null)
			tipBoardHolder.onTipQueryTopList(arrTipInfo);
	}

	@Override
	public void onTipNotify(final RewardResult result, final int total)
	{

		// Each tip notification refreshes the total, adds a reward danmaku while the tip board
		// exists, and adds a chat line carrying the tipper's user id.
		final String out=GenseeUtils.getRMBText(total);
		post(new Runnable() {
			
			@Override
			public void run() {
				gs_tv_out_total.setText( out);	
				
			}
		});
		
		if (tipBoardHolder != null)
			addTipDanma(result.getName(), result.getTotal());
		if (null != chatImpl)
		{
			String msg=result.getName() + " " + getString(R.string.gs_gs_tip_tiped);
			
			chatImpl.addTipMessage(msg, result.getUserId());
		}
	}

	/**
	 * The name is cut by formatText with a limit of 12 before display, and the danmaku level comes
	 * from getLevelByTotalReword(total); both run on the UI thread.
	 */
	public void addTipDanma(final String name, final long total)
	{
		if (danmaku != null)
		{
			post(new Runnable()
			{

				@Override
				public void run()
				{
					String sname = GenseeUtils.formatText(name, 12);
					danmaku.addRewardDanmaku(
							RewardDanmaku.getLevelByTotalReword(total), sname
									+ " " + getString(R.string.gs_gs_tip_tiped));
				}
			});

		}
	}
}
