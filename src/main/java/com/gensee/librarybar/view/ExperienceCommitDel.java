/*
 * Asks for confirmation before a step is deleted. On confirmation it passes the position to one
 * listener kept in a static field. That listener must be set first, and each later set replaces it
 * for every caller.
 */
package com.gensee.librarybar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 删除经验步骤前的确认框；确认后把位置交给 setmOnItemClickLitener 设的监听
 */
public class ExperienceCommitDel {
    /**
     * Static, so it holds whatever listener was set last, independent of any one screen.
     */
    private static OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public static void setmOnItemClickLitener(OnItemClickListener listener) {
        mOnItemClickLitener = listener;
    }

    public static void showDelDialog(Context context, final int position) {
        new AlertDialog.Builder(context)
                .setMessage("确定删除该步骤吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnItemClickLitener != null) {
                            // No view exists at this point, so the item argument is always null
                            // and only the position carries information.
                            mOnItemClickLitener.onItemClick(null, position);
                        }
                    }
                })
                .show();
    }
}
