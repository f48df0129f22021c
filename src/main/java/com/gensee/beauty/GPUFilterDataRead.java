/*
 * Two-stage pipeline: YUV frames are rendered through the GPU beauty filter offscreen, then
 * converted to YV12 for a listener. ontDataPrepare queues incoming frames. The send thread (run)
 * renders each one with GPUImageRenderer into PixelBuffer and passes the RGBA pixels to a convert
 * thread. That thread calls VideoCoreLibrary.RGBAtoYV12 and then onSendData. Each stage recycles
 * its buffers through a small pool under its own lock: object for YUV, rgbObject for RGB.
 * startSendThread begins consuming and releaseSendThread stops both threads and releases the
 * filter.
 */
package com.gensee.beauty;

import android.graphics.Bitmap;

import com.gensee.beauty.filter.FilterSetting;
import com.gensee.beauty.filter.utils.Rotation;
import com.gensee.convert.VideoCoreLibrary;
import com.gensee.utils.GenseeLog;
import com.gensee.videoparam.VideoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GPUFilterDataRead implements GPUImageRenderer.OnDataPrepareListener, Runnable {

    private static final String TAG = "GPUFilterDataRead";
    private GPUImageRenderer mGpuImageRenderer;
    /**
     * Lock and wait/notify monitor for dataList, recoverDataList and bSendFlag.
     */
    private Object object = new Object();

    /**
     * Keeps the send loop running; releaseSendThread clears it under object and notifies.
     */
    private boolean bSendFlag = true;
    /**
     * Frames waiting for the send thread; addData keeps it at most DATA_SIZE long.
     */
    private List<FileterYuvData> dataList = new ArrayList<FileterYuvData>();
    /**
     * Pool of used YUV holders that ontDataPrepare refills instead of allocating.
     */
    private List<FileterYuvData> recoverDataList = new ArrayList<FileterYuvData>();

    /**
     * Rendered frames waiting for the convert thread, guarded by rgbObject; rgbRecoverDataList is
     * its pool.
     */
    private List<RGBData> rgbDataList = new ArrayList<RGBData>();
    private List<RGBData> rgbRecoverDataList = new ArrayList<RGBData>();


    private Thread sendThread;
    /**
     * Geometry of the last input frame; run rebuilds renderer state when any of these differ.
     * startSendThread sets width and height to -1, so the first frame always triggers setup.
     */
    private int width;
    private int height;
    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private PixelBuffer pixelBuffer;
    private OnPrepareDataSendListener mOnPrepareDataSendListener;
    private Object rgbObject = new Object();
    /**
     * Keeps the convert loop running; set true when run starts that thread, false on release.
     */
    private boolean bConvert = false;
    /**
     * A pool accepts a buffer while its size is at most 5, so it holds up to 6; further buffers
     * are dropped and left to garbage collection.
     */
    private final int RECOVER_SIZE = 5;
    /**
     * addData rejects at 2, so at most 2 YUV frames queue; rgbDataList accepts while its size is
     * at most 2, so it holds up to 3.
     */
    private final int DATA_SIZE = 2;
    private int orientation;
    /**
     * 传入的确定渲染的宽高，是视频宽高
     */
    private int realWidth;
    private int realHeigth;

    private VideoParam videoParam;
    /**
     * Applied to the renderer on every geometry change.
     */
    private GPUImageRenderer.ScaleType mScaleType = GPUImageRenderer.ScaleType.CENTER_CROP;

    private FilterSetting mFilterSetting;

    public void setOnPrepareDataSendListener(OnPrepareDataSendListener onPrepareDataSendListener) {
        mOnPrepareDataSendListener = onPrepareDataSendListener;
    }

    /**
     * The overlay is resolved now only if the target size is known (both above 0). Otherwise the
     * stored size of 0 differs from the first frame's target, so run resolves it then.
     */
    public void setVideoDataPng(Bitmap bitmap) {
        mFilterSetting.setVideoDataPng(bitmap);
        if (realWidth > 0 && realHeigth > 0) {
            mFilterSetting.resolveVideoDataPng(realWidth, realHeigth);
        }
    }

    public void setVideoDataPng(Bitmap videoDataPng, int pngOffsetX, int pngOffsetY) {
        mFilterSetting.setVideoDataPng(videoDataPng, pngOffsetX, pngOffsetY);
        if (realWidth > 0 && realHeigth > 0) {
            mFilterSetting.resolveVideoDataPng(realWidth, realHeigth);
        }
    }

    /**
     * Order matters: the renderer is built around the setting's filter, then the setting receives
     * that renderer back.
     */
    public GPUFilterDataRead() {
        mFilterSetting = new FilterSetting();
        mGpuImageRenderer = new GPUImageRenderer(mFilterSetting.getFilter());
        mFilterSetting.setRenderer(mGpuImageRenderer);
    }

    /**
     * Reuses a pooled holder when there is one, copying the frame into it and reallocating its
     * array when the length changes, as on a resolution switch. With an empty pool, the new holder
     * keeps a reference to the caller's array, not a copy.
     */
    @Override
    public void ontDataPrepare(byte[] data, int width, int height, Rotation rotation, boolean flipHorizontal,
                               boolean flipVertical) {
        FileterYuvData recoverData = null;
        synchronized (object) {
            if (recoverDataList.size() > 0) {
                recoverData = recoverDataList.remove(0);
            }
        }

        if (recoverData == null) {
            GenseeLog.d(TAG, "allocate yuvData recoverData");
            addData(new FileterYuvData(data, width, height, rotation, flipHorizontal, flipVertical));
        } else {
            recoverData.setFlipHorizontal(flipHorizontal);
            recoverData.setFlipVertical(flipVertical);
            recoverData.setHeight(height);
            recoverData.setWidth(width);
            recoverData.setRotation(rotation);

            if (recoverData.getYuvData().length != data.length) {
                recoverData.setYuvData(new byte[data.length]);
            }
            System.arraycopy(data, 0, recoverData.getYuvData(), 0, data.length);
            addData(recoverData);
        }
    }

    public void switchBeauty(boolean enable) {
        if (mGpuImageRenderer != null) {
            mFilterSetting.switchBeauty(enable);
        }
    }

    public void setVideoParam(VideoParam videoParam) {
        this.videoParam = videoParam;
    }

    /**
     * Does nothing while a send thread exists. It resets the geometry to the -1 sentinel, empties
     * stale frames and raises bSendFlag before starting the thread; run starts the convert thread
     * on the first rendered frame.
     */
    public void startSendThread() {
        if (sendThread != null) {
            GenseeLog.w(TAG, "startSendThread have thread is running");
            return;
        }

        try {
            initFile2();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dataList.clear();
        width = -1;
        height = -1;
        rotation = Rotation.NORMAL;
        flipHorizontal = false;
        flipVertical = false;
        bSendFlag = true;
        if (sendThread == null) {
            sendThread = new Thread(this, "GPUFilterDataRead");
            sendThread.start();
        }
    }

    /**
     * Clears both flags and queues under their locks and notifies, so each thread waking from wait
     * sees its flag false and leaves its loop. There is no join, so both threads finish on their
     * own; the send thread destroys pixelBuffer after its loop. Nulling sendThread allows a later
     * startSendThread.
     */
    public void releaseSendThread() {
        if (sendThread != null) {
            synchronized (rgbObject) {
                bConvert = false;
                if (rgbDataList != null) {
                    rgbDataList.clear();
                }

                if (rgbRecoverDataList != null) {
                    rgbRecoverDataList.clear();
                }
                rgbObject.notifyAll();
            }
            synchronized (object) {
                bSendFlag = false;
                if (dataList != null) {
                    dataList.clear();
                }

                if (recoverDataList != null) {
                    recoverDataList.clear();
                }
                object.notifyAll();
            }
            sendThread = null;
            mConvertThread = null;
        }

        if (streamYuv2 != null) {
            try {
                streamYuv2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            streamYuv2 = null;
        }

        if (mFilterSetting != null) {
            mFilterSetting.release();
        }
    }

    /**
     * When two frames are already queued, the incoming frame goes back to the pool, so the older
     * frames are kept and the newest is dropped.
     */
    private void addData(FileterYuvData data) {
        if (data == null) {
            return;
        }
        synchronized (object) {
            // queue is full: hand the buffer back to the recycle pool
            if (dataList.size() >= DATA_SIZE) {
                addRecoverDataYuv(data);
                return;
            }
            dataList.add(data);
            object.notify();
        }
    }

    private FileOutputStream streamYuv2 = null;

    /**
     * Returns the head frame, or waits once and returns null. run then loops and rechecks
     * bSendFlag, which lets a release notify end the thread.
     */
    private FileterYuvData sendData() {
        synchronized (object) {
            if (dataList.size() > 0) {
                return dataList.remove(0);
            }

            try {
                if (bSendFlag) {
                    object.wait();
                }
            } catch (InterruptedException e) {
            }
        }
        return null;
    }

    private void initFile2() throws IOException {
        File tempYuvFile = new File("/sdcard/android-yuv2.yuv");
        if (!tempYuvFile.exists()) {
            tempYuvFile.createNewFile();
        }
        streamYuv2 = new FileOutputStream(tempYuvFile);
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * Waits while rgbDataList is empty and converts outside the lock. yv12 holds width*height*3/2
     * bytes, e.g. 320x240 gives 76800 luma + 38400 chroma = 115200. The RGB holder returns to the
     * pool before the listener runs. The same yv12 array is passed every time and the next
     * conversion overwrites it.
     */
    private Runnable mConvertRunnable = new Runnable() {
        @Override
        public void run() {
            while (bConvert) {
                RGBData rgbData = null;
                synchronized (rgbObject) {
                    if (rgbDataList.size() <= 0) {
                        try {
                            if (bConvert) {
                                rgbObject.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        rgbData = rgbDataList.remove(0);
                    }
                }

                if (rgbData != null) {
                    int heigth = rgbData.height;
                    int width = rgbData.width;
                    if (yv12 == null || yv12.length != width * heigth * 3 / 2) {
                        yv12 = new byte[width * heigth * 3 / 2];
                    }
                    VideoCoreLibrary.RGBAtoYV12(rgbData.rgb, width, heigth, yv12);
                    addRecoverDataRgb(rgbData);

                    if (mOnPrepareDataSendListener != null) {
                        mOnPrepareDataSendListener.onSendData(yv12, width, heigth);
                    }
                }
            }
        }
    };

    /**
     * For each frame: on a geometry change, rebuild the renderer and output surface for it. Then
     * upload the YUV data, read the rendered RGBA back, queue a copy for the convert thread and
     * return the YUV holder to the pool.
     */
    @Override
    public void run() {

        while (bSendFlag == true) {
            FileterYuvData sendData = sendData();

            if (sendData != null) {

                if (width != sendData.getWidth() || height != sendData.getHeight()
                        || rotation != sendData.getRotation()
                        || flipHorizontal != sendData.isFlipHorizontal()
                        || flipVertical != sendData.isFlipVertical()) {

                    if (mGpuImageRenderer != null) {
                        mGpuImageRenderer.destroyCameraFrameBuffer();
                    }

                    width = sendData.getWidth();
                    height = sendData.getHeight();
                    rotation = sendData.getRotation();
                    flipHorizontal = sendData.isFlipHorizontal();
                    flipVertical = sendData.isFlipVertical();

                    // Output size comes from videoParam, defaulting to 320x240 when none is set;
                    // it can differ from the input frame size.
                    int realWidth = videoParam != null ? videoParam.width : 320;
                    int realHeigth = videoParam != null ? videoParam.height : 240;
                    if (GPUFilterDataRead.this.realWidth != realWidth || GPUFilterDataRead.this.realHeigth != realHeigth) {
                        mFilterSetting.resolveVideoDataPng(realWidth, realHeigth);
                    }

                    GPUFilterDataRead.this.realWidth = realWidth;
                    GPUFilterDataRead.this.realHeigth = realHeigth;

                    mGpuImageRenderer.setScaleType(mScaleType);
                    mGpuImageRenderer.setRotation(rotation, flipHorizontal, flipVertical);
                    mGpuImageRenderer.setImageWH(width, height);

                    // Created on the first frame with the renderer attached; later geometry
                    // changes resize its EGL surface instead.
                    if (pixelBuffer == null) {
                        pixelBuffer = new PixelBuffer(realWidth, realHeigth);
                        pixelBuffer.setRenderer(mGpuImageRenderer);
                    } else {
                        pixelBuffer.releaseEglSurface();
                        pixelBuffer.updateElgSurface(realWidth, realHeigth);
                    }

                    mGpuImageRenderer.initCameraFrameBuffer(width, height);
                    mGpuImageRenderer.setFlipHorizontalAndVertical(flipHorizontal, flipVertical);
                    mGpuImageRenderer.onInputSizeChanged(width, height);
                }

                mGpuImageRenderer.setYuvData(sendData.getYuvData());
                int[] rgb = pixelBuffer.getBitmap();

                // Started lazily from the send thread once the first frame is rendered.
                if (mConvertThread == null) {
                    bConvert = true;
                    mConvertThread = new Thread(mConvertRunnable, "convertThread");
                    mConvertThread.start();
                }

                synchronized (rgbObject) {
                    RGBData rgbRecoverData = null;
                    if (rgbRecoverDataList.size() > 0) {
                        rgbRecoverData = rgbRecoverDataList.remove(0);
                    }

                    if (rgbRecoverData == null) {
                        GenseeLog.d(TAG, "allocate recoverData RGBData");
                        rgbRecoverData = new RGBData();
                        rgbRecoverData.rgb = new int[rgb.length];
                    }

                    // The holder records the output size, not the input size, since the pixels
                    // come from the output-sized buffer.
                    rgbRecoverData.width = this.realWidth;
                    rgbRecoverData.height = this.realHeigth;
                    if (rgbRecoverData.rgb.length != rgb.length) {
                        rgbRecoverData.rgb = new int[rgb.length];
                    }
                    System.arraycopy(rgb, 0, rgbRecoverData.rgb, 0, rgb.length);

                    // Past the queue bound, the new frame is not queued and goes straight back to
                    // the pool.
                    if (rgbDataList.size() <= DATA_SIZE) {
                        rgbDataList.add(rgbRecoverData);
                    } else {
                        GenseeLog.d(TAG, "rgbDataList filter list size = " + rgbDataList.size());
                        addRecoverDataRgb(rgbRecoverData);
                    }
                    rgbObject.notifyAll();
                }

                // Returning the holder lets ontDataPrepare copy the next frame into the same
                // array.
                addRecoverDataYuv(sendData);
            }
        }

        // Runs on the send thread after its loop, once bSendFlag is false.
        if (pixelBuffer != null) {
            pixelBuffer.destroy();
        }
    }

    private void addRecoverDataYuv(FileterYuvData data) {
        synchronized (object) {
            if (recoverDataList.size() <= RECOVER_SIZE) {
                recoverDataList.add(data);
            } else {
                GenseeLog.d(TAG, "allocate recoverData yuvdata recoverDataList size = " + recoverDataList.size());
            }
        }
    }

    private void addRecoverDataRgb(RGBData rgbData) {
        synchronized (rgbObject) {
            if (rgbRecoverDataList.size() <= RECOVER_SIZE) {
                rgbRecoverDataList.add(rgbData);
            } else {
                GenseeLog.d(TAG, "filter allocate recoverData rgbdata rgbRecoverDataList size = " + rgbRecoverDataList.size());
            }
        }
    }

    private Thread mConvertThread;
    byte[] yv12;

    /**
     * One queued input frame: its YUV bytes plus the size, rotation and flips that run compares to
     * decide on a rebuild.
     */
    private class FileterYuvData {

        private byte[] yuvData;
        private int width;
        private int height;
        private Rotation rotation;
        private boolean flipVertical;
        private boolean flipHorizontal;

        public FileterYuvData(byte[] data, int width, int height, Rotation rotation, boolean flipHorizontal,
                              boolean flipVertical) {
            this.yuvData = data;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.flipVertical = flipVertical;
            this.flipHorizontal = flipHorizontal;
        }

        public byte[] getYuvData() {
            return yuvData;
        }

        public void setYuvData(byte[] yuvData) {
            this.yuvData = yuvData;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Rotation getRotation() {
            return rotation;
        }

        public void setRotation(Rotation rotation) {
            this.rotation = rotation;
        }

        public boolean isFlipVertical() {
            return flipVertical;
        }

        public void setFlipVertical(boolean flipVertical) {
            this.flipVertical = flipVertical;
        }

        public boolean isFlipHorizontal() {
            return flipHorizontal;
        }

        public void setFlipHorizontal(boolean flipHorizontal) {
            this.flipHorizontal = flipHorizontal;
        }

        @Override
        public String toString() {
            return "FileterYuvData [yuvData=" + Arrays.toString(yuvData) + ", width=" + width + ", height=" + height
                    + ", rotation=" + rotation + ", flipVertical=" + flipVertical + ", flipHorizontal=" + flipHorizontal
                    + "]";
        }
    }

    /**
     * One rendered RGBA frame at output size, queued from the send thread to the convert thread.
     */
    private class RGBData {
        /**
         * 要合成的rgb数据
         */
        private int[] rgb;
        /**
         * 要合成的rgb数据的宽
         */
        private int width;
        /**
         * 要合成的rgb数据的高
         */
        private int height;

        public RGBData(int[] data, int width, int height) {
            this.rgb = data;
            this.width = width;
            this.height = height;
        }

        public RGBData() {
        }

    }


    /**
     * Receives YV12 frames at output size on the convert thread.
     */
    public interface OnPrepareDataSendListener {
        void onSendData(byte[] data, int width, int height);
    }
}
