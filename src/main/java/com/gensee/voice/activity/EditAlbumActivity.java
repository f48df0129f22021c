/*
 * Screen for creating a new audio album or editing an existing one. In edit mode, onCreate reads
 * the album from the intent, downloads its cover into a local PNG, and prefills the form; in
 * create mode it looks up the user's level and may show a level popup. Both modes then load a
 * two-level category tree for the wheel picker and fetch the score ceiling. The top bar's right
 * button validates the form in a fixed order, fills a reused AlbumCreateBean, and posts it with a
 * cover file to the create or edit endpoint. On success it sets result 1111 and finishes after one
 * second. Fields such as imageFile, defImageFile, categoryId and scoreLimit carry state between
 * network callbacks, activity results and clicks.
 */
package com.gensee.voice.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseRspBean2;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.AddPictureHelper;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.FileUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.LeveUtils;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.voice.Album64ScoreRsp;
import com.gensee.kzkt_res.bean.voice.AudioClassify;
import com.gensee.kzkt_res.bean.voice.AudioClassify2;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.WheelDialog;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumCreateBean;
import com.gensee.voice.bean.AudioClassifyListRsp;
import com.gensee.voice.bean.AudioClassifyLv2ListRsp;
import com.gensee.voice.bean.AudioDetailsBean;
import com.gensee.voice.bean.AudioDetailsRsp;
import com.gensee.voice.net.OkhttpReqVoice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Network callbacks post their work back through a view's post or runOnUiThread before touching
 * views or fields, so every form field here is read and written on the main thread.
 */
public class EditAlbumActivity extends BaseVoiceActivity implements View.OnClickListener {
    public static final String INTENT_PARAM_RESULT_TITLE = "intent_param_voice_title";
    public static final String INTENT_PARAM_RESULT_RECORD = "intent_param_record";

    /**
     * Key read from a RECORD_BACK result in onActivityResult to fill recordPath.
     */
    public static final String INTENT_PARAM_RESULT_RECORD_PATH = "intent_param_record_path";

    /**
     * Key for the AlbumBean to edit. onCreate reads it together with the boolean stored under
     * INTENT_PARAM_VOICE_IS_EDIT.
     */
    public static final String INTENT_PARAM_VOICE_DETAILS = "intent_param_voice_details";
    public static final String INTENT_PARAM_VOICE_IS_EDIT = "intent_param_voice_edit";
    private TopTitle topbar;
     private RelativeLayout rlEditCover;
     private ImageView ivRightArrow;

    private ImageView ivCoverPreview;
    private RelativeLayout rlEditTitle;
    private ImageView ivRightArrow2;
    private TextView tvVoiceTitle;

    private RelativeLayout rlEditCategory;
    private ImageView ivRightArrow3;
    private TextView tvVoiceCategory;

    private TextView tvEnable;
    private TextView tvNotice;
    private EditText editText;

    private AudioDetailsBean audioDetailsBean;
    /**
     * Cover picked and cropped through AddPictureHelper, and the file that is uploaded. In edit
     * mode, when no valid file was picked, the save handler replaces it with defImageFile.
     */
    private File imageFile;
    /**
     * Local copy of the existing cover, written by the Glide callback in onCreate. It stays null
     * until that download and copy finish, and saving an edit whose album has a cover URL is
     * refused until then.
     */
    private File defImageFile;

    private final int ALBUM_OK = 1;
    private final int CAMERA_OK = 2;
    private final int CUT_OK = 3;
    private final int RECORD_BACK = 4;
    private File file;
    private String recordPath;
    private AlbumBean albumBean;

