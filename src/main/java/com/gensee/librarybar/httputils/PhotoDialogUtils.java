/*
 * Shows a bottom dialog as wide as the display, offering photo-album and camera choices, and
 * passes taps to listeners that the caller registers. One shared instance holds the current
 * dialog. Each showPhotoSelect builds a fresh dialog, a detach listener clears the reference when
 * that dialog's view leaves the window, and dialoDismiss closes whatever is still referenced. A
 * tap does not dismiss the dialog; the caller decides when to call dialoDismiss.
 */
package com.gensee.librarybar.httputils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gensee.librarybar.R;

/**
 * 图片选择弹窗工具类
 */

public class PhotoDialogUtils {

    public static PhotoDialogUtils instance;
    private Dialog dialogPhoto;

    private PhotoDialogUtils() {

    }

    /**
     * Creates the instance on the first call, without any locking.
     */
    public static PhotoDialogUtils getGetInstance(){

        if (instance==null){
            instance = new PhotoDialogUtils();
        }

        return instance;
    }

    public  void showPhotoSelect(Activity activity) {


        // Each call replaces the field with a new dialog, so dialoDismiss only reaches the latest
        // one.
        dialogPhoto = new Dialog(activity,R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_photo_select,null);

        dialogPhoto.setContentView(view);
        final Dialog shownDialog = dialogPhoto;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check stops the detach of an older dialog from clearing a newer
                // dialog created in the meantime.
                if (dialogPhoto == shownDialog) {
                    dialogPhoto = null;
                }
            }
        });

        //获得dialog的window窗口
        Window window = dialogPhoto.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        //将属性设置给窗体
        window.setAttributes(lp);

        if (!dialogPhoto.isShowing()){
            dialogPhoto.show();
        }

        TextView tvPhoto = view.findViewById(R.id.tv_photo);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        // The listener fields are read at tap time, so setters called after the dialog is shown
        // still take effect. A null listener makes the tap do nothing.
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoOnItemClickListener!=null){
                    photoOnItemClickListener.photo();
                }
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraOnItemClickListener!=null){
                    cameraOnItemClickListener.camera();
                }
            }
        });
    }


    public void dialoDismiss(){

        // Does nothing when no dialog is referenced or when it is not showing.
        if (dialogPhoto!=null&&dialogPhoto.isShowing()){
            dialogPhoto.dismiss();
        }
    }

    private PhotoDialogUtils.CameraOnItemClickListener cameraOnItemClickListener;
    public interface CameraOnItemClickListener {
        void camera();
    }
    public void setCameraOnItemClickListener(PhotoDialogUtils.CameraOnItemClickListener cameraOnItemClickListener) {
        this.cameraOnItemClickListener = cameraOnItemClickListener;
    }

    private PhotoDialogUtils.PhotoOnItemClickListener photoOnItemClickListener;
    public interface PhotoOnItemClickListener {
        void photo();
    }
    public void setPhotoOnItemClickListener(PhotoDialogUtils.PhotoOnItemClickListener photoOnItemClickListener) {
        this.photoOnItemClickListener = photoOnItemClickListener;
    }
}
