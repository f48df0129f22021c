/*
 * Lets a small video window on the pad screen be dragged, and keeps its left/top position.
 * initPosition works out a default position from the display size and the requested orientation.
 * setOrientation recomputes that position and reports it to the listener. While the listener
 * allows moving, onTouch turns pointer deltas into a new position, clamps it inside the parent
 * layout and reports each step; otherwise touches go to the base holder.
 */
package com.gensee.holder.pad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.video.VideoViewTouchHolder;
import com.gensee.webcast.R;

/**
 * 拖动
 */

public class PadVideoViewTouchHolder extends VideoViewTouchHolder {
    /**
     * Current left edge of the small window in pixels. It stays -1 until initPosition sets it, and
     * initPosition leaves it unchanged when the low bit of the UI mode is clear.
     */
    private int portraitLeft = -1;
    private int portraitTop = -1;

    /**
     * Layout whose right and bottom edges bound dragging; it comes from the initComp parameter.
     */
    private RelativeLayout parentRootView;
    /**
     * Raw screen coordinates of the previous touch event, so that each move adds only the distance
     * travelled since the last event.
     */
    private int lastLeft = 0;
    private int lastTop = 0;

    private OnPadFullScreenSmallListener onPadFullScreenSmallListener;

    /**
     * isMove decides whether dragging is active, and onFullScreenSmallMoveTo receives every new
     * clamped position.
     */
    public interface OnPadFullScreenSmallListener {
        void onFullScreenSmallMoveTo(int left, int top);

        boolean isMove();
    }

    public PadVideoViewTouchHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    public int getPortraitLeft() {
        return portraitLeft;
    }

    public int getPortraitTop() {
        return portraitTop;
    }

    public void initPosition() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        // Long side and short side of the display regardless of rotation, so a 1200x1920 and a
        // 1920x1200 display give the same pair.
        int widthPixels = dm.widthPixels >= dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        int heightPixels = dm.widthPixels >= dm.heightPixels ? dm.heightPixels : dm.widthPixels;

        // 小窗宽度为长边的六分之一
        int slideWidth = (int) (widthPixels * 0.16666666666666666);

        Activity activity=(Activity) getContext();

        // The context must be a PadReceiverActivity, or this cast throws.
        int uiMode = ((PadReceiverActivity) getContext()).getUIMode();
        if ((uiMode & 1) == 1) {
            // Under a portrait request the short side is the screen width, so the window is placed
            // slideWidth plus the right margin in from that side; a short side of 1200 gives 1200
            // - slideWidth - margin.
            if(activity.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                portraitLeft = heightPixels - slideWidth - getContext().getResources().getDimensionPixelSize(R.dimen.gs_fullscreen_small_right_margin);
            }else {
                portraitLeft = widthPixels - slideWidth - getContext().getResources().getDimensionPixelSize(R.dimen.gs_fullscreen_small_right_margin);
            }

        }

        // Top is always reset to the vertical title height, whatever the UI mode.
        portraitTop = getContext().getResources().getDimensionPixelSize(R.dimen.gs_title_height_vertical);
    }

    /**
     * The orientation argument is not read. The position is recomputed from the activity's
     * requested orientation and then pushed to the listener.
     */
    public void setOrientation(int orientation) {
        initPosition();
        if (onPadFullScreenSmallListener != null) {
            onPadFullScreenSmallListener.onFullScreenSmallMoveTo(portraitLeft, portraitTop);
        }
    }

    public void setOnPadFullScreenSmallListener(
            OnPadFullScreenSmallListener onPadFullScreenSmallListener) {
        this.onPadFullScreenSmallListener = onPadFullScreenSmallListener;
    }

    @Override
    protected void initComp(Object param) {
        super.initComp(param);
        // The parameter must be a RelativeLayout; its edges become the drag bounds.
        parentRootView = (RelativeLayout) param;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dragging applies only while a listener exists and its isMove returns true; in that case
        // every event is consumed by returning true.
        if (onPadFullScreenSmallListener != null && onPadFullScreenSmallListener.isMove()) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastLeft = (int) event.getRawX();
                    lastTop = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowRawX = (int) event.getRawX();
                    int nowRawY = (int) event.getRawY();

                    int distrawMoveX = nowRawX - lastLeft;
                    int distrawMoveY = nowRawY - lastTop;
                    // Example: last raw x is 100 and now 130, so 30 is added and 500 becomes 530.
                    // With a width of 320 and a parent right edge of 800, the right-edge check
                    // pulls it back to 480.
                    portraitLeft = portraitLeft + distrawMoveX;

                    if (portraitLeft < 0) {
                        portraitLeft = 0;
                    }
                    if (portraitLeft + rootView.getWidth() > parentRootView.getRight()) {
                        portraitLeft = parentRootView.getRight() - rootView.getWidth();
                    }

                    portraitTop = portraitTop + distrawMoveY;
                    if (portraitTop < 0) {
                        portraitTop = 0;
                    }
                    if (portraitTop + rootView.getHeight() > parentRootView.getBottom()) {
                        portraitTop = parentRootView.getBottom() - rootView.getHeight();
                    }

                    // Store this event's coordinates so the next move uses only the new delta.
                    lastLeft = nowRawX;
                    lastTop = nowRawY;
                    onPadFullScreenSmallListener.onFullScreenSmallMoveTo(portraitLeft, portraitTop);
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouch(v, event);
    }

}
