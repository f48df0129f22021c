/*
 * Captures the device screen through a MediaProjection into an ImageReader and streams the frames
 * to the room's screen-share event, either as raw RGBA or through a hardware video encoder. Frames
 * go from ImageAvailableListener, on a private looper thread, into a newest-only queue.
 * asSendThread takes them at fps, may stamp a logo bitmap on them, and passes them to sendAsData.
 * In software mode sendAsData pushes RGBA directly, with at most one push in flight; in hard mode
 * it converts to YV12 for VideoHardEncoded, whose packets return through onVideoHardEncodeData and
 * are sent one at a time, with retry, by a third thread. Frames are only captured once both
 * onAsPushModeBegin and onAsBegin have been called, and AsData buffers are recycled between
 * threads through asRecoverDataList.
 */
package com.gensee.as;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.gensee.convert.VideoCoreLibrary;
import com.gensee.room.RTRoom;
import com.gensee.routine.IRTEvent;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.videoparam.OnVideoHardEncodeDataCallback;
import com.gensee.videoparam.VideoParam;
import com.gensee.view.VideoHardEncoded;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements OnVideoHardEncodeDataCallback so the encoder created in initHardEncoder hands each
 * encoded packet back to onVideoHardEncodeData.
 */
public class AsSendService extends Service implements OnVideoHardEncodeDataCallback {
    private final static String TAG = "AsSendService";
    private static final int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
    private final static String SCREENCAP_NAME = "screencap";
    /**
     * States of nAsSendFlag in the hard-encode send loop: BEGIN while idle or awaiting a push
     * callback, SUCCESS once the current packet is delivered, FAILURE when the callback reports an
     * error and the packet is retried.
     */
    private final static int AS_SEND_BEGIN = 0;
    private final static int AS_SEND_SUCCESS = 1;
    private final static int AS_SEND_FAILURE = -1;
    public final static String KEY_INTENT_MESSENGER = "KEY_INTENT_MESSENGER";
    private Handler mHandler;
    private WindowManager.LayoutParams wLayoutParams;
    /**
     * Selects the send path in sendAsData; it is also the loop condition of mAsHardEncodeRunnable,
     * so clearing it ends the hard-encode thread.
     */
    private boolean isAsHardEncoded = false;
    private View windowView;
    private MediaProjection sMediaProjection;
    protected VideoHardEncoded mVideoHardEncoded;
    private MediaProjectionManager mProjectionManager;
    private ImageReader mImageReader;
    private Display mDisplay;
    private VirtualDisplay mVirtualDisplay;
    private int mDensity;
    private int mRotation;
    private OrientationChangeCallback mOrientationChangeCallback;
    private int mRealWidth;
    private int mRealHeight;
    private boolean isAsStarted = false;
    private OnAsServiceListener mOnAsServiceListener;
    private int fps = 5;
    /**
     * After addData this holds at most the single newest captured frame; older pending frames are
     * moved to asRecoverDataList.
     */
    private List<AsData> asDataList = null;
    /**
     * Pool of spent AsData objects whose byte arrays the capture listener reuses instead of
     * allocating a new frame each time.
     */
    private List<AsData> asRecoverDataList = null;
    /**
     * Written by the push callback and read by the hard-encode thread, hence atomic.
     */
    private AtomicInteger nAsSendFlag = new AtomicInteger(0);
    private Looper mLooper;
    /**
     * mAsHardEncodeObject pairs the hard-encode thread with the push callback; mAsHardEncodeNotify
     * wakes that thread when a new packet is queued.
     */
    private Object mAsHardEncodeObject = new Object();
    private Object mAsHardEncodeNotify = new Object();
    private List<AsHardEncodeData> asHardEncodeList = new ArrayList<>();
    private OnAsImplListener mOnAsImplListener;
    /**
     * The encoded packet currently being delivered; it is kept across retries until a push
     * succeeds.
     */
    private AsHardEncodeData mPreHardEncodeData = null;
    /**
     * Both this and bAsBegin must be true for frames to be captured and hard-encoded; sendAsData
     * releases the encoder when either is false.
     */
    private AtomicBoolean bAsPushBegin = new AtomicBoolean(false);
    private AtomicBoolean bAsBegin = new AtomicBoolean(false);
    private Thread asSendThread = null;
    private AtomicBoolean bAsSendRunning = new AtomicBoolean(false);
    /**
     * When set, asSendThread parks on asObject until startMediaProjection clears it and notifies.
     */
    private AtomicBoolean bAsSendStop = new AtomicBoolean(false);
    private Object asObject = new Object();
    /**
     * Private copy owned by the send thread; it is resent every cycle even when no new frame
     * arrived, so the stream keeps its rate while the screen is still.
     */
    private AsData mLastData = null;
    /**
     * nSendTime and nSendFrameCount only feed the once-per-second frame-count log in the send
     * loop.
     */
    private long nSendTime = Calendar.getInstance().getTimeInMillis();
    private int nSendFrameCount = 0;
    private Runnable asSendRunnable = new Runnable() {
        @Override
        public void run() {
            while (bAsSendRunning.get()) {
                long time1 = Calendar.getInstance().getTimeInMillis();
                // The flag is checked again inside the lock so a notifyAll from
                // startMediaProjection that lands between the two checks doesn't leave the thread
                // waiting.
                if (bAsSendStop.get()) {
                    synchronized (asObject) {
                        try {
                            if (bAsSendStop.get()) {
                                asObject.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // removeData returns the newest frame or null; null simply means the previous
                // mLastData is sent again.
                AsData data = removeData();
                if (data != null && data.data != null) {
                    if (mLastData == null) {
                        mLastData = new AsData();
                    }
                    mLastData.width = data.width;
                    mLastData.height = data.height;
                    // The copy target is reallocated only when the frame size changes, for example
                    // after a rotation rebuilds the virtual display.
                    if (mLastData.data == null || mLastData.data.length != data.data.length) {
                        mLastData.data = new byte[data.data.length];
                    }
                    // With a logo set, the frame bytes are wrapped in a bitmap, the logo is drawn
                    // on it, and the result is written into mLastData, so the pooled source array
                    // is never changed.
                    if (mBitmapVideoPng != null) {
                        Bitmap bitmap = Bitmap.createBitmap(data.width, data.height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data.data));
                        getVideoLogotBitmap(bitmap, mBitmapVideoPng, data.width, data.height, nVideoPngMarginTop, nVideoPngMarginRight);
                        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(mLastData.data));
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        System.arraycopy(data.data, 0, mLastData.data, 0, data.data.length);
                    }
                    // The source buffer goes back to the pool only after its bytes are copied,
                    // since the capture thread may refill it at once.
                    addRecoverData(data);
                }
                // Stays null until the first frame after startMediaProjection, so nothing is sent
                // before capture produces data.
                if (mLastData != null) {
                    long nTime = Calendar.getInstance().getTimeInMillis();
                    if (nTime - nSendTime > 1000) {
                        GenseeLog.d(TAG, "asSendRunnable send as data per coutn = " + nSendFrameCount);
                        nSendFrameCount = 0;
                        nSendTime = nTime;
                    }
                    ++nSendFrameCount;
                    sendAsData(mLastData);
                }
                long time2 = Calendar.getInstance().getTimeInMillis();
                int time = (int) (time2 - time1);
                try {
                    // At fps 5 the threshold and sleep are 1000/5-5 = 195 ms. The sleep is not
                    // shortened by the work time, so a 40 ms cycle lasts about 235 ms; work of 195
                    // ms or more skips the sleep and logs a warning.
                    if (time < (1000 / fps) - 5) {
                        Thread.sleep((1000 / fps) - 5);
                    } else {
                        GenseeLog.w(TAG, "asSendRunnable spend time = " + time);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            GenseeLog.i(TAG, "asSendThread send thread exit");
        }
    };

    public void setOnAsServiceListener(OnAsServiceListener onAsServiceListener) {
        this.mOnAsServiceListener = onAsServiceListener;
    }

    public void setOnAsImplListener(OnAsImplListener mOnAsImplListener) {
        this.mOnAsImplListener = mOnAsImplListener;
    }

    /**
     * asSoftList is a FIFO: items are appended here and removeAsSoft takes the oldest, both under
     * the service monitor.
     */
    private synchronized void addAsSoftList(byte[] data) {
        asSoftList.add(data);
    }

    private synchronized byte[] removeAsSoft() {
        if (asSoftList.size() > 0) {
            return asSoftList.remove(0);
        }
        return null;
    }

    /**
     * Runs on the send thread for every cycle that has a frame.
     */
    private void sendAsData(AsData data) {
        if (!isAsHardEncoded) {
            // Only one software push may be outstanding; frames produced while it is in flight are
            // dropped here rather than queued.
            if (bSendAsFlag.get()) {
                GenseeLog.w(TAG, "sendAsData filter data");
                return;
            }
            bSendAsFlag.set(true);
            if (asDataList.size() >= 1) {
                GenseeLog.w(TAG, "AsSoftData asDataList size = " + asDataList.size());
            }
            IRTEvent.IAsEvent asEvent = RTRoom.getIns().getAsEvent();
            GenseeLog.i(TAG, "pushAsData start");
            // Pushes raw RGBA with format code 2 at the current fps; the callback reopens the gate
            // for the next frame.
            if (!((AsEventImpl) asEvent).pushAsData(data.data, fps, 2, data.width, data.height, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int code, String desc) {
                    bSendAsFlag.set(false);
                    GenseeLog.i(TAG, "pushAsData end");
                }
            })) {
                // When the push is refused, the flag is cleared at once so the next cycle can try
                // again.
                bSendAsFlag.set(false);
            }
        } else {
            if (this.bAsPushBegin.get() && this.bAsBegin.get()) {
                // With two or more encoded packets still waiting to be sent, this frame is skipped
                // instead of being fed to the encoder, which bounds the backlog.
                if (getHardEncodeDataSize() >= 2) {
                    GenseeLog.w(TAG, "AsHardEncodeData send exception");
                    return;
                }
                onAsData(data.width, data.height, data.data);
            } else {
                // Leaving push mode in hard mode drops the encoder; onAsData creates a new one
                // when frames resume.
                releaseHardEncoder();
            }
        }
    }

    /**
     * Clearing both flags makes onImageAvailable discard frames and makes the next hard-mode send
     * release the encoder.
     */
    public void onAsPushModeEnd() {
        this.bAsPushBegin.set(false);
        this.bAsBegin.set(false);
    }

    public void onAsPushModeBegin() {
        this.bAsPushBegin.set(true);
    }

    public void onAsBegin() {
        this.bAsBegin.set(true);
    }

    /**
     * Puts the service in the foreground with a notification whose tap reopens the given
     * activity's class.
     */
    public void setConnectActivity(Activity activity) {
        Intent intent = new Intent(this, activity.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(this);
        // From API 26 a notification must name an existing channel, so the channel is created
        // before its id is set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String CHANNEL_ID = "com.gensee.rtsdk";// The id of the channel.
            CharSequence name = "Channel One";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setContentTitle("My title");
        builder.setContentText("My content");
        builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.sym_def_app_icon);
        builder.setContentIntent(pendingIntent);
        startForeground(1, builder.build());
    }

    /**
     * Builds the looper thread that runs projection, image and orientation callbacks, and starts
     * the send thread that lives until onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        asDataList = new ArrayList<>();
        asRecoverDataList = new ArrayList<>();
        fps = 5;
        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Thread thread = new Thread() {
            @Override
            public void run() {
                GenseeLog.i(TAG, "handler looper finish1");
                // mLooper and mHandler are assigned on the new thread, so they exist only once it
                // has run; startMediaProjection and the stop paths post to mHandler.
                Looper.prepare();
                mLooper = Looper.myLooper();
                mHandler = new Handler();
                Looper.loop();
                GenseeLog.i(TAG, "handler looper finish");
            }
        };
        thread.start();
        // The send thread starts at once but sends nothing until mLastData is set by the first
        // captured frame.
        asSendThread = new Thread(asSendRunnable);
        bAsSendRunning.set(true);
        asSendThread.start();
    }

    /**
     * On a real mode change the encoder is released, so the next hard-mode frame builds a new one.
     */
    public void setAsHardEncoded(boolean isAsHardEncoded) {
        if (this.isAsHardEncoded != isAsHardEncoded) {
            this.isAsHardEncoded = isAsHardEncoded;
            releaseHardEncoder();
        }
        GenseeLog.d(TAG, "setAsHardEncoded isAsHardEncoded = " + isAsHardEncoded);
    }

    /**
     * When capture is already running this only re-enables push mode and re-begins; otherwise it
     * launches AsTransparentActivity in a new task.
     */
    public void asAuthorization() {
        if (isAsStarted) {
            RTRoom.getIns().getRoutine().asPushModeEnable(true, null);
            RTRoom.getIns().getRoutine().asBegin(false, null);
        } else {
            Intent intent =
                    new Intent(this, AsTransparentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    public void asAuthorizationFailure() {
    }

    /**
     * Expects the result code and data intent from the projection request. The order matters: the
     * queue is cleared and isAsStarted set before the float window is re-added, because
     * asAddFloatWindowView only adds views while started.
     */
    public void startMediaProjection(int resultCode, Intent data, int density, Display dis) {
        mRotation = dis.getRotation();
        if (mOnAsImplListener != null) {
            mOnAsImplListener.onAsStart();
        }
        asDataList.clear();
        isAsStarted = true;
        bAsSendStop.set(false);
        mLastData = null;
        // Wakes asSendThread if a previous stop parked it on asObject.
        synchronized (asObject) {
            asObject.notifyAll();
        }
        if (windowView != null && wLayoutParams != null) {
            asAddFloatWindowView(windowView, wLayoutParams);
        }
        RTRoom.getIns().getRoutine().asPushModeEnable(true, null);
        RTRoom.getIns().getRoutine().asBegin(false, null);
        sMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        this.mDensity = density;
        mDisplay = dis;
        createVirtualDisplay();
        // The stop callback runs on mHandler, the same thread as the image listener, so teardown
        // never overlaps a frame callback.
        sMediaProjection.registerCallback(new MediaProjectionStopCallback(), mHandler);
        mOrientationChangeCallback = new OrientationChangeCallback(this);
        // Rotation is polled every 500 ms whatever the sensor supports; the sensor listener is
        // only enabled when it can report orientation.
        mHandler.post(orientationRunnable);
        if (mOrientationChangeCallback.canDetectOrientation()) {
            mOrientationChangeCallback.enable();
        }
    }

    /**
     * Rebuilds the capture surface on the looper thread, so the new size comes from the display's
     * current metrics; for example, a portrait 544x1184 capture becomes 1184x544.
     */
    public void rotationChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mVirtualDisplay != null) {
                        mVirtualDisplay.release();
                    }
                    if (mImageReader != null) {
                        // The listener is detached before close so no late callback reads a closed
                        // reader.
                        mImageReader.setOnImageAvailableListener(null, null);
                        mImageReader.close();
                    }
                    createVirtualDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops capture but leaves the float window attached; the send thread parks, the encoder is
     * released, and the share is ended in the room.
     */
    public void onlyStopProjection() {
        bAsSendStop.set(true);
        isAsStarted = false;
        releaseHardEncoder();
        RTRoom.getIns().getRoutine().asEnd(null);
        if (mOrientationChangeCallback != null)
            mOrientationChangeCallback.disable();
        removeOrientationRunnable();
        // MediaProjection.stop triggers MediaProjectionStopCallback.onStop, which releases the
        // virtual display and image reader.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sMediaProjection != null) {
                    sMediaProjection.stop();
                }
            }
        });
        asDataList.clear();
    }

    /**
     * Also removes the float window and clears the logo, so a later start sends plain frames.
     */
    public void stopProjection() {
        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowView != null && windowView.getParent() != null) {
            systemService.removeView(windowView);
        }
        onlyStopProjection();
        mBitmapVideoPng = null;
    }

