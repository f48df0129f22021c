/*
 * Screen for composing an experience post with a title, an introduction, a cover image and a list
 * of steps edited through ExperienceComitAdapter. Images come from the shared PhotoDialogUtils
 * dialog, which routes to camera or album, and the static isCover flag decides whether a picked
 * image becomes the cover or a step image. Every image is compressed with Luban, uploaded through
 * PaFileIobsHolder, and then resolved to thumbnail and original URLs by api47_file_imgThumbnail.
 * Album photos for steps are queued in pathStringList and uploaded one at a time through
 * handlerCommit. The next button validates the input, builds an ExperienceCommitContent and starts
 * ExperienceConfigureActivity for a result, whose success flag is passed back before this screen
 * finishes.
 */
package com.gensee.librarybar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.AddPictureHelper;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.FileUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.ExperienceStep;
import com.gensee.librarybar.bean.ImageSelect;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.http.PaFileIobsHolder;
import com.gensee.librarybar.httputils.PermissionLibUtils;
import com.gensee.librarybar.httputils.PhotoDialogUtils;
import com.gensee.librarybar.pabean.ExperienceCommitContent;
import com.gensee.librarybar.pabean.ExperienceContent;
import com.gensee.librarybar.pabean.FileDetailBO;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.librarybar.recyadapter.ExperienceComitAdapter;
import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.http.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布经验-编辑内容
 */
public class ReleaseExperienceActivity extends BaseActivity {

    /**
     * The single request code for every permission request made here, both storage and camera.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private RecyclerView recy_experience;
    private ImageView iv_album;
    private ExperienceComitAdapter comitAdapter;
    /**
     * Set to this activity in onCreate; the permission code casts it back to Activity.
     */
    Context context;
    private EditText edit_name, edit_experience;
    /**
     * The cover helper crops to a 5:2 aspect; the normal helper serves only camera shots for
     * steps, because album picks for steps go through PhotoPicker instead.
     */
    private AddPictureHelper coverAddPictureHelper;
    private AddPictureHelper normalPictureHelper;

    private final int ALBUM_OK = 1;//相册选择
    private final int CAMERA_OK = 2;//相机拍照
    private final int CUT_OK = 3;//裁剪后的图片

    /**
     * Static, so it is shared by every instance of this screen. It is set to true when the cover
     * view is tapped and cleared only after a cover upload succeeds, and until then every finished
     * upload is treated as the cover.
     */
    public static boolean isCover = false;//是否是上传封面图，因为此界面中有两个地方用到了图片

    /**
     * imageFileCover is set as soon as a cover is cropped, before its upload finishes; chekCommit
     * therefore also requires coverDownload.
     */
    File imageFile;
    File imageFileCover;


    int CHOOSE_PHOTO = 123;//相册
    int TAKE_PHOTO = 124;//拍摄

