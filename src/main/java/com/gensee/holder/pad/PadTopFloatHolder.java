/*
 * Drives the tablet viewer page's title bar, which holds back, more, title and battery views,
 * along with the "more" panel. It also listens for full-screen requests from both the video holder
 * and the document holder. Those holders register this object through setVideoHolder and
 * setDocHolder. Their callbacks then change bits in the inherited uimode mask and hand the whole
 * mask to PadReceiverActivity.showFullScreen or showNorScreen. layoutRestore re-applies whichever
 * mode the mask currently holds. The holder's context must be a PadReceiverActivity, because every
 * mode change goes through activity().
 */
package com.gensee.holder.pad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.IPadVDClickListener;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.holder.topfloat.AbstractViewTopFloatHolder;
import com.gensee.webcast.R;

/**
 * 平板观众页顶部：标题、电量、"更多"面板；同时作为视频区和文档区的全屏切换监听，
 * 按 uimode（见 TopFloatHolder 的 UI_* 位）让平板页进入或退出全屏。
 */
public class PadTopFloatHolder extends AbstractViewTopFloatHolder implements IPadVDClickListener {

    private PadReceiverLiveVideoHolder mVideoHolder;
    private PadReceiverLiveDocHolder mDocHolder;
    private PadMoreHolder mPadMoreHolder;

    public PadTopFloatHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        titleBar = findViewById(R.id.titleLayout);
        imgBack = (ImageView) titleBar.findViewById(R.id.imgBack);
        imgMore = (ImageView) titleBar.findViewById(R.id.imgMore);
        txtTitle = (TextView) titleBar.findViewById(R.id.txtTitle);
        linPower = titleBar.findViewById(R.id.linPower);
        imgPower = (ImageView) linPower.findViewById(R.id.imgPower);
        txtPower = (TextView) linPower.findViewById(R.id.txtPowerPercent);
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        // The more panel is built here and gets no extra argument; setHongbaoImpl forwards to it,
        // so it only works once initComp has run.
        mPadMoreHolder = new PadMoreHolder(findViewById(R.id.pad_more_ly), null);
        mPadMoreHolder.setImgMore(imgMore);
    }

    public void setVideoHolder(PadReceiverLiveVideoHolder videoHolder) {
        this.mVideoHolder = videoHolder;
        // After this, the video area's full-screen and float-button events arrive in
        // onFullScreenVDClick, onSwitchToFull, onFullContentSwitch and isTop.
        videoHolder.setVDListener(this);
    }

    public void setDocHolder(PadReceiverLiveDocHolder docHolder) {
        this.mDocHolder = docHolder;
        docHolder.setVDLisener(this);
    }

    public void setHongbaoImpl(HongbaoImpl hongbaoImpl) {
        mPadMoreHolder.setHongbaoImpl(hongbaoImpl);
    }

    /**
     * The cast throws ClassCastException if the holder was inflated under any context other than
     * PadReceiverActivity.
     */
    private PadReceiverActivity activity() {
        return (PadReceiverActivity) getContext();
    }

    @Override
    public void layoutRestore() {
        // The title is re-read from RTLive on every restore, so a room title that changes later
        // shows up here.
        txtTitle.setText(RTLive.getIns().getRoomTitle());
        // This needs every bit of UI_FULLSCREEN set, and the activity receives the full mask, so
        // it also sees which content to show.
        if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
            activity().showFullScreen(uimode);
        } else {
            activity().showNorScreen(uimode);
        }
    }

    /** 全屏时只留文档或视频，标题栏收起 */
    @Override
    public void showFullScreen(boolean isFullScreen) {
        // When the title bar goes away, the more panel is closed too, so it cannot stay on top of
        // the full-screen content.
        titleBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        if (isFullScreen) {
            mPadMoreHolder.show(false);
        }
    }

    /**
     * @return true when full screen was left
     */
    public boolean onBackNorScreen() {
        // Returning true lets the caller consume the back press; while already in the normal
        // layout it returns false and the back press goes on as usual.
        if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
            activity().showNorScreen(uimode);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the shared buttons, such as back, before the more button is
        // checked here.
        super.onClick(v);
        if (v.getId() == R.id.imgMore) {
            mPadMoreHolder.show(true);
        }
    }

    /**
     * type 1 视频、2 文档：isFull 时该区域全屏，否则回到普通布局。
     */
    @Override
    public void onFullScreenVDClick(int type, boolean isFull) {
        if (isFull) {
            // Example: a full-screen tap from the video area sets UI_FULLSCREEN_SHOW_VIDEO; any
            // other type, such as the document area, clears it. All other bits are kept.
            if (type == TYPE_VIDEO) {
                uimode |= UI_FULLSCREEN_SHOW_VIDEO;
            } else {
                uimode &= ~UI_FULLSCREEN_SHOW_VIDEO;
            }
            activity().showFullScreen(uimode);
        } else {
            activity().showNorScreen(uimode);
        }
    }

    /**
     * Does nothing on the tablet page.
     */
    @Override
    public void onFloatBtnShow(int location, int isValid) {
    }

    /** 全屏时在视频和文档之间切换 */
    @Override
    public void onFullContentSwitch(int floatLocation) {
        // XOR flips only the show-video bit: video full screen becomes document full screen, and
        // the next call flips it back.
        uimode ^= UI_FULLSCREEN_SHOW_VIDEO;
        activity().showFullScreen(uimode);
    }

    @Override
    public void onSwitchToFull(int floatLocation) {
        // Works as a toggle: in full screen it returns to normal, otherwise floatLocation is
        // passed as the type, so it must use the same TYPE_VIDEO value.
        if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
            activity().showNorScreen(uimode);
        } else {
            onFullScreenVDClick(floatLocation, true);
        }
    }

    @Override
    public boolean isTop(int floatLocation) {
        // Example: with UI_NORSCREEN_TOP_VIDEO set, isTop(TYPE_VIDEO) is true, and any other
        // location, treated as the document, is false.
        boolean videoTop = (uimode & UI_NORSCREEN_TOP_VIDEO) == UI_NORSCREEN_TOP_VIDEO;
        return floatLocation == TYPE_VIDEO ? videoTop : !videoTop;
    }
}
