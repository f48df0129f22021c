/*
 * Builds a full-screen dialog pinned to the bottom. Its content is a ResizeLayout inflated from
 * the amount layout, with an AmountInputHolder attached. create must run before onConfigChanged.
 * onConfigChanged reuses the holder from the last create to lay the panel out again for a new
 * orientation, on the UI thread.
 */
package com.gensee.holder.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gensee.view.ResizeLayout;
import com.gensee.webcast.R;

public class CustomAmountDialog extends Dialog {

    public CustomAmountDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public AmountInputHolder amountInputHolder;
        protected Context context;
        private ResizeLayout layout;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomAmountDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Because the parent is null, the size comes from the params given to addContentView
            // below, not from the XML root.
            layout = (ResizeLayout) inflater.inflate(R.layout.gs_gs_amount_dialog, null);

            final CustomAmountDialog dialog = new CustomAmountDialog(context,
                    R.style.gs_Dialog_Fullscreen);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // The dialog itself is passed as the holder's param so the holder can dismiss it.
            amountInputHolder = new AmountInputHolder(layout, dialog);
            amountInputHolder.layoutByOrientation(context.getResources().getConfiguration().orientation);
            return dialog;
        }

        /**
         * context must be an Activity for the cast to work, and amountInputHolder is null until
         * create has run.
         */
        public void onConfigChanged(final int ori) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    amountInputHolder.layoutByOrientation(ori);
                }
            });
        }
    }
}
