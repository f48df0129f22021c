/*
 * Runs the camera, gallery and crop intents around two files in one image directory. photoFile
 * receives the camera output or a copy of the picked image, and cropFile receives the crop output.
 * takePhoto and choosePhoto check permissions and then launch. If permission is missing, they
 * request it, and onRequestPermissionsResult starts the same action again once it is granted. The
 * host forwards onActivityResult: the crop overload chains a chosen or taken image into a crop
 * when isNeedCrop is set and reports on REQUEST_CROP, while the other overload returns the image
 * uncropped. The file paths come from the file name, so results must go to a helper built with the
 * same name.
 */
package com.gensee.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.util.FileUtils;
import com.gensee.commonlib.utils.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图，可按比例裁剪：
 * takePhoto/choosePhoto 发起(缺少权限时先申请，授权后继续)，页面把 onActivityResult、
 * onRequestPermissionsResult 转给本类，结果通过监听回调。
 */
public class AddPictureHelper {
    /**
     * Must match the authority of the FileProvider declared in the app manifest, or getUriForFile
     * throws on Android N and later.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.gensee.pacx_kzkt.fileprovider";

    /**
     * Distinct codes let a host forward every result and permission callback here; unrelated codes
     * are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x2101;
    private static final int REQUEST_CHOOSE_PHOTO = 0x2102;
    private static final int REQUEST_CROP = 0x2103;
    private static final int REQUEST_PERMISSION_CAMERA = 0x2104;
    private static final int REQUEST_PERMISSION_STORAGE = 0x2105;

    public interface OnPictureCropOKListener {
        void onCropPictureOK(File file);

        void onError();
    }

    public interface OnPictureReadyListener {
        void onTakePhotoOK(File file);

        void onChoosePhotoOK(File file);

        void onError();
    }

    private final Activity activity;
    private final File photoFile;// 拍照或选图的原图
    private final File cropFile;// 裁剪结果
    /**
     * The default crop box is square. An output size of 0 means no size extras are sent to the
     * cropper.
     */
    private int aspectX = 1, aspectY = 1;
    private int outputX, outputY;
    private boolean isNeedCrop = true;

    private AddPictureHelper(Activity activity, String fileName) {
        this.activity = activity;
        File dir = new File(Common.saveImageDir != null ? Common.saveImageDir : activity.getExternalCacheDir() + File.separator + "image");
        FileUtils.createOrExistsDir(dir);
        photoFile = new File(dir, fileName);
        // Example: "addPictureTemp.png" gives "crop_addPictureTemp.png" in the same directory.
        cropFile = new File(dir, "crop_" + fileName);
    }

    public static AddPictureHelper getIns(Activity activity) {
        // Every helper made this way shares the same two files.
        return new AddPictureHelper(activity, "addPictureTemp.png");
    }

    public static AddPictureHelper getIns(Activity activity, String fileName) {
        return new AddPictureHelper(activity, fileName);
    }

    /**
     * 裁剪框宽高比
     */
    public void setAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    /**
     * 裁剪输出的图片尺寸(像素)
     */
    public void setOutPutSize(int x, int y) {
        outputX = x;
        outputY = y;
    }

    public void setIsNeedCrop(boolean isNeedCrop) {
        this.isNeedCrop = isNeedCrop;
    }

    public void takePhoto() {
        // Both permissions are needed. If either is missing, both are requested and the call
        // returns; takePhoto runs again after they are granted.
        if (!hasPermissions(REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // Resets photoFile before the camera writes into it through the output URI.
        FileUtils.createFileByDeleteOldFile(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to the file and returns no image in the intent, so
        // the result is read from photoFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(photoFile));
        // Lets the camera app write through the FileProvider URI used on Android N and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void choosePhoto() {
        if (!hasPermissions(REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    /**
     * 裁剪模式：拍照或选图后裁剪，裁剪完成回调 onCropPictureOK
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPictureCropOKListener listener) {
        // The host can forward all results; codes that are not this helper's are ignored.
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_CHOOSE_PHOTO && requestCode != REQUEST_CROP) {
            return;
        }
        // A cancelled or failed activity produces no callback at all, neither success nor onError.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CROP) {
            if (FileUtils.isValidFile(cropFile)) {
                listener.onCropPictureOK(cropFile);
            } else {
                listener.onError();
            }
            return;
        }
        // Both paths end in photoFile: the camera wrote it directly, and copyPicked copies the
        // gallery image into it.
        File source = requestCode == REQUEST_TAKE_PHOTO ? photoFile : copyPicked(data);
        if (!FileUtils.isValidFile(source)) {
            listener.onError();
            return;
        }
        if (!isNeedCrop) {
            listener.onCropPictureOK(source);
            return;
        }
        // The crop result returns later with REQUEST_CROP and is reported by this same method.
        crop(source);
    }

    /**
     * 不裁剪模式：拍照回调 onTakePhotoOK，选图回调 onChoosePhotoOK
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPictureReadyListener listener) {
        // REQUEST_CROP is not handled here, so pair this overload with setIsNeedCrop(false) or
        // with no crop at all.
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_CHOOSE_PHOTO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (FileUtils.isValidFile(photoFile)) {
                listener.onTakePhotoOK(photoFile);
            } else {
                listener.onError();
            }
        } else {
            File file = copyPicked(data);
            if (FileUtils.isValidFile(file)) {
                listener.onChoosePhotoOK(file);
            } else {
                listener.onError();
            }
        }
    }

    /**
     * 授权后继续之前的操作，被拒绝时提示
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_CAMERA && requestCode != REQUEST_PERMISSION_STORAGE) {
            return;
        }
        // Any denied permission stops with a toast. An empty grantResults, which happens when the
        // request is interrupted, passes the loop and retries the action, which asks again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请在设置中开启相应权限");
                return;
            }
        }
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            takePhoto();
        } else {
            choosePhoto();
        }
    }

    private void crop(File source) {
        FileUtils.createFileByDeleteOldFile(cropFile);
        // An implicit crop action. If no app handles it, startForResult shows a toast and no
        // result arrives.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // Sent only when both sizes are positive.
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", true);
        // The cropped image goes to cropFile, not back as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        Uri cropUri = getUri(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // Putting the output URI in ClipData makes the grant flags below apply to it as well as to
        // the source URI.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        intent.putExtra("outputFormat", "PNG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_CROP);
    }

    /**
     * 把相册返回的图片复制到 photoFile
     */
    private File copyPicked(Intent data) {
        // Returns null when the result has no URI or the stream cannot be opened or copied.
        if (data == null || data.getData() == null) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(data.getData());
            if (in == null) {
                return null;
            }
            FileUtils.createFileByDeleteOldFile(photoFile);
            out = new FileOutputStream(photoFile);
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return photoFile;
        } catch (Exception e) {
            LogUtils.e("AddPictureHelper copyPicked " + e);
            return null;
        } finally {
            // Closes both streams whether the copy succeeded or not.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    private boolean hasPermissions(int requestCode, String... permissions) {
        for (String permission : permissions) {
            // The first missing permission triggers a request for the whole set.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    private void startForResult(Intent intent, int requestCode) {
        // When no app can handle the intent, only a toast is shown and the caller never gets a
        // result.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showShort("没有可用的应用");
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
