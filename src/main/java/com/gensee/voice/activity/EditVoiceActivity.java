/*
 * Collects a title, a description and an album, then hands them to RecordActivity. onCreate reads
 * the intent extras into audioBean, albumBean and albumBeans, and fetches the album list itself
 * when none was passed. The title row opens EditTitleVoiceActivity and the album row opens a
 * BottomDialog over albumBeans. The "next" button runs toRecord, which checks the input, fills
 * audioBean and starts RecordActivity. onActivityResult keeps the audio and file path that come
 * back, so a later toRecord passes them on again. The static baseActivity is set in onCreate and
 * cleared in onDestroy only while it still points at this page.
 */
package com.gensee.voice.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.BottomDialog;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumListRspMy;
import com.gensee.voice.net.OkhttpReqVoice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布/编辑音频的第一步：填写标题、简介，选择所属专辑（封面即专辑封面），然后进入 RecordActivity 录音上传。
 * INTENT_PARAM_VOICE_DETAILS 为要编辑的 AudioBean（或预选的 AlbumBean），INTENT_PARAM_ALBUM_LIST 为可选专辑，
 * 没有时请求“我的专辑”。上传成功后 RecordActivity 通过 baseActivity 关闭本页。
 */
public class EditVoiceActivity extends BaseVoiceActivity implements View.OnClickListener {
    public static final String INTENT_PARAM_VOICE_DETAILS = "intent_param_voice_details";
    public static final String INTENT_PARAM_VOICE_IS_EDIT = "intent_param_voice_edit";
    public static final String INTENT_PARAM_ALBUM_LIST = "intent_param_alibum list";
    /**
     * Result extras that RecordActivity returns; the path key is also sent forward to
     * RecordActivity in toRecord.
     */
    public static final String INTENT_PARAM_RESULT_RECORD = "intent_param_record";
    public static final String INTENT_PARAM_RESULT_RECORD_PATH = "intent_param_record_path";

    /**
     * 当前的编辑页，RecordActivity 上传完成后用它把本页一起关闭
     */
    public static BaseActivity baseActivity;

    /**
     * Request codes that onActivityResult uses to tell a title-editor result from a record-page
     * result.
     */
    private final int SET_TITLE = 124;
    private final int RECORD_BACK = 4;

    private TopTitle topbar;
    private TextView tvVoiceTitle;
    private TextView tvVoiceAlbum;
    private ImageView ivCoverPreview;
    private EditText editText;

