/*
 * Reference-counts users of Bluetooth headset audio in a singleton. init registers an owner id,
 * and the first owner opens the SCO link when off-call SCO is available and A2DP is on. release
 * unregisters an owner, and the link closes when the last owner leaves while SCO is on. Both
 * methods synchronize on the instance, so the owner set and the link change together.
 */
package com.gensee.media;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 蓝牙耳机音频：有模块使用音频时（init）打开蓝牙 SCO 通道，全部模块 release 后关闭
 */
public class BlueToother {
	private static final BlueToother ins = new BlueToother();

	/**
	 * Distinct owner ids: registering the same id twice counts once, so a single release undoes
	 * it.
	 */
	private final Set<Integer> users = new HashSet<Integer>();
	private AudioManager audioManager;

	public static BlueToother getIns() {
		return ins;
	}

	/** owner 为使用者标识（音频模块为 2） */
	public synchronized void init(Context context, int owner) {
		if (null == audioManager) {
			// Taken from the application context and cached, so later calls ignore the context
			// they pass.
			audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		}
		// users.add runs first, so the owner is recorded even when SCO is not started; exceptions
		// from the audio calls are printed and swallowed.
		if (users.add(owner) && users.size() == 1 && null != audioManager && audioManager.isBluetoothScoAvailableOffCall()
				&& audioManager.isBluetoothA2dpOn()) {
			try {
				audioManager.startBluetoothSco();
				audioManager.setBluetoothScoOn(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void release(int owner) {
		// The owner is removed before the other conditions are checked, so it is unregistered even
		// when SCO is already off.
		if (users.remove(owner) && users.isEmpty() && null != audioManager && audioManager.isBluetoothScoOn()) {
			try {
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