    /**
     * Reads the display's real metrics each time, so it follows the current rotation.
     */
    private void createVirtualDisplay() {
        Point size = new Point();
        mDisplay.getSize(size);
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getRealMetrics(metrics);
        int flags = VIRTUAL_DISPLAY_FLAGS;
        // Capture at half resolution, rounded up to a multiple of 16
        int mRealWidth = metrics.widthPixels / 2, mRealHeight = metrics.heightPixels / 2;
        // Example: a 1080x2340 display halves to 540x1170; 540%16 is 12, giving 544, and 1170%16
        // is 2, giving 1184. These locals hide the fields of the same name, which change only in
        // onAsData.
        if (mRealWidth % 16 != 0) {
            mRealWidth = mRealWidth + (16 - mRealWidth % 16);
        }
        if (mRealHeight % 16 != 0) {
            mRealHeight = mRealHeight + (16 - mRealHeight % 16);
        }
        GenseeLog.d(TAG, "createVirtualDisplay width = " + mRealWidth + " height = " + mRealHeight);
        // RGBA_8888 with room for two images; acquireLatestImage in the listener drops older ones.
        mImageReader = ImageReader.newInstance(mRealWidth, mRealHeight, PixelFormat.RGBA_8888, 2);
        mVirtualDisplay = sMediaProjection.createVirtualDisplay(SCREENCAP_NAME, mRealWidth, mRealHeight,
                mDensity, flags, mImageReader.getSurface(), null, mHandler);
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
    }

