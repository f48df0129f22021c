/*
 * Wraps a VODPlayer that plays one recorded session and forwards its callbacks to optional UI
 * listeners. initVod asks a VodSite for the session, and onVodObject stores its id; playVod then
 * plays that id with this object as the play listener, and playback reports back through onInit,
 * onPosition, onPlayPause, onPlayResume and onPlayStop. vodPlayerStatus is set only from these
 * player callbacks, and it decides whether pause, seekTo and selectVodChapter act on the running
 * player or restart it through replyPlayer. State saved with onSaveInstanceState and given back
 * through onRestoreInstanceState is applied at the next onInit. Positions passed to setPrePosition
 * build the watch record that reportRecordView sends.
 */
package com.gensee.core;

import android.content.Context;
import android.os.Bundle;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.glive.manage.net.NetCommon;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.offline.OnHistoryErrCodeListener;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodMr;
import com.gensee.vod.VodSite;

import java.util.List;

public class VodPlayerImp implements VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener {
    private static final String TAG = "VodPlayerImp";
    //是否正在播放
    private boolean bOnPlaying = false;

    /**
     * Created by initVod; getQatHistory only calls it once onVodObject has set an id, which
     * happens through the listener registered in initVod.
     */
    private VodSite vodSite;
    //当前点播ID
    private String sCurrentVodId = "";

    //正在播放
    private static final int VOD_PLAY = 0;
    //播放暂停
    private static final int VOD_PAUSE = 1;
    //播放停止
    private static final int VOD_STOP = 2;

    /**
     * Starts as VOD_PLAY, so a pause() before the first onInit already calls mVodPlayer.pause().
     */
    private int vodPlayerStatus = VOD_PLAY;
    //拖动进度条的时间戳
    private int nSeekToTime = 0;
    //前一秒时间点
    private int prePosition = 0;
    //是否在自动暂停
    private boolean isAutoPlaying = false;
    //当前播放速率
    private PlaySpeed mCurPlaySpeed = PlaySpeed.SPEED_NORMAL;
    /**
     * Every listener below is optional; each dispatch checks it for null first.
     */
    private OnVodVideoListener mOnVodVideoListener;
    private OnVodPlayerBarListener mOnVodPlayerBarListener;
    private OnVodChatListener mOnVodChatListener;
    private OnVodInfoListener mOnVodInfoListener;
    private OnVodDocListener mOnVodDocListener;
    private OnVodQaHistoryListener mOnVodQaHistoryListener;
    /**
     * Both views are kept so that playVod and replyPlayer can attach them again to the VODPlayer
     * that onPlayStop creates after a stop.
     */
    private GSVideoView mGsVideoView;
    private GSDocViewGx mGsDocView;
    /**
     * Replaced by a new instance in onPlayStop after the old one is released.
     */
    private VODPlayer mVodPlayer;

    //Activity 销毁保存播放状态
    public final static String VOD_SAVE_PLAY_STATUS = "VOD_SAVE_PLAYER_STATUS";
    public final static String VOD_SAVE_PLAY_POSITION = "VOD_SAVE_PLAY_POSITION";
    /**
     * Stores PlaySpeed.getValue(), which onRestoreInstanceState reads back as an index into
     * PlaySpeed.values().
     */
    public final static String VOD_SAVE_PLAY_SPEED_RATE = "VOD_SAVE_PLAY_SPEED_RATE";

