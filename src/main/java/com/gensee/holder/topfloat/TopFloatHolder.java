/*
 * Keeps the top area's layout state as a bit mask, uimode, and sizes the root view either as a
 * 16:9 strip as wide as the display or as the full display. The layout method takes the mask from
 * a saved Bundle or adds the video-on-top bit, updateUIMode edits it, and onSaveInstence stores it
 * again. The constructor starts an orientation listener that maps sensor angles to portrait or
 * landscape. It asks the activity to rotate only while the full-screen bit is set, and onDestroy
 * stops it.
 */
package com.gensee.holder.topfloat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.holder.BaseHolder;
import com.gensee.utils.GenseeLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

abstract public class TopFloatHolder extends BaseHolder {
    public final static int OREITATION_LANDSCAPE = 0;
    public final static int OREITATION_PORTRAIT = 1;
    protected static final String UI_MODE_KEY = "ui.mode.key";
    /**
     * Each flag is its own bit, so modes combine: full screen showing video is 1 | 2 = 3.
     */
    public static final int UI_FULLSCREEN = 1;
    public static final int UI_FULLSCREEN_SHOW_VIDEO = 1 << 1;
    public static final int UI_NORSCREEN_TOP_VIDEO = 1 << 2;
    public static final int UI_FULLSCREEN_SHOW_SMALL_VIEW = 1 << 3;

    protected int uimode = 0;
    private RelativeLayout.LayoutParams topFloatParam;
    private RelativeLayout.LayoutParams fullParam;
    protected int mCurrentOrient = -1;
    private OrientationEventListener mOrientationListener;
    protected boolean bEnable = false;

    public TopFloatHolder(View rootView, Object obj) {
        super(rootView, obj);
        startOrientation(getContext());
    }

    public void setRequestedOrientation(int orientation) {
        // Outside full screen the request is dropped, even though the caller has already stored
        // the new value in mCurrentOrient.
        if ((uimode & UI_FULLSCREEN) != UI_FULLSCREEN) {
            return;
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void initData(Object obj) {

    }

    @Override
    public void layout(Bundle state) {
        // A fresh start only adds the video-on-top bit. A restore replaces the mask with the saved
        // one, or 0 if the key is missing.
        if (state == null) {
            uimode |= UI_NORSCREEN_TOP_VIDEO;
        } else {
            uimode = state.getInt(UI_MODE_KEY, 0);
        }
        if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
            rootView.setLayoutParams(getFullParam());
        } else {
            rootView.setLayoutParams(getTopLayoutParam());
        }
        GenseeLog.i("TopFloatHolder layout uimode = " + uimode);
    }

    abstract public void layoutRestore();

    @Override
    public void onClick(View v) {

    }

    public void updateUIMode(int modeItem, boolean bFlag) {
        // Sets or clears the given bits. For example, mask 5 with UI_FULLSCREEN_SHOW_VIDEO set
        // gives 7, and 7 with UI_FULLSCREEN cleared gives 6.
        uimode = bFlag ? (uimode | modeItem) : (uimode & (~modeItem));
    }

    public int getUIMode() {
        return uimode;
    }

    public RelativeLayout.LayoutParams getTopLayoutParam() {
        if (topFloatParam == null) {
            // Reuses and changes the root view's own params, worked out only on the first call.
            // Later display changes do not update the cached result.
            topFloatParam = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            topFloatParam.width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is rounded up to a multiple of 16, and the extra is split into negative side
            // margins. For 1080 the rest is 8, so the width becomes 1088, each margin is -4, and
            // the height is 1088 * 9 / 16 = 612.
            int rest = topFloatParam.width % 16;
            if (rest > 0) {
                topFloatParam.width += (16 - rest);
                topFloatParam.leftMargin = topFloatParam.rightMargin = -(16 - rest) / 2;
            }
            topFloatParam.height = topFloatParam.width * 9 / 16;
        }
        return topFloatParam;
    }

    public RelativeLayout.LayoutParams getFullParam() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Unlike the top params, these are refreshed from the display metrics on every call, so
        // they follow the current orientation.
        if (null == fullParam) {
            fullParam = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        } else {
            fullParam.width = dm.widthPixels;
            fullParam.height = dm.heightPixels;
        }
        return fullParam;
    }

    public abstract void showFullScreen(boolean isFullScreen);

    @Override
    public void onSaveInstence(Bundle outState) {
        super.onSaveInstence(outState);
        outState.putInt(UI_MODE_KEY, uimode);
    }

    public static String timeStamp2Date(long seconds, String format, String zone) {
        // A null or empty pattern falls back to the default. A null zone keeps the formatter's
        // default time zone.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (zone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(zone));
        }
        String s = sdf.format(new Date(seconds));
        return sdf.format(new Date(seconds));
    }

    protected void startOrientation(Context mContext) {
        // Stopping first means only one listener stays enabled if this runs again.
        stopOrientation();
        mOrientationListener = new OrientationEventListener(mContext) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (!bEnable) {
                    return;
                }
                // Angles up to 45 degrees from upright or upside down count as portrait, and the
                // side ranges count as landscape. Values in neither range, such as the unknown
                // reading -1, are ignored.
                if ((orientation >= 0 && orientation <= 45) || orientation >= 315 || (orientation >= 135 && orientation <= 225)) {
                    processSmallOrientation();
                } else if ((orientation > 45 && orientation < 135) || (orientation > 225 && orientation < 315)) {
                    processBigOrientation();
                }
            }
        };
        bEnable = true;
        mOrientationListener.enable();
    }

    protected void processSmallOrientation() {
        // Only a change of direction calls setRequestedOrientation, so steady sensor readings do
        // not repeat the request.
        if (mCurrentOrient != OREITATION_PORTRAIT) {
            mCurrentOrient = OREITATION_PORTRAIT;
            setRequestedOrientation(mCurrentOrient);
        }
    }

    protected void processBigOrientation() {
        if (mCurrentOrient != OREITATION_LANDSCAPE) {
            mCurrentOrient = OREITATION_LANDSCAPE;
            setRequestedOrientation(mCurrentOrient);
        }
    }

    protected void stopOrientation() {
        if (mOrientationListener == null) {
            return;
        }
        // Resetting to -1 lets the next listener apply its first reading even if it matches the
        // old one.
        bEnable = false;
        mOrientationListener.disable();
        mCurrentOrient = -1;
        mOrientationListener = null;
    }

    public void onDestroy() {
        stopOrientation();
    }
}
