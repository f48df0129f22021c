/*
 * Camera capture that routes each preview frame through a GSVideoProcess instead of sending it on
 * directly. Starting the preview creates an external OES SurfaceTexture, hands it to the
 * processor, attaches it to the camera and registers this object for preview callbacks. Raw frames
 * then go to the processor together with the stored preview size. The processor returns its output
 * through onSendData, which feeds the inherited addData, and sendValidData passes a frame to
 * either the hardware encoder or the core interface.
 */
package com.gensee.view.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.view.Surface;

import com.gensee.videoparam.VideoParam;
import com.gensee.view.VideoCameraCapture;
import com.gensee.view.VideoCapture;

import java.io.IOException;
import java.util.Calendar;

class GSVideoCapture extends VideoCameraCapture implements GSVideoProcess.OnSendDataListener, IGSVideoCapture
{
    private static final String TAG = "GSVideoCapture";
    /**
     * Read from the camera parameters when the preview starts; while it is null, onPreviewFrame
     * drops every frame.
     */
    private Camera.Size previewSize;
    long nTime1 = Calendar.getInstance().getTimeInMillis();
    int nFrameCount = 0;
    long nFrameCountTime = Calendar.getInstance().getTimeInMillis();

    private GSVideoProcess videoProcess;

    /**
     * The processor is built here with this object as its send listener, so processed frames come
     * back through onSendData.
     */
    public GSVideoCapture(Context context, IGSLocalVideoViewImp surfaceView)
    {
        super();
        videoProcess = new GSVideoProcess(context, surfaceView);
        videoProcess.setOnSendDataListener(this);
    }

    @Override
    public void releaseGlViewRender() {
        videoProcess.releaseGlViewRender();
    }

    @Override
    public void setVideoDataPng(Bitmap bitmap) {
        videoProcess.setVideoDataPng(bitmap);
    }

    @Override
    public void setVideoDataPng(Bitmap bitmap, int pngType, int pngLeft, int pngRight, int pngAlpha) {
        videoProcess.setVideoDataPng(bitmap, pngType, pngLeft, pngRight, pngAlpha);
    }

    @Override
    public void initTextureRender(SurfaceTexture st, int width, int height) {
        videoProcess.initTextureRender(st, width, height);;
    }

    @Override
    public void changeSizeTextureRender(int width, int height) {
        videoProcess.changeSizeTextureRender(width, height);
    }

    @Override
    public void releaseTextureRender() {
        videoProcess.releaseTextureRender();
    }

    @Override
    public void switchBeauty(boolean enabled) {
        videoProcess.switchBeauty(enabled);
    }

    @Override
    protected void caculateRotate()
    {
        // With an Activity as callback context the angle comes from display rotation and camera
        // orientation; otherwise orientation values 2 and 12 give 0 and any other value uses the
        // sensor orientation.
        int rotateDegree = 0;
        boolean bFrontFacing = false;
        if(captureCallBack.getContext() instanceof Activity)
        rotateDegree = getCameraOrientation((Activity)captureCallBack.getContext(),cameraInfo);
        else
        {
            if (orientation == 2 || orientation == 12) {
                rotateDegree = 0;
            }else
            {
                rotateDegree = cameraInfo.orientation;
            };
        }

        bFrontFacing =  cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        videoProcess.caculateRotate(bFrontFacing, rotateDegree, orientation);
    }

    /**
     * 预览帧数据交给视频处理.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera)
    {
        if (previewSize != null)
        {
            videoProcess.notifyData(data, previewSize.width, previewSize.height);
        }
    }

    /**
     * Order matters: the processor gets the texture before the camera writes to it. The preview
     * size is read before the callback is registered, so the first frame already has dimensions.
     * An IOException is printed and rethrown, so the caller sees that the preview did not start.
     */
    private void setUpSurfaceTexture(Camera camera) {
        SurfaceTexture st = null;
        try {
            st = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            videoProcess.setSurfaceTexture(st);
            camera.setPreviewTexture(st);
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void toStartPreview(Camera camera, int cameraId) throws Exception
    {
        // The texture and preview are set up before the processor is started with videoParam, so a
        // RuntimeException from the setup means the processor is never started.
        setUpSurfaceTexture(camera);
        videoProcess.toStartPreview(videoParam);
    }

    /**
     * Adds the display angle for a front camera and subtracts it for a back one, with +360 keeping
     * the result non-negative. Example: back camera at 90 with ROTATION_270 gives (90 - 270 + 360)
     * % 360 = 180. A front camera at 270 with ROTATION_90 gives (270 + 90) % 360 = 0. An unlisted
     * rotation leaves degrees at 0.
     */
    private int getCameraOrientation(Activity context,Camera.CameraInfo info) {
        int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;

    }

    @Override
    protected void sendValidData(VideoCapture.VideoData videoData)
    {
        // Created on the first frame and then reused; width and height come from each frame, while
        // bitCount is copied from videoParam.
        if(null == mSendVideoParam)
            mSendVideoParam = new VideoParam();

        mSendVideoParam.width = videoData.getWidth();
        mSendVideoParam.height = videoData.getHeight();
        mSendVideoParam.bitCount = videoParam.bitCount;
        mSendVideoParam.fmt = 16;

        // Only one sink gets the frame, and if that sink is null the frame is dropped silently.
        if (isHardEncoded)
        {
            if (null != mVideoHardEncoded)
                mVideoHardEncoded.sendEncodeFrame(videoData.getData(), videoData.getWidth(), videoData.getHeight(), 0);
        } else
        {
            if (null != iVideoCoreInterface)
                iVideoCoreInterface.sendVideoData(videoData.getData(), mSendVideoParam);
        }

    }

    @Override
    public void onSendData(byte[] data, int width, int height)
    {
        addData(data, width,height);
    }

    @Override
    public boolean releaseCamera()
    {
        // The camera is released before the processor, and the camera's result is returned.
        boolean result = super.releaseCamera();
        videoProcess.release();
        return result;
    }
}