    //是否保存过播放状态
    private boolean bSaveVodStatus = false;
    /**
     * Filled by onRestoreInstanceState and used only by the next onInit, which clears
     * bSaveVodStatus afterwards.
     */
    private int nSaveVodPlayerStatus = VOD_PLAY;
    private int nSavePrePosition = 0;
    /**
     * Start of the watch session in milliseconds; 0 means none is open, and reportRecordView then
     * sends nothing.
     */
    private long startTime;
    /**
     * Furthest position given to setPrePosition, reported divided by 1000, e.g. 95500 is sent as
     * 95.
     */
    private int savedMaxPrePosition;
    private String recordId;
    private int channel;
    /**
     * Cleared whenever play starts and set by onVideoStart; onInit only tells mOnVodVideoListener
     * while it is false.
     */
    private boolean isVideoStart = false;
    private OnVodChapterListener onVodChapterListener;
    /**
     * Static, so shared by all instances; initVod and seekTo reset it and reportCaching sends it
     * as the start time of the current load.
     */
    private static long initTime;
    private static int curPosition;
    //缓冲类型：初始为1，拖动进度后为2
    private static int cachingType = 1;
    /**
     * Set in onVodObject only when an info listener is present, and sent by reportCaching.
     */
    private static String vodSubject;
    /**
     * Sets the global chat flag, and creates the player here so the view setters work before
     * initVod.
     */
    public VodPlayerImp() {
        GenseeConfig.isNeedChatMsg = true;
        mVodPlayer = new VODPlayer();
    }

