/*
 * Base for online players. It holds the video and document views that subclasses render into, and
 * it declares playback controls that each report whether the request was accepted. It also defines
 * the listener through which playback events reach the caller.
 */
package com.gensee.media;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

/**
 * 在线播放器基类：播放控制与播放事件回调
 */
public abstract class GSOLPlayer {

	/**
	 * Set through setGSVideoView before playback; it may be null, and subclasses must check for
	 * that.
	 */
	protected GSVideoView videoView;
	protected GSDocViewGx docView;

	public void setGSVideoView(GSVideoView view) {
		videoView = view;
	}

	public void setGSDocViewGx(GSDocViewGx view) {
		docView = view;
	}

	public abstract boolean pause();

	public abstract boolean resume();

	public abstract boolean stop();

	/** 毫秒 */
	public abstract boolean seekTo(int position);

	/**
	 * ret, when not null, receives the outcome in addition to the returned boolean.
	 */
	public abstract boolean setSpeed(PlaySpeed speed, OnTaskRet ret);

	public abstract void release();

	/**
	 * 播放事件
	 */
	public interface OnOLPlayListener {
		/** result 0 成功；duration 毫秒；docInfos 章节 */
		void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

		void onPlayStop();

		void onPlayPause();

		void onPlayResume();

		void onPosition(int position);

		void onVideoSize(int width, int height, int channel);

		void onPageSize(int pos, int width, int height);

		void onAudioLevel(int level);

		void onCaching(boolean cache);

		void onSeek(int position);

		void onVideoStart();

		void onLayoutSet(int width, int height);

		void onChat(List<ChatMsg> list);

		void onChatCensor(String type, String id);

		void onBroadCastMsg(List<BroadCastMsg> list);

		void onDocInfo(List<DocInfo> docInfos);

		void onError(int error);
	}
}
