/*
 * Finds an on-demand item by id in VodMr and plays its URL with a MediaPlayer that draws on the
 * video view's surface. play stops any earlier player, wires the MediaPlayer callbacks to the
 * listener and prepares asynchronously. When preparation ends, the player applies the chosen speed
 * and starts. It then reports init and video start and begins a main-thread task that reports the
 * position once a second while playing. The other controls act on the current player field, and
 * stop or release tear the player down and end the position task.
 */
package com.gensee.media;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodMr;

import java.util.ArrayList;

/**
 * 点播播放器：按 vodId 从 VodMr 取点播对象，用 MediaPlayer 播放其地址，画面输出到 GSVideoView，
 * 每秒回调一次播放位置
 */
public class VODPlayer extends GSOLPlayer {
	private static final String TAG = "VODPlayer";
	/**
	 * Reported to onInit when the id has no object or the object has no play URL.
	 */
	public static final int ERR_NO_VOD = -201;
	/**
	 * Reported to onInit when setup throws, and to onError when MediaPlayer reports an error.
	 */
	public static final int ERR_PLAY = -202;

	/**
	 * Bound to the main looper, so the position task and its listener calls run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private OnOLPlayListener listener;
	/**
	 * Kept across players, so a speed chosen before or during playback is applied again at each
	 * prepare.
	 */
	private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;

	private final Runnable positionTask = new Runnable() {
		@Override
		public void run() {
			// Reads the field once; after stop nulls it, the check fails and the task does not
			// post itself again.
			MediaPlayer p = player;
			if (null != p && null != listener) {
				try {
					// While paused, the task keeps rescheduling without reporting anything.
					if (p.isPlaying()) {
						listener.onPosition(p.getCurrentPosition());
					}
				} catch (IllegalStateException e) {
					// The player rejected isPlaying, so the loop ends here instead of
					// rescheduling.
					return;
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** pwd 为点播口令（地址已含时可空），isCache 暂未使用 */
	public boolean play(String vodId, OnOLPlayListener l, String pwd, boolean isCache) {
		// Replaced even if play fails below, so the error from onInit reaches the new listener.
		listener = l;
		VodObject vod = VodMr.getIns().getVodObjById(vodId);
		if (null == vod || null == vod.getPlayUrl()) {
			if (null != l) {
				l.onInit(ERR_NO_VOD, false, 0, new ArrayList<DocInfo>());
			}
			return false;
		}
		// Releases any current player first; if one existed, the new listener receives onPlayStop.
		stop();
		final MediaPlayer p = new MediaPlayer();
		// Assigned before setup, so stop and the other controls reach this instance while it
		// prepares.
		player = p;
		try {
			p.setDataSource(vod.getPlayUrl());
			if (null != videoView) {
				// Without a view the media plays with no surface.
				p.setDisplay(videoView.getHolder());
			}
			p.setLooping(vod.isLoop());
			p.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Applied before start so playback begins at the chosen rate; below API 23
					// this fails quietly.
					applySpeed();
					mp.start();
					if (null != listener) {
						// haveVideo is true when the video width is positive; duration is in
						// milliseconds, and no document chapters are supplied.
						listener.onInit(0, mp.getVideoWidth() > 0, mp.getDuration(), new ArrayList<DocInfo>());
						listener.onVideoStart();
					}
					handler.post(positionTask);
				}
			});
			p.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					if (null != listener) {
						listener.onVideoSize(width, height, 0);
					}
				}
			});
			p.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (null != listener) {
						listener.onSeek(mp.getCurrentPosition());
					}
				}
			});
			p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (null != listener) {
						// Uses the same callback as an explicit stop, so the listener receives
						// onPlayStop for both.
						listener.onPlayStop();
					}
				}
			});
			p.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					GenseeLog.w(TAG, "onError what = " + what + " extra = " + extra);
					if (null != listener) {
						listener.onError(ERR_PLAY);
					}
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// onCompletion.
					return true;
				}
			});
			// true means only that setup succeeded; the results arrive later through the listener.
			p.prepareAsync();
			return true;
		} catch (Exception e) {
			GenseeLog.e(TAG, e);
			if (null != l) {
				l.onInit(ERR_PLAY, false, 0, new ArrayList<DocInfo>());
			}
			return false;
		}
	}

	@Override
	public boolean pause() {
		MediaPlayer p = player;
		if (null == p) {
			return false;
		}
		try {
			// A player that has not been prepared or has been stopped throws here; that becomes
			// false, and no callback is made.
			p.pause();
		} catch (IllegalStateException e) {
			return false;
		}
		if (null != listener) {
			listener.onPlayPause();
		}
		return true;
	}

	@Override
	public boolean resume() {
		MediaPlayer p = player;
		if (null == p) {
			return false;
		}
		try {
			p.start();
		} catch (IllegalStateException e) {
			return false;
		}
		// Removing first prevents two position loops from running at once.
		handler.removeCallbacks(positionTask);
		handler.post(positionTask);
		if (null != listener) {
			listener.onPlayResume();
		}
		return true;
	}

	@Override
	public boolean stop() {
		MediaPlayer p = player;
		// Cleared before teardown, so the position task and the other methods stop using this
		// player.
		player = null;
		handler.removeCallbacks(positionTask);
		if (null == p) {
			return false;
		}
		try {
			// Stopping an unprepared player throws; this is logged, and release still runs.
			p.stop();
		} catch (IllegalStateException e) {
			GenseeLog.w(TAG, "stop " + e);
		}
		p.release();
		if (null != listener) {
			listener.onPlayStop();
		}
		return true;
	}

	@Override
	public boolean seekTo(int position) {
		MediaPlayer p = player;
		if (null == p) {
			return false;
		}
		try {
			// The landing position is reported later through onSeek, once the seek completes.
			p.seekTo(position);
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public boolean setSpeed(PlaySpeed speed, OnTaskRet ret) {
		// Null falls back to normal speed; the choice is kept even when it cannot be applied yet,
		// and is applied at the next prepare.
		this.speed = null == speed ? PlaySpeed.SPEED_NORMAL : speed;
		boolean ok = applySpeed();
		if (null != ret) {
			// The code argument is always 0; only the boolean carries success.
			ret.onTaskRet(ok, 0, "setSpeed");
		}
		return ok;
	}

	private boolean applySpeed() {
		MediaPlayer p = player;
		// PlaybackParams exists only from API level 23, so below that speed changes never take
		// effect.
		if (null == p || Build.VERSION.SDK_INT < 23) {
			return false;
		}
		try {
			p.setPlaybackParams(new PlaybackParams().setSpeed(speed.getRate()));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void release() {
		// Cleared first, so the stop that follows reports no onPlayStop.
		listener = null;
		stop();
	}
}
