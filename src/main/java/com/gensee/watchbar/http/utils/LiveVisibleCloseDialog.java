/*
 * Shows a full-screen, bottom-anchored notice with caller-supplied text and a single acknowledge
 * button that closes the current screen. For a live with an RTLive instance, the button leaves the
 * room via liveCloce; in every other case it dismisses the dialog and finishes the hosting
 * Activity. LiveExemDialog shows it when an exam is not visible or a request returns a message.
 */
package com.gensee.watchbar.http.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.kzkt_res.R;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

public class LiveVisibleCloseDialog extends Dialog {
    public LiveVisibleCloseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LiveVisibleCloseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        /**
         * This context must be an Activity, since the button casts it to finish the screen.
         */
        protected Context context;


        public Builder(Context context) {
            this.context = context;

        }

        /**
         * name is shown unchanged in tv_exem_name, so an empty string shows a blank line.
         */
        public LiveVisibleCloseDialog create(boolean live, String name) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.exem_permission_dialog, null);
            // The layout comes from the kzkt_res resources, while the theme comes from the
            // watchbar resources.
            LiveVisibleCloseDialog dialog = new LiveVisibleCloseDialog(context, com.gensee.watchbar.R.style.live_Dialog_Fullscreen);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);

            TextView tvKnow = (TextView) layout.findViewById(R.id.tv_know);
            TextView tvExemName = (TextView) layout.findViewById(R.id.tv_exem_name);
            tvExemName.setText(name);
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the RTLive path the dialog is not dismissed here. The fallback paths
                    // dismiss it before finish so it does not outlive its Activity.
                    if(live){
                        if (null != RTLive.getIns()) {
                            liveCloce();

                        } else {
                            if (null != context) {
                                dialog.dismiss();
                                ((Activity) context).finish();
                            }

                        }
                    }else {
                        if (null != context) {
                            dialog.dismiss();
                            ((Activity) context).finish();
                        }
                    }



                }
            });

            return dialog;
        }
    }

    /**
     * This assumes RTLive.getIns() is non-null; the only caller checks that first.
     */
    private static void liveCloce() {
        UserInfo userInfo = RTLive.getIns().getSelf();

        if (userInfo != null
                && userInfo.IsHost()
                && RTLive.getIns().isSelfOnRostrum()) {

            // A host on the rostrum stops recording before leave(true); everyone else simply calls
            // leave(false).
            RTLive.getIns().roomRecord(State.S_STOPPED.getValue());
            RTLive.getIns().leave(true);


        } else {
            RTLive.getIns().leave(false);
        }
    }
}
