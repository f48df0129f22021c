/*
 * Shows a small floating button, added straight to the window manager, with the current audio's
 * cover and a play-state icon; a tap opens the voice details screen. dispatchTouchEvent consumes
 * every touch and tells a tap from a long press with a runnable posted 300 ms after each press. If
 * the finger is already up when the runnable fires, it counts as a tap; if not, the press becomes
 * a long press and later moves call update. show and dismiss use isAdded so that repeated calls
 * add or remove the view only once. Only the one-argument constructor sets up the window manager,
 * the layout parameters and the click listener, so only instances built with it can be shown.
 */
package com.gensee.kzkt_res.weiget.float_view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.control.AudioControl;

/**
 * 自定义悬浮窗口
 */

public class FloatView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    /*start 窗口手指移动参数设置*/
    private WindowManager wm;
    /**
     * Reused by every show call, which overwrites all the fields it uses.
     */
    private WindowManager.LayoutParams wlp;

    /**
     * Raw screen coordinates of the latest touch event.
     */
    private float x;
    private float y;

    /**
     * Touch position inside the view, captured on DOWN.
     */
    private float newX;
    private float newY;
    /*end 窗口手指移动参数设置*/

    private View view;
    private ImageView ivAudio;
    private ImageView ivAudioImg;

    public FloatView(Context context) {
        super(context);
        mContext = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wlp = new WindowManager.LayoutParams();
        view = LayoutInflater.from(context).inflate(R.layout.view_float, this);
        ivAudio = (ImageView) view.findViewById(R.id.iv_audio);
        ivAudioImg = (ImageView) view.findViewById(R.id.iv_audio_cover);

        setOnClickListener(this);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_float, this);
        ivAudio = (ImageView) view.findViewById(R.id.iv_audio);
        ivAudioImg = (ImageView) view.findViewById(R.id.iv_audio_cover);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the icon from the global AudioControl.playing flag before loading the cover, so the
     * icon matches playback whenever the cover changes.
     */
    public void setIvAudioImg(String url) {
        ivAudio.setSelected(AudioControl.playing);

        ImageHelper imageHelper = new ImageHelper(getContext());
        imageHelper.display(ivAudioImg, url, false);
    }

    public void setIvAudioSelect(boolean isPause) {
        ivAudio.setSelected(isPause);
    }


    /**
     * Returning true for every event makes this view consume the whole gesture, so taps reach
     * onClick only through the delayed runnable and never through normal click handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY() ;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("EVENT","DOWN");
                isRelease = false;
                // 获取相对View的坐标，即以此View左上角为原点
                newX = event.getX();
                newY = event.getY();
                // Every DOWN posts run after 300 ms, in place of an earlier press's run still
                // waiting. For example, with UP at 120 ms, isRelease is true at 300 ms and it counts
                // as a click. Holding past 300 ms sets isLongPress, and later MOVEs call update().
                removeCallbacks(run);
                postDelayed(run,minTime);
                break;
            // UP only records the release; whether it was a tap is decided when the runnable
            // fires, so an UP after 300 ms never counts as a click.
            case MotionEvent.ACTION_UP:
                Log.i("EVENT","UP");
                isRelease = true;
                if(isLongPress){
                    isLongPress = false;
                }
                break;
            // Moves before the 300 ms mark are ignored.
            case MotionEvent.ACTION_MOVE:
                if (isLongPress){
                    Log.i("EVENT","MOVE");
                    update();
                }

                break;
            default:break;

        }
        return true;
    }

    private void update(){
    }

    private boolean isRelease;
    private final long minTime = 300;
    // 按下超过 minTime 后：已抬起则视为点击，否则标记为长按
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (isRelease){
                onClick(FloatView.this);
            }else {
                isLongPress = true;
            }

        }
    };
    private boolean isLongPress;

    /**
     * navigation() is called without a context, so the route starts outside an activity task and
     * the new-task flag is set for it.
     */
    @Override
    public void onClick(View v) {

        // 打开 音频对应的详情页面
        ARouter.getInstance().build("/voice/voiceDetailsActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        if (AudioControl.getCurrentAudio() == null) // 判空
            return;

    }

    /**
     * True while the view is attached to the window manager; it makes repeated show and dismiss
     * calls do nothing.
     */
    private boolean isAdded;

    /**
     * 显示
     */
    public void show() {
        if (isAdded) {
            return;
        }
        boolean added = isAdded;
        isAdded = true;

        wlp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        // The size is in raw pixels, while the bottom offset scales with density; with
        // BOTTOM|RIGHT gravity, x and y count from the right and bottom edges, so a density of 3
        // puts the view 180 px above the bottom.
        wlp.width = 200;
        wlp.height = 200;
        wlp.x = 0;
        wlp.y = (int) ( 60 * Common.density);
        wlp.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the window behind.
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        //将该 悬浮窗口 添加至 WindowManager
        wm.addView(this, wlp);
    }

    /**
     * 移除
     */
    public void dismiss() {
        // Removing only when added avoids the exception WindowManager throws for a view that is
        // not attached.
        if (isAdded) {
            isAdded = false;
            wm.removeView(this);
        }
    }

}
