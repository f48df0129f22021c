/*
 * Shows a recorded voice clip's cover image and plays its audio through the shared PaAudioPlay
 * instance, with one button that toggles between playing and pausing. The image and audio paths
 * come from intent extras read in onCreate. The click listener attaches the audio source on the
 * first press and resumes on later presses. Player callbacks update the button's selected state
 * and label, and the elapsed/total time text. Both finish and onDestroy call reset on the player.
 */
package com.gensee.voice.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.kzkt_voice.R;

public class PreviewVoiceActivity extends BaseVoiceActivity {

    /**
     * Intent extra keys the caller uses to pass the cover image path and the audio file path.
     */
    public static String INTENT_PARAM_AUDIO_IMAGE_PATH = "audio_record_image_path";
    public static String INTENT_PARAM_AUDIO_PATH = "audio_record_path";

    private TopTitle topBar;
    private ImageView ivVoiceCover;
    private Button btPlay;
    private TextView tvTime;

    private String imagePath;
    private String imagePathOri;
    private String audioPath;
    private PaAudioPlay audioPlay;
    /**
     * Set true on the first play press and never cleared here, so every later press in the
     * unselected state calls start() instead of attaching the source again.
     */
    private boolean inied;
    /**
     * Formatted total length, set in onAudioDuration and shown after the slash in progress text;
     * it stays null until that callback fires.
     */
    private String sDuration;

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivVoiceCover = (ImageView) findViewById(R.id.iv_voice_cover);
        btPlay = (Button) findViewById(R.id.bt_play);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_preview);
        assignViews();

        topBar.setView(true, "试听");

        // getStringExtra returns null for a missing key, so either path can be null after this
        // block.
        try {
            imagePath = getIntent().getStringExtra(INTENT_PARAM_AUDIO_IMAGE_PATH);
            audioPath = getIntent().getStringExtra(INTENT_PARAM_AUDIO_PATH);
        } catch (Exception e) {
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivVoiceCover.getLayoutParams();
        // The height is Common.wPx minus 80 times Common.density, e.g. 1080 - 80 * 3.0 = 840 px.
        params.height = (int) (Common.wPx - 80 * Common.density);
        ivVoiceCover.setLayoutParams(params);

        ImageHelper imageHelper = new ImageHelper(this);
        imageHelper.display(ivVoiceCover, imagePath, false);

        audioPlay = PaAudioPlay.getIns();
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state tracks playback: OnAudioStart selects the button, while
                // onAudioPause and onComplete deselect it.
                if (!btPlay.isSelected()) {
                    // Once the source has been set, resume playback instead of reloading it
                    if (inied) {
                        audioPlay.start();
                        return;
                    }
                    inied = true;
                    if (btPlay.getText().equals("重听")) {
                        audioPlay.reset();
                        audioPlay.start();
                    }

                    audioPlay.reset();
                    // The listener passed here receives every player event from this point on, and
                    // those callbacks drive all of the screen's time and button updates.
                    audioPlay.setSrc(audioPath, true, new PaAudioPlay.AudioPlayListener() {
                        @Override
                        public void onAudioCurrentProgress(final int duration) {
                            // The view is updated through post, which runs the Runnable on the UI
                            // thread, because the callback may arrive on another thread.
                            tvTime.post(new Runnable() {
                                @Override
                                public void run() {
                                    String text = MyDateUtils.timeStamp2Date(duration, "HH:mm:ss", 0) + "/" + sDuration;
                                    tvTime.setText(text);
                                }
                            });

                        }

                        @Override
                        public void onAudioDuration(int duration) {
                            // The total is stored before posting so that later progress callbacks
                            // can reuse it, and the text starts at zero elapsed.
                            sDuration = MyDateUtils.timeStamp2Date(duration, "HH:mm:ss", 0);
                            tvTime.post(new Runnable() {
                                @Override
                                public void run() {
                                    String text = MyDateUtils.timeStamp2Date(0L, "HH:mm:ss", 0) + "/" + sDuration;
                                    tvTime.setText(text);
                                }
                            });
                        }

                        @Override
                        public void onAudioPause() {
                            // Deselecting sends the next click back into the start branch.
                            btPlay.setSelected(false);
                            btPlay.setText("试听");
                        }

                        @Override
                        public void OnAudioStart() {
                            btPlay.setSelected(true);
                            btPlay.setText("暂停");
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete() {
                            btPlay.setSelected(false);
                            btPlay.setText("试听");
                        }
                    });
                } else {
                    // Pressing while selected only pauses; the onAudioPause callback then restores
                    // the label and clears the selected state.
                    audioPlay.pause();
                }
            }
        });
    }

    /**
     * Decodes the file on the calling thread; if the decode fails, the bitmap is null and the view
     * is set to it anyway, while a null path shows a toast instead.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            ivVoiceCover.setImageBitmap(image);
        } else {
            Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The null check covers the case where onCreate did not reach the line that assigns the
        // player.
        if (audioPlay != null) {
            audioPlay.reset();
        }
    }

    @Override
    protected void onDestroy() {
        // The reset runs before super.onDestroy, whereas finish calls super first.
        if (audioPlay != null) {
            audioPlay.reset();
        }
        super.onDestroy();
    }
}
