/*
 * Builds the full-screen comment sheet: Builder.create inflates the comment layout into a new
 * CommentDialog, pins its window to the bottom and makes it cancelable. It then hands both the
 * layout and the dialog to a CommentHolder, which is configured with the current watch id and
 * receiving user id.
 */
package com.gensee.pacx_kzkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.kzkt_res.KzktInfo;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.holder.CommentHolder;

public class CommentDialog extends Dialog {

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private RelativeLayout layout;
        private CommentHolder commentHolder;

        public Builder(Context context) {
            this.context = context;
        }

        public CommentDialog create() {
            // The layout is inflated with no parent, so its size comes only from the FILL_PARENT
            // params passed to addContentView below.
            layout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_comment, null);
            CommentDialog dialog = new CommentDialog(context, R.style.gs_Dialog_Fullscreen);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);
            // The holder is built after the view is in the dialog, so it gets the live layout and
            // the dialog it can act on; the caller still has to call show() on the returned
            // dialog.
            commentHolder = new CommentHolder(layout, dialog);
            commentHolder.setParam(KzktInfo.currentWatchId, KzktInfo.receiveUserId, 2);
            return dialog;
        }

    }

}
