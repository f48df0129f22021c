/*
 * Base for a float button bar that shows and hides rightBar and hides it again 3 seconds after it
 * appears. One lazily created Runnable is the pending hide, and each show or reset path removes it
 * before posting it again. rightBar's tag is set to 1 when the bar is shown and to 0 when it is
 * hidden here. Subclasses implement onShowFloatTitle to mirror the bar's visibility, receiving 0
 * on show and View.GONE on hide.
 */
package com.gensee.holder.vdbar;

import android.view.View;

import com.gensee.holder.BaseHolder;
import com.gensee.holder.IVDClickListener;
import com.gensee.util.AnimationUtils;
import com.gensee.webcast.R;

import java.util.Calendar;

public abstract class VDBarHolder extends BaseHolder {
    protected View rightBar;
    protected IVDClickListener listener;
    private Runnable disFloatBtnRun;
    public long nLastTime = Calendar.getInstance().getTimeInMillis();
    public final int DOUBLE_CLICK_TIME_INTERVAL = 500;

    public VDBarHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object args) {
        rightBar = findViewById(R.id.rightBar);
    }

    public void setVDListener(IVDClickListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles the bar: if it is visible it hides now; otherwise it shows and posts a hide after
     * 3000 ms.
     */
    public void showFloatBtns() {
        initDismissRunnable();
        removeCallbacks(disFloatBtnRun);
        if (rightBar.getVisibility() == View.VISIBLE) {
            dismisssFloatBtns();
        } else {
            rightBar.setTag(1);
            showFloat();
            postDelayed(disFloatBtnRun, 3 * 1000);
        }
    }

    /**
     * Shows the bar without posting a hide, so it stays until dismissed or until
     * delayDismissFloatBtns is called.
     */
    public void continueShowBtn() {
        initDismissRunnable();
        removeCallbacks(disFloatBtnRun);
        rightBar.setTag(1);
        showFloat();
    }

    protected void showFloat() {
        if (rightBar.getVisibility() != View.VISIBLE) {
            rightBar.setVisibility(View.VISIBLE);
            // A width of 0 means the bar is not laid out yet, so the slide-in is skipped and the
            // bar just appears.
            if (rightBar.getWidth() > 0) {
                AnimationUtils.enterRight2Left(rightBar);
            }
        }
        // 0 equals View.VISIBLE.
        onShowFloatTitle(0);
    }

    /**
     * Restarts the countdown, so calls less than 3 s apart keep pushing the hide back.
     */
    public void delayDismissFloatBtns() {
        initDismissRunnable();
        removeCallbacks(disFloatBtnRun);
        postDelayed(disFloatBtnRun, 3 * 1000);
    }

    public void dismisssFloatBtns() {
        if (rightBar.getVisibility() != View.GONE) {
            rightBar.setTag(0);
            // When the bar has width, hiding is handed to the slide-out animation call; otherwise
            // it is set GONE directly.
            if (rightBar.getWidth() > 0) {
                AnimationUtils.enterLeft2Right(rightBar);
            } else {
                rightBar.setVisibility(View.GONE);
            }
            onShowFloatTitle(View.GONE);
        }
    }

    /**
     * Hides the bar at once and cancels the timer, with no animation, no tag change and no
     * onShowFloatTitle call.
     */
    public void dismissOwnBtn() {
        removeCallbacks(disFloatBtnRun);
        rightBar.setVisibility(View.GONE);
    }

    /**
     * Created once and reused, so removeCallbacks always targets the same instance that was
     * posted.
     */
    private void initDismissRunnable() {
        if (disFloatBtnRun == null) {
            disFloatBtnRun = new Runnable() {
                @Override
                public void run() {
                    dismisssFloatBtns();
                }
            };
        }
    }

    protected abstract void onShowFloatTitle(int uiVisibility);

    public IVDClickListener getListener() {
        return listener;
    }
}
