/*
 * Float bar for a publisher: camera, microphone and local video buttons plus a CountBarHolder, all
 * inside rightBar. Clicks on the three buttons restart the 3-second auto-hide and forward the
 * clicked view to OnVideoPublishVDBarListener. Show and hide are overridden to animate vertically
 * and check height instead of width, and this hide path leaves rightBar's tag unchanged. The
 * remaining public methods set the visibility or selection of single buttons for the host screen,
 * and release is passed on to CountBarHolder.
 */
package com.gensee.holder.vdbar;

import android.view.View;
import android.widget.ImageView;

import com.gensee.holder.CountBarHolder;
import com.gensee.util.AnimationUtils;
import com.gensee.webcast.R;

public class VideoPublishVdBarHolder extends VDBarHolder {

    private ImageView imgCameraSwitch;
    private ImageView imgLocalVideoSwitch;
    private ImageView imgMicSwitch;
    private CountBarHolder mCountBarHolder;
    private OnVideoPublishVDBarListener onVideoPublishVDBarListener;
    /**
     * A child of rightBar, shown or hidden only through showTmpRightBar.
     */
    private View tmpRightBar;

    public void setOnVideoPublishVDBarListener(
            OnVideoPublishVDBarListener onVideoPublishVDBarListener) {
        this.onVideoPublishVDBarListener = onVideoPublishVDBarListener;
    }

    public VideoPublishVdBarHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initData(Object args) {
    }

    @Override
    protected void initComp(Object args) {
        // The superclass sets rightBar, which all the lookups below search inside.
        super.initComp(args);

        imgCameraSwitch = (ImageView) rightBar.findViewById(R.id.imgCameraSwitch);
        imgCameraSwitch.setOnClickListener(this);
        imgMicSwitch = (ImageView) rightBar.findViewById(R.id.imgMicSwitch);
        imgMicSwitch.setOnClickListener(this);
        imgLocalVideoSwitch = (ImageView) rightBar.findViewById(R.id.imgLocalVideoSwitch);
        imgLocalVideoSwitch.setOnClickListener(this);
        tmpRightBar = rightBar.findViewById(R.id.tmpRightBar);
        // Built on rightBar, so its views are found inside the same bar.
        mCountBarHolder = new CountBarHolder(rightBar, null);
    }

    /**
     * Marks local video selected and notifies the listener with that button itself. Unlike a
     * click, it does not restart the hide timer.
     */
    public void onLocalVideoSwitchClick() {
        imgLocalVideoSwitch.setSelected(true);
        if (null != onVideoPublishVDBarListener) {
            onVideoPublishVDBarListener.onLocalVideoSwitchClick(imgLocalVideoSwitch);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Each branch restarts the hide timer before forwarding, so the bar stays up while the
        // user keeps pressing buttons.
        if (viewId == R.id.imgLocalVideoSwitch) {
            delayDismissFloatBtns();
            if (null != onVideoPublishVDBarListener) {
                onVideoPublishVDBarListener.onLocalVideoSwitchClick(view);
            }

        } else if (viewId == R.id.imgMicSwitch) {
            delayDismissFloatBtns();
            if (null != onVideoPublishVDBarListener) {
                onVideoPublishVDBarListener.onMicSwitchClick(view);
            }
        } else if (viewId == R.id.imgCameraSwitch) {
            delayDismissFloatBtns();
            if (null != onVideoPublishVDBarListener) {
                onVideoPublishVDBarListener.onCameraSwitchClick(view);
            }
        }
    }

    public void onLocalVideoSwitchClick(View view) {

    }

    protected void onMicSwitchClick(View view) {

    }

    public void showMicSwitchBth(boolean isShow) {
        imgMicSwitch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the selected state; visibility is left as it is.
     */
    public void selectMicSwitchBtn(boolean isShow) {
        imgMicSwitch.setSelected(isShow);
    }

    public void showCameraSwitchBtn(boolean isShow) {
        imgCameraSwitch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showLocalVideoSwitchBtn(boolean isShow) {
        imgLocalVideoSwitch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setLocalVideoSwitchBtnSelected(boolean isSelected) {
        imgLocalVideoSwitch.setSelected(isSelected);
    }

    /**
     * Makes all three publish buttons visible but does not show rightBar itself.
     */
    public void showPublishButtons() {
        imgCameraSwitch.setVisibility(View.VISIBLE);
        showLocalVideoSwitchBtn(true);
        showMicSwitchBth(true);
    }

    public void showTmpRightBar(boolean show) {
        tmpRightBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards 0 when the bar shows and View.GONE when it hides.
     */
    @Override
    protected void onShowFloatTitle(int uiVisibility) {
        if (null != onVideoPublishVDBarListener) {
            onVideoPublishVDBarListener.onShowFloatTitle(uiVisibility);
        }
    }

    /**
     * The three click methods receive the button view that was clicked.
     */
    public interface OnVideoPublishVDBarListener {
        void onCameraSwitchClick(View v);

        void onMicSwitchClick(View view);

        void onLocalVideoSwitchClick(View v);

        void onShowFloatTitle(int uiVisibility);
    }

    /**
     * Null until initComp runs, hence the guard.
     */
    public void release() {
        if (mCountBarHolder != null) {
            mCountBarHolder.release();
        }
    }

    /**
     * Does nothing before initComp has created the count holder.
     */
    public void showCountBar(boolean isShow) {

        if (mCountBarHolder != null) {
            mCountBarHolder.showCountRel(isShow);
        }
    }

    /**
     * Same flow as the base class but slides bottom-up, checking height because the motion is
     * vertical; before layout it skips the animation.
     */
    @Override
    protected void showFloat() {
        if (rightBar.getVisibility() != View.VISIBLE) {
            rightBar.setVisibility(View.VISIBLE);
            if (rightBar.getHeight() > 0) {
                AnimationUtils.fromBottomToUp(rightBar);
            }
        }
        onShowFloatTitle(0);
    }

    /**
     * Unlike the base class, this does not set the tag to 0. With a height of 0 the bar is set
     * GONE directly.
     */
    @Override
    public void dismisssFloatBtns() {
        if (rightBar.getVisibility() != View.GONE) {

            if (rightBar.getHeight() > 0) {
                AnimationUtils.fromUpToBottom(rightBar);
            } else {
                rightBar.setVisibility(View.GONE);
            }
            onShowFloatTitle(View.GONE);
        }
    }
}