    /**
     * The audio being built; toRecord overwrites its fields, and a record result replaces the
     * whole object.
     */
    private AudioBean audioBean;
    /**
     * Stays null until setAlbum runs, and toRecord refuses to continue while it is null.
     */
    private AlbumBean albumBean;
    /**
     * Filled from the intent or later by reqMyAlbums, so it may still be null if the album row is
     * tapped before the response arrives.
     */
    private ArrayList<AlbumBean> albumBeans;
    /**
     * Drives the top-bar title, the exit prompt and how audiosType is chosen in toRecord.
     */
    private boolean isEdit;
    /**
     * Null until the record page returns a result.
     */
    private String recordPath;

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        tvVoiceTitle = (TextView) findViewById(R.id.tv_voice_title);
        tvVoiceAlbum = (TextView) findViewById(R.id.tv_voice_album);
        ivCoverPreview = (ImageView) findViewById(R.id.iv_cover_preview);
        editText = (EditText) findViewById(R.id.et_dec);
        // Both rows are handled in onClick by view id.
        findViewById(R.id.rl_edit_title).setOnClickListener(this);
        findViewById(R.id.rl_edit_album).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_edit);
        // Set before anything else so RecordActivity can close this page; a second instance
        // overwrites the reference.
        baseActivity = this;
        assignViews();
        Serializable details = getIntent().getSerializableExtra(INTENT_PARAM_VOICE_DETAILS);
        // The extra must be an ArrayList of AlbumBean or be absent; when it is absent this is null
        // and the album list is requested below.
        albumBeans = (ArrayList<AlbumBean>) getIntent().getSerializableExtra(INTENT_PARAM_ALBUM_LIST);
        if (details instanceof AudioBean) {
            // 编辑已有音频：标题、简介和所属专辑取自该音频
            audioBean = (AudioBean) details;
            // isEdit is set only here, so a new audio is never in edit mode.
            isEdit = getIntent().getBooleanExtra(INTENT_PARAM_VOICE_IS_EDIT, false);
            tvVoiceTitle.setText(audioBean.getAudiosTitle());
            editText.setText(audioBean.getAudiosDesc());
            AlbumBean album = new AlbumBean();
            album.setAlbumId(audioBean.getAlbumId());
            album.setAlbumName(audioBean.getAlbumName());
            album.setAlbumImgUrl(audioBean.getAlbumImgUrl());
            // An audio without an albumId leaves albumBean null, so the user must pick an album
            // before toRecord will continue.
            if (!StringUtil.isEmpty(album.getAlbumId()))
                setAlbum(album);
        } else {
            // An empty bean that toRecord fills in; a preselected album only sets albumBean.
            audioBean = new AudioBean();
            if (details instanceof AlbumBean)
                setAlbum((AlbumBean) details);
        }
        // The server is asked only when the caller passed no albums or an empty list.
        if (albumBeans == null || albumBeans.isEmpty())
            reqMyAlbums();

        topbar.setView("取消", isEdit ? "编辑音频" : "上传想说", R.string.voice_next, true, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                // Only the confirm button acts, by calling finish; the cancel button and
                // dismissing the dialog leave the page open.
                showErrMsg("", isEdit ? "退出本次编辑？" : "不保存音频就退出？", "取消",
                        getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "确定", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
            }

            @Override
            public void rightButtonListener() {
                toRecord();
            }
        });
    }

    /**
     * 标题和专辑齐全才进入录音；带上次录音的文件路径时 RecordActivity 接着用这段录音
     */
    private void toRecord() {
        // The title comes from the text view, which only onCreate and the title-editor result set.
        String title = tvVoiceTitle.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            showErrMsg("标题不能为空");
            return;
        }
        if (albumBean == null) {
            showErrMsg("请选择专辑");
            return;
        }
        // Fields are copied only after both checks pass. For example, for a new audio whose album
        // has an empty classifyLv2Id and classifyLv1Id "3", audiosType becomes "3".
        audioBean.setAudiosTitle(title);
        audioBean.setAudiosDesc(editText.getText().toString().trim());
        audioBean.setAlbumId(albumBean.getAlbumId());
        // 发布时 audiosType 作为音频分类（专辑的分类）提交；编辑接口提交 albumId，不读 audiosType
        audioBean.setAudiosType(isEdit ? albumBean.getAlbumId()
                : (StringUtil.isEmpty(albumBean.getClassifyLv2Id()) ? albumBean.getClassifyLv1Id() : albumBean.getClassifyLv2Id()));
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra(RecordActivity.INTENT_PARAM_VOICE, audioBean);
        intent.putExtra(RecordActivity.INTENT_PARAM_ALBUM, albumBean);
        intent.putExtra(RecordActivity.INTENT_PARAM_VOICE_IS_EDIT, isEdit);
        // Null on the first visit. After the record page has returned, this carries that recording
        // back so RecordActivity can reuse it.
        intent.putExtra(INTENT_PARAM_RESULT_RECORD_PATH, recordPath);
        // The result comes back in onActivityResult under RECORD_BACK.
        startActivityForResult(intent, RECORD_BACK);
    }

    private void setAlbum(AlbumBean album) {
        // Updates the state, the album name and the cover preview together; the cover is the
        // album's image.
        albumBean = album;
        tvVoiceAlbum.setText(album.getAlbumName());
        new ImageHelper(this).display(ivCoverPreview, album.getAlbumImgUrl(), false);
    }

    private void reqMyAlbums() {
        OkhttpReqVoice.api59AlbumMyList("1", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting to the view makes the assignment run on the main thread, where
                // chooseAlbum reads albumBeans.
                tvVoiceAlbum.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed response or a different data type leaves albumBeans as it was,
                        // so chooseAlbum shows the create-album hint.
                        if (checkRespons(respBase, false) && respBase.getResultData() instanceof AlbumListRspMy) {
                            albumBeans = ((AlbumListRspMy) respBase.getResultData()).getMyAlbumList();
                        }
                    }
                });
            }
        });
    }

    private void chooseAlbum() {
        if (albumBeans == null || albumBeans.isEmpty()) {
            showErrMsg("请先在“我的专辑”中创建专辑");
            return;
        }
        // Names are kept in the same order as albumBeans, so the dialog index maps straight back
        // to an album.
        ArrayList<String> names = new ArrayList<>();
        for (AlbumBean album : albumBeans)
            names.add(album.getAlbumName());
        BottomDialog bottomDialog = BottomDialog.newInstance(names);
        bottomDialog.setDialogCallBack(new BottomDialog.DialogCallBack() {
            @Override
            public void clickPosition(int index) {
                // Indices outside the list are ignored and leave the current album unchanged.
                if (index >= 0 && index < albumBeans.size())
                    setAlbum(albumBeans.get(index));
            }
        });
        bottomDialog.show(getSupportFragmentManager(), "albumDialog");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_edit_title) {
            Intent intent = new Intent(this, EditTitleVoiceActivity.class);
            // Extras for the title editor: the label, the message shown for an empty title, the
            // current text and a 20-character limit.
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_TITLE, "标题");
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_ERROE, "标题不能为空");
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_ORI_STRING, tvVoiceTitle.getText().toString());
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_LIMIT, 20);
            startActivityForResult(intent, SET_TITLE);
        } else if (v.getId() == R.id.rl_edit_album) {
            chooseAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves all state unchanged.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == SET_TITLE) {
            tvVoiceTitle.setText(data.getStringExtra(EditTitleVoiceActivity.INTENT_PARAM_RESULT));
        } else if (requestCode == RECORD_BACK) {
            // 从录音页返回：保留已录的音频（含时长）和文件，再次进入时继续使用
            AudioBean recorded = (AudioBean) data.getSerializableExtra(INTENT_PARAM_RESULT_RECORD);
            // A missing audio keeps the current audioBean, but recordPath is overwritten even when
            // the returned path is null.
            if (recorded != null)
                audioBean = recorded;
            recordPath = data.getStringExtra(INTENT_PARAM_RESULT_RECORD_PATH);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so a newer instance's reference survives this
        // page's destruction.
        if (baseActivity == this)
            baseActivity = null;
        super.onDestroy();
    }
}
