/*
 * Manages a draggable local camera preview that floats over the RelativeLayout passed in as the
 * constructor data. Sizing picks portrait or landscape dimensions, each a sixth of a screen
 * dimension in a 4:3 frame. setPosition then anchors the window to the parent's bottom-left
 * corner, using the margins kept in portraitLeft and portraitBottom. Touch handling on the root
 * view drags the window by updating those margins, and sends short taps to the close icon or the
 * mic holder through screen hit tests. removeView detaches the window and sets bRemoveFlag, which
 * blocks re-layout in setOrientation and onVideoOpen until restoreView adds it back.
 */
package com.gensee.holder.pad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.glive.BaseActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.LocalVideoViewEx;
import com.gensee.webcast.R;

import java.util.Calendar;

public class PadReceiverLocalVideoHolder extends BaseHolder implements
        ILocalVideoView.OnCameraPermissionListener, View.OnTouchListener {
    /**
     * Preview surface handed to RTLive by setLocalTextureVideoView; its layout params are replaced
     * by the portrait or landscape params.
     */
    private LocalVideoViewEx localTextureVideoView;
    private RelativeLayout rlTmpTop;
    /**
     * Portrait and landscape params are built once, on first use, and reused afterwards, so a
     * later change in screen size does not resize them.
     */
    private RelativeLayout.LayoutParams portraitLayoutParams;
    private RelativeLayout.LayoutParams landScapeLayoutParams;
    /**
     * Left and bottom margins of the floating window inside parentRootView; they hold -1 until
     * initDefaultPosition runs, and dragging keeps them inside the parent.
     */
    private int portraitLeft = -1;
    private int portraitBottom = -1;
    private RelativeLayout parentRootView;
    private PadMicHolder mPadMicHolder;
    /**
     * Raw screen coordinates of the previous touch event, used as the base for each drag step's
     * delta.
     */
    private int lastLeft = 0;
    private int lastTop = 0;
    private RelativeLayout rlBorder;
    private ImageView ivBg;

    private ImageView ivClose;

    //记录单击的坐标
    private int nDownx, nDowny;
    /**
     * Time of ACTION_DOWN in milliseconds, compared with the up time to tell a tap from a drag.
     */
    private long nDownTimeStamp;
    //单击最大距离
    private static int SINGLE_CLICK_DISTANCE = 10;
    //单击最大间隔时间
    private static int SINGLE_CLICK_TIME_INTERVER = 300;

    public PadReceiverLocalVideoHolder(View itemView, Object data) {
        super(itemView, data);
        // The data object must be the RelativeLayout the preview floats in; removeView and
        // restoreView detach rootView from it and add it back, and the drag limits use its size.
        parentRootView = (RelativeLayout) data;
    }

    /**
     * Only removeView and restoreView call this, hiding the background frame and border while the
     * window is detached.
     */
    private void showBorder(boolean bShow) {
        ivBg.setVisibility(bShow ? View.VISIBLE : View.GONE);
        rlBorder.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCameraPermission() {
        // Posted so the permission check and the error dialog run on the view's thread; the
        // context must be a BaseActivity for the cast to hold.
        post(new Runnable() {
            @Override
            public void run() {
                if (!GenseeUtils.checkPackagePermission(getContext(), Manifest.permission.CAMERA)) {
                    ((BaseActivity)getContext()).showCancelErrMsg(getString(R.string.gs_package_no_camera_perssmion),getString(R.string.gs_i_known));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int vID = view.getId();
        // Turns the camera off in RTLive and hides the whole floating window with GONE, unlike
        // show(false), which only shrinks it to 1x1.
        if (vID == R.id.receiverLocalVideoCloseIv) {
            RTLive.getIns().videoCloseCamera();
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initComp(Object data) {
        localTextureVideoView = (LocalVideoViewEx) findViewById(R.id.receiverlocalvideoview);
        localTextureVideoView.setOnCameraPermissionListener(this);
        ivBg = (ImageView) findViewById(R.id.receiverlocalvideoviewIv);
        ivClose = (ImageView) findViewById(R.id.receiverLocalVideoCloseIv);
        rlTmpTop = (RelativeLayout) findViewById(R.id.tmpTop);
        // Applies the landscape capture orientation at start; the preview is resized here only if
        // the camera is already open, RTLive is not in initial host join and the window is
        // attached.
        setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        rlBorder = (RelativeLayout) findViewById(R.id.border_rl);
        // Drag and tap handling for the whole floating window runs in onTouch, which returns true
        // to consume the gesture.
        rootView.setOnTouchListener(this);
        // The mic indicator inside this window gets its own holder; onLevel, setMicVisible and
        // taps on its area are forwarded to it.
        mPadMicHolder = new PadMicHolder(rootView.findViewById(R.id.receiverLocalVideo_mic_rel), false);
    }

    public void setLocalTextureVideoView() {
        RTLive.getIns().setLocalTextureVideoView(localTextureVideoView);
    }

    public void setOrientation(int nOrient) {
        // The capture orientation is updated on every call, even when the layout below is skipped.
        localTextureVideoView.setOrientation(GenseeUtils.getVideoCaptureOrientation(nOrient));

        GenseeLog.d("RTLive test video setOrientation isVideoOpen" + RTLive.getIns().isVideoCameraOpen());
        // Sizing is skipped while the camera is off, during initial host join, or while removeView
        // has detached the window; when it does run, initDefaultPosition resets the margins and
        // discards any drag.
        if (RTLive.getIns().isVideoCameraOpen() && !RTLive.getIns().isInitHostJoin() && !bRemoveFlag) {
            if (Configuration.ORIENTATION_PORTRAIT == nOrient) {
                setPotraitLayoutParams();
            } else {
                setLandScapeParams();
            }
            initDefaultPosition();
        }
    }

    private void setPotraitLayoutParams() {
        // Built once: the width is a sixth of the screen height, so 1200 px gives 200. fullH is
        // 266 and scaleH is 150, so the view is 150 high with top and bottom margins of -58 (half
        // the 116 px difference), centred in its parent.
        if (portraitLayoutParams == null) {
            portraitLayoutParams = new RelativeLayout.LayoutParams(localTextureVideoView.getLayoutParams());
            //屏幕总高度的1/6
            portraitLayoutParams.width = (int) (getContext().getResources().getDisplayMetrics().heightPixels * (1.0 / 6.0));
            //根据高宽比计算出height值
            int fullH = portraitLayoutParams.width * 4 / 3;
            int scaleH = portraitLayoutParams.width * 3 / 4;
            int topMargin = (fullH - scaleH) / 2;

            portraitLayoutParams.height = scaleH;
            portraitLayoutParams.topMargin = -topMargin;
            portraitLayoutParams.bottomMargin = -topMargin;
            portraitLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        }
        localTextureVideoView.setLayoutParams(portraitLayoutParams);

        // The background frame is the video size plus nBianJie on each axis, so a 200x150 video
        // with a 10 px edge gives 210x160; rlTmpTop gets the same size.
        int bgH = portraitLayoutParams.width * 3 / 4;
        int nBianJie = getContext().getResources().getDimensionPixelSize(R.dimen.gs_pad_receiver_localvideo_bianjie);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        bgParams.width = portraitLayoutParams.width + nBianJie;
        bgParams.height = bgH + nBianJie;
        ivBg.setLayoutParams(bgParams);
        rlTmpTop.setLayoutParams(new RelativeLayout.LayoutParams(bgParams.width, bgParams.height));
    }

    private void setLandScapeParams() {
        // Built once: the width is a sixth of the screen width, so 1920 px gives 320, and the
        // height is three quarters of that, 240, giving a 4:3 frame centred in its parent.
        if (landScapeLayoutParams == null) {
            landScapeLayoutParams = new RelativeLayout.LayoutParams(localTextureVideoView.getLayoutParams());
            //屏幕总宽度的1/6
            landScapeLayoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * (1.0 / 6.0));
            landScapeLayoutParams.height = landScapeLayoutParams.width * 3 / 4;
            landScapeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        }
        localTextureVideoView.setLayoutParams(landScapeLayoutParams);

        // The frame and rlTmpTop take the video size plus the edge size, as in portrait.
        int nBianJie = getContext().getResources().getDimensionPixelSize(R.dimen.gs_pad_receiver_localvideo_bianjie);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        bgParams.width = landScapeLayoutParams.width + nBianJie;
        bgParams.height = landScapeLayoutParams.height + nBianJie;
        ivBg.setLayoutParams(bgParams);
        rlTmpTop.setLayoutParams(new RelativeLayout.LayoutParams(bgParams.width, bgParams.height));
    }

    public void initDefaultPosition() {
        // Both margins come from the same dimen, so the window starts at the same inset from the
        // parent's left and bottom edges.
        portraitLeft = getContext().getResources().getDimensionPixelSize(R.dimen.gs_pad_receiver_localvideo_margin);
        portraitBottom = getContext().getResources().getDimensionPixelSize(R.dimen.gs_pad_receiver_localvideo_margin);
        setPosition();
    }

    public void onVideoOpen() {
        // Does nothing while the window is removed; otherwise it sizes the preview for the
        // activity's requested orientation, resets the window to the default corner and shows it.
        post(new Runnable() {
            @Override
            public void run() {
                if (bRemoveFlag) return;
                if (((Activity) getContext()).getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    setPotraitLayoutParams();
                } else {
                    setLandScapeParams();
                }
                initDefaultPosition();
                show(true);
            }
        });
    }

    @Override
    public void show(boolean bShow) {
        // Hiding shrinks the root view to 1x1 pixels instead of changing its visibility, so it
        // stays attached; this happens only while it has a parent.
        if (!bShow) {
            if (rootView.getParent() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                params.width = 1;
                params.height = 1;
                rootView.setLayoutParams(params);
            }
        } else {
            super.show(bShow);
        }
    }

    @Override
    protected void initData(Object data) {

    }

    private void setPosition() {
        // Anchors rootView to the parent's bottom-left corner with the current margins and
        // restores WRAP_CONTENT, which undoes the 1x1 size set by show(false).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

        params.leftMargin = portraitLeft;
        params.bottomMargin = portraitBottom;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        rootView.setLayoutParams(params);
    }

    @Override
    public int onCameraPermissionCheck(Context content, String permission) {
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int bottom = 0;
        int right = 0;
        // Raw screen coordinates are used so that drag deltas stay consistent while the view
        // itself moves under the finger.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_OUTSIDE:

                break;
            case MotionEvent.ACTION_DOWN:
                // The down point sets both the drag base and the tap origin.
                lastLeft = (int) event.getRawX();
                lastTop = (int) event.getRawY();

                nDownx = lastLeft;
                nDowny = lastTop;

                Calendar calendar = Calendar.getInstance();
                nDownTimeStamp = calendar.getTimeInMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int nUpx = (int) event.getRawX();
                int nUpy = (int) event.getRawY();

                Calendar calendar1 = Calendar.getInstance();
                long nUpTimeStamp = calendar1.getTimeInMillis();

                // A tap is an up or cancel within 10 px on each axis and within 300 ms of the
                // down: a down at (100,100) and an up at (105,108) after 200 ms counts. The hit
                // tests compare the down point with on-screen bounds.
                if (Math.abs(nUpx - nDownx) <= SINGLE_CLICK_DISTANCE
                        && Math.abs(nUpy - nDowny) <= SINGLE_CLICK_DISTANCE
                        && (nUpTimeStamp - nDownTimeStamp) <= SINGLE_CLICK_TIME_INTERVER) {

                    int[] nLoc = new int[2];
                    ivClose.getLocationOnScreen(nLoc);

                    if (nDownx >= nLoc[0] && nDownx <= nLoc[0] + ivClose.getWidth()
                            && nDowny >= nLoc[1] && nDowny <= nLoc[1] + ivClose.getHeight()) {
                        // Going through onClick closes the camera and also hides the window.
                        onClick(ivClose);
                    }

                    // A tap on the mic area asks its holder to close the microphone; both hit
                    // tests run, so a point inside both areas triggers both.
                    if (mPadMicHolder != null) {
                        int[] nMicLoc = new int[2];
                        mPadMicHolder.getRootView().getLocationOnScreen(nMicLoc);
                        if (nDownx >= nMicLoc[0] && nDownx <= nMicLoc[0] + mPadMicHolder.getRootView().getWidth()
                                && nDowny >= nMicLoc[1] && nDowny <= nMicLoc[1] + mPadMicHolder.getRootView().getHeight()) {
                            mPadMicHolder.closeMic();
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_MOVE:

                // 移动中动态设置位置
                right = (int) event.getRawX();
                // Each move adds the finger's delta since the last event to the margins, then
                // moves the base to the current point.
                bottom = (int) event.getRawY();
                int xMove = right - lastLeft;
                int yMove = bottom - lastTop;

                portraitLeft += xMove;
                if (portraitLeft < 0) {
                    portraitLeft = 0;
                }

                // The right limit is the parent's width, its right edge in its own coordinates.
                if (portraitLeft + rootView.getWidth() > parentRootView.getWidth()) {
                    portraitLeft = parentRootView.getWidth() - rootView.getWidth();
                }

                // bottomMargin counts up from the parent's bottom, so moving the finger down 20 px
                // (yMove +20) lowers the margin by 20 and the window follows; the margin is kept
                // between 0 and the parent height minus the window's own height.
                portraitBottom -= yMove;
                if (portraitBottom <= 0) {
                    portraitBottom = 0;
                }

                if (portraitBottom + rootView.getHeight() >= parentRootView.getHeight()) {
                    portraitBottom = parentRootView.getHeight() - rootView.getHeight();
                }

                lastLeft = right;
                lastTop = bottom;

                setPosition();
                break;

            default:
                break;
        }

        // Returning true consumes every event, so this listener keeps receiving the move and up
        // events of the gesture.
        return true;
    }

    /**
     * Set by removeView and cleared by restoreView; while it is true, setOrientation and
     * onVideoOpen leave the layout alone, and only then can restoreView add the view back.
     */
    private boolean bRemoveFlag = false;

    public void removeView() {
        // Removing the touch listener means a detached window ignores drags.
        showBorder(false);
        rootView.setOnTouchListener(null);
        parentRootView.removeView(rootView);
        bRemoveFlag = true;
    }

    public void restoreView() {
        // Acts only after removeView, so the view is never added to the parent twice.
        if (bRemoveFlag) {
            showBorder(true);
            rootView.setOnTouchListener(this);
            // The new params reuse the last dragged margins, so the window reappears where it was
            // left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //初始化宽高
            if (((Activity) getContext()).getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setPotraitLayoutParams();
            } else {
                setLandScapeParams();
            }
            params.bottomMargin = portraitBottom;
            params.leftMargin = portraitLeft;

            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

            //投票View
            View paramhide = parentRootView.findViewById(R.id.vote_ly);
            // indexOfChild returns -1 when the vote view is absent, and the window is then added
            // above all children; otherwise it goes just above the vote view in drawing order.
            int nIndex = parentRootView.indexOfChild(paramhide);
            if (nIndex >= 0) {
                parentRootView.addView(rootView, nIndex + 1, params);
            } else {
                parentRootView.addView(rootView, params);
            }
            bRemoveFlag = false;
        }
    }

    public LocalVideoViewEx getlocalTextureVideoView() {
        return localTextureVideoView;
    }

    public RelativeLayout getTmpTop() {
        return rlTmpTop;
    }

    public void doCameraSwitch() {
        if (localTextureVideoView != null) {
            localTextureVideoView.doCameraSwitch();
        }
    }

    public void showLocalVideoScreen(boolean bScreen) {
        localTextureVideoView.setVisibility(bScreen ? View.VISIBLE : View.GONE);
    }

    public void setMicVisible(boolean bVisible) {
        // mPadMicHolder is created in initComp, so this forward and onLevel need initComp to have
        // run.
        mPadMicHolder.setMicVisible(bVisible);
    }

    public void onLevel(int nLevel){
        mPadMicHolder.onLevel(nLevel);
    }
}
