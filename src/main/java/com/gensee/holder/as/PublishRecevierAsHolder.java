/*
 * Runs the screen for a share received from someone else: a playing bar with a stop action and,
 * after the user confirms, a 3-2-1 countdown that ends the share. Tapping stop hides the bar and
 * opens a dialog. Cancel restores the bar, and end switches to the stopping layout and starts the
 * countdown. The handler drives the countdown once a second with a sound and an animation, then
 * hides everything, reports the finish, rebuilds the sound pool and ends the share. count and the
 * pending handler message form the countdown's state, and onRoomReconnect clears both.
 */
package com.gensee.holder.as;

import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

import java.util.HashMap;

public class PublishRecevierAsHolder extends BaseHolder {
    private LinearLayout lyAsPlaying;
    private TextView tvAsStop;
    private LinearLayout lyAsStopping;
    private TextView tvAsStoppingDown;
    private Animation anim_2;
    /**
     * Next number to show. It goes 3, 2, 1, and at 0 the share ends. It is reset to 3 when the
     * countdown finishes or is cancelled.
     */
    private int count = 3;
    private SoundPool mSoundPool = null;
    /**
     * Maps the countdown sound numbers 1 to 3 to the ids returned by SoundPool.load. The map must
     * exist before initSoundPlay runs.
     */
    private HashMap<Integer, Integer> soundID = null;
    private OnPublishReceiverAsListener onPublishReceiverAsListener;

    /**
     * beginEndReceiverAs fires when the countdown starts, continueReceiverAs when the user
     * cancels, and finishEndReceiverAs just before the share is ended.
     */
    public interface OnPublishReceiverAsListener {
        void beginEndReceiverAs();

        void continueReceiverAs();

        void finishEndReceiverAs();
    }

    public void setOnPublishReceiverAsListener(OnPublishReceiverAsListener onPublishReceiverAsListener) {
        this.onPublishReceiverAsListener = onPublishReceiverAsListener;
    }

