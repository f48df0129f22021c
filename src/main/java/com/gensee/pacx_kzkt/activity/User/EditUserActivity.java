/*
 * Prefills the nickname, bio and avatar from the PaUser extra. Tapping the avatar opens the
 * gallery through one AddPictureHelper, and a successful crop stores the file path and shows a
 * preview. Save checks the nickname and sends the nickname, bio and avatarPath in one request. The
 * reply is handled on the main thread, and only success returns RESULT_OK and closes the screen.
 */
package com.gensee.pacx_kzkt.activity.User;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.AddPictureHelper;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.io.File;

/**
 * 编辑个人资料：昵称、简介和头像(点头像从相册选图并裁剪)。保存成功后 RESULT_OK 返回，
 * 我的页面在 onActivityResult 中重新取用户信息。传入 "intent_param_user"(PaUser)。
 */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivHeadshot;
    private EditText etNickname;
    private EditText etResume;
    /**
     * Created once in onCreate with a fixed file name. Both result callbacks below rely on it
     * being non-null.
     */
    private AddPictureHelper pictureHelper;
    /**
     * Null until a crop succeeds, and stays null when the avatar is not changed. It is passed to
     * the save request as it is.
     */
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        TopTitle topTitle = findViewById(R.id.topbar);
        topTitle.setView(true, getString(R.string.edit_user_title));
        ivHeadshot = findViewById(R.id.iv_headshot);
        etNickname = findViewById(R.id.et_nickname);
        etResume = findViewById(R.id.et_resume);
        Button btSave = findViewById(R.id.bt_save);
        ivHeadshot.setOnClickListener(this);
        btSave.setOnClickListener(this);
        pictureHelper = AddPictureHelper.getIns(this, "headshot.jpg");

        // Without this extra the fields start empty and no avatar image is loaded.
        PaUser paUser = (PaUser) getIntent().getSerializableExtra("intent_param_user");
        if (paUser != null) {
            etNickname.setText(paUser.getNickName());
            etResume.setText(paUser.getResume());
            new ImageHelper(this).display(ivHeadshot, paUser.getAvatarImgUrl(), R.drawable.pa_icon_user_default);
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar is matched by reference, but the save button is matched by id because it is
        // not kept in a field.
        if (v == ivHeadshot) {
            pictureHelper.choosePhoto();
        } else if (v.getId() == R.id.bt_save) {
            // Only the nickname is required. A nickname of spaces trims to empty and is rejected
            // before any request, while the bio may be empty.
            String nickName = etNickname.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                showErrMsg(getString(R.string.edit_user_nickname_empty));
                return;
            }
            startLoading();
            OkHttpReqKzkt.userInfoEdit(nickName, etResume.getText().toString().trim(), avatarPath, new IHttpProxyResp() {
                @Override
                public void onResp(final RespBase respBase) {
                    // View updates are posted to the main thread, whichever thread the callback
                    // arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopLoading();
                            // On failure the screen stays open with the error shown by
                            // checkRespons, and loading is stopped in both cases.
                            if (checkRespons(respBase)) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureHelper.onActivityResult(requestCode, resultCode, data, new AddPictureHelper.OnPictureCropOKListener() {
            @Override
            public void onCropPictureOK(File file) {
                // The path is kept for the save request, and the preview is decoded straight from
                // the cropped file.
                avatarPath = file.getAbsolutePath();
                ivHeadshot.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
