/*
 * Extends the receiver video button bar with tablet buttons: video switch, local video switch,
 * camera switch, open document, and an audio-only default image. Clicks on the first four go to
 * OnPadReceiverVideoBarListener when one is set; every other click falls through to the base bar.
 * The base hooks for full-screen and content-switch clicks are empty here, so on this bar those
 * buttons trigger nothing from these hooks. The remaining public methods let the page set the
 * visibility and selected state of each button from outside.
 */
package com.gensee.holder.pad;

import android.view.View;
import android.widget.ImageView;

import com.gensee.holder.vdbar.ReceiverVDBarHolder;
import com.gensee.webcast.R;

/**
 * 平板观众视频区的浮动按钮条：在通用按钮外，还有切换视频、本地视频、前后摄像头、打开文档、
 * 只听声音的按钮，点击交给 OnPadReceiverVideoBarListener。
 */
public class PadVideoReceiverVdBarHolder extends ReceiverVDBarHolder {

    /**
     * Its selected state is flipped on every click and read back through isVideoSwitchSelected.
     */
    private ImageView imgVideoSwitch;
    private ImageView imgLocalVideoSwitch;
    private ImageView imgCameraSwitch;
    private ImageView imgOpenDoc;
    private ImageView imgAudioDef;
    /**
     * The audio-only image container is looked up in the whole root, not in rightBar; imgAudioDef
     * inside rightBar only carries a selected state.
     */
    private View audioDefView;
    private OnPadReceiverVideoBarListener padListener;

    public PadVideoReceiverVdBarHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        // super.initComp must run first, because rightBar comes from the base class.
        super.initComp(obj);
        imgVideoSwitch = (ImageView) rightBar.findViewById(R.id.imgVideoSwitch);
        imgVideoSwitch.setOnClickListener(this);
        imgLocalVideoSwitch = (ImageView) rightBar.findViewById(R.id.imgLocalVideoSwitch);
        imgLocalVideoSwitch.setOnClickListener(this);
        imgCameraSwitch = (ImageView) rightBar.findViewById(R.id.imgCameraSwitch);
        imgCameraSwitch.setOnClickListener(this);
        // The open-document button lives outside rightBar, so it is searched in the whole root
        // view.
        imgOpenDoc = (ImageView) findViewById(R.id.imgOpenDoc);
        imgOpenDoc.setOnClickListener(this);
        // No click listener is attached; its state changes only through setImgAudoiDefViewSelect.
        imgAudioDef = (ImageView) rightBar.findViewById(R.id.imgAudioDef);
        audioDefView = findViewById(R.id.relAudioDef);
    }

    public void setOnVdBarListener(OnPadReceiverVideoBarListener listener) {
        // The same object is stored twice: the base keeps it for shared callbacks such as
        // onShowFloatTitle, and the typed copy here serves the tablet callbacks.
        super.setOnVdBarListener(listener);
        this.padListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tablet buttons are handled only while a listener is set; without one, their clicks fall
        // to super.onClick. The video switch flips its selected state before the listener runs, so
        // the listener sees the new state.
        if (padListener != null && id == R.id.imgVideoSwitch) {
            view.setSelected(!view.isSelected());
            padListener.onVideoSwitchClick(view);
        } else if (padListener != null && id == R.id.imgLocalVideoSwitch) {
            // Unlike the video switch, the local video switch is not toggled here; the caller
            // changes it through onLocalVideoSwitchClick or setLocalVideoSwitchBtnSelected.
            padListener.onLocalVideoSwitchClick(view);
        } else if (padListener != null && id == R.id.imgCameraSwitch) {
            padListener.onCameraSwitchClick(view);
        } else if (padListener != null && id == R.id.imgOpenDoc) {
            padListener.onOpenDocClick(view);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Empty, so the base bar's full-screen button does nothing through this hook on the tablet.
     */
    @Override
    protected void onSwitchToFullScreen() {
    }

    @Override
    protected void onContentSwitchClick() {
    }

    @Override
    protected void onShowFloatTitle(int uiVisibility) {
        // Forwarded through the base listener, which may still be unset, hence the null check.
        if (onVdBarListener != null) {
            onVdBarListener.onShowFloatTitle(uiVisibility);
        }
    }

    /** 1 顶部（含举手），2 顶部，3 全屏 */
    public void showVideoFloatBtn(int state) {
        // Example: state 3 shows the full-screen buttons; state 1 calls showNorBtn(true, false);
        // 2, or any other value, calls showNorBtn(false, false).
        if (state == 3) {
            showFullBtn();
        } else {
            showNorBtn(state == 1, false);
        }
    }

    /** 观众进入后：只留观众可用的按钮 */
    public void showAttendeeButtons() {
        // Only the camera and local video buttons are hidden; the video switch and open-document
        // buttons keep their current visibility.
        showCameraSwitchBtn(false);
        showLocalVideoSwitchBtn(false);
    }

    public boolean isVideoSwitchSelected() {
        return imgVideoSwitch.isSelected();
    }

    public void showVideoSwitchBtn(boolean visible) {
        imgVideoSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLocalVideoSwitchBtn(boolean visible) {
        imgLocalVideoSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLocalVideoSwitchBtnSelected(boolean selected) {
        imgLocalVideoSwitch.setSelected(selected);
    }

    /**
     * Only flips the selected state; no listener is notified.
     */
    public void onLocalVideoSwitchClick(View view) {
        imgLocalVideoSwitch.setSelected(!imgLocalVideoSwitch.isSelected());
    }

    public void showCameraSwitchBtn(boolean visible) {
        imgCameraSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImgOpenDocVisible(boolean visible) {
        imgOpenDoc.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImgOpenDocVisibility(boolean visible) {
        // Same effect as setImgOpenDocVisible.
        setImgOpenDocVisible(visible);
    }

    /** 只听声音时显示的默认图 */
    public void showAudioDefView(boolean show) {
        audioDefView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setImgAudoiDefViewSelect(boolean selected) {
        imgAudioDef.setSelected(selected);
    }

    public interface OnPadReceiverVideoBarListener extends OnVdBarListener {
        void onCameraSwitchClick(View view);

        void onLocalVideoSwitchClick(View view);

        void onVideoSwitchClick(View view);

        void onOpenDocClick(View view);
    }
}
