/*
 * Runs a frame-by-frame drawing loop for subclasses on its own HandlerThread. When the surface is
 * created, a new thread starts and a DrawRunnable is posted to its looper. Each frame locks the
 * canvas, lets the subclass draw, posts the canvas, calls onFrameDrawFinish and then reposts
 * itself frameDuration ms later. The volatile isAlive flag and the handler reference are the state
 * shared between the UI-thread callbacks and the draw thread. When the surface is destroyed, the
 * loop ends and the thread is stopped.
 */
package com.gensee.commonlib.widget.framesurfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gensee.commonlib.utils.LogUtils;

/**
 * 1.用于适用于逐帧绘制 surfaceView基类
 */

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set true when the surface is created and false when it is destroyed; each frame checks it
     * before touching the canvas.
     */
    private volatile boolean isAlive;
    /**
     * Read by the draw thread to repost the next frame and set to null on the UI thread after the
     * thread stops, so it is volatile.
     */
    private volatile SurfaceViewHandler handler;
    private HandlerThread handlerThread;
    public final static int DEFAULT_FRAME_DURATION_MILLISECOND = 50;
    /**
     * The pause after a frame ends, not a fixed period: a frame that takes 10 ms to draw plus the
     * default 50 ms starts about every 60 ms.
     */
    protected int frameDuration = DEFAULT_FRAME_DURATION_MILLISECOND;
    /**
     * Only the draw thread uses it; it holds the locked canvas so that the finally block can post
     * the same one.
     */
    private Canvas canvas;

    protected int getFrameDuration() {
        return frameDuration;
    }

    protected void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public BaseSurfaceView(Context context) {
        super(context);
        init();
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 注册SurfaceHolder回调并设置透明背景
     *
     */
    protected void init() {
        // Without this registration, the surface callbacks that start and stop the draw thread
        // would never fire.
        getHolder().addCallback(this);
        setBackgroundTransparent();
    }

    /**
     * 让SurfaceView拥有透明背景
     */
    private void setBackgroundTransparent() {
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // A translucent format plus placing the surface above the window lets undrawn pixels show
        // whatever lies behind the view.
        setZOrderOnTop(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isAlive = true;
        // The flag is set before the thread starts, so the first posted frame passes the isAlive
        // check.
        startDrawThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // isAlive is cleared before the thread is stopped; quit() drops frames still queued and
        // a frame already running is awaited.
        isAlive = false;
        stopDrawThread();
    }

    /**
     * Adds no message handling and only serves to post runnables onto the draw thread's looper.
     */
    private class SurfaceViewHandler extends Handler {
        public SurfaceViewHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 停止画图线程
     */
    private void stopDrawThread() {
        handlerThread.quit();
        try {
            // Blocks the calling thread until the looper has exited, which includes any frame
            // still running; an interrupt is restored rather than swallowed.
            handlerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // This is cleared only after join, so the draw thread can no longer be reading it.
        handler = null;
    }


    /**
     * 子类通过继承来实现，通过canvas.drawBitmap,drawText等操作来显示不同内容
     *
     * @param canvas
     */
    protected abstract void onFrameDraw(Canvas canvas);

    /**
     * 子类通过该方法实现一帧绘制结束后的一些事件
     */
    protected abstract void onFrameDrawFinish();


    /**
     * 开始画图线程
     */
    private void startDrawThread() {
        handlerThread = new HandlerThread("SurfaceViewThread");
        handlerThread.start();
        handler = new SurfaceViewHandler(handlerThread.getLooper());
        // Starts the loop; each later frame is scheduled by the runnable itself.
        handler.post(new DrawRunnable());
    }

    /**
     * 默认宽度 ,当mode为warp_content时使用
     *
     * @return 默认宽度
     */
    abstract protected int getDefaultWidth();

    /**
     * 默认高度,当mode为warp_content时使用
     *
     * @return 默认高度
     */
    abstract protected int getDefaultHeight();


    /**
     * 在父控件的measure过程中会调用,如果mode为
     * warp_content,这时候MeasureSpec的mode就为AT_MOST
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For wrap_content (AT_MOST), the subclass default is used as is, even above the spec
        // size: with AT_MOST 500 and a default of 800, the result is 800. EXACTLY and UNSPECIFIED
        // keep the size that super measured.
        setMeasuredDimension(widthSpecMode == MeasureSpec.AT_MOST ? getDefaultWidth() : width,
                heightSpecMode == MeasureSpec.AT_MOST ? getDefaultHeight() : height);
    }


    //画图线程
    private class DrawRunnable implements Runnable {
        @Override
        public void run() {
            // This covers a frame that was dequeued after the flag was cleared but before the
            // looper quit.
            if (!isAlive) {
                return;
            }
            try {
                //lock the canvas in order to modify it and use the new
                // image
                canvas = getHolder().lockCanvas();
                //get new frame to modify the canvas
                onFrameDraw(canvas);
            } catch (Exception e) {
                // Any failure in locking or drawing is only printed, and the canvas is still
                // posted below.
                e.printStackTrace();
            } finally {
                //Update!
                try {
                    // This is inside finally, so the canvas is posted even when onFrameDraw
                    // throws; a failure here is logged and the frame continues.
                    getHolder().unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    LogUtils.w("BaseSurfaceView unlockCanvasAndPost exception:" + e);
                    e.printStackTrace();
                }
                // This runs after every frame, whether drawing succeeded or not.
                onFrameDrawFinish();
            }
            // The handler is copied to a local first because the UI thread may set the field to
            // null between the check and the call.
            SurfaceViewHandler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.postDelayed(this, frameDuration);
            }
        }
    }
}
