/*
 * Plays a welcome sequence and then opens XiaoKuV1Activity. A GIF runs once while two voice clips
 * play one after the other. When the first clip ends, the second starts and the caption image
 * changes. When the second clip ends, goXiaoKuMain opens the main screen and finishes this one.
 * The lifecycle methods pause and restart the GIF and the current clip, and onDestroy releases the
 * player.
 */
package com.gensee.librarybar.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class XiaoKuWelcomeActivity extends BaseActivity {


    private GifImageView gifWelcome;
    private GifDrawable gifDrawable;
    private MediaPlayer player;
    private ImageView ivXiaoKuWelcomeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_ku_welcome);
        gifWelcome = findViewById(R.id.gifWelcome);
        ivXiaoKuWelcomeText = findViewById(R.id.ivXiaoKuWelcomeText);

        playMp3(0);
        playGif();
    }

    private void playGif() {
        gifDrawable = (GifDrawable) gifWelcome.getDrawable();
        // A loop count of 1 plays the animation a single time. The cast expects the layout to give
        // gifWelcome a GifDrawable.
        gifDrawable.setLoopCount(1);
        gifDrawable.start();
    }

    private void playMp3(int part) {
        // The previous clip's player is released before the next one is created, so only one
        // MediaPlayer is held at a time.
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(this, part == 0 ? R.raw.xiaoku_welcome_voice_p1 : R.raw.xiaoku_welcome_voice_p2);
        // The completion callback moves part 0 on to part 1 and swaps the caption. Part 1 ends the
        // sequence by opening the main screen with a null view.
        player.setOnCompletionListener(player -> {
            if (part == 0) {
                playMp3(1);
                ivXiaoKuWelcomeText.setImageResource(R.drawable.ic_xiaoku_welcome_text2);
            } else if (part == 1){
                //打开小库
                goXiaoKuMain(null);
            }
        });
        player.start();
    }

    public void goXiaoKuMain(View view) {
        startIntent(XiaoKuV1Activity.class);
        finish();
    }

    public void close(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gifDrawable != null) {
            gifDrawable.pause();
        }
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF and the current clip when the activity becomes visible again after
        // onPause stopped them.
        if (gifDrawable != null) {
            gifDrawable.start();
        }
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