    public void setOnVodChapterListener(OnVodChapterListener onVodChapterListener) {
        this.onVodChapterListener = onVodChapterListener;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setOnVodVideoListener(OnVodVideoListener mOnVodVideoListener) {
        this.mOnVodVideoListener = mOnVodVideoListener;
    }

    public void setOnVodDocListener(OnVodDocListener mOnVodDocListener) {
        this.mOnVodDocListener = mOnVodDocListener;
    }

    public void setOnVodQaHistoryListener(OnVodQaHistoryListener mOnVodQaHistoryListener) {
        this.mOnVodQaHistoryListener = mOnVodQaHistoryListener;
    }

    public void setOnVodChatListener(OnVodChatListener mOnVodChatListener) {
        this.mOnVodChatListener = mOnVodChatListener;
    }

    public void setOnVodPlayerBarListener(OnVodPlayerBarListener mOnVodPlayerBarListener) {
        this.mOnVodPlayerBarListener = mOnVodPlayerBarListener;
    }

    public void setOnVodInfoListener(OnVodInfoListener mOnVodInfoListener) {
        this.mOnVodInfoListener = mOnVodInfoListener;
    }

    /**
     * 初始化VOD播放器
     */
    @SuppressWarnings("deprecation")
    public void initVod(Context context, InitParam initParam) {
        // The listener set two lines down receives onVodObject, which stores the id that playVod
        // needs.
        VodSite.init(context, null);
        vodSite = new VodSite(context);
        vodSite.setVodListener(this);
        vodSite.getVodObject(initParam);
        // Starts the load timing sent by reportCaching from onInit.
        initTime = System.currentTimeMillis();
    }

    /**
     * 设置GSVideoView
     *
     * @param gsVideoView
     */
    public void setGSVideoView(GSVideoView gsVideoView) {
        this.mGsVideoView = gsVideoView;
        // Goes to the current player only; playVod and replyPlayer attach it again because the
        // player may be replaced.
        mVodPlayer.setGSVideoView(gsVideoView);
    }

    /**
     * 设置doc视图
     *
     * @param gSDocViewGx
     */
    public void setGSDocView(GSDocViewGx gSDocViewGx) {
        this.mGsDocView = gSDocViewGx;
        mVodPlayer.setGSDocViewGx(mGsDocView);
    }

    /**
     * 播放点播
     */
    public void playVod() {
        isVideoStart = false;
        bOnPlaying = true;
        mVodPlayer.setGSVideoView(mGsVideoView);
        mVodPlayer.setGSDocViewGx(mGsDocView);
        // Passing this makes onInit, onPosition, onPlayStop and the other callbacks arrive in this
        // class.
        mVodPlayer.play(sCurrentVodId, this, "", false);
    }

    /**
     * Restarts after a stop, and does nothing while no id is known. The speed is forced to normal
     * here, but onInit then applies mCurPlaySpeed again. Because bSaveVodStatus is normally false,
     * onInit seeks to nSeekToTime: selectVodChapter(30000) while stopped sets it to 30000, calls
     * this, and playback resumes at 30000.
     */
    private void replyPlayer() {
        isVideoStart = false;
        if (!"".equals(sCurrentVodId)) {
            mVodPlayer.setGSVideoView(mGsVideoView);
            mVodPlayer.setGSDocViewGx(mGsDocView);
            mVodPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
            mVodPlayer.play(sCurrentVodId, this, "", false);
            bOnPlaying = true;
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void release() {
        // stopPlay skips stop() when the status is already VOD_STOP.
        stopPlay();
        if (mVodPlayer != null)
            mVodPlayer.release();
    }

    /**
     * 上报点播观看
     */
    public void reportRecordView() {
        if (startTime == 0) {
            GenseeLog.w(TAG, "reportRecordView startTime==0 return");
            return;
        }
        // Sends the window from startTime to now, the furthest position divided by 1000 and the
        // channel; all three callbacks only log.
        NetCommon.instance.reportRecordView(GenseePlayConfig.getIns().getSubLiveId(), GenseePlayConfig.getIns().getUm(),
                recordId, startTime, System.currentTimeMillis(), savedMaxPrePosition / 1000, this.channel, new NetCommon.ICommonCallback() {
                    @Override
                    public void onRequestOk(String response) {
                        GenseeLog.i(TAG, "reportRecordView Ok");
                    }

                    @Override
                    public void onRequestFailMessage(String error) {
                        GenseeLog.i(TAG, "reportRecordView onRequestFailMessage:" + error);
                    }

                    @Override
                    public void onConnectErr(int errCode) {
                        GenseeLog.e(TAG, "reportRecordView onConnectErr:" + errCode);
                    }
                });
    }

    public boolean isOnPlaying() {
        return bOnPlaying;
    }

    public boolean isVideoStart() {
        return isVideoStart;
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // When called through onPlayStop, the status was set to VOD_STOP first, so stop() is not
        // sent to a player that has already stopped.
        if (mVodPlayer != null && vodPlayerStatus != VOD_STOP) {
            mVodPlayer.stop();
        }
    }

    /**
     * 设置播放速率
     *
     * @param mCurPlaySpeed
     */
    public void setSpeedRate(PlaySpeed mCurPlaySpeed) {
        // Kept so onInit applies it again after any restart.
        this.mCurPlaySpeed = mCurPlaySpeed;
        mVodPlayer.setSpeed(this.mCurPlaySpeed, null);
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayerSpeedRate(this.mCurPlaySpeed);
    }

    /**
     * Example: with startTime 0, setPrePosition(5000) opens the session at now and sets the
     * maximum to 5000; a later setPrePosition(3000) leaves it at 5000.
     */
    public void setPrePosition(int prePosition) {
        this.prePosition = prePosition;
        if (prePosition > 0 && startTime == 0) {
            startTime = System.currentTimeMillis();
            savedMaxPrePosition = 0;
        }
        if (savedMaxPrePosition < prePosition) {
            savedMaxPrePosition = prePosition;
        }
    }

    /**
     * 暂停或恢复播放，已停止时重新播放
     */
    public void pause() {
        // Acts as a toggle: pause while playing, resume while paused.
        if (vodPlayerStatus == VOD_PLAY) {
            mVodPlayer.pause();
        } else if (vodPlayerStatus == VOD_PAUSE) {
            mVodPlayer.resume();
        } else if (vodPlayerStatus == VOD_STOP) {
            GenseeLog.d(TAG, "pause bOnPlaying = " + bOnPlaying);
            // replyPlayer sets bOnPlaying to true while the status stays VOD_STOP until onInit, so
            // repeated taps during a restart start the player only once.
            if (!bOnPlaying) {
                replyPlayer();
            }
        }
    }

    /**
     * 拖动进度条播放
     *
     * @param nSeekToTime 拖动时间点
     */
    public void seekTo(int nSeekToTime) {
        if (mVodPlayer != null) {
            // The next reportCaching, from onSeek or from onInit after a restart, reports type 2
            // timed from this moment.
            cachingType = 2;
            initTime = System.currentTimeMillis();
            // Kept so that when the player is stopped, onInit seeks here after the restart below.
            this.nSeekToTime = nSeekToTime;
            if (vodPlayerStatus != VOD_STOP) {
                GenseeLog.d(TAG, "seekTo timeStamp = " + nSeekToTime);
                mVodPlayer.seekTo(nSeekToTime);
                // A seek while paused also resumes playback.
                if (vodPlayerStatus == VOD_PAUSE) {
                    mVodPlayer.resume();
                }
            } else {
                if (!bOnPlaying) {
                    replyPlayer();
                }
            }
        }
    }

    /**
     * 点播问答记录
     *
     * @param pageIndex
     */
    public void getQatHistory(int pageIndex, OnHistoryErrCodeListener listener) {
        // With no id, no request is made and the listener is never called.
        if (sCurrentVodId == null || "".equals(sCurrentVodId)) {
            return;
        }
        vodSite.getQaHistory(sCurrentVodId, pageIndex, listener);
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more) {
        if (mOnVodQaHistoryListener != null)
            mOnVodQaHistoryListener.onVodQaHistory(list, page, more);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onVodErr(int errCode) {
        if (mOnVodInfoListener != null)
            mOnVodInfoListener.onVodErr(errCode);
    }

    @Override
    public void onVodObject(String vodObjectId) {
        // The id is stored both globally and locally; local playback, restarts and history
        // requests all use sCurrentVodId.
        GenseePlayConfig.getIns().setVodId(vodObjectId);
        sCurrentVodId = vodObjectId;
        if (mOnVodInfoListener != null) {
            mOnVodInfoListener.onInitVodSuccess();
            VodObject vodObject = VodMr.getIns().getVodObjById(sCurrentVodId);
            if (vodObject != null) {
                vodSubject = vodObject.getVodSubject();
                mOnVodInfoListener.onVodSubject(vodObject.getVodSubject());
            }
        }
    }

    @Override
    public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
        // Runs after each play start, including restarts from replyPlayer.
        GenseeLog.d(TAG, "onInit() called with: result = [" + result + "], haveVideo = [" + haveVideo + "], duration = [" + duration + "], docInfos = [" + docInfos + "]");
        reportCaching();
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayInit(duration);
        if (mOnVodInfoListener != null)
            mOnVodInfoListener.onVodInitPlayer();
        // Skipped if the video has already started.
        if (!isVideoStart() && mOnVodVideoListener != null)
            mOnVodVideoListener.onVodInitPlayer();
        //设置当前播放速度
        setSpeedRate(mCurPlaySpeed);
        // Without restored state, a pending seek target from seekTo or selectVodChapter is
        // applied; 0 means play from the start.
        if (bSaveVodStatus == false) {
            if (nSeekToTime > 0) {
                mVodPlayer.seekTo(nSeekToTime);
            }
            vodPlayerStatus = VOD_PLAY;
        } else {
            if (nSaveVodPlayerStatus == VOD_PLAY) {
                if (nSavePrePosition > 0) {
                    mVodPlayer.seekTo(nSavePrePosition);
                }
                vodPlayerStatus = VOD_PLAY;
            } else if (nSaveVodPlayerStatus == VOD_PAUSE) {
                if (nSavePrePosition > 0) {
                    mVodPlayer.seekTo(nSavePrePosition);
                }
                mVodPlayer.pause();
            } else {
                mVodPlayer.stop();
                onPlayStop();
            }
            bSaveVodStatus = false;
        }
        if (onVodChapterListener != null && docInfos != null)
            onVodChapterListener.onVodChapterData(docInfos);
    }

    /**
     * Sends event 1002 with cachingType, recordId, vodSubject and initTime, all as strings, only
     * when a global event listener is set.
     */
    private void reportCaching() {
        if (GenseePlayConfig.getOnEventListener() != null) {
            GenseePlayConfig.getOnEventListener().onEvent(1002, new Object(), cachingType + "", recordId, vodSubject, initTime + "");
        }
    }

    @Override
    public void onCaching(boolean cache) {

    }

    @Override
    public void onAudioLevel(int nLevel) {

    }

    @Override
    public void onPlayStop() {
        GenseeLog.d(TAG, "onPlayStop: ");
        // A missing vod object counts as no loop.
        VodObject vodObject = VodMr.getIns().getVodObjById(sCurrentVodId);
        boolean loop = false;
        if (vodObject != null) {
            loop = vodObject.isLoop();
        }
        GenseeLog.d(TAG, "onPlayStop: loop = " + loop);
        nSeekToTime = 0;
        prePosition = 0;
        // When looping, playback restarts from the beginning because both positions were just
        // reset to 0.
        if (loop) {
            replyPlayer();
        } else {

            if (mOnVodPlayerBarListener != null)
                mOnVodPlayerBarListener.onVodPlayStop();
            bOnPlaying = false;
            GenseeLog.d(TAG, "onPlayStop bOnPlaying = " + bOnPlaying);
            nSeekToTime = 0;
            prePosition = 0;
            // Set before release() so stopPlay does not call stop() again.
            vodPlayerStatus = VOD_STOP;
            release();
            // The new player has no views yet; playVod or replyPlayer attaches them before
            // playing.
            mVodPlayer = new VODPlayer();
        }
    }

    @Override
    public void onPlayPause() {
        GenseeLog.d(TAG, "onPlayPause: ");
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayPause();
        vodPlayerStatus = VOD_PAUSE;
    }

    @Override
    public void onPlayResume() {
        GenseeLog.d(TAG, "onPlayPause: ");
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayResume();
        vodPlayerStatus = VOD_PLAY;
        // Clears the flag so a later onResume does not resume a second time.
        isAutoPlaying = false;
    }

    @Override
    public void onPosition(int position) {
        VodPlayerImp.curPosition = position;
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayPosition(position);
    }

    /**
     * The page position is also forwarded to the chapter listener as the current chapter position.
     */
    @Override
    public void onPageSize(int pos, int width, int height) {
        if (mOnVodDocListener != null)
            mOnVodDocListener.onVodDocPageSize(pos, width, height);
        if (onVodChapterListener != null)
            onVodChapterListener.onVodChapterPosition(pos);
    }

    @Override
    public void onVideoSize(int width, int height, int channal) {

    }

    @Override
    public void onSeek(int position) {
        GenseeLog.d(TAG, "onSeek: position = " + position);
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayerSeek(position);
        reportCaching();
        // Updates prePosition to where the seek ended, so error 5 recovery in onError returns
        // there.
        prePosition = position;
    }

    @Override
    public void onVideoStart() {
        isVideoStart = true;
        if (mOnVodVideoListener != null)
            mOnVodVideoListener.onVideoStart();
    }

    @Override
    public void onLayoutSet(int width, int height) {

    }

    @Override
    public void onChat(List<ChatMsg> list) {
        if (mOnVodChatListener != null)
            mOnVodChatListener.onVodChatMsg(list);
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more) {

    }

    @Override
    public void onChatCensor(String type, String id) {

    }


    @Override
    public void onBroadCastMsg(List<BroadCastMsg> list) {

    }

    /**
     * Unlike seekTo, this does not resume a paused player and does not change the caching report
     * type.
     */
    public void selectVodChapter(int position) {
        if (mVodPlayer != null) {
            if (vodPlayerStatus != VOD_STOP) {
                mVodPlayer.seekTo(position);
            } else {
                if (!bOnPlaying) {
                    nSeekToTime = position;
                    replyPlayer();
                }
            }
        }
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
        if (onVodChapterListener != null && docInfos != null)
            onVodChapterListener.onVodChapterData(docInfos);
    }

    /**
     * Pauses only while playing and marks the pause as automatic, so onResume does not resume a
     * pause the user chose.
     */
    public void onStop() {
        if (vodPlayerStatus == VOD_PLAY) {
            isAutoPlaying = true;
            mVodPlayer.pause();
        }
    }

    public void onResume() {
        if (isAutoPlaying) {
            mVodPlayer.resume();
        }
    }

    @Override
    public void onError(int nError) {
        GenseeLog.d(TAG, "onError() called with: errCode = [" + nError + "]");
        if (mOnVodPlayerBarListener != null)
            mOnVodPlayerBarListener.onVodPlayerError(nError);

        if (nError == 5 && mVodPlayer != null) {//错误码5时回到前一位置继续播放
            // prePosition is 0 after a stop or before any position, and then no seek is made.
            if (prePosition > 0) {
                GenseeLog.d(TAG, "onError prePosition = " + prePosition);
                mVodPlayer.seekTo(prePosition);
            }
        }
    }

    /**
     * 界面销毁时点播saveinstant
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // The bundle keeps the status, the last known position and the speed value.
        outState.putInt(VOD_SAVE_PLAY_STATUS, vodPlayerStatus);
        outState.putInt(VOD_SAVE_PLAY_POSITION, prePosition);
        outState.putInt(VOD_SAVE_PLAY_SPEED_RATE, mCurPlaySpeed.getValue());
    }

    /**
     * 界面销毁时点播restoreinstant
     *
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle clears the flag, so onInit uses the nSeekToTime path.
        if (savedInstanceState != null) {
            bSaveVodStatus = true;
            nSaveVodPlayerStatus = savedInstanceState.getInt(VOD_SAVE_PLAY_STATUS);
            nSavePrePosition = savedInstanceState.getInt(VOD_SAVE_PLAY_POSITION);
            mCurPlaySpeed = PlaySpeed.values()[savedInstanceState.getInt(VOD_SAVE_PLAY_SPEED_RATE)];
        } else {
            bSaveVodStatus = false;
        }
    }

    /**
     * Sent with the watch record by reportRecordView.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * onVodInitPlayer comes from onInit only while the video has not started; onVideoStart comes
     * from the player's video start.
     */
    public interface OnVodVideoListener {
        void onVideoStart();

        void onVodInitPlayer();
    }

    /**
     * Receives the player state changes, position ticks, seeks, speed changes, initial duration
     * and errors.
     */
    public interface OnVodPlayerBarListener {
        void onVodPlayPause();

        void onVodPlayResume();

        void onVodPlayStop();

        void onVodPlayPosition(int position);

        void onVodPlayerSeek(int position);

        void onVodPlayerSpeedRate(PlaySpeed mCurPlaySpeed);

        void onVodPlayInit(int duration);

        void onVodPlayerError(int nError);
    }

    public interface OnVodChatListener {
        void onVodChatMsg(List<ChatMsg> list);
    }

    public interface OnVodDocListener {
        void onVodDocPageSize(int pos, int width, int height);
    }

    /**
     * onInitVodSuccess and onVodSubject come from onVodObject, onVodInitPlayer from each onInit,
     * and onVodErr from the VodSite.
     */
    public interface OnVodInfoListener {
        void onVodInitPlayer();

        void onInitVodSuccess();

        void onVodErr(int errCode);

        void onVodSubject(String subject);
    }

    public interface OnVodQaHistoryListener {
        void onVodQaHistory(List<QAMsg> list, int pageIndex, boolean more);
    }

    /**
     * Chapter data comes from onInit and onDocInfo, and the position from onPageSize.
     */
    public interface OnVodChapterListener {
        void onVodChapterData(List<DocInfo> list);

        void onVodChapterPosition(int position);
    }

}