    /**
     * Keeps only the newest frame: any still-pending frames go to the recycle pool, so a slow
     * sender always gets the latest screen.
     */
    private synchronized void addData(AsData data) {
        if (asDataList.size() > 0) {
            asRecoverDataList.addAll(asDataList);
            asDataList.clear();
        }
        asDataList.add(data);
    }

    private synchronized void addRecoverData(AsData data) {
        asRecoverDataList.add(data);
    }

    /**
     * Takes the oldest pooled AsData for reuse, or null when the pool is empty.
     */
    private synchronized AsData removeRecoverData() {
        if (asRecoverDataList.size() > 0) {
            return asRecoverDataList.remove(0);
        }
        return null;
    }

    /**
     * Takes from the end, the newest entry; given addData it is also the only one.
     */
    private synchronized AsData removeData() {
        if (asDataList.size() > 0) {
            return asDataList.remove(asDataList.size() - 1);
        }
        return null;
    }

    private Bitmap mBitmapVideoPng;
    private int nVideoPngMarginTop, nVideoPngMarginRight;

    /**
     * The logo is read by the send thread on every frame; passing null turns the overlay off.
     */
    public void setVideoDataPng(Bitmap bitmap, int marginTop, int marginRight) {
        this.mBitmapVideoPng = bitmap;
        this.nVideoPngMarginTop = marginTop;
        this.nVideoPngMarginRight = marginRight;
    }

