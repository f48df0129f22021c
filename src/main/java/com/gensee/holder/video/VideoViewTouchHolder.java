/*
 * Turns touches on a video view into gestures: a vertical swipe on the left third changes screen
 * brightness, a vertical swipe on the right third changes media volume, and taps go to a listener.
 * onTouch tracks each gesture from down to up and fixes its direction once the finger has moved 10
 * pixels. Vertical moves are summed, and every 50 pixels are handed to GSListener.compute.
 * Horizontal moves go to an empty hook that subclasses can override. A GestureDetector, built in
 * initComp, sees every event so that single and double taps are still reported.
 */
package com.gensee.holder.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.holder.BaseHolder;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

public class VideoViewTouchHolder extends BaseHolder implements View.OnTouchListener {
    /**
     * A copy made with MotionEvent.obtain at ACTION_DOWN, because the framework may reuse the
     * event it passes in. Its raw X is the start point for horizontal distance and for the
     * left/right-third test in compute.
     */
    protected MotionEvent downEvent;

    protected OnVideoViewTouchListener mOnVideoViewTouchListener;
    /**
     * Pixels of summed vertical swipe per volume step. For example, 50 pixels gives 50 / 50 = 1
     * step.
     */
    private final int VOLUME_SCROLL_PER = 50;// 竖向滑动与音量关系
    /**
     * Pixels per brightness unit on the 0–255 scale. For example, 50 pixels gives 50 / 20 = 2
     * units.
     */
    private final int BRIGHT_SCROLL_PER = 20;// 竖向滑动与屏幕亮度关系
    /**
     * The finger must move this far, as straight-line distance from the down point, before a
     * direction is chosen.
     */
    private final int MIN_SCROLL_LENGTH = 10; // 最小滑动距离
    public static final int UNKNOWN_SCROLL = 0;
    public static final int VERTRICAL_SCROLL = 1;
    public static final int HORIZONTAL_SCROLL = 2;
    /**
     * Once set to vertical or horizontal, this stays fixed until ACTION_UP or ACTION_CANCEL resets
     * it, so a swipe cannot switch direction partway through.
     */
    protected int nScrollState = UNKNOWN_SCROLL;
    private float lastMotionX = 0;
    private float lastMotinoY = 0;
    /**
     * Summed as previous Y minus current Y, so moving the finger up makes it positive, which
     * raises brightness or volume.
     */
    private float scrolY = 0; // 竖向下滑的总距离
    /**
     * The horizontal offset from the down point at the last time horizonralScroll fired. The next
     * call needs another 60 pixels beyond it.
     */
    private int nLastHorizontalDis = 0; // 用于判断横屏的距离

    // 亮度和音量的UI层
    private LinearLayout lyBrightVolume, lyBright, lyVolume;
    // 音量的图标和百分比文字
    private ImageView ivVolume;
    private TextView tvBright, tvVolume;

    private GestureDetector detector;
    private GSListener gsListener;

    public interface OnVideoViewTouchListener {
        boolean isTouch();

        void onVideoViewSingleClick();

        void onVideoViewDoubleClick();
    }

    public VideoViewTouchHolder(View rootView, Object extra) {
        super(rootView, extra);
    }

    public void setOnVideoViewTouchListener(OnVideoViewTouchListener listener) {
        mOnVideoViewTouchListener = listener;
    }

    @Override
    protected void initComp(Object extra) {
        lyBrightVolume = (LinearLayout) findViewById(R.id.volume_bright_ly);
        lyVolume = (LinearLayout) findViewById(R.id.volume_ly);
        ivVolume = (ImageView) findViewById(R.id.volume_iv);
        tvVolume = (TextView) findViewById(R.id.volume_tv);
        lyBright = (LinearLayout) findViewById(R.id.bright_ly);
        tvBright = (TextView) findViewById(R.id.bright_tv);
        // The guard keeps an existing detector and listener if initComp runs again.
        if (detector == null) {
            gsListener = new GSListener();
            detector = new GestureDetector(getContext(), gsListener);
        }
    }

    private class GSListener extends GestureDetector.SimpleOnGestureListener {
        private ContentResolver resolver;
        private AudioManager mAudioManager = null;
        private int maxVolume = -1;

        /**
         * Caches the AudioManager and reads maxVolume on first use. setVolume depends on this
         * having already run through getCurVolume before it divides by maxVolume or uses the
         * mAudioManager field.
         */
        private AudioManager getAuidoManager() {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) getContext().getSystemService(
                        Context.AUDIO_SERVICE);
                maxVolume = mAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            return mAudioManager;
        }

