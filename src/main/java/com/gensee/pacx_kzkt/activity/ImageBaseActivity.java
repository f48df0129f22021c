/*
 * Base screen for getting one image. Each takePhoto or selectAmbu call builds a new
 * AddPictureHelper with its own file name and no cropping. onActivityResult and
 * onRequestPermissionsResult forward to the latest helper, which passes the finished file to
 * selectPhoto, the one method subclasses must implement.
 */
package com.gensee.pacx_kzkt.activity;

import android.content.Intent;

import com.gensee.commonlib.utils.AddPictureHelper;

import java.io.File;

/**
 * 可拍照、从相册选图的页面基类：每次取图存为一个新文件(不裁剪)，取到后交给 selectPhoto
 */
public abstract class ImageBaseActivity extends BaseActivity {
    /**
     * Null until the first pick starts, so results that arrive before then are ignored.
     */
    private AddPictureHelper pictureHelper;

    public void takePhoto() {
        newHelper().takePhoto();
    }

    public void selectAmbu() {
        newHelper().choosePhoto();
    }

    private AddPictureHelper newHelper() {
        // The millisecond timestamp gives each capture a separate file name, so an earlier image
        // file is not reused.
        pictureHelper = AddPictureHelper.getIns(this, "photo_" + System.currentTimeMillis() + ".jpg");
        pictureHelper.setIsNeedCrop(false);
        return pictureHelper;
    }

    /** 拍照或选图得到的图片文件 */
    protected abstract void selectPhoto(File file);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pictureHelper == null) {
            return;
        }
        pictureHelper.onActivityResult(requestCode, resultCode, data, new AddPictureHelper.OnPictureReadyListener() {
            @Override
            public void onTakePhotoOK(File file) {
                selectPhoto(file);
            }

            @Override
            public void onChoosePhotoOK(File file) {
                selectPhoto(file);
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pictureHelper != null) {
            pictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