    /**
     * Draws the logo in the top-right corner, scaled to 20% of Divisor wide and inset by the
     * margins. Example: density 320, video width 544: Divisor is min(544, 720) = 544, left =
     * 108.8, so a 200 px logo is scaled by 0.544 and placed at x = 544-108.8-marginRight, y =
     * marginTop.
     */
    private Bitmap getVideoLogotBitmap(Bitmap bitmap, Bitmap cacheBitmap, int videoWidth, int videoHeight, int marginTop, int marginRight) {
        Canvas canvas = new Canvas(bitmap);
        BitmapDrawable logo = new BitmapDrawable(cacheBitmap);
        // Using the bitmap's own density makes the intrinsic size equal the pixel size, so the
        // scale factor maps the logo width exactly to left.
        logo.setTargetDensity(cacheBitmap.getDensity());
        logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        int Divisor = videoWidth < (720 * cacheBitmap.getDensity() / 320) ? videoWidth : (720 * cacheBitmap.getDensity() / 320);
        float left = (float) Divisor * 0.2f;
        float Multiple = left / ((float) cacheBitmap.getWidth());
        matrix.postScale(Multiple, Multiple);
        matrix.postTranslate((float) videoWidth - left - (float) marginRight, (float) marginTop);
        canvas.concat(matrix);
        logo.draw(canvas);
        return bitmap;
    }