    private boolean isEdit = false;
     int CHOOSE_PHOTO = 123;
     /**
      * Request code for EditTitleVoiceActivity. onActivityResult matches it to update the title
      * text.
      */
     int SET_TITLE = 124;
    private ArrayList<AudioClassify> classLv1List;
    private ArrayList<AudioClassify> classLv1List2;
    /**
     * Level-2 category lists keyed by level-1 id, one entry per successful reqClass2Category
     * response. Together with classLv1Map it feeds WheelDialog, so the picker holds only the
     * categories whose responses have arrived by click time.
     */
    private HashMap<String, ArrayList<AudioClassify2>> classMap = new HashMap<>();
    private HashMap<String, String> classLv1Map = new HashMap<>();
    /**
     * Id of the chosen level-2 category. It is sent as the album classify id and must be set
     * before saving.
     */
    private String categoryId;
    private AddPictureHelper addPictureHelper;
    private AlbumCreateBean albumCreateBean;
    private EditText editScore;
    /**
     * Ceiling for the score field, set by reqScoreLimit. It stays 0 until that response arrives,
     * so before then any positive score fails the save check.
     */
    private int scoreLimit;

    private LinearLayout llScore;
    /**
     * Must run after setContentView and after isEdit has been read from the intent, because the
     * top bar title and the cancel prompt are chosen from isEdit here.
     */
    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);

        rlEditCover = (RelativeLayout) findViewById(R.id.rl_edit_cover);
        ivRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        ivCoverPreview = (ImageView) findViewById(R.id.iv_cover_preview);
        rlEditTitle = (RelativeLayout) findViewById(R.id.rl_edit_title);
        ivRightArrow2 = (ImageView) findViewById(R.id.iv_right_arrow2);
        tvVoiceTitle = (TextView) findViewById(R.id.tv_voice_title);

        rlEditCategory = (RelativeLayout) findViewById(R.id.rl_edit_category);
        ivRightArrow3 = (ImageView) findViewById(R.id.iv_right_arrow3);
        tvVoiceCategory = (TextView) findViewById(R.id.tv_voice_category);
        tvEnable = (TextView) findViewById(R.id.tv_enable_switch);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        editText = (EditText) findViewById(R.id.et_dec);

        editScore = (EditText) findViewById(R.id.et_score);
        llScore = (LinearLayout) findViewById(R.id.ll_score);

        rlEditCategory.setOnClickListener(this);
        rlEditCover.setOnClickListener(this);
        rlEditTitle.setOnClickListener(this);
        tvEnable.setOnClickListener(this);
        // The public switch starts selected. In edit mode, onCreate then overrides it from the
        // album's audibility.
        tvEnable.setSelected(true);


        editScore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moves the cursor to the end when the field gains focus, so typing appends to the
                // existing score.
                if(hasFocus){
                    editScore.setSelection(editScore.getText().toString().length());
                }
            }
        });
        editScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restores the ceiling hint when the field is emptied. A hint only shows on an
                // empty field, and scoreLimit may have changed since reqScoreLimit first set it.
                if(s.toString().length()<=0){
                    editScore.setHint("上限" + scoreLimit);
                }

            }
        });

        final String cancelNotice;
        final String titleText;
        final int rightText;

        // The two modes differ only in the cancel confirmation text. The right button label is the
        // same resource in both.
        if(isEdit){
            rightText = R.string.voice_complete;
            cancelNotice = "退出本次编辑？";
        }else{
            rightText = R.string.voice_complete;
            cancelNotice = "不保存专辑就退出？";
        }
        titleText = isEdit ? "编辑专辑" : "新建专辑";

        topbar.setView("取消", titleText, rightText, true, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                // Asks for confirmation first. Only the confirm button finishes the activity; the
                // cancel button and dismissing the dialog leave the form open.
                showErrMsg("", cancelNotice, "取消",
                        getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "确定", getResources().getColor(R.color.text_orange_ff6819), new  DialogInterface.OnClickListener() {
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
                // Checks run in order and stop at the first failure, showing a single message. The
                // order is cover, title, category, description, then score.
                String title = tvVoiceTitle.getText().toString();

                // When editing an album that has a cover URL, the save waits until onCreate's
                // download has produced a valid defImageFile.
                if(isEdit  && !TextUtils.isEmpty(albumBean.getAlbumImgUrl()) && !FileUtils.isValidFile(defImageFile)){
                    showErrMsg("封面图未下载完成,请稍后保存");
                    return;
                }

                // Without a newly cropped cover, an edit reuses the downloaded cover file.
                if(isEdit && !FileUtils.isValidFile(imageFile)){
                    imageFile = defImageFile;
                }
                // Create mode needs a picked cover. Edit mode skips this check and may proceed
                // with the fallback from the step above.
                if(!FileUtils.isValidFile(imageFile) && !isEdit){
                    showErrMsg("专辑封面未选择");
                    return;
                }

                if(StringUtil.isEmpty(title)){
                    showErrMsg("标题不能为空");
                    return;
                }

                if(StringUtil.isEmpty(categoryId)){
                    showErrMsg("分类未选择");
                    return;
                }
                if(StringUtil.isEmpty(editText.getText().toString())){
                    showErrMsg("专辑描述不能为空");
                    return;
                }
                // The description must have at least five characters. For example, a
                // four-character text is rejected here.
                if(editText.getText().toString().length()<5){
                    showErrMsg("专辑描述不足五个字符");
                    return;
                }
                // The typed score counts only while the public switch is on; with it off, reqScore
                // stays 0. For example, 30 typed with the switch on and scoreLimit 50 gives 30,
                // while with scoreLimit 20 the save is rejected.
                int reqScore = 0;
                if(!StringUtil.isEmpty(editScore.getText().toString().trim())){
                    int score = Integer.parseInt(editScore.getText().toString().trim());
                    reqScore = tvEnable.isSelected() ? score : 0;
                }
                if(reqScore > scoreLimit){
                    showErrMsg("码豆设置大于上限" + scoreLimit);
                    return;
                }

                // The bean is created once and reused. A failed request keeps its values, and the
                // next attempt overwrites every field set below.
                if(albumCreateBean==null){
                    albumCreateBean = new AlbumCreateBean();
                }
                albumCreateBean.setAblumScore(reqScore + "");
                // Audibility code sent to the server: switch off gives 0, switch on with score 0
                // gives 1, and switch on with a positive score gives 2.
                if(tvEnable.isSelected()) {
                    if (reqScore == 0) {
                        //公开
                        albumCreateBean.setAlbumAudibility("1");
                    } else {
                        //码豆可见
                        albumCreateBean.setAlbumAudibility("2");
                    }
                }else{
                    //私密
                    albumCreateBean.setAlbumAudibility("0");
                }

                albumCreateBean.setAlbumClassifyId(categoryId);
                albumCreateBean.setAlbumDesc(editText.getText().toString());
                albumCreateBean.setAlbumName(tvVoiceTitle.getText().toString());
                // Edit mode adds the existing album id and calls the edit endpoint. Create mode
                // leaves the id unset.
                if(isEdit){
                    albumCreateBean.setAlbumId(albumBean.getAlbumId());
                    reqEditAlbum();
                }else {
                    reqCreateAlbum();
                }
            }
        });

    }


    /**
     * The intent is read before assignViews because the top bar depends on isEdit. A failure while
     * reading the extras is swallowed, which leaves the create-mode default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_edit);
        try {
            albumBean = (AlbumBean) getIntent().getSerializableExtra(INTENT_PARAM_VOICE_DETAILS);
            isEdit = getIntent().getBooleanExtra(INTENT_PARAM_VOICE_IS_EDIT , false);
        } catch (Exception e) {
        }
        assignViews();
        if (isEdit) {
            // Glide loads the existing cover as a bitmap, with the default drawable as placeholder
            // and error image. The target shows it in the preview and writes it to disk, so an
            // edit can be saved without picking a new cover.
            new ImageLoaderImpl().loadImage(this, albumBean.getAlbumImgUrl(), new ImageLoaderOptions.Builder().placeholder(R.drawable.pa_cover_voice_default)
                    .error(R.drawable.pa_cover_voice_default).asBitmap().build()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap bitmap,   @Nullable Transition<? super Bitmap> transition) {
                    FileOutputStream out = null;
                    File tempFile = null;
                    try {
                        if (bitmap != null) {
                            // runOnUiThread keeps the ImageView update on the main thread,
                            // whichever thread delivers the bitmap.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivCoverPreview.setImageBitmap(bitmap);
                                }
                            });


                            // The bitmap is first written as a lossless PNG to a temp file. The
                            // finally block copies it to the cover file only when the temp file
                            // has content, so defImageFile is never set from an empty write.
                            tempFile = new File(Common.saveImageDir, "editAlbumTemp.png");
                            if (FileUtils.createFileByDeleteOldFile(tempFile)) {
                                out = new FileOutputStream(tempFile);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // keep a copy of the downloaded cover so an edit can be saved without picking a new one
                        if (bitmap != null && tempFile.exists() && tempFile.length() > 0) {

                            File file = new File(Common.saveImageDir, "editAlbumCover.png");
                            FileUtils.createFileByDeleteOldFile(file);
                            FileUtils.copyFile(tempFile, file);
                            // Once defImageFile holds a valid file, the save check on the right
                            // button stops blocking.
                            defImageFile = file;
                        }
                    }

                }
            });

            // Prefills the form from the album. categoryId takes the level-2 id, so saving without
            // reopening the picker keeps the existing category.
            tvVoiceCategory.setText(albumBean.getClassifyLv2Name());
            tvVoiceTitle.setText(albumBean.getAlbumName());
            editText.setText(albumBean.getAlbumDesc());
            categoryId = albumBean.getClassifyLv2Id();
            // Audibility 0 is treated as private, matching the code written on save. Any other
            // value selects the switch and shows the notice and score row.
            tvEnable.setSelected(albumBean.getAudibility() != 0);
            tvNotice.setVisibility(tvEnable.isSelected() ? View.VISIBLE : View.GONE);
            llScore.setVisibility(tvEnable.isSelected() ? View.VISIBLE : View.GONE);
            // A positive stored score is shown as typed text. Otherwise the field shows 0, and
            // reqScoreLimit then leaves the hint unset.
            if(albumBean.getScoreNum()>0){
                editScore.setText(albumBean.getScoreNum() + "");
                new ImageHelper(getBaseContext()).display(ivCoverPreview, albumBean.getAlbumImgUrl(), false);
            }else{
                editScore.setText("0");
            }
        }else{
            // Create mode only: looks up the user and may show the level popup.
            showCatePop();
        }


        // Both modes load categories and the score ceiling asynchronously. The wheel picker and
        // the score check use whatever has arrived when the user acts.
        reqClass1Category();
        reqScoreLimit();
    }

    /**
     * Fetches the current user and, on the main thread, passes the user's audio level to
     * setShoeLeve. A null user shows nothing.
     */
    private void showCatePop() {
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(final PaUser user) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(user!=null) {
                            setShoeLeve(user.getAudiosLevel());
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests the album score figures and, when liveLevel is non-zero, shows LeveUtils' level
     * display with the score number and audio score. A level of 0, a failed response or a null
     * result shows nothing.
     */
    private void setShoeLeve(final int liveLevel) {
        OkhttpReqRes.api64AlbumCodeLimit(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            Album64ScoreRsp rsp = (Album64ScoreRsp) respBase.getResultData();
                            if (rsp != null) {
                                int scoreNum = rsp.getScoreNum();
                                if (liveLevel != 0) {
                                    LeveUtils.showLeve(EditAlbumActivity.this, 0,  liveLevel, scoreNum, rsp.getAudioScore());
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Dispatches by view id among the four views that assignViews registers for clicks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_edit_category) {
            // The dialog receives the category maps as filled so far. It is shown only when
            // newInstance returns non-null.
            WheelDialog dialog = WheelDialog.newInstance(classLv1Map, classMap, new WheelDialog.WheelDialogCallBack() {
                @Override
                public void onSelect(String lv1ID, String lv2ID, String lv1Name, String lv2Name) {
                    LogUtils.e("wheel dialog" + lv1ID + "-"+lv2ID + "-" + lv1Name + "-" + lv2Name);
                    // Only the level-2 id and name are kept. The level-1 id and name are logged
                    // and then dropped.
                    categoryId = lv2ID;
                    tvVoiceCategory.setText(lv2Name);
                }
            });
            if(dialog!=null) {
                dialog.show(getSupportFragmentManager(), "wheelDialog");
            }
        }else if(v.getId() == R.id.rl_edit_cover){
            // The helper is created on the first cover click with a 5:3 crop and a 750 by 450
            // output. onActivityResult and onRequestPermissionsResult forward to it only after it
            // exists.
            if(addPictureHelper == null){
                addPictureHelper = AddPictureHelper.getIns(this);
                addPictureHelper.setAspect(5,3);
                addPictureHelper.setOutPutSize(750 , 450);
            }
            addPictureHelper.choosePhoto();
        }else if(v.getId() == R.id.rl_edit_title) {
            // Opens the title editor with a 20-character limit. In edit mode it is seeded with the
            // album's stored name, not the title currently shown; the result comes back under
            // SET_TITLE.
            Intent intent = new Intent(getBaseContext(), EditTitleVoiceActivity.class);
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_TITLE, "标题");
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_ERROE, "标题不能为空");
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_ORI_STRING, isEdit ? albumBean.getAlbumName()  : "");
            intent.putExtra(EditTitleVoiceActivity.INTENT_PARAM_LIMIT, 20);
            startActivityForResult(intent, SET_TITLE);
        }else if(v.getId() == R.id.tv_enable_switch){
            // Toggling shows or hides the notice and score row. When the switch is off, the typed
            // score is ignored on save.
            v.setSelected(!v.isSelected());
            tvNotice.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
            llScore.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A title or record result with a null intent returns early. Every other result, including
     * codes matched here, is also passed to the picture helper, whose pick and crop codes are not
     * matched in this method. Any exception is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == SET_TITLE) {
                if (data == null)
                    return;
                tvVoiceTitle.setText(data.getStringExtra("intent_param_result"));
            } else if (requestCode == RECORD_BACK) {
                if (data == null)
                    return;
                recordPath = data.getStringExtra(INTENT_PARAM_RESULT_RECORD_PATH);
            }

            if(addPictureHelper!=null) {
                addPictureHelper.onActivityResult(requestCode, resultCode, data, new AddPictureHelper.OnPictureCropOKListener() {
                    @Override
                    public void onCropPictureOK(File imageFile1) {
                        imageFile = imageFile1;
                        displayImage(imageFile.getAbsolutePath());
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull  String[] permissions,@NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(addPictureHelper!=null) {
            addPictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Decodes the file at full size into the preview. A null path shows a toast instead.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            ivCoverPreview.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the level-1 categories and issues one level-2 request for each entry. The post keeps
     * the loop on the main thread, and each level-2 response later fills the maps on its own.
     */
    public void reqClass1Category() {
        OkhttpReqVoice.voiceCategory(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                ivCoverPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            AudioClassifyListRsp bean = (AudioClassifyListRsp) respBase.getResultData();
                            if (bean != null) {
                                classLv1List = bean.getAudiosArrayList();
                                if(classLv1List!=null){
                                    for(int i=0;i<classLv1List.size();i++){
                                        reqClass2Category(classLv1List.get(i).getAudiosClassifyId() ,classLv1List.get(i).getAudiosClassifyName() );
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The level-2 list and the level-1 name are stored under the same id, and only when the list
     * is non-null, so both maps stay keyed alike. A repeated id replaces the earlier entry.
     */
    public void reqClass2Category(final String class1Id , final String class1Name) {
        OkhttpReqVoice.voiceCategory2(class1Id, new IHttpProxyResp() {
            @Override
            public void onResp( final RespBase respBase) {
                ivCoverPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            AudioClassifyLv2ListRsp bean = (AudioClassifyLv2ListRsp) respBase.getResultData();
                            if (bean != null) {
                                ArrayList<AudioClassify2> classify2ArrayList = bean.getAudiosClassifyList();
                                if(classify2ArrayList!=null){
                                    classMap.put(class1Id, classify2ArrayList);
                                    classLv1Map.put(class1Id, class1Name);
                                }
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * Fetches an audio's details by audio id and album id. If the result has the expected type and
     * a non-null detail, it fills the description and keeps the detail bean.
     */
    private void reqVoiceDetail(AudioBean audioBean){
        OkhttpReqVoice.voiceDetails(audioBean.getAudiosId(), audioBean.getAlbumId() ,  new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvVoiceTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        if(checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof AudioDetailsRsp)) {
                                return;
                            }
                            AudioDetailsRsp bean = (AudioDetailsRsp) respBase.getResultData();
                            if (bean == null || bean.getAudiosDetail() == null) {
                                return;
                            }

                            editText.setText(bean.getAudiosDetail().getAudiosDesc());
                            audioDetailsBean = bean.getAudiosDetail();
                        }
                    }
                });
            }
        });
    }


    /**
     * Shows progress and posts the bean with the cover file. The dialog closes on the main thread
     * whatever the outcome. On success it sets result code 1111 with a success flag, shows a toast
     * and finishes one second later; otherwise the form stays open for another try.
     */
    private void reqCreateAlbum() {
        showProgressDialog("提交中...");
        OkhttpReqVoice.api60AlbumCreate(albumCreateBean, imageFile, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvVoiceTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if(checkRespons(respBase, true)) {
                            // A result that is not a BaseRspBean2 is not treated as success and
                            // leaves the screen open.
                            if (!(respBase.getResultData() instanceof BaseRspBean2)) {
                                return;
                            }
                            //创建成功
                            Intent intent = new Intent();
                            intent.putExtra("intent_param_alibum_craete_success", true);
                            setResult(1111,  intent);
                            Toast.makeText(getBaseContext(), "创建专辑成功", Toast.LENGTH_SHORT).show();
                            tvVoiceTitle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);

                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as reqCreateAlbum against the edit endpoint. Here the progress dialog is dismissed
     * in the callback itself, before the work is posted to the main thread.
     */
    private void reqEditAlbum() {
        showProgressDialog("提交中...");
        OkhttpReqVoice.api61AlbumEdit(albumCreateBean, imageFile, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                dismissProgressDialog();
                tvVoiceTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        if(checkRespons(respBase, true)) {
                            if (!(respBase.getResultData() instanceof BaseRspBean2)) {
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putExtra("intent_param_alibum_craete_success", true);
                            setResult(1111,  intent);
                            Toast.makeText(getBaseContext(), "编辑专辑成功", Toast.LENGTH_SHORT).show();
                            tvVoiceTitle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);

                        }
                    }
                });
            }
        });
    }
    /**
     * Reads the score ceiling into scoreLimit, which both the save check and the empty-field hint
     * use. For example, a ceiling of 50 makes 50 the hint value, and a save with 60 is rejected.
     */
    private void reqScoreLimit(){
        OkhttpReqRes.api64AlbumCodeLimit(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvVoiceTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof Album64ScoreRsp)) {
                                return;
                            }
                            Album64ScoreRsp bean = (Album64ScoreRsp) respBase.getResultData();
                            scoreLimit = bean.getScoreNum();
                            SpannableString spannableString = new SpannableString("上限" + scoreLimit);
                            // The hint is set only in create mode or when the album had no stored
                            // score. Otherwise onCreate has already put the stored score in the
                            // field.
                            if(!isEdit || albumBean.getScoreNum() ==0) {
                                editScore.setHint(spannableString);
                            }
                        }
                    }
                });
            }
        });
    }

    private void getWheelData(){
    }
}
