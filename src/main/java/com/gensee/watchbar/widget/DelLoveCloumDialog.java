/*
 * Shows a centered confirmation dialog for deleting an entry, which back or outside touches cannot
 * close, and reports the confirmed position through one static listener. The listener is read when
 * the confirm button is clicked, not when the dialog opens, so setmOnItemClickLitener must have
 * been called before that click. One registered listener serves every dialog this class shows, and
 * each later registration replaces it.
 */
package com.gensee.watchbar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gensee.watchbar.R;

/**
 * 删除我的关注
 */
public class DelLoveCloumDialog {

    /**
     * Static, so it outlives any single dialog and stays referenced until replaced; while it is
     * null, confirm only dismisses.
     */
    private static OnItemClickListener onItemClickListener;

    public static void showDelDialog(Activity context, final int poaition) {
        final Dialog dialogLevel = new android.app.Dialog(context, R.style.ActionSheetDialogStyle);
        View view1 = View.inflate(context, R.layout.live_exem_dialog, null);
        TextView tv_Content = (TextView) view1.findViewById(R.id.tv_content);
        TextView tv_amominto = (TextView) view1.findViewById(R.id.tv_amominto);
        TextView tv_joinexem = (TextView) view1.findViewById(R.id.tv_joinexem);
        tv_Content.setText(R.string.del_dialog_content);
        tv_amominto.setText(R.string.del_dialog_cancle);
        tv_joinexem.setText(R.string.del_dialog_sure);
        Window dlg = dialogLevel.getWindow();
        dlg.setGravity(Gravity.CENTER);
        dialogLevel.setContentView(view1);
        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // only way out.
        dialogLevel.setCancelable(false);
        WindowManager.LayoutParams mParams = dlg.getAttributes();
        // Sizes the dialog window to the full display width and height, in pixels.
        mParams.width = context.getWindowManager().getDefaultDisplay().getWidth();
        mParams.height = context.getWindowManager().getDefaultDisplay().getHeight();
        if (!dialogLevel.isShowing()) {
            dialogLevel.show();
        }
        tv_amominto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogLevel != null && dialogLevel.isShowing()) {
                    dialogLevel.dismiss();
                }
            }
        });
        // Dismisses first, then passes the position captured when the dialog was shown, e.g.
        // showDelDialog(a, 3) later reports 3.
        tv_joinexem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogLevel != null && dialogLevel.isShowing()) {
                    dialogLevel.dismiss();
                }
                if (DelLoveCloumDialog.onItemClickListener != null) {
                    DelLoveCloumDialog.onItemClickListener.onItemClick(v, poaition);
                }
            }
        });
    }

    public static void setmOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        DelLoveCloumDialog.onItemClickListener = onItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int posotion);
    }
}