    /**
     * Tears down capture before stopping the threads so no new frames are produced while they
     * exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHardEncoder();
        if (mOrientationChangeCallback != null)
            mOrientationChangeCallback.disable();
        stopForeground(true);
        stopProjection();
        if (mLooper != null) {
            // quitSafely still runs messages already due, such as the projection stop posted by
            // stopProjection.
            mLooper.quitSafely();
            mLooper = null;
        }
        // Clearing the loop flags before interrupting lets each thread leave its wait or sleep,
        // re-check the flag and exit.
        bAsSendRunning.set(false);
        isAsHardEncoded = false;
        if (mAsHardEncodeThread != null) {
            mAsHardEncodeThread.interrupt();
            mAsHardEncodeThread = null;
        }
        if (asSendThread != null) {
            asSendThread.interrupt();
            asSendThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AsServiceBinder();
    }


    /**
     * Detects rotation by comparing the display's rotation with mRotation; the orientation
     * argument itself is not used.
     */
    private class OrientationChangeCallback extends OrientationEventListener {
        public OrientationChangeCallback(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Called both by the sensor and by orientationRunnable, so the lock makes the
            // compare-and-update of mRotation happen once per change.
            synchronized (this) {
                int rotation = mDisplay.getRotation();
                if (rotation != mRotation) {
                    mRotation = rotation;
                    if (mOnAsServiceListener != null) {
                        mOnAsServiceListener.onAsRotationChanged(mRotation);
                    }
                    rotationChanged();
                }
            }
        }
    }