        private int getCurVolume() {
            AudioManager audioManager = getAuidoManager();
            // 当前的媒体音量
            return audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        private void showBrightView() {
            lyBrightVolume.setVisibility(View.VISIBLE);
            lyVolume.setVisibility(View.GONE);
            lyBright.setVisibility(View.VISIBLE);
        }

        private void showVolumeView() {
            lyBrightVolume.setVisibility(View.VISIBLE);
            lyVolume.setVisibility(View.VISIBLE);
            lyBright.setVisibility(View.GONE);
        }

        private void muteVolume() {
            tvVolume.setText(R.string.gs_mute_volume);
            ivVolume.setSelected(true);
        }

        private void onVolume(int pre) {
            tvVolume.setText(pre + "%");
            ivVolume.setSelected(false);
        }

        private void onBright(int pre) {
            tvBright.setText(pre + "%");
        }

        /**
         * Shows the current percentage first, then applies nDis steps clamped to 0..maxVolume. It
         * returns early, without writing, when the volume is already at the bound it is moving
         * toward. For example, with current 7, max 15 and nDis 1: 7*100/15 shows 46%, then volume
         * is set to 8 and 53% is shown.
         */
        private void setVolume(int nDis) {
            int curVolume = getCurVolume();
            // 画进度
            int curPre = curVolume * 100 / maxVolume;
            if (curPre <= 0) {
                muteVolume();
            } else {
                onVolume(curPre);
            }
            // The value is reread after setStreamVolume with flag 0, so the displayed percentage
            // is the volume the system actually applied.
            int volume = curVolume + nDis;
            if (volume < 0) {
                if (curVolume == 0) {
                    return;
                }
                volume = 0;
            } else if (volume > maxVolume) {
                if (curVolume == maxVolume) {
                    return;
                }
                volume = maxVolume;
            }
            // 设置音频值
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    volume, 0);
            // 画进度，这里还是自己算的百分比吧，检测一遍是否设置正确
            curPre = getCurVolume() * 100 / maxVolume;
            if (curPre <= 0) {
                muteVolume();
            } else {
                onVolume(curPre);
            }
        }

