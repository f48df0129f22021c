/*
 * Builds, in code, a round icon with a red count badge, pins it to the bottom-right corner of the
 * activity's content view, and lets the user drag it anywhere. The touch listener moves the view
 * by translation. A gesture counts as a click only when the finger lifts within a few pixels of
 * where it went down, and a click calls the registered listener. show adds the view once,
 * setPushNumber drives the badge, and destory detaches the view.
 */
package com.gensee.librarybar.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.librarybar.R;

/**
 * 首页右下角可拖动的小酷悬浮图标，带未读数角标；点击（非拖动）回调 FloatClickListener
 */
public class ChatView {
    /**
     * Maximum raw-pixel travel on each axis for a press to count as a tap; moving 6 px right and 3
     * px down still clicks, moving 12 px does not.
     */
    private static final int CLICK_SLOP = 10;

    private final Activity activity;
    private final FrameLayout floatView;
    private final TextView tvNumber;
    private FloatClickListener floatClickListener;

    public interface FloatClickListener {
        void onFloatClick();
    }

    public ChatView(Activity activity) {
        this.activity = activity;
        // 56 dp converted with the activity's display metrics; at a density of 3 this is 168 px.
        int size = dp(56);
        floatView = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.icon_xiaoku_float);
        floatView.addView(icon, new FrameLayout.LayoutParams(size, size));
        tvNumber = new TextView(activity);
        tvNumber.setTextColor(Color.WHITE);
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvNumber.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.RED);
        tvNumber.setBackground(badge);
        // Hidden at first and shown only by setPushNumber with a positive count.
        tvNumber.setVisibility(View.GONE);
        // 18 dp square anchored top-end, so it overlaps the icon's corner.
        floatView.addView(tvNumber, new FrameLayout.LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.END));
        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates at touch-down and the view's translation at that moment; each
            // move is applied relative to these, so successive drags accumulate.
            float downX, downY, startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getTranslationX();
                        startY = v.getTranslationY();
                        // Returning true claims the gesture, so the later MOVE and UP events reach
                        // this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // New translation is the start translation plus the finger's displacement:
                        // start 40, down at 300 and now at 350 gives 90.
                        v.setTranslationX(startX + event.getRawX() - downX);
                        v.setTranslationY(startY + event.getRawY() - downY);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Compares the UP point with the DOWN point only, so a drag that wanders
                        // and returns near its start still counts as a click.
                        if (Math.abs(event.getRawX() - downX) < CLICK_SLOP && Math.abs(event.getRawY() - downY) < CLICK_SLOP
                                && floatClickListener != null) {
                            floatClickListener.onFloatClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private int dp(int value) {
        // The cast truncates any fractional pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public void setFloatClickListener(FloatClickListener listener) {
        floatClickListener = listener;
    }

    public void show() {
        // A view can have only one parent, so a second add would throw; repeated calls do nothing.
        if (floatView.getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // 16 dp from the right edge and 80 dp from the bottom of the content frame.
        lp.setMargins(0, 0, dp(16), dp(80));
        content.addView(floatView, lp);
    }

    /**
     * 未读数：0 及以下隐藏角标，超过 99 显示 99+
     */
    public void setPushNumber(int number) {
        if (number <= 0) {
            tvNumber.setVisibility(View.GONE);
        } else {
            tvNumber.setText(number > 99 ? "99+" : String.valueOf(number));
            tvNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches from whichever parent holds the view; it does nothing when the view is not shown,
     * and show can add it again later.
     */
    public void destory() {
        ViewGroup parent = (ViewGroup) floatView.getParent();
        if (parent != null) {
            parent.removeView(floatView);
        }
    }
}
