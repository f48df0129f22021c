/*
 * Stores the publishing preferences the user picks on this screen: the publish mode, the video
 * quality, the aspect ratio, hardware encoding and auto-publishing of Q&A. onCreate reads the
 * saved values from GLiveSharePreferences and marks the matching views as selected. It also hides
 * the quality and ratio rows unless the video-plus-document mode is chosen. Every click updates
 * the selected state of the views, and onClick then calls save, which writes the views' current
 * state back to preferences. The selected state of the views is therefore the working copy of the
 * settings, and the stored preferences follow it after each tap.
 */
package com.gensee.glive.join;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.glive.BaseActivity;
import com.gensee.webcast.R;

public class JoinPubSetActivity extends BaseActivity implements View.OnClickListener {

    private View tvModeVerticalVideo;
    private View tvModeHorizontalVideo;
    private View tvModeVideoDoc;
    private LinearLayout lyHD;
    private LinearLayout lySD;

    /**
     * 分辨率指标项
     */
    private LinearLayout lySettingSD;

    /**
     * 分辨率比例
     */
    private LinearLayout lyRatio;

    /**
     * 16:9
     */
    private LinearLayout ly169;
    private LinearLayout ly43;

    private ImageView ivHardEndcode;
    private ImageView ivQaAutoPublish;
    private CheckBox checkUnCrop;
    private View checkHardEncodeLy;
    private View hardEncodeLy;

