/*
 * Shows a bottom sheet of stacked buttons, one per string in sContent, full width with a
 * transparent window background, sliding up from below when its view is built. newInstance
 * supplies the labels, and setDialogCallBack must be called before a tap for that tap to report
 * anything. onCreateView builds one inflated item per label and starts the slide-in, and onStart
 * then pins the window to the bottom edge. A tap passes the button's index to the callback and
 * closes the dialog.
 */
package com.gensee.commonlib.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gensee.commonlib.R;

import java.util.ArrayList;

/**
 * 需求：底部栏弹出，消失有动画
 * 方案：自定义dialog
 */

public class BottomDialog extends DialogFragment {

    private static final String TAG = "Dialog2";
    /**
     * Stays null until setDialogCallBack is called, and while it is null a tapped button neither
     * reports nor closes the dialog.
     */
    private DialogCallBack dialogCallBack;

    public DialogCallBack getDialogCallBack() {
        return dialogCallBack;
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    /**
     * The index of each label here is the number later passed to clickPosition. The buttons are
     * built from it once, in onCreateView, so changes made after that are not shown.
     */
    public ArrayList<String > sContent= new ArrayList<>();

    public ArrayList<String> getsContent() {
        return sContent;
    }

    public void setsContent(ArrayList<String> sContent) {
        this.sContent = sContent;
    }

    public interface DialogCallBack{
        /**
         * Receives the zero-based index of the tapped label in sContent.
         */
        void clickPosition(int program);
    }

    /**
     * The list must not be null, because onCreateView calls size() on it. The reference is stored
     * as given.
     */
    public static BottomDialog newInstance(ArrayList<String> list) {
        BottomDialog bottomDialog = new BottomDialog();
        bottomDialog.sContent=list;
        return bottomDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. on rotation) through the empty constructor, it has neither
        // the caller's list nor its callback, so it closes instead of showing no buttons.
        if (savedInstanceState != null) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
        // The dialog window exists by onStart, so gravity, width and background are applied here
        // on every start.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //设置dialog宽度
        params.width =WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //设置透明背景
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        // With a transparent window background only the item layouts are visible, with no default
        // dialog frame behind them.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        //这一句很重要否则会出现标题栏等信息
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout linearLayout = new LinearLayout(inflater.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // An empty list yields an empty vertical layout, which still slides in but has no buttons.
        for (int i = 0; i <sContent.size() ; i++) {

            // Passing container with false gives the item its layout params without attaching it.
            // The item layout's root must be a LinearLayout or this cast throws.
            LinearLayout llContent= (LinearLayout) inflater.inflate(R.layout.view_fm_dialog_item,container,false);

            Button btName = (Button) llContent.findViewById(R.id.bt_func_name);
            btName.setText(sContent.get(i));
            linearLayout.addView(llContent);

            // The anonymous listener needs a final copy of the loop index. For example, the third
            // button always reports 2.
            final int finalI = i;
            btName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback runs before dismiss, so it can still read the dialog's state.
                    if (dialogCallBack!=null){
                        dialogCallBack.clickPosition(finalI);
                        dismiss();
                    }
                }
            });

        }
       //设定dialog的开启动画
        startUpAnimation(linearLayout);
        return linearLayout;
    }

    //设定dialog底部弹窗开启的动画
    private void startUpAnimation(View view) {

        // The y offset goes from 1 to 0 of the view's own height, so the sheet rises from just
        // below its resting place.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,1f,
                Animation.RELATIVE_TO_SELF,0f);

        // Both slide animations last 400 ms.
        translate.setDuration(400);
        //动画结束后保留状态
        translate.setFillAfter(true);
        //动画结束时不需要重新设初值
        translate.setFillEnabled(true);
        view.startAnimation(translate);
    }

    //设定dialog底部弹窗消失的动画
    private void startDownAnimation(View view) {

        // The mirror of the opening slide: the y offset goes from 0 to a full own height, moving
        // the sheet down off its place.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,1f);

        translate.setDuration(400);
        //动画结束后保留状态
        translate.setFillAfter(true);
        //动画结束时不需要重新设初值
        translate.setFillEnabled(true);

        //动画结束后关闭dialog
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only after the animation ends keeps the sheet visible for the whole
                // slide-down.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(translate);
    }

}
