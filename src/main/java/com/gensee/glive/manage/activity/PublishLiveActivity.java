/*
 * Lets the user pick a publishing mode, a video quality and the hard-encode switch before starting
 * a live broadcast. onCreate loads these choices from GLiveSharePreferences, one click handler
 * edits them, and save writes them back after every click. Starting the live sets the chosen mode
 * on the JoinParams taken from the Intent, stores a capture size in RTSharedPref and hands off to
 * a JoinHolder, which closes this screen once its join object exists.
 */
package com.gensee.glive.manage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.entity.JoinParams;
import com.gensee.entity.LoginResEntity;
import com.gensee.glive.BaseActivity;
import com.gensee.holder.join.JoinHolder;
import com.gensee.webcast.R;

public class PublishLiveActivity extends  BaseActivity implements View.OnClickListener {
    private View tvModeVideoDoc; // 视频+ 文章 模式
    private View tvModeHorizontalVideo; // 纯视频，横屏模式
    private View tvModeVerticalVideo; // 纯视频，手机自拍模式
    private View rlHD;
    private View rlSD;
    private View checkHardEncodeLy;
    private View hardEncodeLy;

    private boolean isSelectHorizontal = false;
    private boolean isSelectVertical = false;
    private boolean isSelectVideoDoc = false;
    private ImageView ivHardEndcode;

    /**
     * Publishing mode code: 1 is landscape pure video, 2 is portrait pure video and 3 is video
     * with document; it is saved under glive.pub.video.mode.
     */
    private int pubMode = 3;
    private JoinParams joinParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Read before super.onCreate. A failure shows a message whose button closes the screen;
        // the layout is still built.
        try {
            joinParams = (JoinParams) intent.getExtras().getSerializable("JOINPARAMS");
        } catch (Exception e) {
            joinParams = null;
        }
        if (joinParams == null) {
            showErrMsg(getString(R.string.err_intent_param));
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_activity_publish_live);
        tvModeVideoDoc = findViewById(R.id.tvVideoDoc);
        tvModeHorizontalVideo = findViewById(R.id.tvHorizontalVideo);
        tvModeVerticalVideo = findViewById(R.id.tvVerticalVideo);
        rlHD = findViewById(R.id.lyHD);
        rlSD = findViewById(R.id.lySD);
        ivHardEndcode = (ImageView) findViewById(R.id.hard_encode_switch);

        ivHardEndcode.setOnClickListener(this);
        tvModeVideoDoc.setOnClickListener(this);
        tvModeHorizontalVideo.setOnClickListener(this);
        tvModeVerticalVideo.setOnClickListener(this);
        rlHD.setOnClickListener(this);
        rlSD.setOnClickListener(this);
        findViewById(R.id.tv_startLive).setOnClickListener(this);
        findViewById(R.id.tv_startLiveLate).setOnClickListener(this);
        hardEncodeLy = findViewById(R.id.hard_encode_ly);
        // The mode and quality defaults are 3 and 1, so a first launch selects video-with-document
        // and HD. The SD row is shown only for mode 3, which matches changeSelect.
        pubMode = GLiveSharePreferences.getIns().getInt("glive.pub.video.mode", 3);

        isSelectVideoDoc = 3 == pubMode;
        isSelectHorizontal = 1 == pubMode;
        isSelectVertical = 2 == pubMode;
        tvModeVideoDoc.setSelected(isSelectVideoDoc);
        tvModeHorizontalVideo.setSelected(isSelectHorizontal);
        tvModeVerticalVideo.setSelected(isSelectVertical);
        int quality = GLiveSharePreferences.getIns().getInt("glive.pub.video.quality", 1);
        rlHD.setSelected(quality == 1);
        rlSD.setSelected(quality == 2);
        rlSD.setVisibility(isSelectVideoDoc ? View.VISIBLE : View.INVISIBLE);

        // Hard encoding defaults to on when nothing has been saved yet.
        boolean isHardEncode = GLiveSharePreferences.getIns().getBoolean("is.hard.encode.for.pure.video", true);
        ivHardEndcode.setSelected(isHardEncode);

