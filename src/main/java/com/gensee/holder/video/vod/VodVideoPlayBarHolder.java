/*
 * Drives the control bar for on-demand playback. It registers itself with the player passed in as
 * data, and each player event (init, position, pause, resume, stop, seek, speed, error) is
 * deferred through post before it updates the pause icon, seek bar and time labels. User input
 * goes the other way: the pause button, seek-bar drags, the speed pop-up and gesture seeks relayed
 * through onVodSeekTouchBegin, onVodSeekTouchRate and onVodSeekTouchEnd become player calls. The
 * shared isTouch flag keeps position updates from moving the bar during a drag, and bInitPlayer
 * blocks pause, speed and seek-bar seeks until onVodPlayInit has run.
 */
package com.gensee.holder.video.vod;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.core.GenseePlayConfig;
import com.gensee.core.VodPlayerImp;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.vod.VodActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.IVDClickListener;
import com.gensee.media.PlaySpeed;
import com.gensee.util.AnimationUtils;
import com.gensee.view.popwindow.VodSpeedPopMore;
import com.gensee.webcast.R;

public class VodVideoPlayBarHolder extends BaseHolder implements SeekBar.OnSeekBarChangeListener, VodPlayerImp.OnVodPlayerBarListener, VodSpeedPopMore.OnMoreItemClick {
    private ImageView ivPause;
    private SeekBar mSeekBarPlayViedo;
    private TextView tvPlayerAllTime;
    private TextView tvPlayerHaveTime;
    private ImageView ivFullScreen;
    private ImageView ivSullScreenTmp;
    /**
     * True during any seek drag, whether on the seek bar or by gesture; onVodPlayPosition drops
     * updates while it is set, and the time label follows the drag instead.
     */
    private boolean isTouch = false;
    /**
     * Set only for seek-bar drags, so drag direction is reported to the touch listener only then,
     * not during gesture seeks.
     */
    private boolean isSeekBarTouch = false;
    private ImageView ivSpeedRateSelect;
    private int  nCurSelectSpeedRate = 0; // 0, 1, 2 依次变大的倍速
    private OnVodVideoPlayBarListener mOnVodVideoPlayBarListener;
    private VodSpeedPopMore mPopMore;
    /**
     * Progress in milliseconds when a drag began; gesture offsets are added to it and drag
     * direction is judged against it.
     */
    private int nBeginSeekTouchProgress = 0;

    private OnVodVideoPlayTouchListener mOnVodVideoPlayTouchListener;
    /**
     * Becomes true only inside the posted block of onVodPlayInit and is never cleared here.
     */
    private boolean bInitPlayer = false;
    /**
     * True when the duration is at least 3600000 ms (one hour), which switches getTime to the
     * hh:mm:ss format.
     */
    private boolean bThreeSelection = false;

    /**
     * Cleared while the bar is hidden so a tap on the speed icon cannot open the pop-up.
     */
    private boolean bPlayBarClick = true;

    private VodPlayerImp mVodPlayerImp;

    private IVDClickListener listener;

    public VodVideoPlayBarHolder(View rootView, Object data) {
        super(rootView, data);
        // The data object must be a VodPlayerImp or this cast throws; registering here is what
        // makes the player call the onVod* callbacks below.
        mVodPlayerImp = (VodPlayerImp) data;
        mVodPlayerImp.setOnVodPlayerBarListener(this);
    }

    public void setOnVodVideoPlayBarListener(OnVodVideoPlayBarListener mOnVideoPlayBarListener) {
        this.mOnVodVideoPlayBarListener = mOnVideoPlayBarListener;
    }

    public void setOnVodVideoPlayTouchListener(OnVodVideoPlayTouchListener mOnVodVideoPlayTouchListener) {
        this.mOnVodVideoPlayTouchListener = mOnVodVideoPlayTouchListener;
    }

    public void setVDListener(IVDClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initComp(Object data) {
        ivPause = (ImageView) findViewById(R.id.pause_play_iv);
        ivPause.setOnClickListener(this);

        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.player_seekbar_sk);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);