    /**
     * Handles the projection ending, whether through onlyStopProjection or from outside the app.
     */
    private class MediaProjectionStopCallback extends MediaProjection.Callback {

        @Override
        public void onStop() {
            Log.e("ScreenCapture", "stopping projection.");
            // Parks the send thread first so it stops sending while the surfaces are released.
            bAsSendStop.set(true);
            isAsStarted = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVirtualDisplay != null) {
                        mVirtualDisplay.release();
                    }
                    if (mImageReader != null) {
                        mImageReader.setOnImageAvailableListener(null, null);
                        mImageReader.close();
                    }
                    if (mOrientationChangeCallback != null)
                        mOrientationChangeCallback.disable();
                    removeOrientationRunnable();
                    sMediaProjection.unregisterCallback(MediaProjectionStopCallback.this);
                }
            });
        }
    }

    /**
     * One tightly packed RGBA frame, width*height*4 bytes.
     */
    private class AsData {
        private byte[] data;
        private int width;
        private int height;
    }

    /**
     * Per-second frame counters for the capture log, touched only on the looper thread.
     */
    long nTime = Calendar.getInstance().getTimeInMillis();
    int frameCount = 0;

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            try {
                // The image is acquired before the flag check so that finally closes it even when
                // it is discarded, freeing one of the reader's two slots.
                image = mImageReader.acquireLatestImage();
                if (!bAsBegin.get() || !bAsPushBegin.get()) {
                    return;
                }
                if (image != null) {
                    long time1 = Calendar.getInstance().getTimeInMillis();
                    if (time1 - nTime > 1000) {
                        GenseeLog.i(TAG, "onImageAvailable read framecount count per = " + frameCount);
                        nTime = time1;
                        frameCount = 0;
                    }
                    ++frameCount;
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    int width = image.getWidth();
                    int height = image.getHeight();
                    // Example: width 544 with pixelStride 4 and rowStride 2240 gives rowPadding
                    // 2240-2176 = 64 bytes, which is 16 extra pixels per row.
                    int rowPadding = rowStride - pixelStride * width;

                    AsData data = removeRecoverData();
                    if (data == null)
                        data = new AsData();

                    // Row width in pixels including padding, 544+16 = 560 in that example, so the
                    // whole buffer (560*height*4 bytes) is read in one call.
                    int bitmapWidth = image.getWidth() + rowPadding / pixelStride;
                    if (mImageData == null || mImageData.length != bitmapWidth * height * 4) {
                        mImageData = new byte[bitmapWidth * height * 4];
                    }
                    buffer.get(mImageData, 0, mImageData.length);
                    data.width = width;
                    data.height = height;
                    if (data.data == null || data.data.length != data.width * data.height * 4) {
                        data.data = new byte[data.width * data.height * 4];
                    }
                    // Drop the row padding so the frame is tightly packed RGBA
                    if (rowPadding > 0) {
                        for (int i = 0; i < data.height; i++) {
                            // Each 544*4-byte row is copied from offset i*560*4 into i*544*4.
                            System.arraycopy(mImageData, i * bitmapWidth * 4, data.data, i * data.width * 4, data.width * 4);
                        }
                    } else {
                        System.arraycopy(mImageData, 0, data.data, 0, data.data.length);
                    }
                    addData(data);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (image != null)
                    image.close();
            }
        }
    }

    /**
     * Scratch copy of the raw padded plane; it is owned by the looper thread and reused while the
     * size stays the same.
     */
    private byte[] mImageData = null;
    /**
     * Reposts itself every 500 ms until removeOrientationRunnable cancels it; the 0 argument is
     * ignored because the callback reads the display.
     */
    private Runnable orientationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOrientationChangeCallback != null) {
                mOrientationChangeCallback.onOrientationChanged(0);
                mHandler.postDelayed(this, 500L);
            }
        }
    };

    private void removeOrientationRunnable() {
        mHandler.removeCallbacks(orientationRunnable);
    }

    /**
     * Sized from the mRealWidth and mRealHeight fields set by onAsData, with the current fps and a
     * bit rate of 600000 bits per second; encoded output arrives at onVideoHardEncodeData.
     */
    private void initHardEncoder() {
        if (mVideoHardEncoded == null) {
            mVideoHardEncoded = new VideoHardEncoded(mRealWidth, mRealHeight, null);
            mVideoHardEncoded.setFps(fps);
            mVideoHardEncoded.setBitRate(600000);
            mVideoHardEncoded.setOnVideoHardEncodeDataCallback(this);
            mVideoHardEncoded.start();
        }
    }

    private void releaseHardEncoder() {
        if (mVideoHardEncoded != null) {
            mVideoHardEncoded.release();
            mVideoHardEncoded = null;
        }
    }

    /**
     * A size change releases the encoder so it is rebuilt at the new size. Each call allocates a
     * YV12 buffer of w*h*3/2 bytes, for example 544*1184*3/2 = 966144.
     */
    private void onAsData(int mRealWidth, int mRealHeight, byte[] rgba) {
        if (this.mRealWidth != mRealWidth || this.mRealHeight != mRealHeight) {
            this.mRealWidth = mRealWidth;
            this.mRealHeight = mRealHeight;
            releaseHardEncoder();
        }
        if (this.isAsHardEncoded) {
            if (mVideoHardEncoded == null)
                initHardEncoder();
        }

        byte[] yuv = new byte[mRealWidth * mRealHeight * 3 / 2];

        VideoCoreLibrary.RGBABYTEtoYV12(rgba, mRealWidth, mRealHeight, yuv);
        if (this.isAsHardEncoded) {
            // Reading the field once means a concurrent releaseHardEncoder cannot null it between
            // the check and the call.
            VideoHardEncoded encoder = mVideoHardEncoded;
            if (encoder != null) {
                encoder.sendEncodeFrame(yuv, mRealWidth, mRealHeight, 0);
            }
        }
    }


    /**
     * The view and params are stored so startMediaProjection can re-add them. An attached view is
     * removed first, because WindowManager rejects adding a view that already has a parent.
     */
    public void asAddFloatWindowView(View view, WindowManager.LayoutParams wLayoutParams) {
        this.windowView = view;
        this.wLayoutParams = wLayoutParams;
        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (view.getParent() != null) {
            systemService.removeView(view);
        }
        if (isAsStarted)
            systemService.addView(view, wLayoutParams);
    }

    /**
     * Only forwards the request; the listener decides whether to stop.
     */
    public void stopAsConfirm() {
        if (mOnAsServiceListener != null) {
            mOnAsServiceListener.showAsStopConfirmDialog(this);
        }
    }

    private class AsHardEncodeData {
        private byte data[];
        private VideoParam videoParam;
    }

    private Thread mAsHardEncodeThread;

    /**
     * Starts the sender thread if none is running, for example after an earlier one exited when
     * hard mode was off, then queues the packet and wakes it.
     */
    @Override
    public void onVideoHardEncodeData(byte[] data, VideoParam videoParam) {
        if (mAsHardEncodeThread == null || !mAsHardEncodeThread.isAlive()) {
            mAsHardEncodeThread = new Thread(mAsHardEncodeRunnable);
            mAsHardEncodeThread.start();
        }
        AsHardEncodeData asHardEncodeData = new AsHardEncodeData();
        asHardEncodeData.data = data;
        asHardEncodeData.videoParam = videoParam;
        addHardEncodeData(asHardEncodeData);
        synchronized (mAsHardEncodeNotify) {
            mAsHardEncodeNotify.notifyAll();
        }
    }

    private Runnable mAsHardEncodeRunnable = new Runnable() {
        @Override
        public void run() {
            while (isAsHardEncoded) {
                // An empty queue parks the thread until onVideoHardEncodeData notifies; the
                // continue re-checks isAsHardEncoded, so an interrupt in onDestroy ends the loop.
                mPreHardEncodeData = removeHardEncodeData();
                if (mPreHardEncodeData == null) {
                    synchronized (mAsHardEncodeNotify) {
                        try {
                            mAsHardEncodeNotify.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                // Resends the same packet until a push succeeds or hard mode is turned off, so
                // packets go out in order without gaps.
                while (nAsSendFlag.get() != AS_SEND_SUCCESS && isAsHardEncoded) {
                    if (mPreHardEncodeData != null) {
                        IRTEvent.IAsEvent asEvent = RTRoom.getIns().getAsEvent();
                        VideoParam p = mPreHardEncodeData.videoParam;
                        AtomicBoolean bHaveSend = new AtomicBoolean(false);
                        // A refused push counts as success, so that packet is dropped rather than
                        // retried forever.
                        if (!((AsEventImpl) asEvent).pushAsData(mPreHardEncodeData.data, fps, p.fmt, p.width, p.height, new OnTaskRet() {
                            @Override
                            public void onTaskRet(boolean ret, int code, String desc) {
                                synchronized (mAsHardEncodeObject) {
                                    bHaveSend.set(true);
                                    nAsSendFlag.set(ret ? AS_SEND_SUCCESS : AS_SEND_FAILURE);
                                    mAsHardEncodeObject.notifyAll();
                                    GenseeLog.i(TAG, "pushAsData p.fmt1 = " + p.fmt + " nAsSendFlag = " + nAsSendFlag);
                                }
                            }
                        })) {
                            nAsSendFlag.set(AS_SEND_SUCCESS);
                        }
                        // bHaveSend is checked under the same lock the callback takes, so a
                        // callback that already ran is not waited for again.
                        synchronized (mAsHardEncodeObject) {
                            if (bHaveSend.get()) {
                                GenseeLog.i(TAG, "pushAsData p.fmt2 = " + p.fmt + " nAsSendFlag = " + nAsSendFlag + " bHaveSend = " + bHaveSend.get());
                            }
                            if (nAsSendFlag.get() != AS_SEND_SUCCESS) {
                                if (!bHaveSend.get()) {
                                    try {
                                        mAsHardEncodeObject.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    GenseeLog.i(TAG, "pushAsData p.fmt2 = " + p.fmt + " nAsSendFlag = " + nAsSendFlag);
                                }
                            }
                        }

                        // On success the state goes back to BEGIN for the next packet; on failure
                        // the loop retries after 10 ms.
                        if (nAsSendFlag.get() == AS_SEND_SUCCESS) {
                            mPreHardEncodeData = null;
                            nAsSendFlag.set(AS_SEND_BEGIN);
                            break;
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            GenseeLog.i(TAG, "ashardencode send thread exit");
        }
    };

    /**
     * Shares the service monitor with the other queue helpers, so sendAsData's size check and the
     * sender thread see one list.
     */
    private synchronized void addHardEncodeData(AsHardEncodeData asData) {
        asHardEncodeList.add(asData);
    }

    private synchronized AsHardEncodeData removeHardEncodeData() {
        if (asHardEncodeList.size() > 0) {
            return asHardEncodeList.remove(0);
        }
        return null;
    }

    private synchronized int getHardEncodeDataSize() {
        return asHardEncodeList == null ? 0 : asHardEncodeList.size();
    }

    /**
     * Told when startMediaProjection begins a capture.
     */
    public interface OnAsImplListener {
        void onAsStart();
    }

    /**
     * Lets a bound client in the same process get the service instance directly.
     */
    public class AsServiceBinder extends Binder {
        public AsSendService getService() {
            return AsSendService.this;
        }
    }

    private List<byte[]> asSoftList = new ArrayList<>();
    /**
     * True while a software pushAsData call is awaiting its callback.
     */
    private AtomicBoolean bSendAsFlag = new AtomicBoolean(false);
    private int nAsWidth = 540;
    private int nAsHegith = 960;
    long nPreTime = Calendar.getInstance().getTimeInMillis();
    boolean bFirstFrame = false;
}
