/*
 * Shows a centred, full-width dialog with two buttons over an Activity and reports the tapped
 * button to one optional listener. Each call to showNotifyPraaimm builds a new Dialog from the
 * layout.
 */
package com.gensee.kekt_push.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gensee.kekt_push.R;

public class CustomDialogSureCancel {

    private final Activity context;
    static CustomDialogSureCancel instance;

    public CustomDialogSureCancel(Activity context) {
        this.context = context;
    }

    /**
     * Keeps one instance for the Activity it was last given; a call with a different Activity
     * replaces it. The constructor is public, so separate instances can still be made.
     */
    public static CustomDialogSureCancel getInstance(Activity context) {
        synchronized (CustomDialogSureCancel.class) {
            if (null == instance || instance.context != context) {
                instance = new CustomDialogSureCancel(context);
            }
        }
        return instance;
    }

    public void showNotifyPraaimm() {

        final Dialog dialogInsurance = new Dialog(context,R.style.ActionSheetDialogStyle);
            View view = View.inflate(context, R.layout.dialog_notify_prami,null);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        dialogInsurance.setContentView(view);
        Window window = dialogInsurance.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog width is set to the display width in pixels, so it spans the screen.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.width=width;
        window.setAttributes(layoutParams);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog first, then pass the tapped view to the
                // listener, which can tell them apart by the view's id.
                if (dialogInsurance != null && dialogInsurance.isShowing()){
                    dialogInsurance.dismiss();
                }
                // The listener is read at click time, so a listener set after the dialog is shown
                // still receives the click.
                if(mOnItemClickLitener !=null){
                    mOnItemClickLitener.onItemClick(v);
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInsurance != null && dialogInsurance.isShowing()){
                    dialogInsurance.dismiss();
                }

                if(mOnItemClickLitener !=null){
                    mOnItemClickLitener.onItemClick(v);
                }
            }
        });

        // Showing is skipped while the Activity is finishing, because a dialog cannot be attached
        // to a window that is being torn down.
        if (!dialogInsurance.isShowing() && !context.isFinishing()) {
            dialogInsurance.show();
        }

    }

    public interface OnItemClickListener{
        public void onItemClick(View view);
    }

    /**
     * Holds at most one listener: setting another replaces it, and null turns reporting off.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
       this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
