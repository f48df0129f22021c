/*
 * Shows a floating preview of the local camera over a RelativeLayout parent, sized from a
 * GenseeUtils width with a 16:9 box. The user can drag it inside bounds, and a short tap on its
 * close or switch-camera icon acts as a click on that icon. portraitLeft and portraitTop hold the
 * current position. Orientation changes, drags, margin updates and screen-size changes all rewrite
 * them, and setPosition applies them as layout margins. bRemoveFlag is set by removeView and
 * cleared by restoreView, and while it is set the layout steps do nothing. A border overlay
 * appears on a tap or when video opens, and dismissRunnable hides it 3000 ms later.
 */
package com.gensee.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.view.CustomRelativeLayout;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.LocalTextureVideoView;
import com.gensee.webcast.R;

import java.util.Calendar;

public class ReceiverLocalVideoHolder extends BaseHolder implements
        ILocalVideoView.OnCameraPermissionListener, View.OnTouchListener,
        CustomRelativeLayout.OnScreenSizeChangeListener {

    /**
     * Raw screen coordinates of the previous touch event; each ACTION_MOVE measures its delta from
     * them and then replaces them, so a drag moves the view step by step.
     */
    private int lastLeft, lastTop;
    private LocalTextureVideoView localTextureVideoView;
    private RelativeLayout.LayoutParams landScapeLayoutParams;
    private RelativeLayout.LayoutParams portraitLayoutParams;
    // 竖屏初始化坐标
    private int portraitLeft = -1;
    private int portraitTop = -1;

    /**
     * True from removeView until restoreView; setOrientation, onVideoOpen, onScreenSizeChange and
     * setPosition skip layout work while it is set, because rootView is then detached from
     * parentRootView.
     */
    private boolean bRemoveFlag = false;
    private RelativeLayout parentRootView;
    private GestureDetector detector;
    private GSListener gsListener;

    private ImageView ivClose;
    private ImageView ivSwitchCamera;
    /**
     * Down position and time of the current gesture, used on ACTION_UP to tell a tap from a drag.
     */
    private int nDownx = 0, nDowny = 0;
    private long nDownTimeStamp = 0;
    /**
     * A tap must end within 300 ms and within 10 px of the down point on each axis.
     */
    private static int SINGLE_CLICK_TIME_INTERVER = 300;
    private static int SINGLE_CLICK_DISTANCE = 10;
    private RelativeLayout rlBorder;

    public ReceiverLocalVideoHolder(View rootView, Object parent) {
        super(rootView, parent);
        // The parent object must be a RelativeLayout or this cast throws; it gives the drag bounds
        // and is the container used by removeView and restoreView.
        parentRootView = (RelativeLayout) parent;
    }

    /**
     * Hides the border; delayDismissRunnable queues it 3000 ms after the border is shown, and
     * showBorder(false) removes it from the queue.
     */
    private Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            showBorder(false);
        }
    };


    /**
     * Fed every touch event from onTouch; each single tap flips the border between shown and
     * hidden.
     */
    private class GSListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(final MotionEvent event) {
            if (rlBorder.getVisibility() == View.VISIBLE) {
                showBorder(false);
            } else {
                showBorder(true);
            }
            return false;
        }
    }

    private void delayDismissRunnable() {
        postDelayed(dismissRunnable, 3000);
    }

    private int nBottomMargin = 0;
    private int nLeftMargin = 0;

    /**
     * Stores the margins that bound later drags and screen-size fixes. When the camera is open and
     * this is not an initial host join, it also clamps the current position. Example: parent
     * bottom 1000, view height 200, bottom margin 100 and top 750 give 750+200=950 > 900, so top
     * becomes 700.
     */
    public void setBottomAndLeftMargin(int nBottomMargin, int nLeftMargin) {
        this.nBottomMargin = nBottomMargin;
        this.nLeftMargin = nLeftMargin;

        if (RTLive.getIns().isVideoCameraOpen()
                && !RTLive.getIns().isInitHostJoin()) {
            if (portraitLeft < this.nLeftMargin) {
                portraitLeft = this.nLeftMargin;
            }

            if (portraitTop + rootView.getHeight() > parentRootView
                    .getBottom() - this.nBottomMargin) {
                portraitTop = parentRootView.getBottom()
                        - rootView.getHeight() - this.nBottomMargin;
            }

            setPosition();
        }
    }

    /**
     * Showing queues the auto-hide; hiding cancels any pending auto-hide so it cannot fire later.
     */
    private void showBorder(boolean bShow) {
        rlBorder.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (bShow) {
            delayDismissRunnable();
        } else {
            removeCallbacks(dismissRunnable);
        }
    }

    /**
     * Called by LocalTextureVideoView and handled through post. If CAMERA is not granted, an error
     * dialog is shown, which needs the context to be a BaseActivity.
     */
    @Override
    public void onCameraPermission() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!GenseeUtils.checkPackagePermission(getContext(),
                        Manifest.permission.CAMERA)) {
                    ((BaseActivity) getContext()).showCancelErrMsg(
                            getString(R.string.gs_package_no_camera_perssmion),
                            getString(R.string.gs_i_known));
                }
            }
        });
    }

    /**
     * Also reached from onTouch, which turns taps on the icons into clicks. Close turns the camera
     * off through RTLive and hides the root with GONE, not through show(false).
     */
    @Override
    public void onClick(View v) {
        int nViewId = v.getId();
        if (nViewId == R.id.receiverLocalVideoCloseIv) {
            RTLive.getIns().videoCloseCamera();
            rootView.setVisibility(View.GONE);
        } else if (nViewId == R.id.receiverLocalVideoSwitchIv) {
            if (localTextureVideoView != null) {
                localTextureVideoView.doCameraSwitch();
            }
        }
    }

    @Override
    protected void initComp(Object view) {
        // Looked up before setOrientation below, which calls into this view.
        localTextureVideoView = (LocalTextureVideoView) findViewById(R.id.receiverlocalvideoview);
        localTextureVideoView.setOnCameraPermissionListener(this);
        ivClose = (ImageView) findViewById(R.id.receiverLocalVideoCloseIv);
        ivSwitchCamera = (ImageView) findViewById(R.id.receiverLocalVideoSwitchIv);

        // Init orientation
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
        // The detector is created only once, even if initComp runs again.
        if (detector == null) {
            gsListener = new GSListener();
            detector = new GestureDetector(getContext(), gsListener);
        }

        rlBorder = (RelativeLayout) findViewById(R.id.border_rl);

        // A single listener on the root handles dragging, turning taps into icon clicks, and
        // gesture detection.
        rootView.setOnTouchListener(this);
    }

    @Override
    protected void initData(Object data) {

    }

    public void setLocalTextureVideoView() {
        RTLive.getIns().setLocalTextureVideoView(localTextureVideoView);
    }

    /**
     * The capture orientation is always passed on. The layout is redone only when the camera is
     * open, this is not an initial host join, and the view is not removed.
     */
    public void setOrientation(int orientation) {
        localTextureVideoView.setOrientation(GenseeUtils
                .getVideoCaptureOrientation(orientation));

        GenseeLog.d("RTLive test video setOrientation isVideoOpen"
                + RTLive.getIns().isVideoCameraOpen());
        // 摄像头已打开、非初始主持人加入且未移除时，调整本地视频布局
        if (RTLive.getIns().isVideoCameraOpen()
                && !RTLive.getIns().isInitHostJoin() && !bRemoveFlag) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setPotraitLayoutParams();
            } else {
                setLandScapeParams();
            }
            initDefaultPosition();
        }
    }

    /**
     * Portrait preview: width w, height w*4/3, with equal negative top and bottom margins that
     * crop it to the 16:9 root box. Example: w=360 gives height 480 and box height 202, so
     * overflow is (480-202)/2=139 and both margins are -139.
     */
    private void setPotraitLayoutParams() {
        portraitLayoutParams = new RelativeLayout.LayoutParams(localTextureVideoView.getLayoutParams());
        portraitLayoutParams.width = getVideoReactWidth();
        int nPortaitVideoHeight = portraitLayoutParams.width * 4 / 3;
        int overflow = (nPortaitVideoHeight - portraitLayoutParams.width * 9 / 16) / 2;
        portraitLayoutParams.height = nPortaitVideoHeight;
        portraitLayoutParams.topMargin = -overflow;
        portraitLayoutParams.bottomMargin = -overflow;
        portraitLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        localTextureVideoView.setLayoutParams(portraitLayoutParams);
    }

    /**
     * Landscape preview: height w*3/4, cropped the same way. Example: w=360 gives height 270 and
     * overflow (270-202)/2=34.
     */
    private void setLandScapeParams() {
        landScapeLayoutParams = new RelativeLayout.LayoutParams(localTextureVideoView.getLayoutParams());
        landScapeLayoutParams.width = getVideoReactWidth();
        int nVideoHeight = landScapeLayoutParams.width * 3 / 4;
        int overflow = (nVideoHeight - landScapeLayoutParams.width * 9 / 16) / 2;
        landScapeLayoutParams.height = nVideoHeight;
        landScapeLayoutParams.topMargin = -overflow;
        landScapeLayoutParams.bottomMargin = -overflow;
        landScapeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        localTextureVideoView.setLayoutParams(landScapeLayoutParams);
    }

    /**
     * Picks the starting position and applies it. Portrait with UI mode bit 0 clear places the
     * view at left 0 and at the top given by the activity. Every other case uses the larger of
     * nLeftMargin and a dimen for left, and a top measured up from the screen bottom. The context
     * must be a LiveAcitivity.
     */
    public void initDefaultPosition() {
        Activity activity = (Activity) getContext();
        int nMode = ((LiveAcitivity) getContext()).getUIMode();
        if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && (nMode & 1) != 1) {
            portraitLeft = 0;
            portraitTop = ((LiveAcitivity) getContext())
                    .getReceiveLocalVideoTop();
        } else {
            int leftMargin = getContext().getResources()
                    .getDimensionPixelSize(
                            R.dimen.gs_fullscreen_small_show_left);
            portraitLeft = Math.max(nLeftMargin, leftMargin);
            // Example: width 360 gives height 202; with screen height 1920 and the two dimens at
            // 40 and 20, top is 1920-404-40-20=1456.
            int localVideoHeight = getVideoReactWidth() * 9 / 16;
            int nNormalBottom = getContext().getResources()
                    .getDisplayMetrics().heightPixels
                    - 2
                    * localVideoHeight
                    - getContext()
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.gs_fullscreen_small_show_bottom)
                    - getContext()
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.gs_fullscreen_small_show_mid);
            portraitTop = nNormalBottom;
        }
        setPosition();
    }

    /**
     * Runs through post and does nothing if the view was removed. Otherwise it sizes the root,
     * sizes the preview for the requested orientation, positions it, then shows the root and the
     * border.
     */
    public void onVideoOpen() {
        post(new Runnable() {
            @Override
            public void run() {
                if (bRemoveFlag) {
                    return;
                }
                processLocalViewSize();
                if (((Activity) getContext()).getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    setPotraitLayoutParams();
                } else {
                    setLandScapeParams();
                }
                initDefaultPosition();
                show(true);
                showBorder(true);
            }
        });
    }

    /**
     * The root box is width by width*9/16, for example 360x202; the preview inside it is taller
     * and is cropped by its negative margins.
     */
    private void processLocalViewSize() {
        int maxWidth = getVideoReactWidth();
        int maxHeight = maxWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Hiding does not detach or use GONE; while attached, both the preview and the root shrink to
     * 1x1. Showing is passed to BaseHolder.
     */
    @Override
    public void show(boolean isShow) {
        if (!isShow) {
            if (rootView.getParent() != null) {
                if (localTextureVideoView != null && localTextureVideoView.getParent() != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
                    localTextureVideoView.setLayoutParams(lp);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                layoutParams.width = 1;
                layoutParams.height = 1;
                rootView.setLayoutParams(layoutParams);
            }
        } else {
            super.show(isShow);
        }
    }

    /**
     * Writes the stored position into the root's margins; this is skipped while removed, since the
     * root then has no parent.
     */
    private void setPosition() {
        if (bRemoveFlag) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView
                .getLayoutParams();
        layoutParams.leftMargin = portraitLeft;
        layoutParams.topMargin = portraitTop;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Always returns true so the root gets the whole gesture; every event also goes to the
     * detector for the tap toggle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask drops the pointer index so multi-touch actions match the plain constants.
        int nEvent = event.getAction() & MotionEvent.ACTION_MASK;
        switch (nEvent) {

            case MotionEvent.ACTION_DOWN: {
                lastLeft = (int) event.getRawX();
                lastTop = (int) event.getRawY();

                nDownx = lastLeft;
                nDowny = lastTop;
                nDownTimeStamp = Calendar.getInstance().getTimeInMillis();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clicks are synthesized only while the border is visible. Example: down at
                // (100,100) and up at (105,108) after 200 ms counts as a tap.
                if (rlBorder.getVisibility() == View.VISIBLE) {
                    int nupx = (int) event.getRawX();
                    int nupy = (int) event.getRawY();
                    long nUpTimeStamp = Calendar.getInstance().getTimeInMillis();
                    if (Math.abs(nupx - nDownx) <= SINGLE_CLICK_DISTANCE
                            && Math.abs(nupy - nDowny) <= SINGLE_CLICK_DISTANCE
                            && nUpTimeStamp - nDownTimeStamp <= SINGLE_CLICK_TIME_INTERVER) {
                        int nright[] = new int[2];
                        ivClose.getLocationOnScreen(nright);
                        boolean bHandler = false;
                        // The hit test uses the down point against the icon's on-screen bounds,
                        // edges included; the switch icon is tested only when close was not hit.
                        if (nDownx >= nright[0]
                                && nDownx <= nright[0] + ivClose.getWidth()
                                && nDowny >= nright[1]
                                && nDowny <= nright[1] + ivClose.getHeight()) {
                            onClick(ivClose);
                            bHandler = true;
                        }

                        if (!bHandler) {
                            int nleft[] = new int[2];
                            ivSwitchCamera.getLocationOnScreen(nleft);
                            if (nDownx >= nleft[0]
                                    && nDownx <= nleft[0]
                                    + ivSwitchCamera.getWidth()
                                    && nDowny >= nleft[1]
                                    && nDowny <= nleft[1]
                                    + ivSwitchCamera.getHeight()) {
                                onClick(ivSwitchCamera);
                            }
                        }
                    }
                }
                break;
            // Adds the move delta to the stored position, then clamps it. Horizontal bounds are
            // nLeftMargin to parent right minus width, and the right bound is applied last.
            // Vertical bounds are 0 to parent bottom minus nBottomMargin minus height. Example:
            // left 50, delta -80 and nLeftMargin 20 give -30, clamped to 20.
            case MotionEvent.ACTION_MOVE: {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int nTranslateX = x - lastLeft;
                int nTranslateY = y - lastTop;
                int top = 0;
                int left = 0;

                left = portraitLeft + nTranslateX;
                // 限制在父布局的左右边界内
                if (left < nLeftMargin) {
                    left = nLeftMargin;
                }

                if (left + rootView.getWidth() > parentRootView.getRight()) {
                    left = parentRootView.getRight()
                            - rootView.getWidth();
                }
                portraitLeft = left;

                top = portraitTop + nTranslateY;

                // 限制在父布局的上下边界内
                if (top < 0) {
                    top = 0;
                }

                if (top + rootView.getHeight() > parentRootView.getBottom()
                        - nBottomMargin) {
                    top = parentRootView.getBottom()
                            - rootView.getHeight() - nBottomMargin;
                }
                portraitTop = top;

                // The next move is measured from this event, not from the down point.
                lastLeft = x;
                lastTop = y;
                setPosition();
                break;
            }
        }
        detector.onTouchEvent(event);
        return true;
    }

    /**
     * Hides the border first so its pending auto-hide is cancelled, stops touch handling,
     * detaches, then sets the flag.
     */
    public void removeView() {
        showBorder(false);
        rootView.setOnTouchListener(null);
        parentRootView.removeView(rootView);
        bRemoveFlag = true;
    }

    /**
     * Does something only after removeView. It reapplies the preview layout and re-adds the root
     * with a 16:9 box at the saved position. When lottery_ly is a child, the root is inserted at
     * its index so it sits below that layout; otherwise it is appended.
     */
    public void restoreView() {
        if (bRemoveFlag) {
            showBorder(true);
            rootView.setOnTouchListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (((Activity) getContext()).getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setPotraitLayoutParams();
            } else {
                setLandScapeParams();
            }
            layoutParams.topMargin = portraitTop;
            layoutParams.leftMargin = portraitLeft;
            int localVideoWidth = getVideoReactWidth();
            int localVideoHeight = localVideoWidth * 9 / 16;
            layoutParams.width = localVideoWidth;
            layoutParams.height = localVideoHeight;
            View lotteryLy = parentRootView.findViewById(R.id.lottery_ly);
            int nIndex = parentRootView.indexOfChild(lotteryLy);
            if (nIndex < 0) {
                parentRootView.addView(rootView, layoutParams);
            } else {
                parentRootView.addView(rootView, nIndex, layoutParams);
            }
            bRemoveFlag = false;
        }
    }

    /**
     * Base width for every size in this class; heights derive from it as 9/16, 3/4 or 4/3.
     */
    private int getVideoReactWidth() {
        return GenseeUtils.getWidth3to10Rate(getContext());
    }

    public LocalTextureVideoView getlocalTextureVideoView() {
        return localTextureVideoView;
    }

    public void doCameraSwitch() {
        if (localTextureVideoView != null) {
            localTextureVideoView.doCameraSwitch();
        }
    }

    /**
     * Toggles only the preview; the root box and icons keep their state.
     */
    public void showLocalVideoScreen(boolean bShow) {
        localTextureVideoView.setVisibility((bShow ? View.VISIBLE : View.GONE));
    }

    /**
     * Runs through post. It stops when the camera is closed, this is an initial host join, the
     * view is removed, or the view is in portrait with UI mode bit 0 clear. Otherwise it pulls the
     * position back so the 16:9 box fits the parent's right edge and bottom margin, then resizes
     * and repositions.
     */
    @Override
    public void onScreenSizeChange() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!RTLive.getIns().isVideoCameraOpen()
                        || RTLive.getIns().isInitHostJoin() || bRemoveFlag) {
                    return;
                }

                Activity activity = (Activity) getContext();
                int nMode = ((LiveAcitivity) getContext()).getUIMode();
                if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && (nMode & 1) != 1) {
                    return;
                }

                int localVideoWidth = getVideoReactWidth();
                int localVideoHeight = localVideoWidth * 9 / 16;
                if (portraitLeft + localVideoWidth > parentRootView.getRight()) {
                    portraitLeft = parentRootView.getRight() - localVideoWidth;
                }
                if (portraitTop + localVideoHeight > parentRootView.getBottom()
                        - nBottomMargin) {
                    portraitTop = parentRootView.getBottom() - localVideoHeight
                            - nBottomMargin;
                }

                if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    setPotraitLayoutParams();
                } else {
                    setLandScapeParams();
                }
                processLocalViewSize();
                setPosition();
            }
        });
    }

    /**
     * Answers 0 for every permission query.
     */
    @Override
    public int onCameraPermissionCheck(Context context, String permission) {
        return 0;
    }
}