    /**
     * If loading the sounds fails, the error is only printed, so the holder is still created.
     */
    public PublishRecevierAsHolder(View view, Object obj) {
        super(view, obj);
        try {
            soundID = new HashMap<Integer, Integer>();
            initSoundPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Hides the whole bar while the confirm dialog is open. The dialog's buttons decide what
        // reappears.
        if (vId == R.id.publish_as_playing_stop_tv) { // 结束分享
            rootView.setVisibility(View.GONE);
            lyAsPlaying.setVisibility(View.GONE);
            lyAsStopping.setVisibility(View.GONE);
            showDialogByAS(getString(R.string.gs_as_other_stop));
        }
    }

    @Override
    protected void initComp(Object obj) {


        lyAsPlaying = (LinearLayout) findViewById(R.id.publish_as_playing_ly);

        tvAsStop = (TextView) findViewById(R.id.publish_as_playing_stop_tv);
        tvAsStop.setOnClickListener(this);

        lyAsStopping = (LinearLayout) findViewById(R.id.publish_as_stopping_ly);
        tvAsStoppingDown = (TextView) findViewById(R.id.publish_as_stopping_down_tv);
    }

    @Override
    protected void initData(Object obj) {

    }

    public void unEnabelClick() {
        lyAsPlaying.setClickable(false);
        lyAsStopping.setClickable(false);
    }

    /**
     * The user can still go back here, because nothing is ended until the countdown runs out.
     */
    public void showDialogByAS(String tip) {
        ((BaseLiveActivity) getContext()).showErrMsg("", tip,
                getString(R.string.gs_cancel), getContext().getResources().getColor(R.color.gs_dialog_btn_text2),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel restores the playing bar as it was before stop was tapped.
                        rootView.setVisibility(View.VISIBLE);
                        lyAsPlaying.setVisibility(View.VISIBLE);
                        lyAsStopping.setVisibility(View.GONE);
                        dialog.dismiss();
                        if (onPublishReceiverAsListener != null) {
                            onPublishReceiverAsListener.continueReceiverAs();
                        }
                    }
                }, getString(R.string.gs_end), getContext().getResources().getColor(R.color.gs_dialog_btn_text1),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The animation is loaded only the first time and reused for every later
                        // countdown.
                        dialog.dismiss();
                        rootView.setVisibility(View.VISIBLE);
                        lyAsPlaying.setVisibility(View.GONE);
                        lyAsStopping.setVisibility(View.VISIBLE);
                        if (anim_2 == null) {
                            anim_2 = AnimationUtils.loadAnimation(getContext(), R.anim.gs_anim_counter_down);
                        }

                        startCountDownAnim();

                        if (null != onPublishReceiverAsListener) {
                            onPublishReceiverAsListener.beginEndReceiverAs();
                        }
                    }
                }, null);
    }

    /**
     * Sound 1 plays at once and "3" appears 300 ms later. Then "2" with sound 2 follows at 1.3 s
     * and "1" with sound 3 at 2.3 s, and the share ends at about 3.3 s.
     */
    private void startCountDownAnim() {
        soundPlay(1);
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Uses message 0 for each countdown tick, which lets onRoomReconnect cancel a running
     * countdown with removeMessages(0).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The next tick is scheduled before count is decremented, so the step that sees count
            // at 0 is the one that ends the share.
            if (count >= 1) {
                tvAsStoppingDown.setVisibility(View.VISIBLE);
                tvAsStoppingDown.setText(count + "");
                handler.sendEmptyMessageDelayed(0, 1000);
                small();
                // "3" has no sound here because sound 1 was already played by startCountDownAnim.
                if (count == 2) {
                    soundPlay(2);
                } else if (count == 1) {
                    soundPlay(3);
                }
                count--;
            } else {
                // Resets the count and hides the views before ending, so a later stop starts again
                // from 3.
                count = 3;
                tvAsStoppingDown.setVisibility(View.GONE);
                lyAsPlaying.setVisibility(View.GONE);
                lyAsStopping.setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);

                if (null != onPublishReceiverAsListener) {
                    onPublishReceiverAsListener.finishEndReceiverAs();
                }
                // The pool is released and rebuilt so that a later countdown has freshly loaded
                // sounds. The new load ids replace the old entries under keys 1 to 3.
                mSoundPool.release();
                try {
                    initSoundPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RTLive.getIns().getRtSdk().asEnd();
            }
        }
    };

    // 播放
    private void soundPlay(int sid) {
        // Left and right volume 1, priority 0, no loop and normal rate. The id is looked up by
        // countdown number.
        mSoundPool.play(soundID.get(sid), 1, 1, 0, 0, 1);
    }

    /**
     * Allows up to three streams so that the countdown sounds can overlap. From Lollipop the pool
     * is built with music-stream attributes, and before that with the system stream.
     */
    private void initSoundPlay() throws Exception {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 5);
        }

        // Each load is asynchronous, so a sound played before its load finishes may stay silent.
        soundID.put(1, mSoundPool.load(getContext(), com.gensee.webcast.R.raw.as_one, 1));
        soundID.put(2, mSoundPool.load(getContext(), com.gensee.webcast.R.raw.as_two, 1));
        soundID.put(3, mSoundPool.load(getContext(), R.raw.as_three, 1));
    }

    /**
     * Restarts the shared animation on the number each second. Fill-after keeps its final state
     * until the next tick resets it.
     */
    private void small() {
        anim_2.reset();
        anim_2.setFillAfter(true);
        tvAsStoppingDown.startAnimation(anim_2);
    }

    /**
     * Removing the pending tick stops the countdown before it reaches asEnd. This does not call
     * finishEndReceiverAs or end the share.
     */
    public void onRoomReconnect() { // 重连时，分享结束倒计时，如果重连，停止计时
        handler.removeMessages(0); // 取消计时
        count = 3;
        tvAsStoppingDown.setVisibility(View.GONE);
        lyAsPlaying.setVisibility(View.GONE);
        lyAsStopping.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
    }
}