    /**
     * Storage permissions, requested at startup and checked again before the album is opened.
     */
    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};//打开存储权限
    String[] permissionRecord = {Manifest.permission.CAMERA};

    /**
     * Extra key for the SpecialTopicBean that this screen receives and forwards to
     * ExperienceConfigureActivity.
     */
    public static String SPECIALTOPICDETIAL = "specialTopDetial";
    /**
     * Rebuilt from the adapter's steps each time chekCommit runs.
     */
    List<ExperienceContent> contentList = new ArrayList<>();

    /**
     * Filled only when the cover's thumbnail lookup succeeds; while coverDownload is empty,
     * chekCommit rejects the post.
     */
    private String coverDownload = "";
    private String coverThumbnailUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_release);
        context = this;
        // assViews must run first so recy_experience and iv_album exist, and setStepAdapter must
        // run before initListener, which registers a callback on comitAdapter.
        assViews();
        checkPermission();
        setStepAdapter();
        initListener();
    }

    private void initListener() {
        //选择相机
        PhotoDialogUtils.getGetInstance().setCameraOnItemClickListener(new PhotoDialogUtils.CameraOnItemClickListener() {
            @Override
            public void camera() {
                // From API 23 a missing permission triggers a toast and a request, and the action
                // is not retried afterwards, so the user has to choose the option again.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionLibUtils.checkPermissionsGroup(context, permissionRecord)) {
                        //拍照
                        selectCamera();

                    } else {
                        ToastUtils.showLong("使用该功能请打开对应权限");
                        PermissionLibUtils.requestPermissions((Activity) context, permissionRecord, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    //拍照
                    selectCamera();
                }
            }
        });
        //选择图片
        PhotoDialogUtils.getGetInstance().setPhotoOnItemClickListener(new PhotoDialogUtils.PhotoOnItemClickListener() {
            @Override
            public void photo() {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionLibUtils.checkPermissionsGroup(context, permission)) {
                        //相册
                        selectPhoto();

                    } else {
                        ToastUtils.showLong("使用该功能请打开对应权限");
                        PermissionLibUtils.requestPermissions((Activity) context, permission, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    //相册选择逻辑
                    selectPhoto();
                }
            }

        });
        //上传封面图
        iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择封面照片
                isCover = true;
                PhotoDialogUtils.getGetInstance().showPhotoSelect(ReleaseExperienceActivity.this);

            }
        });
        // The adapter calls this when the list should jump to its last item.
        comitAdapter.setOnItemScrollBottom(new ExperienceComitAdapter.OnItemScrollBottom() {
            @Override
            public void onItemScrollBottom(boolean isScroll) {
                if (isScroll) {
                    recy_experience.scrollToPosition(comitAdapter.getItemCount() - 1);
                }
            }
        });
    }

    //图片逻辑处理
    //从相册中选择照片
    private void selectPhoto() {
        try {
            // The cover branch creates a new helper on every album pick, while the step branch
            // opens PhotoPicker for up to 9 photos, whose result arrives in onActivityResult under
            // PhotoPicker.REQUEST_CODE.
            if (isCover) {
                coverAddPictureHelper = AddPictureHelper.getIns(ReleaseExperienceActivity.this);
                coverAddPictureHelper.setAspect(5, 2);
                coverAddPictureHelper.choosePhoto();
            } else {
                //选择多张图片
                File outCameraDir = new File(Common.saveImageDir);
                // Makes sure Common.saveImageDir exists; Luban also writes its compressed files
                // there.
                FileUtils.createOrExistsDir(outCameraDir);
                PhotoPicker.builder().setPhotoCount(9)
                        .setShowCamera(true).setShowGif(true).setPreviewEnabled(false)
                        .start(ReleaseExperienceActivity.this, PhotoPicker.REQUEST_CODE);

            }

            // Runs after the picker has been launched; an exception skips it and is only logged.
            PhotoDialogUtils.getGetInstance().dialoDismiss();
        } catch (Exception e) {
            LogUtils.d("Exception" + e.toString());
        }
    }

    //从相机获取图片
    private void selectCamera() {
        try {
            if (isCover) {
                // Unlike the album path, the camera path creates each helper once and reuses it.
                if (coverAddPictureHelper == null) {
                    coverAddPictureHelper = AddPictureHelper.getIns(ReleaseExperienceActivity.this);
                    coverAddPictureHelper.setAspect(5, 2);
                }
                coverAddPictureHelper.takePhoto();
            } else {
                if (normalPictureHelper == null) {
                    // Step photos go to "releaseExpTemp.png" and are not cropped.
                    normalPictureHelper = AddPictureHelper.getIns(ReleaseExperienceActivity.this, "releaseExpTemp.png");
                    normalPictureHelper.setIsNeedCrop(false);
                }
                normalPictureHelper.takePhoto();
            }
            PhotoDialogUtils.getGetInstance().dialoDismiss();
        } catch (Exception e) {
            LogUtils.d("Exception" + e.toString());
        }
    }


    //设置步骤适配器
    private void setStepAdapter() {
        comitAdapter = new ExperienceComitAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_experience.setLayoutManager(linearLayoutManager);
        recy_experience.setAdapter(comitAdapter);
        comitAdapter.moveItem(recy_experience);

    }

    //ass_views
    private void assViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        // The right button, labelled R.string.next, validates the input through chekCommit, and
        // the left button simply finishes the screen.
        topTitle.setView(true, "内容制作", R.string.next, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                //验证所有输入是否正确
                chekCommit();
            }
        }, true);
        recy_experience = (RecyclerView) findViewById(R.id.recy_experience);
        iv_album = (ImageView) findViewById(R.id.iv_album);//照片
        edit_name = (EditText) findViewById(R.id.edit_name);//名称
        edit_experience = (EditText) findViewById(R.id.edit_experience);//简介
    }

    public static int COMMITEXPERIENCEREFREQUESTCODE = 0x0409;

    //回调刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two branches need data; the helpers further down receive every result even
        // when data is null.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data != null) {
                // A true flag from ExperienceConfigureActivity is relayed with the same extra and
                // RESULT_OK, and this screen finishes; a false flag leaves the user here to edit.
                if (requestCode == COMMITCONTENTREQUESTCODE) {
                    //回传上传最终结果
                    boolean isCommntSuss = data.getBooleanExtra(ExperienceConfigureActivity.ISCOMMITSCUSS, false);
                    if (isCommntSuss) {
                        Intent intent = new Intent();
                        intent.putExtra(ExperienceConfigureActivity.ISCOMMITSCUSS, isCommntSuss);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }else if(requestCode == PhotoPicker.REQUEST_CODE){
                    // Each new pick replaces the queue, and one message starts uploading its first
                    // path.
                    ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    pathStringList.clear();
                    if (photos != null && photos.size() > 0) {
                        pathStringList.addAll(photos);
                        handlerCommit.sendEmptyMessage(pathCommit);
                    }
                }
            }

            // Once created, each helper gets every result. The cover helper reports through
            // onCropPictureOK and the step camera helper through onTakePhotoOK.
            if (coverAddPictureHelper != null) {
                coverAddPictureHelper.onActivityResult(requestCode, resultCode, data, new AddPictureHelper.OnPictureCropOKListener() {
                    @Override
                    public void onCropPictureOK(File file) {
                        imageFileCover = file;
                        displayAndUploadImage(imageFileCover.getAbsolutePath());
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            if (normalPictureHelper != null) {
                normalPictureHelper.onActivityResult(requestCode, resultCode, data, new AddPictureHelper.OnPictureReadyListener() {
                    @Override
                    public void onTakePhotoOK(File file) {
                        imageFile = file;
                        displayAndUploadImage(imageFile.getPath());
                    }

                    @Override
                    public void onChoosePhotoOK(File file) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (Exception e) {
            LogUtils.d("Exception" + e.toString());
        }
    }

    /**
     * Shows progress and compresses the image with Luban, leaving files under 100 KB alone, into
     * saveImageDir. It then checks that the file decodes, uploads it to IOBS, reads "key" from the
     * response and asks the thumbnail API for URLs. Every failure path dismisses the dialog and
     * advances the upload queue.
     */
    private void displayAndUploadImage(String imagePath) {
        LogUtils.d("imagePath:" + imagePath);
        try {
            showProgressDialog("图片上传中");
            Luban.with(ReleaseExperienceActivity.this)
                    .load(imagePath)
                    .ignoreBy(100)
                    .setTargetDir(Common.saveImageDir)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final File file) {

                            // Rejects files that BitmapFactory cannot decode as images before any
                            // upload happens.
                            if (BitmapFactory.decodeFile(file.getAbsolutePath()) != null) {
                                PaFileIobsHolder.upload(file.getAbsolutePath(),
                                        new RequestListener() {
                                            @Override
                                            public void onSuccess(int statusCode, String result) {
                                                // An empty upload response counts as a failure and
                                                // the queue moves on to the next photo.
                                                if (TextUtils.isEmpty(result)) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgressDialog();
                                                            ToastUtils.showLong("上传iobs失败");
                                                            notifyUploadNextImage();
                                                        }
                                                    });
                                                    return;
                                                }
                                                try {
                                                    JSONObject jsonObj = new JSONObject(result);
                                                    // optString returns an empty string when "key" is
                                                    // missing, and that id is still sent to the
                                                    // thumbnail API.
                                                    String fId = jsonObj.optString("key");

                                                    HttpManager.getInstance().api47_file_imgThumbnail(fId, file.getName(),
                                                            new HttpCallback<FileDetailBO>() {
                                                                @Override
                                                                public void onSuccess(final FileDetailBO result1) {
                                                                    // The HTTP callback may arrive off the UI thread, so
                                                                    // all view and adapter updates are posted to it.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissProgressDialog();
                                                                            if (isOKWithKuBaResponse(result1, true) && result1.getResultObject() != null) {

                                                                                // A cover upload clears isCover, stores both URLs
                                                                                // and shows the compressed file in iv_album; it does
                                                                                // not advance the queue.
                                                                                if (isCover) {
                                                                                    isCover = false;
                                                                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                                                                    coverDownload = result1.getResultObject().getOriginalUrl();
                                                                                    coverThumbnailUrl = result1.getResultObject().getThumbnailUrl();
                                                                                    iv_album.setImageBitmap(bitmap);
                                                                                } else {
                                                                                    // The queue advance is only posted to handlerCommit,
                                                                                    // so the adapter receives this image's local path,
                                                                                    // thumbnail and original URL before the next upload
                                                                                    // starts.
                                                                                    notifyUploadNextImage();
                                                                                    comitAdapter.onActivityResult(file.getAbsolutePath(), result1.getResultObject().getThumbnailUrl(), result1.getResultObject().getOriginalUrl());
                                                                                }
                                                                            } else {
                                                                                // A rejected response or a missing result object
                                                                                // still advances the queue, so one bad photo does
                                                                                // not stall the rest.
                                                                                notifyUploadNextImage();
                                                                            }
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFailure(String msg) {
                                                                    // closeDialog both hides the progress dialog and
                                                                    // advances the queue.
                                                                    closeDialog();
                                                                    showErrMsgOnUIThread(msg);
                                                                }
                                                            });
                                                } catch (Exception e) {
                                                    // A JSON parse error in the upload response is
                                                    // handled like any other failure.
                                                    closeDialog();
                                                    LogUtils.e("ibos upload result parse Exception:" + e);
                                                }
                                            }

                                            @Override
                                            public void onError(String message, NetworkResponse response) {
                                                // An IOBS upload error only closes the dialog and
                                                // advances the queue, with no message to the user.
                                                closeDialog();
                                            }

                                            @Override
                                            public void onProgress(double percent, double speed) {

                                            }
                                        });


                            } else {
                                // Reached when the compressed file does not decode as an image.
                                closeDialog();
                                Toast.makeText(ReleaseExperienceActivity.this,
                                        "failed to get image", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure also advances the queue and asks the user to
                            // upload again.
                            closeDialog();
                            ToastUtils.showLong("上传iobs失败,请重新上传");
                        }
                    }).launch();


        } catch (Exception e) {

        }
    }

    /**
     * Queue of local paths still waiting to upload; the head is the image in flight, and
     * notifyUploadNextImage is the only place it is removed.
     */
    private ArrayList<String> pathStringList = new ArrayList<>();
    //开启handler上传图片
    public int pathCommit = 0X526;
    /**
     * Created during construction on the main thread, so messages are handled on the main looper.
     */
    private Handler handlerCommit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example, picking [a,b,c] uploads a. Each finished upload removes the head and
            // posts again, so b and then c follow. After c is removed the list is empty and the
            // next message does nothing.
            if (msg.what == pathCommit && pathStringList != null && pathStringList.size() > 0) {
                displayAndUploadImage(pathStringList.get(0));
            }
        }
    };

    //移除已处理的图片并上传队列中的下一张
    private void notifyUploadNextImage() {
        // Does nothing when the queue is already empty, for instance after a single camera shot.
        if (pathStringList != null && pathStringList.size() > 0) {
            pathStringList.remove(0);
            handlerCommit.sendEmptyMessage(pathCommit);
        }
    }

    //关闭progress
    public void closeDialog() {
        // Called from background upload callbacks, so it switches to the UI thread before touching
        // the dialog or the queue.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                notifyUploadNextImage();
            }
        });
    }

    //上传发布经验
    public int COMMITCONTENTREQUESTCODE = 1963;

    //权限回调结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to whichever helpers exist; this class does not re-run the action
        // that asked for permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (coverAddPictureHelper != null) {
            coverAddPictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (normalPictureHelper != null) {
            normalPictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //存储权限检查，没有权限则申请
    private void checkPermission() {
        // Asks for storage access at startup when it is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (!PermissionLibUtils.checkPermissionsGroup(context, permission)) {
            PermissionLibUtils.requestPermissions((Activity) context, permission, PERMISSION_REQUEST_CODE); //申请权限
        }
    }

    //验证所有输入是否正确
    private void chekCommit() {
        // Any exception thrown during validation or building the post is swallowed silently.
        try {
            String name = edit_name.getText().toString();
            // The name must be non-empty, differ from "请选择" and have at least 2 characters, so "A"
            // is rejected while "AB" passes.
            if (TextUtils.isEmpty(name) || "请选择".equals(name)) {
                ToastUtils.showLong("经验名称不能为空");
                return;
            }
            if (name.length() < 2) {
                ToastUtils.showLong("经验名称不能少于2个字");
                return;
            }
            String experience = edit_experience.getText().toString();
            // The introduction must be non-empty and differ from "请选择".
            if (TextUtils.isEmpty(experience) || "请选择".equals(experience) || name.length() <= 0) {
                ToastUtils.showLong("经验简介不能为空");
                return;
            }
            //上传封面图
            if (imageFileCover == null) {
                ToastUtils.showLong("封面图不能为空");
                return;
            }
            // A cover counts only once its upload has produced coverDownload.
            if (imageFileCover.getAbsolutePath() == null || TextUtils.isEmpty(coverDownload)) {
                ToastUtils.showLong("封面图不能为空");
                return;
            }
            //经验内容
            List<ExperienceStep> data = comitAdapter.getData();
            if (data == null) {
                ToastUtils.showLong("经验内容不能为空");
                return;
            }
            // Cleared first so that repeated taps on next do not duplicate entries.
            contentList.clear();
            // An empty step list is rejected, but a step that fits neither branch below adds
            // nothing and is not reported.
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    //文字
                    ExperienceStep step = data.get(i);
                    // Text steps are checked entry by entry: each must be non-empty with a trimmed
                    // length of at least 2. The message uses a 1-based step index, so i=1 shows
                    // "第2条". Such a step's images are not examined.
                    if (step.isAddContent() && step.getContentList() != null) {
                        for (int j = 0; j < step.getContentList().size(); j++) {
                            if (TextUtils.isEmpty(step.getContentList().get(j).getContent())) {
                                ToastUtils.showLong("第" + (i + 1) + "条经验步骤内容不能为空");
                                return;
                            } else {
                                if (step.getContentList().get(j).getContent().trim().length() < 2) {
                                    ToastUtils.showLong("第" + (i + 1) + "条经验步骤内容不能少于2个字");
                                    return;
                                }
                                ExperienceContent content = new ExperienceContent();
                                content.setType("TEXT");
                                content.setContent(step.getContentList().get(j).getContent());
                                contentList.add(content);

                            }
                        }
                    } else if (step.isAddImage() && step.getAlbumUrls() != null && step.getAlbumUrls().size() > 0) {


                        // Each image must already have an uploaded URL, and every image becomes an
                        // IMAGE entry with its original and thumbnail URLs.
                        for (int j = 0; j < step.getAlbumUrls().size(); j++) {
                            ExperienceContent content = new ExperienceContent();
                            ImageSelect imageSelect = step.getAlbumUrls().get(j);
                            if (TextUtils.isEmpty(imageSelect.getImageUrl())) {
                                ToastUtils.showLong("经验内容图片不能为空");
                                return;
                            } else
                                content.setType("IMAGE");//图片类型
                            content.setOriginalUrl(imageSelect.getImageUrl());//源文件
                            content.setThumbnailUrl(imageSelect.getThumbnailUrl());//缩略图
                            contentList.add(content);

                        }



                    }

                }
            } else {
                ToastUtils.showLong("经验内容不能为空");
                return;
            }
            //设置完成
            ExperienceCommitContent commitContent = new ExperienceCommitContent();
            Intent intent = getIntent();
            //topic id
            SpecialTopic.SpecialTopicBean topicBean = (SpecialTopic.SpecialTopicBean) intent.getSerializableExtra(SPECIALTOPICDETIAL);
            if (topicBean != null) {
                commitContent.setTopicId(topicBean.id);
            }
            String flags_topic_id = intent.getStringExtra("TOPIC_ID");
            if (!TextUtils.isEmpty(flags_topic_id)) {
                commitContent.setTopicId(flags_topic_id);

            }

            // Title and introduction are sent as typed, without trimming.
            commitContent.setTitle(edit_name.getText().toString());//经验名称
            commitContent.setIntroduction(edit_experience.getText().toString());//经验简介
            commitContent.setCoverImgUrl(coverDownload);//上传成功封面图地址
            commitContent.setCoverThumbnailUrl(coverThumbnailUrl);
            commitContent.setList(contentList);
            Intent intent1 = new Intent(context, ExperienceConfigureActivity.class);
            if (topicBean != null) {
                intent1.putExtra(SPECIALTOPICDETIAL, topicBean);
            }

            // The finished content travels as an extra, and the result comes back to
            // onActivityResult under COMMITCONTENTREQUESTCODE.
            intent1.putExtra(ExperienceConfigureActivity.COMMITCONENTEXPER, commitContent);
            startActivityForResult(intent1, COMMITCONTENTREQUESTCODE);
        } catch (Exception e) {

        }

    }
}
