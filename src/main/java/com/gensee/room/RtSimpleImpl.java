/*
 * Decides which single video source is shown (screen share, the stream whose id is LOD_VIDEO_ID,
 * or the current active user video) and passes frames from only that source to renderVideo. Screen
 * share takes priority over that stream, which takes priority over the active video. The SDK
 * callbacks for screen share, video join, leave and activation update the flags and activeId. They
 * then ask RtSdk to display or hide ids, and call the abstract onVideoStart/onVideoEnd when video
 * as a whole appears or goes away. A join method starts the session, onInit registers this object
 * for audio, screen share, video and lod events and joins, and leave, onRoomLeave and
 * onRoomReconnecting reset the shared state.
 */
package com.gensee.room;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.common.ServiceType;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.LoginResEntity;
import com.gensee.media.IVideoIndication;
import com.gensee.pdu.GSDocView;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;

/**
 * 1.支持直播，点播视频渲染
 * 2.支持视频活动切换
 *
 */

public abstract class RtSimpleImpl implements IRoomCallBack, IVideoCallBack,
        ILodCallBack, IAsCallBack, IAudioCallBack {
    /**
     * 点播视频id
     */
    private static final long LOD_VIDEO_ID = 9151314442816847872L;

    /**
     * Set when the LOD_VIDEO_ID stream joins and cleared when it leaves or on leave, release or
     * reconnect; while set, only that stream's frames are rendered.
     */
    private boolean isLodPlaying = false;
    private boolean isAsPlaying = false;
    /**
     * False after unDisplayVideo(): displayVideo(long) then refuses to request video, and every
     * incoming frame is dropped until displayVideo() sets it again.
     */
    private boolean isNeedVideo = true;
    /**
     * When false, frames are dropped but nothing is hidden on the SDK side, so rendering resumes
     * as soon as it is set back to true.
     */
    private boolean isRefreshVideo = true;

    /**
     * 视频活动id
     */
    private long activeId = 0;

    private RtSdk mRtSdk;
    private IVideoIndication mVideoView;

    /**
     * Each instance owns its RtSdk; the join methods, the view setters and getRtSdk all work on
     * this one object.
     */
    public RtSimpleImpl() {
        mRtSdk = new RtSdk();
    }

    public void setVideoView(IVideoIndication videoView) {
        this.mVideoView = videoView;
    }

    public void setDocView(GSDocView docView) {
        mRtSdk.setDocView(docView);
    }

    public void setGSDocViewGx(GSDocViewGx docViewGx) {
        mRtSdk.setGSDocViewGx(docViewGx);
    }

    public boolean isRefreshVideo() {
        return isRefreshVideo;
    }

    public void setRefreshVideo(boolean refreshVideo) {
        isRefreshVideo = refreshVideo;
    }

    /**
     * Asks for the highest-priority source. During screen share no request is made, because its
     * frames arrive through onAsData rather than as a displayed video id. With no lod stream and
     * activeId 0, there is nothing to show.
     */
    public void displayVideo() {
        isNeedVideo = true;
        if (isAsPlaying) {
            return;
        }

        if (isLodPlaying) {
            displayVideo(LOD_VIDEO_ID);
            return;
        }

        if (activeId <= 0) {
            return;
        }

        displayVideo(activeId);
    }

    /**
     * During screen share there is no video id to hide, so only onVideoUndisplay(-1) is called,
     * which is empty unless a subclass overrides it.
     */
    public void unDisplayVideo() {
        isNeedVideo = false;
        if (isAsPlaying) {
            onVideoUndisplay(-1);
            return;
        }

        if (isLodPlaying) {
            unDisplayVideo(LOD_VIDEO_ID);
            return;
        }

        if (activeId <= 0) {
            return;
        }

        unDisplayVideo(activeId);
    }

    /**
     * 获取视频活动id
     *
     * @return 视频活动id
     */
    public long getVideoActiveId() {
        return activeId;
    }

    public RtSdk getRtSdk() {
        return mRtSdk;
    }

    /**
     * Each join variant passes this object as the room callback, so the SDK reports back through
     * onInit.
     */
    public void joinWithParam(String keyValue, String nickName) {
        mRtSdk.initWithParam(keyValue, nickName, this);
    }

    public void joinWithLaunchCode(String domain, String code) {
        mRtSdk.initWithLaunchCode(domain, code, this);
    }

    public void joinWithWebApi(LoginResEntity loginRes) {
        mRtSdk.initWithWebApi(loginRes, this);
    }


    /**
     * State is reset before the SDK call, and isNeedVideo returns to true for the next session. If
     * leave fails with code 1, onRoomLeave(0) is called directly so that release still runs.
     */
    public void leave(boolean showDialog) {
        isAsPlaying = false;
        isLodPlaying = false;
        activeId = 0;
        isNeedVideo = true;
        mRtSdk.leave(showDialog, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int code, String desc) {
                //失败处理
                if (1 == code && !success) {
                    onRoomLeave(0);
                }
            }
        });
    }

    @Override
    public void onAsBegin(long userId) {
        // If no user video was active, video as a whole starts now. Otherwise the active user
        // video is hidden so that the screen share replaces it.
        isAsPlaying = true;
        if (activeId == 0) {
            onVideoStart();
        } else {
            unDisplayVideo(activeId);
        }
    }

    @Override
    public void onAsEnd() {
        // With an active user video, that video is shown again. Without one, video ends unless the
        // lod stream is still playing. The flag is cleared only after this, so displayVideo(long)
        // is not blocked by it.
        if (activeId == 0) {
            if (!isLodPlaying) {
                onVideoEnd();
            }
        } else {
            displayVideo(activeId);
        }
        isAsPlaying = false;
    }

    @Override
    public void onAsData(byte[] data, int width, int height) {
        if (!isNeedVideo || !isRefreshVideo) {
            return;
        }
        if (isAsPlaying) {
            // Screen share frames carry no video id, rotation or aspect ratio, so they are passed
            // as 0.
            renderVideo(0, width, height, 0, 0, data);
        }
    }

    @Override
    public void onVideoJoin(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }

        // Only the LOD_VIDEO_ID stream is handled here; other users' video joins are ignored. For
        // example, with activeId 7 it calls unDisplayVideo(7) and then displayVideo(LOD_VIDEO_ID);
        // with activeId 0 it calls onVideoStart() instead of hiding anything.
        long videoId = userInfo.getId();
        if (LOD_VIDEO_ID == videoId) {
            if (!isLodPlaying) {
                isLodPlaying = true;
            }

            //关闭原先视频
            if (activeId > 0) {
                unDisplayVideo(activeId);
            } else {
                onVideoStart();
            }
            displayVideo(videoId);
        }
    }

    @Override
    public void onVideoLeave(long videoId) {
        // When the lod stream leaves, it is hidden and playback falls back to the active user
        // video if there is one, otherwise video ends. Any other id is handled like a
        // deactivation.
        if (LOD_VIDEO_ID == videoId) {
            unDisplayVideo(videoId);
            isLodPlaying = false;
            if (activeId > 0) {
                displayVideo(activeId);
            } else {
                onVideoEnd();
            }
        } else {
            videoUnActived(videoId);
        }
    }

    @Override
    public void onVideoActived(UserInfo userInfo, boolean actived) {
        if (null == userInfo) {
            return;
        }
        long videoId = userInfo.getId();
        // Switching activation: 0 to 7 displays 7 and calls onVideoStart(); 7 to 9 hides 7 and
        // displays 9 without a start event. A start event is also skipped while the lod stream or
        // a screen share already counts as showing video.
        if (actived) {
            //关闭原来视频
            if (0 != activeId && activeId != videoId) {
                unDisplayVideo(activeId);
            }
            long oldActiveId = activeId;
            activeId = videoId;
            displayVideo(activeId);

            if (isLodPlaying || isAsPlaying || oldActiveId != 0) {
                return;
            }
            onVideoStart();
        } else {
            videoUnActived(videoId);
        }
    }

    /**
     * Acts only when the id is the current active one, so a stale or unknown id is ignored.
     * activeId is cleared first, and onVideoEnd fires only if neither the lod stream nor a screen
     * share is still showing.
     */
    private void videoUnActived(long videoId) {
        if (activeId > 0 && videoId == activeId) {
            activeId = 0;
            if (!isLodPlaying && !isAsPlaying) {
                onVideoEnd();
            }
            unDisplayVideo(videoId);
        }
    }

    @Override
    public void onVideoDataRender(long id, int width, int height, int rotation, float pixelAspectRatio, byte[] data) {
        // Screen share frames come through onAsData, so video frames are ignored during a share.
        // Otherwise only frames whose id matches the source currently chosen are drawn.
        if (isAsPlaying || !isNeedVideo) {
            return;
        }

        if (isLodPlaying) {
            if ((LOD_VIDEO_ID == id)
                    && (isRefreshVideo)) {
                renderVideo(id, width, height, rotation, pixelAspectRatio, data);
            }
        } else {
            if ((activeId == id) && (isRefreshVideo)) {
                renderVideo(id, width, height, rotation, pixelAspectRatio, data);
            }
        }
    }

    /**
     * Default rendering passes only bytes, width and height to the view. Subclasses can override
     * this to use the id, rotation or aspect ratio.
     */
    protected void renderVideo(long id, int width, int height, int rotation, float pixelAspectRatio, byte[] bytes) {
        if (null == mVideoView) {
            return;
        }
        mVideoView.onReceiveFrame(bytes, width, height);
    }

    @Override
    public void onInit(boolean success) {
        if (!success) {
            // Failure result passed to onRoomJoin: -1 if RtSdk.loadLibrarys() returns true, -2 if
            // it returns false.
            onRoomJoin(RtSdk.loadLibrarys() ? -1 : -2, null, false);
            return;
        }
        // The callbacks are registered before join, so events raised by joining already reach this
        // object.
        mRtSdk.setAudioCallback(this);
        mRtSdk.setAsCallBack(this);
        mRtSdk.setVideoCallBack(this);
        mRtSdk.setLodCallBack(this);
        mRtSdk.join(new OnTaskRet() {
            @Override
            public void onTaskRet(boolean joined, int ret, String desc) {
                GenseeLog.d("onInit join ret = " + joined);
            }
        });
    }

    @Override
    public void onRoomLeave(final int reason) {
        // State is reset inside the release callback, after onRelease(reason) has run; the video
        // view is dropped too, so setVideoView must be called again for a new session.
        mRtSdk.release(new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int code, String desc) {
                onRelease(reason);
                mVideoView = null;
                isAsPlaying = false;
                isLodPlaying = false;
                activeId = 0;
            }
        });
    }

    @Override
    public void onRoomReconnecting() {
        // Clears the video state without calling onVideoEnd; sources are rebuilt from the events
        // that follow.
        isAsPlaying = false;
        isLodPlaying = false;
        activeId = 0;
    }

    protected void onRelease(int reason) {

    }

    /**
     * 视频开始
     */
    protected abstract void onVideoStart();

    /**
     * 视频结束
     */
    protected abstract void onVideoEnd();

    /**
     * 显示视频
     *
     * @param id 请求视频
     * @return 是否成功显示视频
     */
    protected boolean displayVideo(long id) {
        // Refuses while video is not wanted and returns the SDK call's immediate result; the
        // asynchronous result is ignored.
        if (null == mRtSdk || !isNeedVideo) {
            return false;
        }

        return mRtSdk.displayVideo(id, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int code, String desc) {

            }
        });
    }

    /**
     * 关闭视频
     *
     * @param id 请求视频
     * @return 是否成功关闭视频
     */
    protected boolean unDisplayVideo(long id) {
        // Does not check isNeedVideo, so hiding reaches the SDK even after unDisplayVideo() has
        // cleared that flag.
        if (null == mRtSdk) {
            return false;
        }
        return mRtSdk.unDisplayVideo(id, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int code, String desc) {

            }
        });
    }


    /**
     * 当前是否显示视频
     */
    public boolean haveVideo() {
        // True when any of the three sources is showing, whether or not frames are currently being
        // drawn.
        return (activeId > 0) || isAsPlaying || isLodPlaying;
    }

    public boolean isAsPlaying() {
        return isAsPlaying;
    }

    public boolean isLodPlaying() {
        return isLodPlaying;
    }

    /**
     * The remaining callbacks do nothing by default; subclasses override only the ones they need.
     */
    @Override
    public void onVideoDisplay(UserInfo userInfo) {

    }

    @Override
    public void onVideoUndisplay(long videoId) {

    }

    @Override
    public void onRoomJoin(int result, UserInfo self, boolean presenter) {

    }

    @Override
    public void onRoomLock(boolean locked) {

    }

    @Override
    public void onRoomPublish(State state) {

    }

    @Override
    public void onRoomHandup(long userId, String data) {

    }

    @Override
    public void onRoomHanddown(long userId) {

    }

    @Override
    public void onRoomUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onRoomUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onRoomUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onRoomData(String key, long value) {

    }

    @Override
    public void onRoomBroadcastMsg(String msg) {

    }

    @Override
    public void onRoomRecord(State record) {

    }

    @Override
    public void onRoomWebLayoutChange(int layout) {

    }

    @Override
    public void onVideoCameraAvailiable(boolean available) {

    }

    @Override
    public void OnUpgradeNotify(String url) {

    }

    @Override
    public void onAudioMicOpened() {

    }

    @Override
    public void onAudioMicClosed() {

    }

    @Override
    public void onAudioMicAvailable(boolean available) {

    }

    @Override
    public void onAudioJoinConfirm(boolean confirmed) {

    }

    @Override
    public void onAudioLevel(int level, long userId) {

    }

    @Override
    public void onVideoCameraOpened() {

    }

    @Override
    public void onVideoCameraClosed() {

    }

    @Override
    public void onVideoJoinConfirm(boolean confirmed) {

    }

    @Override
    public void onRoomRollcall(int timeout) {

    }

    @Override
    public void onRoomRollcallAck(long userId) {

    }

    @Override
    public void onLottery(byte type, String info) {

    }

    @Override
    public void onAsJoinConfirm(boolean confirmed) {

    }

    @Override
    public void onLodStart(LiveodItem item) {

    }

    @Override
    public void onLodStop(LiveodItem item) {

    }

    @Override
    public void onLodPlaying(LiveodItem item) {

    }

    @Override
    public void onLodPause(LiveodItem item) {

    }

    @Override
    public void onLodAdd(LiveodItem item) {

    }

    @Override
    public void onLodRemove(String id) {

    }

    @Override
    public void onLodSkip(LiveodItem item) {

    }

    @Override
    public void onLodFailed(String id) {

    }

    @Override
    public void onLessonTimerStart(long time) {

    }

    @Override
    public void onLessonTimerPaused(boolean paused) {

    }

    @Override
    public void onNetworkReport(byte level) {

    }

    @Override
    public void onFreeMode(boolean free) {

    }

    @Override
    public void onChatMode(int mode) {

    }

    @Override
    public void onSettingSet(String key, int value) {

    }

    @Override
    public void onSettingSet(String key, String value) {

    }

    /**
     * Returns 0 regardless of defValue; the query overload below and getServiceType return null.
     */
    @Override
    public int onSettingQuery(String key, int defValue) {
        return 0;
    }

    @Override
    public String onSettingQuery(String key) {
        return null;
    }

    @Override
    public ServiceType getServiceType() {
        return null;
    }

    @Override
    public void onRoomPhoneCallingStatus(String name, int duration, int result) {

    }

    @Override
    public void onRoomPhoneServiceStatus(boolean enabled) {

    }

    @Override
    public void onNetworkBandwidth(int upBandwidth, int downBandwidth) {

    }

    @Override
    public void onAudioSpeakerOpened() {

    }

    @Override
    public void onAudioSpeakerClosed() {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

}
