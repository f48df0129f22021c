/*
 * Animation listener that dismisses the given ImagePagerDialog when the animation ends, so the
 * dialog stays on screen until its exit animation has fully played.
 */
package com.gensee.librarybar.view.ZoomImageDialog;

import android.view.animation.Animation;

/**
 * 消失动画结束监听
 */
class DismissAnimationListener implements Animation.AnimationListener {
    final ImagePagerDialog dialog;

    DismissAnimationListener(ImagePagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
