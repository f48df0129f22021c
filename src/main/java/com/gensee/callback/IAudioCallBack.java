/*
 * Receives audio events: the join result, microphone and speaker state changes, and per-user
 * levels. onGetContext lets the caller ask the implementor for a Context.
 */
package com.gensee.callback;

import android.content.Context;

/**
 * 音频回调
 */
public interface IAudioCallBack {

	Context onGetContext();

	void onAudioJoinConfirm(boolean confirmed);

	void onAudioMicAvailable(boolean available);

	void onAudioMicOpened();

	void onAudioMicClosed();

	void onAudioSpeakerOpened();

	void onAudioSpeakerClosed();

	/** level 音量，userId 说话的人 */
	void onAudioLevel(int level, long userId);
}
