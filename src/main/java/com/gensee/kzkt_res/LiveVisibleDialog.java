/*
 * Bottom-anchored, cancelable dialog that shows the exem_permission_dialog layout filling the
 * window. Its tv_know button closes both the dialog and the Activity that opened it.
 * Builder.create inflates the layout, creates the dialog with the live_Dialog_Fullscreen style,
 * attaches the layout and wires the button. The public constructors attach no content, so content
 * comes only from create.
 */
package com.gensee.kzkt_res;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LiveVisibleDialog extends Dialog {

    public LiveVisibleDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public LiveVisibleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }


        public LiveVisibleDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's own layout params are dropped, and the
            // MATCH_PARENT params passed to addContentView below decide its size.
            View layout = inflater.inflate(R.layout.exem_permission_dialog, null);

            final LiveVisibleDialog dialog = new LiveVisibleDialog(context, R.style.live_Dialog_Fullscreen);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Pins the window to the bottom edge. Because the dialog is cancelable, back or an
            // outside tap dismisses it without finishing the Activity; only tv_know does that.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);

            ((TextView)layout.findViewById(R.id.tv_know)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button dismisses the dialog and finishes the host Activity. The builder's
                    // context must therefore be an Activity, or the cast throws
                    // ClassCastException.
                    if (context!= null){
                        dialog.dismiss();
                        ((Activity)context).finish();
                    }
                }
            });


            // Every call builds a new dialog and layout, and the dialog is not shown here; the
            // caller must call show().
            return dialog;
        }
    }

}