        /**
         * Acts only if a listener exists and its isTouch returns true. Both the down point and the
         * current point must be in the same outer third of the root view, compared by raw screen
         * X. A swipe through the middle third does nothing.
         */
        public void compute(MotionEvent e1, MotionEvent moveEvent, float dx,
                            float dy) {
            GenseeLog.i("compute distanceY = " + dy);
            if (mOnVideoViewTouchListener == null || !mOnVideoViewTouchListener.isTouch()) {
                return;
            }

            float screenX = e1.getRawX();
            float curScreenX = moveEvent.getRawX();
            float width = rootView.getWidth();
            // For example, with width 900: widthPer is 300, the left zone is X < 300 and the right
            // zone is X > 600.
            float widthPer = width / 3;
            if (screenX < widthPer && curScreenX < widthPer) {
                showBrightView();
                // The cast applies to dy before the division, and integer division truncates
                // toward zero. So dy = -59 gives -59 / 20 = -2.
                setBrightness((int) dy / BRIGHT_SCROLL_PER);
            } else if (screenX > width - widthPer && curScreenX > width - widthPer) {
                showVolumeView();
                setVolume((int) dy / VOLUME_SCROLL_PER);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnVideoViewTouchListener != null) {
                mOnVideoViewTouchListener.onVideoViewSingleClick();
            }
            return true;// 单击返回值case 默认返回值为FALSE
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mOnVideoViewTouchListener != null) {
                mOnVideoViewTouchListener.onVideoViewDoubleClick();
            }
            return true;// 双击返回值case 默认返回值为FALSE
        }

        // 设置亮度
        private void setBrightness(int disY) {
            // The resolver is created lazily here, before getScreenBrightness and
            // saveScreenBrightness read or write system settings through it.
            if (resolver == null) {
                resolver = getContext().getContentResolver();
            }
            // 获得当前屏幕亮度值 0--255
            int curBright = getScreenBrightness();
            // A negative value means the brightness could not be read, so the overlay is left
            // unchanged.
            if (curBright < 0) {
                return;
            }
            // 画进度
            int curPre = curBright * 100 / 255;
            onBright(curPre);
            // The new value is clamped to 0..255. If brightness is already at the bound it is
            // moving toward, the method returns without writing. For example, 128 shows
            // 128*100/255 = 50%, and +2 gives 130.
            int bright = curBright + disY;
            if (bright < 0) {
                if (curBright == 0) {
                    return;
                }
                bright = 0;
            } else if (bright > 255) {
                if (curBright == 255) {
                    return;
                }
                bright = 255;
            }
            // The value is written to the system setting and then to the window. Because the
            // window value is now non-negative, the rereads that follow use the window value.
            saveScreenBrightness(bright);
            setScreenBrightness(bright);
            // 画进度，这里还是自己算的百分比吧，检测一遍是否设置正确
            curBright = getScreenBrightness();
            if (curBright < 0) {
                return;
            }
            // 画进度
            curPre = curBright * 100 / 255;
            onBright(curPre);
        }

        /**
         * Returns the brightness on a 0–255 scale, or -1 if neither the window nor the system
         * setting gives a value.
         */
        private int getScreenBrightness() {
            // The window's own brightness, once set here, is preferred over the system setting.
            if (getContext() instanceof Activity) {
                float f = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                // A negative window brightness means the window has no override of its own, so the
                // system setting is read instead. A window value of 0.5 returns round(127.5) =
                // 128.
                if (f >= 0) {
                    return Math.round(f * 255);
                }
            }
            int curBright = -1;
            try {
                curBright = android.provider.Settings.System.getInt(
                        resolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                // A read failure leaves curBright at -1, which callers treat as "unknown".
                e.printStackTrace();
            }
            return curBright;
        }

        private void saveScreenBrightness(int value) {
            int brightness = value;
            try {
                // Errors are printed and swallowed. The window brightness is still applied
                // afterwards.
                android.provider.Settings.System.putInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS, brightness);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setScreenBrightness(int value) {
            int brightness = value;
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Converts to the 0.0–1.0 range used by WindowManager.LayoutParams.screenBrightness.
            // For example, 128 becomes about 0.502.
            float f = brightness / (float) 255;
            lp.screenBrightness = f;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void initData(Object extra) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits, so multi-touch variants of an action fall into
        // the same cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // lastMotionX and lastMotinoY start at the down point. The direction test measures
                // from here, because they are only updated once vertical scrolling begins.
                downEvent = MotionEvent.obtain(event);
                lastMotionX = event.getX();
                lastMotinoY = event.getY();
                scrolY = 0;
                nScrollState = UNKNOWN_SCROLL;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only X is cleared here. ACTION_DOWN sets both coordinates again before they are
                // used.
                lastMotionX = 0;
                if (lyBrightVolume != null) {
                    lyBrightVolume.setVisibility(View.GONE);
                }
                if (lyBright != null) {
                    lyBright.setVisibility(View.GONE);
                }
                if (lyVolume != null) {
                    lyVolume.setVisibility(View.GONE);
                }
                nScrollState = UNKNOWN_SCROLL;
                nLastHorizontalDis = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果当前是未定状态则判断当前的滑动方向，有横屏和竖屏两个状态。防止滑动的同时
                //来回切状态导致的滑动体验很糟糕。
                if (nScrollState == UNKNOWN_SCROLL) {
                    float curX = event.getX();
                    float curY = event.getY();
                    float moveY = Math.abs(curY - lastMotinoY);
                    float moveX = Math.abs(curX - lastMotionX);
                    Double moveN = Math.sqrt(Math.pow(moveY, 2) + Math.pow(moveX, 2));
                    // For example, moveX 6 and moveY 8 give a distance of 10, which is enough, and
                    // the swipe becomes vertical. Equal X and Y movement counts as horizontal.
                    if (moveN >= MIN_SCROLL_LENGTH) {
                        if (moveY > moveX) {
                            nScrollState = VERTRICAL_SCROLL;
                        } else {
                            nScrollState = HORIZONTAL_SCROLL;
                        }
                    }
                } else if (nScrollState == VERTRICAL_SCROLL) {
                    //定义竖向滑动的状态后，防止来回滑乱了状态，在这里竖向专门写一个方法来处理。
                    vertricalScroll(event);

                } else {
                    if (downEvent != null) {
                        // The distance is measured in raw screen X from the down point, so it is
                        // the total offset, not the step since the last move.
                        int scrollDis = (int) (event.getRawX() - downEvent.getRawX());
                        //横屏的滑动距离必须不小于60才有效
                        if (Math.abs(scrollDis - nLastHorizontalDis) >= 60) {
                            horizonralScroll(event);
                            nLastHorizontalDis = scrollDis;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every event is passed to the detector, including during locked scrolls, so taps are
        // still recognised. Returning true consumes the gesture, so later events keep arriving
        // here.
        detector.onTouchEvent(event);
        return true;
    }

    private void vertricalScroll(MotionEvent moveEvent) {
        float curX = moveEvent.getX();
        float curY = moveEvent.getY();
        scrolY += (lastMotinoY - curY);

        // The summed distance is sent in chunks of at least 50 pixels and then reset. For example,
        // 55 pixels is sent as 55: brightness changes by 2 and volume by 1, and the 5-pixel
        // remainder is not carried over.
        if (gsListener != null && Math.abs(scrolY) >= 50) {
            if (downEvent != null) {
                gsListener.compute(downEvent, moveEvent, (curX - lastMotionX), scrolY);
            }
            scrolY = 0;
        }
        lastMotionX = curX;
        lastMotinoY = curY;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * An empty hook, called once the horizontal offset has changed by at least 60 pixels.
     * Subclasses give it behaviour.
     */
    protected void horizonralScroll(MotionEvent moveEvent) {

    }
}