        checkHardEncodeLy = findViewById(R.id.checkHardEncode_ly);
    }

    private void setHardEncodeVisibility(boolean isCheck) {
        hardEncodeLy.setVisibility(isCheck ? View.VISIBLE : View.GONE);
    }

    /**
     * save runs after every branch, including the start and later buttons, so the current
     * selections are stored whenever anything is tapped.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tvVideoDoc) {
            changeSelect(R.id.tvVideoDoc);
        } else if (id == R.id.tvHorizontalVideo) {
            changeSelect(R.id.tvHorizontalVideo);
        } else if (id == R.id.tvVerticalVideo) {
            changeSelect(R.id.tvVerticalVideo);
        } else if (id == R.id.lyHD) {
            rlHD.setSelected(true);
            rlSD.setSelected(false);
        }else if (id == R.id.lySD){
            rlHD.setSelected(false);
            rlSD.setSelected(true);
        } else if (id == R.id.tv_startLive) {
            joinParams.setPubMode(pubMode);
            // The holder is anchored on a view of this screen. Its join override finishes this
            // activity on the UI thread once the base join has run and the holder's join object is
            // set. getLiveEnterFlag is overridden to report true.
            JoinHolder holder = new JoinHolder(tvModeHorizontalVideo){
                @Override
                public void join(String target, final LoginResEntity loginResEntity) {
                    super.join(target, loginResEntity);
                    if (getActivity() != null && join != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PublishLiveActivity.this.finish();
                            }
                        });

                    }
                }
                @Override
                public boolean getLiveEnterFlag() {
                    return true;
                }
            };
            // Quality is read back from preferences, which hold the latest choice because HD and
            // SD taps are saved at once. Quality 1 stores 640x480 and any other value stores
            // 320x240; for example, SD (2) gives width 320 and height 240.
            boolean is480P = GLiveSharePreferences.getIns().getInt("glive.pub.video.quality", 1) == 1;
            RTSharedPref.getIns().putInt("save.video.width", is480P?640:320);
            RTSharedPref.getIns().putInt("save.video.height", is480P ? 480 : 240);
            holder.join.initWithGensee(joinParams, (Activity) tvModeHorizontalVideo.getContext());
        }else if (id == R.id.tv_startLiveLate) {
            finish();
        } else if (id == R.id.hard_encode_switch) {
            ivHardEndcode.setSelected(!ivHardEndcode.isSelected());
        }
        save();
    }

    /**
     * Any mode tap reveals the hard-encode row. The pure video modes 1 and 2 force HD and hide the
     * SD row, while mode 3 shows it. An unrecognised id leaves the mode flags unchanged and only
     * shows the SD row again.
     */
    private void changeSelect(int id) {
        setHardEncodeVisibility(true);
        // 纯视频模式下强制高清并隐藏标清选项
        boolean showSdOption;
        if (id == R.id.tvHorizontalVideo) {
            showSdOption = false;
            isSelectHorizontal = true;
            isSelectVertical = false;
            isSelectVideoDoc = false;
            pubMode = 1;
        } else if (id == R.id.tvVerticalVideo) {
            showSdOption = false;
            isSelectVertical = true;
            isSelectHorizontal = false;
            isSelectVideoDoc = false;
            pubMode = 2;
        } else if (id == R.id.tvVideoDoc) {
            showSdOption = true;
            isSelectVideoDoc = true;
            isSelectHorizontal = false;
            isSelectVertical = false;
            pubMode = 3;
        }else{
            showSdOption = true;
        }
        tvModeHorizontalVideo.setSelected(isSelectHorizontal);
        tvModeVerticalVideo.setSelected(isSelectVertical);
        tvModeVideoDoc.setSelected(isSelectVideoDoc);
        if (!showSdOption) {
            rlHD.setSelected(true);
            rlSD.setSelected(false);
        }
        rlSD.setVisibility(showSdOption ? View.VISIBLE : View.INVISIBLE);


    }

    /**
     * Quality comes from the HD row: selected gives 1, otherwise 2. Mode and quality are committed
     * in one edit. The hard-encode state is written under two keys, one for pure video and one for
     * the encode type.
     */
    private void save() {
        int videoQuality = rlHD.isSelected() ? 1 : 2;
        GLiveSharePreferences.getIns().edit()
                .putInt("glive.pub.video.mode", pubMode)
                .putInt("glive.pub.video.quality", videoQuality)
                .commit();
        GLiveSharePreferences.getIns().putBoolean("is.hard.encode.for.pure.video", ivHardEndcode.isSelected());
        GLiveSharePreferences.getIns().putBoolean("glive.pub.video.encode.type", ivHardEndcode.isSelected());
    }
}
