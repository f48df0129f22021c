/*
 * Shows a centred, full-width dialog telling the user they were forced offline, with two buttons.
 * Both buttons take the same path: they pass the clicked view to the single static
 * KickLogOutListener, if one is set, and then dismiss the dialog. To receive clicks, the listener
 * must be set with setKickLogOutListener first. It is shared by every dialog this class shows and
 * stays set until it is replaced.
 */
package com.gensee.kzkt_chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gensee.kzkt_chat.R;

/**
 * 类描述：  被踢下线弹框类
 */
public class DialogKickOut {

    /**
     * Static, so one listener serves all dialogs; when it is null, a click only dismisses the
     * dialog.
     */
    static KickLogOutListener kickLogOutListener ;

    public static void kickLogOutDialog(Activity context) {
        final  Dialog dialog=new Dialog(context, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_kick_logout, null);

        TextView tv_logout = (TextView) v.findViewById(R.id.tv_login);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kickLogOutListener != null ){
                    // The clicked view is passed on, so the listener can compare its id with
                    // tv_login or tv_cancle to learn which button was pressed.
                    kickLogOutListener.onKickLogOutListener(v);
                }
                // The listener runs first and the dialog closes after it; the isShowing check
                // skips a dismiss when the dialog is already gone.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kickLogOutListener != null ){
                    kickLogOutListener.onKickLogOutListener(v);
                }
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });


        //将布局设置给Dialog
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Setting the window width to the display width makes the dialog span the screen, and the
        // gravity keeps it vertically centred.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth(); //这里设置为屏幕宽度
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    public  static  void  setKickLogOutListener(KickLogOutListener listener){
        kickLogOutListener = listener ;
    }

    public  interface  KickLogOutListener{
        void  onKickLogOutListener(View view);
    }
}
