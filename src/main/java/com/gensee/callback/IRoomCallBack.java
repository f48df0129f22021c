/*
 * Receives room-level events: init and join results, leaving and reconnecting, and the room lock.
 * It also receives users joining, changing and leaving, publish and record state, broadcasts, roll
 * call, hand raising, and chat and free modes. Further events cover the lottery, network quality
 * and bandwidth, the phone service, layout, upgrade notices and the lesson timer. Implementors
 * must also provide every method of ILiveInfoEvent.
 */
package com.gensee.callback;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.routine.ILiveInfoEvent;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

/**
 * 房间事件回调（RTRoom 把底层房间事件转到这里）
 */
public interface IRoomCallBack extends ILiveInfoEvent {

	/**
	 * One of four methods here that return a value. The implementor supplies the Context, the
	 * service type and the setting values the caller asks for.
	 */
	Context onGetContext();

	ServiceType getServiceType();

	void onInit(boolean success);

	void onRoomJoin(int result, UserInfo self, boolean svrFailover);

	void onJoin(boolean success);

	void onRoomLeave(int reason);

	void onRoomReconnecting();

	void onRoomLock(boolean locked);

	void onRoomUserJoin(UserInfo userInfo);

	void onRoomUserUpdate(UserInfo userInfo);

	void onRoomUserLeave(UserInfo userInfo);

	void onRoomPublish(State state);

	void onRoomRecord(State state);

	void onRoomData(String key, long value);

	void onRoomBroadcastMsg(String msg);

	void onRoomRollcall(int timeout);

	void onRoomRollcallAck(long userId);

	void onRoomHandup(long userId, String data);

	void onRoomHanddown(long userId);

	void onChatMode(int mode);

	void onFreeMode(boolean free);

	void onLottery(byte type, String info);

	void onSettingSet(String key, int value);

	void onSettingSet(String key, String value);

	/**
	 * Settings come in int and string forms, and the int query receives a default value alongside
	 * the key.
	 */
	int onSettingQuery(String key, int defValue);

	String onSettingQuery(String key);

	void onNetworkReport(byte level);

	void onNetworkBandwidth(int up, int down);

	void onRoomPhoneServiceStatus(boolean enabled);

	void onRoomPhoneCallingStatus(String number, int status, int duration);

	void onRoomWebLayoutChange(int layout);

	void OnUpgradeNotify(String url);

	void onLessonTimerStart(long time);

	void onLessonTimerPaused(boolean paused);
}