    /**
     * These three flags come from pubMode, and changeSelect sets exactly one of them to true.
     */
    private boolean isSelectHorizontal = false;
    private boolean isSelectVertical = false;
    private boolean isSelectVideoDoc = false;
    // 1 = horizontal video, 2 = vertical video, 3 = video + document
    private int pubMode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_live_set_layout);

        tvModeVideoDoc = findViewById(R.id.tvVideoDoc);
        tvModeHorizontalVideo = findViewById(R.id.tvHorizontalVideo);
        tvModeVerticalVideo = findViewById(R.id.tvVerticalVideo);

        lyHD = (LinearLayout) findViewById(R.id.video_quality_high_ly);
        lySD = (LinearLayout) findViewById(R.id.video_quality_standar_ly);
        lySettingSD = (LinearLayout) findViewById(R.id.video_quality_standar_setting_ly);

        ly169 = (LinearLayout) findViewById(R.id.video_quality_169_ly);
        ly43 = (LinearLayout) findViewById(R.id.video_quality_43_ly);

        ivHardEndcode = (ImageView) findViewById(R.id.hard_encode_switch);
        ivQaAutoPublish = (ImageView)findViewById(R.id.qa_auto_publish_iv);
        lyRatio = (LinearLayout) findViewById(R.id.live_setting_bili_ly);

        ivHardEndcode.setOnClickListener(this);
        ivQaAutoPublish.setOnClickListener(this);

        tvModeVideoDoc.setOnClickListener(this);
        tvModeHorizontalVideo.setOnClickListener(this);
        tvModeVerticalVideo.setOnClickListener(this);
        lyHD.setOnClickListener(this);
        lySD.setOnClickListener(this);
        ly169.setOnClickListener(this);
        ly43.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        hardEncodeLy = findViewById(R.id.hard_encode_ly);

        // The mode defaults to 3. A stored value other than 1, 2 or 3 leaves all three mode views
        // unselected.
        pubMode = GLiveSharePreferences.getIns().getInt("glive.pub.video.mode", 3);
        isSelectVideoDoc = 3 == pubMode;
        isSelectHorizontal = 1 == pubMode;
        isSelectVertical = 2 == pubMode;
        tvModeVideoDoc.setSelected(isSelectVideoDoc);
        tvModeHorizontalVideo.setSelected(isSelectHorizontal);
        tvModeVerticalVideo.setSelected(isSelectVertical);

        // 1 = HD, 2 = SD
        int qualitySet = GLiveSharePreferences.getIns().getInt("glive.pub.video.quality", 1);
        selectItem(lyHD, qualitySet == 1);
        selectItem(lySD, qualitySet == 2);
        // The standard-definition settings row and the ratio row are shown only in
        // video-plus-document mode (pubMode 3).
        lySettingSD.setVisibility(isSelectVideoDoc ? View.VISIBLE : View.GONE);

        // 1 = 16:9, 2 = 4:3
        int ratio = GLiveSharePreferences.getIns().getInt("glive.pub.video.ratio", 2);
        selectItem(ly169, ratio == 1);
        selectItem(ly43, ratio == 2);
        lyRatio.setVisibility(isSelectVideoDoc ? View.VISIBLE : View.GONE);
        // 16:9 is offered only for HD in video-plus-document mode. For example, mode 3 with saved
        // quality 2 hides ly169 and leaves just the 4:3 choice.
        ly169.setVisibility(isSelectVideoDoc && qualitySet == 1 ?
                View.VISIBLE : View.GONE);

        boolean switchOn = GLiveSharePreferences.getIns().getBoolean("is.hard.encode.for.pure.video", true);
        ivHardEndcode.setSelected(switchOn);

        boolean qaAutoPublish = GLiveSharePreferences.getIns().getBoolean("KEY_QA_AUTO_PUBLISH", false);
        ivQaAutoPublish.setSelected(qaAutoPublish);

        checkUnCrop = (CheckBox) findViewById(R.id.checkUnCrop);
        checkHardEncodeLy = findViewById(R.id.checkHardEncode_ly);
        // This row is hidden whatever the stored settings are.
        checkHardEncodeLy.setVisibility(View.GONE);
    }

    /**
     * Its only caller is changeSelect, which passes true, so any mode tap shows the hard-encode
     * row.
     */
    private void setHardEncodeVisibility(boolean isPureTap) {

        hardEncodeLy.setVisibility(isPureTap ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == R.id.tvVideoDoc ){
            changeSelect(v.getId());
        }else if( id == R.id.tvHorizontalVideo ){
            changeSelect(v.getId());
        }else if( id == R.id.tvVerticalVideo ){
            changeSelect(v.getId());
        }else if( id == R.id.video_quality_high_ly ){
            selectItem(lyHD, true);
            selectItem(lySD, false);
            ly169.setVisibility(View.VISIBLE);
        }else if( id == R.id.video_quality_standar_ly ){
            selectItem(lyHD, false);
            selectItem(lySD, true);
            ly169.setVisibility(View.GONE);
            selectItem(ly169, false);
            selectItem(ly43, true);
        }else if( id == R.id.video_quality_169_ly ){
            selectItem(ly169, true);
            selectItem(ly43, false);
        }else if( id == R.id.video_quality_43_ly ){
            selectItem(ly169, false);
            selectItem(ly43, true);
        }else if( id == R.id.back ){
            finish();
        }else if( id == R.id.hard_encode_switch ){
            ivHardEndcode.setSelected(!ivHardEndcode.isSelected());
        } else if (id == R.id.qa_auto_publish_iv) {
            ivQaAutoPublish.setSelected(!ivQaAutoPublish.isSelected());
        }
        // This runs after every click, including back and taps on views with no matching branch,
        // so the preferences always mirror the current view state.
        save();
    }

    /**
     * Updates the mode flags and pubMode for the tapped mode view, then resyncs the three mode
     * views and the visibility of the quality and ratio rows. changeMode is true only for the two
     * pure-video modes.
     */
    private void changeSelect(int id) {

        setHardEncodeVisibility(true);
        boolean changeMode = false;
        if( id == R.id.tvHorizontalVideo ){
            isSelectHorizontal = true;
            isSelectVertical = false;
            isSelectVideoDoc = false;
            changeMode = true;
            pubMode = 1;
        }
        else if( id == R.id.tvVerticalVideo ){
            isSelectVertical = true;
            isSelectHorizontal = false;
            isSelectVideoDoc = false;
            changeMode = true;
            pubMode = 2;
        }
        else if( id == R.id.tvVideoDoc ){
            isSelectVideoDoc = true;
            isSelectHorizontal = false;
            isSelectVertical = false;
            pubMode = 3;

            // The quality is read from preferences rather than from lyHD. Because save runs after
            // every click, the two agree.
            int qualitySet = GLiveSharePreferences.getIns().getInt("glive.pub.video.quality", 1);
            ly169.setVisibility(isSelectVideoDoc && qualitySet == 1 ?
                    View.VISIBLE : View.GONE);
        }

        tvModeHorizontalVideo.setSelected(isSelectHorizontal);
        tvModeVerticalVideo.setSelected(isSelectVertical);
        tvModeVideoDoc.setSelected(isSelectVideoDoc);

        // Pure-video modes force HD, so the next save stores quality 1. The ratio selection is
        // left unchanged.
        if(changeMode) {
            selectItem(lyHD, true);
            selectItem(lySD, false);
        }

        // The quality and ratio rows are shown only when video-plus-document was chosen, because
        // changeMode stays false only in that case.
        lySettingSD.setVisibility(!changeMode ? View.VISIBLE : View.GONE);
        lyRatio.setVisibility(!changeMode ? View.VISIBLE : View.GONE);
    }

    private void save() {
        // The values are derived from the selected state: HD selected gives 1, anything else gives
        // 2. If neither ratio view is selected, ratio 2 (4:3) is saved.
        int quality = lyHD.isSelected() ? 1 : 2;
        int ratio = ly169.isSelected() ? 1 : 2;
        GLiveSharePreferences.getIns()
                .edit()
                .putInt("glive.pub.video.mode", pubMode)// 模式
                .putInt("glive.pub.video.quality", quality)// 视频质量
                .putInt("glive.pub.video.ratio", ratio)// 分辨率比例
                .commit();

        GLiveSharePreferences.getIns().putBoolean("is.hard.encode.for.pure.video", ivHardEndcode.isSelected());
        // The same hard-encode flag is written under a second key as well.
        GLiveSharePreferences.getIns().putBoolean("glive.pub.video.encode.type", ivHardEndcode.isSelected());

        GLiveSharePreferences.getIns().putBoolean("KEY_QA_AUTO_PUBLISH", ivQaAutoPublish.isSelected());

    }


    /**
     * Marks the row as selected and toggles only its first ImageView child, which works as the
     * check mark. Any later ImageView children are not touched.
     */
    private void selectItem(LinearLayout linearLayout, boolean select) {
        linearLayout.setSelected(select);
        for ( int i = 0; i < linearLayout.getChildCount(); i++ ) {
            View view = linearLayout.getChildAt(i);
            if( view instanceof ImageView ){
                ((ImageView)view).setVisibility( select ? View.VISIBLE : View.GONE );
                return;
            }
        }
    }
}
