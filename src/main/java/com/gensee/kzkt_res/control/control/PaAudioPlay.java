/*
 * Plays one audio source at a time through a single MediaPlayer, shared through the lazily created
 * getIns instance. setSrc either reuses the already prepared source, or resets and has play
 * prepare a new one asynchronously; onPrepared then starts playback. start runs a Timer that
 * reports progress to the AudioPlayListener every 100 ms. start, pause and reset copy their state
 * into AudioControl.playing. A phone-state listener stops playback on a ringing call and prepares
 * the same source again when the line goes idle, resuming from the saved position.
 */
package com.gensee.kzkt_res.control.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_res.control.AudioControl;

import java.util.Timer;
import java.util.TimerTask;

public class PaAudioPlay {
    private Context context = Common.getCommon().getApplication();
    private static PaAudioPlay paAudioPlay;
    private MediaPlayer mediaPlayer;
    private String srcUrl;
    /**
     * True when srcUrl is a file path passed straight to setDataSource, false when it is parsed as
     * a Uri.
     */
    private boolean local;
    /**
     * Set when a ringing call stopped playback; onPrepared clears it after seeking back to
     * currentPosition.
     */
    private boolean isCellPlay;
    private Timer timer;
    private AudioPlayListener audioPlayListener;
    /**
     * Last known position in milliseconds. The progress timer and the ringing branch update it,
     * and reset and a new source zero it.
     */
    private int currentPosition;
    private boolean isSeekBarChanging;

    public static PaAudioPlay getIns() {
        if (paAudioPlay == null) {
            paAudioPlay = new PaAudioPlay();
        }
        return paAudioPlay;
    }


    public PaAudioPlay() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        myPhoneStateListener pcl = new myPhoneStateListener();
        // Registers myPhoneStateListener for call-state changes only.
        tm.listen(pcl, PhoneStateListener.LISTEN_CALL_STATE);
        mediaPlayer = new MediaPlayer();
    }


    /**
     * 设置音频路径，是否本地文件
     */
    public void setSrc(String src, boolean local) {
        this.local = local;
        // Same source as before, so the prepared player isn't reset. Playback resumes only if
        // AudioControl.playing is still true, and the duration is reported again to a listener
        // that may have just been set.
        if (srcUrl != null && srcUrl.equals(src)) {
            if (AudioControl.playing) {
                start();
            }
            if (audioPlayListener != null) {
                duration = mediaPlayer.getDuration();
                audioPlayListener.onAudioDuration(duration);
            }
            return;
        }
        currentPosition = 0;
        // reset must come before srcUrl is stored, because reset sets srcUrl to null.
        reset();
        srcUrl = src;
        play();
    }

    public void setSrc(String src, boolean local, AudioPlayListener audioPlayListener) {
        // The listener is replaced before delegating, so callbacks from either branch of setSrc go
        // to the new one.
        this.audioPlayListener = audioPlayListener;
        setSrc(src, local);
    }


    /**
     * Duration in milliseconds from the last prepare; the progress task clamps reported positions
     * to it.
     */
    int duration;

    private void play() {
        try {
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            if (local) {
                mediaPlayer.setDataSource(srcUrl);
            } else {
                Uri uri = Uri.parse(srcUrl);
                mediaPlayer.setDataSource(context, uri);
            }
//        创建异步准备 防止阻塞
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isCellPlay) {
                        isCellPlay = false;
                        // Resuming after a call: jump back to where playback stopped before
                        // starting.
                        mediaPlayer.seekTo(currentPosition);
                    }
                    start();
                    if (audioPlayListener != null) {
                        duration = mediaPlayer.getDuration();
                        audioPlayListener.onAudioDuration(duration);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int exra) {
                    if (audioPlayListener != null) {
                        audioPlayListener.onError();
                    }
                    LogUtils.e("media onError :" + "what:" + what + "-exra:" + exra + "path:" + srcUrl);
                    // Returning true marks the error as handled, so MediaPlayer doesn't go on to
                    // call the completion listener.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e("onCompletion");
                    if (audioPlayListener != null) {
                        audioPlayListener.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            // Failures while setting the source are logged and reported to the listener.
            e.printStackTrace();
            if (audioPlayListener != null) {
                audioPlayListener.onError();
            }
            System.out.println(e);
        }
    }

    public interface AudioPlayListener {
        void onAudioCurrentProgress(int currentProgress);

        void onAudioPause();

        void OnAudioStart();

        void onAudioDuration(int duration);

        void onComplete();

        void onError();
    }

    public void pause() {
        AudioControl.playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (audioPlayListener != null) {
                audioPlayListener.onAudioPause();
            }
        }
        if (timer != null) {
            timer.purge();
        }
    }

    public void reset() {
        // Clearing srcUrl makes the next setSrc prepare even an identical URL again, and
        // mediaPlayer.reset returns the player to its idle state.
        AudioControl.playing = false;
        srcUrl = null;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            currentPosition = 0;
        }
    }

    public void start() {
        AudioControl.playing = true;
        mediaPlayer.start();
        if (audioPlayListener != null) {
            audioPlayListener.OnAudioStart();
        }
        if (timer != null) {
            // Any earlier timer is cancelled so only one progress task runs at a time.
            timer.cancel();
        }
        timer = new Timer();
        // The task runs on the Timer's own thread every 100 ms starting now, so
        // onAudioCurrentProgress is called off the main thread. Positions beyond duration are
        // clamped: 61000 against a duration of 60000 reports 60000.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (!isSeekBarChanging && audioPlayListener != null) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    if (audioPlayListener != null) {
                        audioPlayListener.onAudioCurrentProgress(currentPosition > duration ? duration : currentPosition);
                    }
                }

            }
        }, 0, 100);
    }

    public void seekTo(int currentProgress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(currentProgress);
        }
    }


    private class myPhoneStateListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Acts only if a ringing call stopped playback. The player is reset and srcUrl
                    // is prepared again, then onPrepared seeks to the saved position and starts it.
                    if (isCellPlay) {
                        mediaPlayer.reset();
                        play();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电响铃时停止播放，通话结束后重新播放
                    if (mediaPlayer.isPlaying()) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        // stop leaves MediaPlayer in the Stopped state, which can't start again
                        // without a new prepare; that is why the idle branch resets and calls
                        // play.
                        mediaPlayer.stop();
                        isCellPlay = true;
                        // Progress updates stop during the call; the start called from onPrepared
                        // later creates a new timer.
                        timer.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