        tvPlayerAllTime = (TextView) findViewById(R.id.player_all_time_tv);
        tvPlayerHaveTime = (TextView) findViewById(R.id.player_have_time_tv);

        ivFullScreen = (ImageView) findViewById(R.id.full_screen_play_iv);
        ivFullScreen.setOnClickListener(this);

        ivSpeedRateSelect = (ImageView) findViewById(R.id.speed_rate_iv);
        ivSpeedRateSelect.setOnClickListener(this);
        ivSullScreenTmp = (ImageView) findViewById(R.id.full_screen_tmp_iv);
    }


    @Override
    protected void initData(Object data) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pause_play_iv) {
            if (!bInitPlayer) {
                return;
            }
            // The icon is not changed here; it changes only when the player reports back through
            // onVodPlayPause or onVodPlayResume.
            mVodPlayerImp.pause();
        } else if (id == R.id.full_screen_play_iv) {
            if (null != listener) {
                listener.onSwitchToFull(1);
            }
        } else if (id == R.id.speed_rate_iv) {
            if (!bInitPlayer)
                return;

            if(!bPlayBarClick)return;
            speedRate();
        }
    }


    public void dismissSpeedPopMore(){
        if (mPopMore != null && mPopMore.isShowing()) {
            mPopMore.dismiss();
        }
    }
    /**
     * 速度选择
     */
    private void speedRate() {
        // A new pop-up is built on each tap and opened on the current index so it can mark it; the
        // host is told to keep the buttons shown while it is open and to start the delayed hide
        // once it closes.
        mPopMore = new VodSpeedPopMore(getContext(), this);
        mPopMore.showWindow(rootView, ivSpeedRateSelect, nCurSelectSpeedRate);
        mPopMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mOnVodVideoPlayBarListener != null) {
                    mOnVodVideoPlayBarListener.onDelayDismissShowBtns();
                }
            }
        });
        if (mOnVodVideoPlayBarListener != null) {
            mOnVodVideoPlayBarListener.onContinueShowBtns();
        }
    }

    @Override
    public void onVodSpeedSelect(int nItem) {
        // Choosing the active speed again does nothing; indexes 0, 1 and 2 map to normal,
        // SPEED_150 and SPEED_200, and the index is stored afterwards so the next pop-up opens on
        // it.
        if(nItem == nCurSelectSpeedRate)return;

        if (nItem ==  0) {
            ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_10);
            mVodPlayerImp.setSpeedRate(PlaySpeed.SPEED_NORMAL);
        } else if (nItem ==  1) {
            ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_15);
            mVodPlayerImp.setSpeedRate(PlaySpeed.SPEED_150);

        } else if (nItem ==  2) {
            ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_20);
            mVodPlayerImp.setSpeedRate(PlaySpeed.SPEED_200);
        }

        nCurSelectSpeedRate =  nItem;
    }

    /**
     * 开始调整播放位置
     */
    public void onVodSeekTouchBegin() {
        // Gesture seek start: remember the start progress and freeze position updates until
        // onVodSeekTouchEnd or a seek callback.
        nBeginSeekTouchProgress = mSeekBarPlayViedo.getProgress();
        isTouch = true;
    }

    public void onVodSeekTouchEnd() {
        isTouch = false;
        // Seeks to wherever onVodSeekTouchRate last put the bar.
        mVodPlayerImp.seekTo(mSeekBarPlayViedo.getProgress());
    }


    public void onVodSeekTouchRate(double db){
        // db is the drag distance as a fraction of the view width; with max 600000 ms, start
        // 100000 and db 0.25 the target is 100000 + 150000 = 250000, and SeekBar clamps anything
        // outside 0 to max.
        mSeekBarPlayViedo.setProgress(
                nBeginSeekTouchProgress + (int) (db * mSeekBarPlayViedo.getMax()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress set by playback arrives with isTouch false and is skipped, because
        // onVodPlayPosition updates the label itself.
        if (isTouch) {
            onTime(progress);
            if (isSeekBarTouch && mOnVodVideoPlayTouchListener != null) {
                // Direction is relative to where the drag began, not to the previous event.
                mOnVodVideoPlayTouchListener.onStartTrackingDirection(progress > nBeginSeekTouchProgress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        nBeginSeekTouchProgress = seekBar.getProgress();
        isTouch = true;
        isSeekBarTouch = true;
        if (mOnVodVideoPlayBarListener != null) {
            mOnVodVideoPlayBarListener.onContinueShowBtns();
        }
        if (mOnVodVideoPlayTouchListener != null) {
            mOnVodVideoPlayTouchListener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouch = false;
        isSeekBarTouch = false;
        // Before init the drag is released without seeking, but the button and touch listeners are
        // still notified.
        if (bInitPlayer)
            mVodPlayerImp.seekTo(seekBar.getProgress());
        if (mOnVodVideoPlayBarListener != null) {
            mOnVodVideoPlayBarListener.onDelayDismissShowBtns();
        }
        if (mOnVodVideoPlayTouchListener != null) {
            mOnVodVideoPlayTouchListener.onStopTrackingTouch();
        }
    }


    @Override
    public void onVodPlayInit(final int duration) {
        post(new Runnable() {
            @Override
            public void run() {
                // Must be set before getTime is called below so the total time uses the matching
                // format.
                bThreeSelection = duration >= 3600000 ? true : false;
                ivPause.setSelected(false);
                // Duration, progress and positions are all in milliseconds; onTime converts them
                // to seconds for display.
                mSeekBarPlayViedo.setMax(duration);
                int nTime = duration/1000;
                tvPlayerAllTime.setText(getTime(nTime));
                ivPause.setSelected(false);
                bInitPlayer = true;
            }
        });

    }

    @Override
    public void onVodPlayStop() {
        post(new Runnable() {
            @Override
            public void run() {
                ivPause.setSelected(true);

                // On stop the label and bar jump to the end of the media.
                onTime(mSeekBarPlayViedo.getMax());
                mSeekBarPlayViedo.setProgress(mSeekBarPlayViedo.getMax());


                // The stop listener is only notified when the examine flag is the string "1".
                if (GenseePlayConfig.getOnStopListener() != null && "1".equals(GenseePlayConfig.getIns().getHasExamine())) {
                    GenseePlayConfig.getOnStopListener().onStop(getContext(),  GenseePlayConfig.getIns().isLastVodeLive(),  GenseePlayConfig.getIns().getSubLiveId(),  GenseePlayConfig.getIns().isLiveOrVode() );

                }
            }
        });
    }

    @Override
    public void onVodPlayPause() {
        post(new Runnable() {
            @Override
            public void run() {

                ivPause.setSelected(true);
            }
        });
    }

    @Override
    public void onVodPlayResume() {
        post(new Runnable() {
            @Override
            public void run() {
                ivPause.setSelected(false);
            }
        });
    }

    @Override
    public void onVodPlayPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isTouch)
                    return;
                // Each accepted position is also stored back on the player through setPrePosition.
                mVodPlayerImp.setPrePosition(position);
                mSeekBarPlayViedo.setProgress(position);
                onTime(position);
                isTouch = false;
            }
        });
    }

    @Override
    public void onVodPlayerSpeedRate(final PlaySpeed mPlaySpeed) {
        post(new Runnable() {
            @Override
            public void run() {
                ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_10);
                // This local shadows the field; it defaults to 0 for any speed not matched below
                // and is written to the field at the end.
                int nCurSelectSpeedRate = 0;
                if (mPlaySpeed == PlaySpeed.SPEED_NORMAL) {
                    ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_10);
                } else if (mPlaySpeed == PlaySpeed.SPEED_150) {
                    nCurSelectSpeedRate = 1;
                    ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_15);
                } else if (mPlaySpeed == PlaySpeed.SPEED_200) {
                    nCurSelectSpeedRate = 2;
                    ivSpeedRateSelect.setBackgroundResource(R.drawable.gs_play_bar_speed_rate_20);
                }
                VodVideoPlayBarHolder.this.nCurSelectSpeedRate = nCurSelectSpeedRate;
            }
        });
    }

    @Override
    public void onVodPlayerSeek(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                mSeekBarPlayViedo.setProgress(position);
                onTime(position);
                // Clearing isTouch here lets onVodPlayPosition move the bar again after a seek.
                isTouch = false;
            }
        });
    }

    @Override
    public void onVodPlayerError(final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                msgOnError(code);
            }
        });
    }


    private void onTime(int time) {
        // For example, time 3725000 ms becomes 3725 s; with an hour-long media getTime gives
        // "01:02:05".
        int timeSecond = time / 1000;
        tvPlayerHaveTime.setText(getTime(timeSecond));
        if (mOnVodVideoPlayTouchListener != null) {
            mOnVodVideoPlayTouchListener.onVodVideoPlayTime(tvPlayerHaveTime.getText().toString(), tvPlayerAllTime.getText().toString());
        }
    }

    private String getTime(int timer) {
        // Seconds are split into hours, minutes and seconds; the short form drops the hours, so
        // 3725 s would read "02:05" there, which is why it is used only for media under an hour.
        if (bThreeSelection)
            return (String.format("%02d",timer/3600))+":"+String.format("%02d", timer % 3600 / 60) + ":" + String.format("%02d", timer % 60);
        else
            return String.format("%02d",timer % 3600 / 60) + ":" + String.format("%02d", timer % 60);
    }

    public void onResume() {

    }

    /**
     * 显示错误信息
     */
    private void msgOnError(int nErrorCode) {
        // Codes 1 to 4 show a toast; 7 and 12 open a dialog that closes the activity when
        // dismissed; any other code is ignored. The context must be a BaseActivity, and a
        // VodActivity for the exit call.
        switch (nErrorCode) {
            case 1:
                Toast.makeText(getContext(), R.string.gs_vod_play_failure, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getContext(), R.string.gs_vod_pause_failure, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getContext(), R.string.gs_vod_resume_failure, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getContext(), R.string.gs_vod_stop_failure, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                ((BaseActivity) getContext()).showErrMsg("", getString(R.string.gs_vod_play_init_failure), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((VodActivity) getContext()).exit();
                    }
                });
                break;
            case 12: // 证书无效
                ((BaseActivity) getContext()).showErrMsg("", getString(R.string.gs_vod_err_lisence), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((VodActivity) getContext()).exit();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host to keep the control buttons shown while the user interacts and to
     * hide them after a delay afterwards.
     */
    public interface OnVodVideoPlayBarListener {
        public void onContinueShowBtns();

        public void onDelayDismissShowBtns();
    }

    /**
     * Receives the time labels and drag direction during seeks so they can be mirrored in the
     * gesture pop-up.
     */
    public interface OnVodVideoPlayTouchListener {
        public void onVodVideoPlayTime(String tvTime, String tvTimer);

        public void onStartTrackingDirection(boolean bIsIncrement);

        public void onStartTrackingTouch();

        public void onStopTrackingTouch();
    }

    public void setIvFullScreenVisibility(boolean bVisible) {
        ivFullScreen.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        ivSullScreenTmp.setVisibility(bVisible ? View.GONE : View.VISIBLE);
    }

    public void setIvFullScreenSelected(boolean bVisible) {
        ivFullScreen.setSelected(bVisible);
    }

    public void onVodPlayBarShow(boolean bVisible){
        if(bVisible){
            bPlayBarClick = true;
            rootView.setVisibility(View.VISIBLE);
            AnimationUtils.fromBottomToUp(rootView);
        }else {
            // Hiding only runs the slide-down animation; the visibility is not changed here.
            bPlayBarClick = false;
            AnimationUtils.fromUpToBottom(rootView);
        }

    }
}
