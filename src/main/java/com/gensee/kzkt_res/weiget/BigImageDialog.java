/*
 * A full-screen dialog fragment that loads one image through ImageHelper and closes when tapped.
 * newInstance stores the address and placeholder in fields, and onCreateView loads the image from
 * them. onStart then stretches the window to match-parent on a black background.
 */
package com.gensee.kzkt_res.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.R;

/**
 * 全屏查看一张图片（头像、题目图片），点击关闭
 */
public class BigImageDialog extends DialogFragment {

    private String url;
    /**
     * This is a drawable resource id; 0 means no placeholder image.
     */
    private int def;

    /** 头像：加载中与失败时显示默认头像 */
    public static BigImageDialog newInstance(String url) {
        return newInstance(url, R.drawable.pa_icon_user_default);
    }

    /** def 为加载中与失败时显示的图片，0 为默认的无图片 */
    public static BigImageDialog newInstance(String url, int def) {
        BigImageDialog dialog = new BigImageDialog();
        dialog.url = url;
        dialog.def = def;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its size and background are set here each time
        // the dialog starts.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog gets its content, which is why
        // this call comes first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_fm_dialog_big_image, container, false);
        ImageView ivBigImage = (ImageView) view.findViewById(R.id.iv_big_image);
        new ImageHelper(getContext()).display(ivBigImage, url, def);
        // One listener serves both the root and the image, so a tap anywhere closes the dialog.
        // dismissAllowingStateLoss avoids an exception if the tap lands after the host's state was
        // saved.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        };
        view.setOnClickListener(close);
        ivBigImage.setOnClickListener(close);
        return view;
    }
}
