/*
 * Connects conference video events and the Android camera. Event callbacks such as join confirm,
 * display, activation and rendered frames are logged and passed to an optional IVideoCallBack. For
 * capture, getDeviceName builds a name for each camera index and caches it, and startCaptureVideo
 * picks a camera from that cache and opens the local view. Frames then flow through sendVideoData
 * to a native send call while a send handle is set. The cached camera list, the send handle and
 * the local view are shared across methods, and the view's orientation code also shapes the width
 * and height that getVideoParm reads from shared preferences.
 */
package com.gensee.video;

import android.content.Context;
import android.hardware.Camera;

import com.gensee.callback.IVideoCallBack;
import com.gensee.common.GenseeConfig;
import com.gensee.common.RTSharedPref;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;
import com.gensee.view.ILocalVideoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AbsVideoBase extends AbsModule implements
        IRTEvent.IVideoEvent, IVideoCoreInterface {

    private static final String TAG = "AbsVideoBase";

    protected long localUserId;
    /**
     * Native send handle. It is set by startCaptureVideo and reset to 0 by stopCaptureVideo, and
     * sendVideoData rejects frames while it is 0.
     */
    private long videoHandle = 0;
    protected IVideoCallBack mVideoCallback;

    /**
     * Names added by getDeviceName in call order, without duplicates. startCaptureVideo searches
     * this list and fails while it is null or empty.
     */
    private List<String> cameras = null;//获取到的摄像头数据

    protected boolean isLodPlaying = false;
    private ISinkCropRotationData mSinkCropRotationData;
    //摄像头特征值
    private static final String CAMERA_KEY_BACK = "_Facing back, Orientation ";
    /**
     * These markers are part of each device name, and startCaptureVideo matches against them with
     * contains, so editing them changes which camera gets picked.
     */
    private static final String CAMERA_KEY_FRONT = "_Facing front, Orientation ";
    private static final String CAMERA_KEY_UNKNOW = "_Facing unknow, Orientation ";
    private ILocalVideoView mLocalVideoView;
    /**
     * Time of the last render log entry. It starts at 0, so the first frame is always logged.
     */
    private long                nStartTime;

    @Override
    public void onVideoJoinConfirm(boolean isOk) {
        GenseeLog.d("AbsVideoBase", "onVideoJoinConfirm isOk = " + isOk);
        if (null != mVideoCallback)
            mVideoCallback.onVideoJoinConfirm(isOk);
    }

    @Override
    public void onVideoCameraAvailiable(boolean isAvailiable) {
        GenseeLog.d("AbsVideoBase", "onVideoCameraAvailiable isAvailiable = " + isAvailiable);
        if (null != mVideoCallback)
            mVideoCallback.onVideoCameraAvailiable(isAvailiable);
    }

    @Override
    public void onVideoCameraClosed() {
        GenseeLog.d("AbsVideoBase", "onVideoCameraClosed");
        if (null != mVideoCallback)
            mVideoCallback.onVideoCameraClosed();
    }

    @Override
    public void onVideoDisplay(UserInfo user) {
        GenseeLog.d("onVideoDisplay user = " + user);
        if (mVideoCallback != null)
            mVideoCallback.onVideoDisplay(user);
    }

    @Override
    public void onVideoActived(UserInfo user, boolean bActived) {
        GenseeLog.d("AbsVideoBase", "onVideoActived user = " + user + " bActived = " + bActived);
        if (null != mVideoCallback)
            mVideoCallback.onVideoActived(user, bActived);
    }

    @Override
    public void onVideoUndisplay(long userId) {
        GenseeLog.d("AbsVideoBase", "onVideoUndisplay userId = " + userId);
        if (null != mVideoCallback)
            mVideoCallback.onVideoUndisplay(userId);
    }

    @Override
    public void onVideoSyncDisplay(boolean bAutoSync, long[] userIds) {
        // Only logged; the sync flag and userIds are not passed to the callback.
        GenseeLog.d("AbsVideoBase", "onVideoSyncDisplay bAutoSync = " + bAutoSync);
    }

    @Override
    public void onVideoData4Render(long userId, int width, int height,
                                   int datalen, float rate, byte[] datas, int size) {
        long ts = Calendar.getInstance().getTimeInMillis();
        // Throttles the log to at most one line per 60 seconds, while the callback below still
        // receives every frame.
        if (ts - nStartTime > 60*1000) {
            GenseeLog.d("AbsVideoBase", "onVideoData4Render userId = " + userId + " width = " + width + " height = " + height + " len = " + size);
            nStartTime = ts;
        }
        if (mVideoCallback != null) {
            mVideoCallback.onVideoDataRender(userId, width, height, datalen, rate, datas);
        }
    }

    //获取设备名称
    @Override
    public String getDeviceName(int index) {
        // Reads the camera's facing and orientation and builds a name from them, then records that
        // name in cameras so startCaptureVideo can find it later.
        GenseeLog.d("AbsVideoBase", "getDeviceName index = " + index);//  cameras index
        String name = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Example: a front camera at index 1 with orientation 270 gives "Camera_1_Facing
                // front, Orientation 270".
                name = "Camera_" + index + CAMERA_KEY_BACK + cameraInfo.orientation;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                name = "Camera_" + index + CAMERA_KEY_FRONT + cameraInfo.orientation;
            } else {
                name = "Camera_" + index + CAMERA_KEY_UNKNOW + cameraInfo.orientation;
            }
        } catch (Throwable t) {
            // On failure the name is, for example, "Camera_2fail". It holds no facing marker, so
            // the search in startCaptureVideo never matches it.
            name = "Camera_" + index + "fail";
            GenseeLog.w("AbsVideoBase", "getDeviceName fail get " + index);
        }
        if (cameras == null) {
            cameras = new ArrayList<String>();
        }
        if (!cameras.contains(name)) {
            cameras.add(name);
        }
        return name;
    }

    //打开摄像头
    @Override
    public boolean startCaptureVideo(long sendHandle, String uniq, int width,
                                     int height, int fps) {
        GenseeLog.d("AbsVideoBase", "StartCaptureVideo sendHandle " + sendHandle
                + " uniq = " + uniq + " width = " + width + " height = " + height + " fps = " + fps);

        // getDeviceName must have run first; otherwise the list is empty and capture never starts.
        if (cameras == null || cameras.size() == 0 || uniq == null || "".equals(uniq)) {
            return false;
        }

        this.videoHandle = sendHandle;
        int index = 0;
        int defaultIndex = -1;
        //默认前置摄像头
        String cameraKey = GenseeConfig.isVideoDefaultBackCamera() ? CAMERA_KEY_BACK : CAMERA_KEY_FRONT;


        // Stops at the first name containing the wanted facing marker. Example: with the default
        // front key and names for index 0 (back) and index 1 (front), the loop breaks at index 1.
        for (; index < this.cameras.size(); ++index) {
            String camera = this.cameras.get(index);
            if (camera == null || "".equals(camera)) {
                continue;
            }

            if (camera.contains(cameraKey)) {
                break;
            }

            // defaultIndex is only recorded for entries before the first facing match; if several
            // entries equal uniq, the last one scanned wins.
            if (camera.equals(uniq)) {
                defaultIndex = index;
            }
        }
        //未找到匹配方向的摄像头
        if (index >= this.cameras.size()) {
            // No entry had the wanted facing, so selection falls back to the entry equal to uniq.
            index = -1;
        }

        // When neither search matched, the camera index passed here is -1.
        VideoParam videoParam = new VideoParam(width, height, 15, index == -1 ? defaultIndex : index);
        if (mLocalVideoView != null) {
            mLocalVideoView.open(videoParam, this);
        } else {
            GenseeLog.w("AbsVideoBase", "LocalVideoView is null");
        }
        return true;
    }

    //关闭摄像头
    @Override
    public boolean stopCaptureVideo() {
        GenseeLog.d("AbsVideoBase", "stopCaptureVideo");
        // Clearing the handle first means any frame arriving after this call gets -1 from
        // sendVideoData.
        videoHandle = 0;
        if (mLocalVideoView != null) {
            mLocalVideoView.close();
        }
        return true;
    }

    //获取摄像头个数
    @Override
    public int getNumberOfCameras() {
        GenseeLog.d("AbsVideoBase", "NumberOfCaptureDevices");
        return Camera.getNumberOfCameras();
    }

    @Override
    public int sendVideoData(byte[] data, VideoParam vParam) {
        // Returns -1 when no capture session is active, unlike sendData, which returns 0 in that
        // case.
        if (videoHandle == 0) {
            return -1;
        }
        return sendData(data, vParam);
    }

    private int sendData(byte[] data, VideoParam vParam) {
        int ret = 0;
        if (videoHandle != 0) {
            ret = onVideoData(videoHandle, data, vParam.width, vParam.height, vParam.fmt, vParam.bitCount, vParam.rotate);
        }
        return ret;
    }

    private native int onVideoData(long sendHandle, byte[] data, int width, int height, int fmt, int bitCount, int rotate);

    /**
     * 发送裁剪旋转数据
     *
     * @param data   byte数组
     * @param x      起始x坐标
     * @param y      起始y坐标
     * @param width  区域宽度
     * @param height 区域高度
     */
    public void sendCropRotationData(byte[] data, int x, int y, int width, int height) {
        // Passes the region straight to native code; the result, if any, comes back through
        // onSinkCropRotationData.
        onRotationCropData(data, x, y, width, height);
    }

    private native void onRotationCropData(byte[] data, int x, int y, int width, int height);

    public void onSinkCropRotationData(byte[] data, int x, int y, int width, int height) {
        // Data is dropped when no sink has been registered.
        if (mSinkCropRotationData != null) {
            mSinkCropRotationData.onSinkCropRotationData(data, x, y, width, height);
        }
    }

    public interface ISinkCropRotationData {
        void onSinkCropRotationData(byte[] data, int x, int y, int width, int height);
    }

    public void setVideoCallBack(IVideoCallBack mVideoCallback) {
        this.mVideoCallback = mVideoCallback;
    }

    public void setLocalVideoView(ILocalVideoView view) {
        this.mLocalVideoView = view;
        // Gives the view this object as its video core; a null view is stored without this step.
        if (this.mLocalVideoView != null) {
            this.mLocalVideoView.setVideoCore(this);
        }
    }

    @Override
    public void release() {
        super.release();
        // Base release runs first, then the local view is released.
        if (mLocalVideoView != null) {
            mLocalVideoView.release();
        }
    }

    //判断view方向
    private boolean isUnCrop() {
        // Each of these four checks compares the view's orientation code with a fixed value. Each
        // returns false when no view is attached.
        if (mLocalVideoView != null) {
            return 10 == mLocalVideoView.getOrientation();
        }
        return false;
    }

    //判断view方向
    private boolean isPortrait9_16() {
        if (mLocalVideoView != null) {
            return 11 == mLocalVideoView.getOrientation();
        }
        return false;
    }

    //判断view方向
    private boolean isPortrait16_9() {
        if (mLocalVideoView != null) {
            return 13 == mLocalVideoView.getOrientation();
        }
        return false;
    }

    //判断view方向
    private boolean isLandscape16_9() {
        if (mLocalVideoView != null) {
            return 12 == mLocalVideoView.getOrientation();
        }
        return false;
    }

    public int getVideoParm(String key, int defValue) {

        // The frame rate ignores defValue and falls back to 15.
        if ("save.video.fps".equals(key)) {
            return RTSharedPref.getIns().getInt(key, 15);
        }

        boolean isUnCrop = isUnCrop();
        //帧率不需要处理,只有宽高需要处理
        if ("save.video.height".equals(key)) {
            if (isUnCrop) {
                // In this mode the stored width and height are swapped: the height asked for is
                // the stored width.
                return RTSharedPref.getIns().getInt("save.video.width", 320);
            } else {
                if (isPortrait9_16()) {
                    //竖屏9+16 发宽为高
                    return RTSharedPref.getIns().getInt("save.video.width", 320);
                } else if (isPortrait16_9()) {
                    //竖屏16+9 16:9 高占用9 宽占用16 高度要16对齐
                    int value = 9 * RTSharedPref.getIns().getInt("save.video.height", 240) / 16;
                    // Rounds up to a multiple of 16. Example: a stored height of 240 gives
                    // 9*240/16 = 135, and 135 % 16 = 7, so 135 + 9 = 144.
                    int off = value % 16;
                    if (0 != off) {
                        value = value + (16 - off);
                    }
                    return value;
                } else if (isLandscape16_9()) {
                    //横屏16+9
                    int value = 9 * RTSharedPref.getIns().getInt("save.video.width", 320) / 16;
                    // Example: a stored width of 320 gives 9*320/16 = 180, and 180 % 16 = 4, so
                    // 180 + 12 = 192.
                    int off = value % 16;
                    if (0 != off) {
                        value = value + (16 - off);
                    }
                    return value;
                } else {
                    //如果不是以上四种则走原始逻辑
                    return RTSharedPref.getIns().getInt(key, 240);
                }
            }
        } else if ("save.video.width".equals(key)) {
            if (isUnCrop) {
                return RTSharedPref.getIns().getInt("save.video.height", 240);
            } else {
                if (isPortrait9_16()) {
                    //竖屏9+16 宽度要16对齐
                    int value = 9 * RTSharedPref.getIns().getInt("save.video.width", 320) / 16;
                    // Same rounding rule as for height: a stored width of 320 gives 180, which
                    // becomes 192.
                    int off = value % 16;
                    if (0 != off) {
                        value = value + (16 - off);
                    }
                    return value;
                } else if (isPortrait16_9()) {
                    //竖屏16+9 发高为宽
                    return RTSharedPref.getIns().getInt("save.video.height", 240);
                } else if (isLandscape16_9()) {
                    //横屏16+9
                    return RTSharedPref.getIns().getInt("save.video.width", 320);
                } else {
                    //如果不是以上四种则走原始逻辑
                    return RTSharedPref.getIns().getInt(key, 320);
                }
            }
        }

        // Keys other than fps, height and width use the caller's defValue.
        return RTSharedPref.getIns().getInt(key, defValue);
    }

    public void setSinkCropRotationData(ISinkCropRotationData sinkCropRotationData) {
        this.mSinkCropRotationData = sinkCropRotationData;
    }

    /**
     * 保存高宽
     *
     * @param context
     * @param wid
     * @param heigh
     */
    @Override
    public void setVideoSize(Context context, int wid, int heigh) {
        RTSharedPref rtpref = RTSharedPref.initPref(context);
        // Sizes of zero or below are ignored, so the stored values stay as they were.
        if (null == rtpref || wid <= 0 || heigh <= 0) {
            return;
        }
        // These keys are the ones getVideoParm reads back.
        rtpref.putInt("save.video.height", heigh);
        rtpref.putInt("save.video.width", wid);
    }

    /**
     * 获取纪录的 cameraId
     * @return
     */
    @Override
    public int getCameraId(){
        if (RTSharedPref.getIns() == null) {
            return  -1;
        }

        // Returns -1 if no camera index has been saved yet.
        return RTSharedPref.getIns().getInt("KEY_CAMERA_INDEX", -1);
    }

    /**
     * 纪录 cameraId
     * @param cameraId
     */
    @Override
    public void saveCameraId(int cameraId){
        if (RTSharedPref.getIns() != null) {
            // Without a preferences instance the index is not saved and only a warning is logged.
            RTSharedPref.getIns().putInt("KEY_CAMERA_INDEX", cameraId);
        }else {
            GenseeLog.w(TAG, " saveCameraId RTSharedPref.getIns() is null");
        }

    }

}
