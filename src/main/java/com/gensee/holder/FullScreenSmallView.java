/*
 * show(true) keeps a copy of the view's normal layout params when it first shrinks it, and
 * show(false) puts that copy back. The position is computed lazily from the screen size the first
 * time the view shrinks, while portraitLeft is still below zero. The view's parent must be a
 * RelativeLayout, because show casts its layout params to that type.
 */
package com.gensee.holder;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 全屏时另一路内容（视频或文档）缩成右下角的小窗：宽为屏幕长边的 1/6，宽高比 4:3，
 * 位置记在 portraitLeft、portraitTop，切换内容时交给另一路沿用。
 */
public class FullScreenSmallView {

    private final View rootView;
    private int portraitLeft = -1;
    private int portraitTop = -1;
    private boolean bSmall = false;
    private RelativeLayout.LayoutParams normalParams;

    public FullScreenSmallView(View rootView) {
        this.rootView = rootView;
    }

    private int[] size() {
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int width = Math.max(dm.widthPixels, dm.heightPixels) / 6;
        // Returns small width, small height, screen width and screen height; on a 1920x1080 screen
        // the small window is 320x240.
        return new int[]{width, width * 3 / 4, dm.widthPixels, dm.heightPixels};
    }

    /** 放到右下角，离边 1/40 屏宽 */
    public void initPosition() {
        int[] s = size();
        // On 1920x1080 the margin is 48, so left is 1920-320-48 = 1552 and top is 1080-240-48 =
        // 792.
        int margin = s[2] / 40;
        portraitLeft = s[2] - s[0] - margin;
        portraitTop = s[3] - s[1] - margin;
    }

    public void setPosition(int left, int top) {
        portraitLeft = left;
        portraitTop = top;
        // A window that is already small is laid out again at once at the new place.
        if (bSmall) {
            show(true);
        }
    }

    public int getPortraitLeft() {
        return portraitLeft;
    }

    public int getPortraitTop() {
        return portraitTop;
    }

    public boolean isSmall() {
        return bSmall;
    }

    /**
     * true: the view becomes the small window (its normal params are kept); false: the normal
     * params come back and the view is hidden.
     */
    public void show(boolean small) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        if (small) {
            // The copy is taken only on the way into small mode, so a second show(true) cannot
            // overwrite it with small params.
            if (!bSmall) {
                normalParams = new RelativeLayout.LayoutParams(lp);
            }
            // -1 means no position yet, so the first shrink puts the view in the bottom-right
            // corner.
            if (portraitLeft < 0) {
                initPosition();
            }
            int[] s = size();
            // The new params carry only size and margins, so the margins place the window from the
            // parent's top-left corner.
            RelativeLayout.LayoutParams smallParams = new RelativeLayout.LayoutParams(s[0], s[1]);
            smallParams.leftMargin = portraitLeft;
            smallParams.topMargin = portraitTop;
            rootView.setLayoutParams(smallParams);
            rootView.setVisibility(View.VISIBLE);
            // bringToFront is called only when the view has a parent.
            if (rootView.getParent() != null) {
                rootView.bringToFront();
            }
        } else {
            // Params are restored only when leaving small mode; a view that was never small keeps
            // its own params and is just hidden.
            if (bSmall && normalParams != null) {
                rootView.setLayoutParams(normalParams);
            }
            rootView.setVisibility(View.GONE);
        }
        bSmall = small;
    }
}
