/*
 * Shows a full-screen transparent dialog with a score text and a score GIF that plays once, then
 * closes itself about 2.2 seconds after its view is created. Callers build it with newInstance and
 * call show, which does nothing when scoreName is empty. onCreateView fills the text, starts
 * loadGifImg and schedules dismissDialog, which skips dismissal if the activity is gone or
 * finishing. getValue is a standalone static reflection helper that the dialog's own flow does not
 * use.
 */
package com.gensee.kzkt_res.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.R;

import java.lang.reflect.Field;

@SuppressLint("ValidFragment")
public class ScoreAnimDialog extends DialogFragment {

    private String scoreName;
    private int score;
    private ImageView gifImage;
    private TextView tvScore;
    private LinearLayout llGif;

    private void assignViews(View view) {
        llGif = (LinearLayout) view.findViewById(R.id.ll_gif);
        gifImage = (ImageView) view.findViewById(R.id.gif_image);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
    }

    /**
     * Leaves score at 0.
     */
    public static ScoreAnimDialog newInstance(String scoreName) {
        return newInstance(scoreName, 0);
    }

    public static ScoreAnimDialog newInstance(String scoreName, int score) {
        final ScoreAnimDialog f = new ScoreAnimDialog();
        f.score = score;
        f.scoreName = scoreName;
        return f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An empty or null scoreName leaves nothing to display, so no dialog is attached.
        if (StringUtil.isEmpty(scoreName)) {
            return;
        }
        // The support library throws IllegalStateException from show once the host's state is
        // saved. It is swallowed here, so the caller does not crash and the dialog simply does not
        // appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ex) {

        }
    }

    public void dismissDialog() {
        // Dismissing through a detached fragment or a finishing activity is skipped. Allowing
        // state loss avoids an exception when the timer fires after the host saved its state.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final RelativeLayout linearLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_score_dialog, container, false);
        assignViews(linearLayout);
        tvScore.setText(scoreName);
        // The URL argument is null; the GIF always comes from the bundled pa_gif_score drawable.
        loadGifImg(getContext(), null, gifImage);

        // Closes the dialog 2200 ms after its view is created. The isVisible check skips the call
        // if the dialog was already dismissed or is no longer shown.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (linearLayout != null && isVisible()) {
                    dismissDialog();
                }
            }
        }, 2200);
        return linearLayout;
    }

    public static void loadGifImg(Context context, String rewardUrl, ImageView scoreView) {
        // Glide decodes the resource as a GIF and caches the decoded result on disk. The same
        // drawable serves as placeholder, and pa_src_no_image_big is shown if loading fails.
        Glide.with(context)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(R.drawable.pa_gif_score)
                .placeholder(R.drawable.pa_gif_score)
                .error(R.drawable.pa_src_no_image_big)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide continue its default handling, showing the
                        // error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loop count of 1 makes the GIF stop after its first pass. Any throwable
                        // is ignored, so the GIF is still displayed, with its default looping.
                        try {
                            // Play the gif only once
                            resource.setLoopCount(1);
                        } catch (Throwable t) {

                        }
                        // Returning false lets Glide still place the GIF into scoreView.
                        return false;
                    }
                })
                .into(scoreView);

    }

    // Reads a field by name via reflection, searching up the class hierarchy
    public static Object getValue(Object o, String name) throws Exception {
        // A null object or an empty name returns null before any reflection.
        if (null == o) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class clazz = o.getClass();
        // The first class up the hierarchy that declares the name wins, so a subclass field
        // shadows a superclass field with the same name. Any exception moves on to the superclass.
        // A null result does not tell "not found" apart from a field whose value is null.
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(o);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

}
