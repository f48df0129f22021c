/*
 * Plays a one-shot animation in a borderless dialog and then closes it. onCreateView clears the
 * window background, inflates the layout and starts a combined grow-and-fade on the image. It also
 * schedules a dismissal on the view after the same duration, so the dialog goes away as the
 * animation ends.
 */
package com.gensee.librarybar.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.gensee.librarybar.R;

/**
 * 感谢经验后的动画：放大淡出，放完自动关闭
 */
public class AnimDialogFragment extends DialogFragment {
    /**
     * Length in milliseconds, shared by the animation and the delayed dismissal, so changing it
     * keeps the two in step.
     */
    private static final long DURATION = 1200;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_anim_thank, container, false);
        // true makes both animations share one interpolator; size goes from half to one and a half
        // times around the image centre while alpha runs from opaque to transparent.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        view.findViewById(R.id.iv_anim_thank).startAnimation(set);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be removed when the delay fires; allowing state loss
                // avoids the exception a plain dismiss throws after the host has saved its state.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, DURATION);
        return view;
    }
}
