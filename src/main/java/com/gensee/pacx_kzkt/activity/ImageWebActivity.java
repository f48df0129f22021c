/*
 * Shows one drawable resource under a title bar, both taken from the launching intent:
 * INTENT_IMAGE_RES carries the int resource id and INTENT_TITLE the bar text.
 */
package com.gensee.pacx_kzkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;

public class ImageWebActivity extends AppCompatActivity {
    public static final String INTENT_IMAGE_RES = "image_res";
    public static final String INTENT_TITLE = "image_title";
    private ImageView iv;
    private TopTitle topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_web);
        assignViews();
    }

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        iv = (ImageView) findViewById(R.id.iv_);
        // Keeps the image's aspect ratio when the view is sized to the drawable.
        iv.setAdjustViewBounds(true);
        try {
            Intent intent = getIntent();
            String title = intent.getStringExtra(INTENT_TITLE);
            // If the extra is absent the id defaults to 0.
            int imgRes = intent.getIntExtra(INTENT_IMAGE_RES, 0);
            iv.setImageResource(imgRes);
            topbar.setView(true, title);
        }catch (Exception  e){
        }
    }
}
