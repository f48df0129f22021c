/*
 * Base for video panels in a live session. During component setup it registers itself with the
 * RTLive singleton as the video holder listener. Subclasses must implement the lifecycle, room
 * join and reconnect, barrage, reward, microphone and orientation hooks. The loading,
 * screen-share, audio-level and hand-raise hooks do nothing by default.
 */
package com.gensee.holder.video;

import android.view.View;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.core.RTLive;
import com.gensee.media.IVideoIndication;

public abstract class AbstractLiveVideoHolder extends AbstractVideoHolder implements RTLive.OnVideoHolderListener{

	public AbstractLiveVideoHolder(View rootView, Object obj) {
		super(rootView, obj);
	}

	@Override
	protected void initComp(Object obj) {
		// The base initComp is not called, so this registration is the only setup done here.
		RTLive.getIns().setOnVideoHolderListener(this);
	}

	/**
	 * Hardware decoding counts as enabled when the stored boolean under this preference key is
	 * true.
	 */
	public boolean isHardwareDecode() {
		return GLiveSharePreferences.getIns().getBoolean(
				"glive.pub.video.decode.type");
	}

	public void setHardwareDecode(boolean isHwDecode) {

	}

	/**
	 * This returns null, so callers must check for null unless a subclass supplies a view.
	 */
	public IVideoIndication getVideoView() {
		return null;
	}

	/**
	 * 是否可以打赏
	 * @param enable
     */
	public abstract void onDashangEnable(boolean enable);


	public void release() {

	}

	public abstract void onResume();

	public abstract void onDestroy();

	public abstract void onStop();

	public abstract void onRoomReconnect();

	public abstract void onRoomJoinSuccess();

	/**
	 * 弹幕 开关
	 * @param enable
	 */
	public abstract void onBarrageEnabel(boolean enable);

	public abstract void onMicOpen();

	/**
	 * 设置旋转
	 * @param orientation
	 */
	public abstract void setOrientation(int orientation);

	public void onLodBegin() {
	}

	public void onLodEnd() {
	}

	public void onAsBegin() {
	}

	public void onAsEnd() {
	}

	@Override
	public void onAudioLevel(int level) {
	}

	public void updateHand(String userId, boolean flag) {}

	/**
	 * 更新举手图标
	 * @param isShow
	 */
	public void setImageHandVisible(boolean isShow) {}


	public void showLinDocLoadNetDisconnected() {}




}
