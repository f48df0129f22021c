/*
 * Adapts the base doc holder for viewers. It creates a DocReceiverVdBarHolder on the same root
 * view, forwards the floating-button, hand, barrage and reward calls to it, shows that bar on a
 * single tap, and routes its own button clicks and bar events to the IVDClickListener or the
 * LiveAcitivity context. Full screen stretches the root to match its parent and fits the page by
 * height in landscape and by width in portrait, while normal screen always fits by width.
 * bFullScreen lets orientation changes re-apply full screen and limits the no-network banner to
 * full screen. A FullScreenSmallView handles the small doc window over full-screen video.
 */
package com.gensee.holder.doc;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.glive.ConnectionReceiver;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.FullScreenSmallView;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.vdbar.DocReceiverVdBarHolder;
import com.gensee.holder.vdbar.ReceiverVDBarHolder;
import com.gensee.pdu.IGSDocView;
import com.gensee.view.CustomRelativeLayout;
import com.gensee.webcast.R;

/**
 * 观众端（手机）的文档区：点一下文档弹出浮动按钮条；翻页时隐藏默认图并通知中间页签；
 * 全屏时横屏按高度、竖屏按宽度适配。
 */
public class ReceiverLiveDocHolder extends AbstractLiveDocHolder implements ReceiverVDBarHolder.OnVdBarListener,
        CustomRelativeLayout.OnScreenSizeChangeListener {

    private DocReceiverVdBarHolder mVdBarHolder;
    private View linLoadNetDisconnected;
    /**
     * Set by showFullScreen and cleared by showNormalScreen; read by setOrientation and by the
     * no-network banner.
     */
    private boolean bFullScreen = false;
    private OnDocMidTabListener onDocMidTabListener;
    private FullScreenSmallView smallView;
    private View imgOpenSmall;

    public ReceiverLiveDocHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        // The bar holder shares this root view and reports back to this class through
        // OnVdBarListener.
        mVdBarHolder = new DocReceiverVdBarHolder(rootView, null);
        mVdBarHolder.setOnVdBarListener(this);
        linLoadNetDisconnected = findViewById(R.id.linDocLoadNetDisconnected);
        smallView = new FullScreenSmallView(rootView);
        // In full screen the doc bar can open the video as a small window; the small doc window
        // has its own close button.
        imgOpenSmall = findViewById(R.id.imgOpenSmallVideo);
        imgOpenSmall.setOnClickListener(this);
        findViewById(R.id.iv_doc_fullscreen_small_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without an IVDClickListener, both buttons do nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.imgOpenSmallVideo) {
            // The open button reports the video type with true, and the small-window close button
            // reports the doc type with false.
            listener.onFullScreenVDClick(IVDClickListener.TYPE_VIDEO, true);
        } else if (v.getId() == R.id.iv_doc_fullscreen_small_close) {
            listener.onFullScreenVDClick(IVDClickListener.TYPE_DOC, false);
        }
    }

    public void initSmallPosition() {
        smallView.initPosition();
    }

    public void setPortraitLeftAndTop(int left, int top) {
        smallView.setPosition(left, top);
    }

    public int getPortraitLeft() {
        return smallView.getPortraitLeft();
    }

    public int getPortraitTop() {
        return smallView.getPortraitTop();
    }

    /** 文档缩成全屏视频上的小窗，或收起 */
    public void onFullScreenSmallView(boolean isSmall) {
        smallView.show(isSmall);
        // The close button follows the visibility of the small window.
        findViewById(R.id.iv_doc_fullscreen_small_close).setVisibility(isSmall ? View.VISIBLE : View.GONE);
    }

    /** 全屏文档时可以把视频开成小窗 */
    public void setImgOpenSmallVisible(boolean visible) {
        imgOpenSmall.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 全屏显示文档、视频还没开小窗时才给"开视频小窗"按钮 */
    public void setImgOpenVideoStatus() {
        int uiMode = listener == null ? 0 : listener.getUIMode();
        // Bit test on the listener's UI mode: the button shows only when bit 1 is set and bits 2
        // and 8 are clear. For example, mode 1 shows it, while 3 or 9 hide it; with no listener
        // the mode is 0 and the button hides.
        setImgOpenSmallVisible((uiMode & 1) == 1 && (uiMode & 2) != 2 && (uiMode & 8) != 8);
    }

    /** 自己的摄像头成为主视频时，不再从文档这边开视频小窗 */
    public void activedSelf(boolean isActived) {
        if (isActived) {
            setImgOpenSmallVisible(false);
        } else {
            // When not active, visibility is recomputed from the UI mode instead of simply being
            // shown.
            setImgOpenVideoStatus();
        }
    }

    @Override
    public void onScreenSizeChange() {
        // Only a visible small window is shown again, and that is posted instead of being run at
        // once.
        if (smallView.isSmall()) {
            post(new Runnable() {
                @Override
                public void run() {
                    smallView.show(true);
                }
            });
        }
    }

    public void setOnDocMidTabListener(OnDocMidTabListener onDocMidTabListener) {
        this.onDocMidTabListener = onDocMidTabListener;
    }

    @Override
    public void setVDLisener(IVDClickListener listener) {
        super.setVDLisener(listener);
        // The bar holder gets the same listener, so its buttons report to the same place.
        mVdBarHolder.setVDListener(listener);
    }

    @Override
    public void showFullScreen() {
        bFullScreen = true;
        // Edits the root's current params in place, then sets them back through layout.
        RelativeLayout.LayoutParams lp = getLayoutParam();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout(lp);
        // Orientation is read from the current resources configuration on every call.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitDocFullScreen();
        } else {
            showLandScapeDocFullScreen();
        }
        showLinDocLoadNetDisconnected();
    }

    @Override
    public void showNormalScreen() {
        bFullScreen = false;
        // Normal screen uses the width fit in either orientation.
        showPortraitDocNorScreen();
        showLinDocLoadNetDisconnected();
    }

    @Override
    public void showPortraitDocNorScreen() {
        docViewGx.showAdaptViewWidthAlignTop();
    }

    @Override
    public void showPortraitDocFullScreen() {
        docViewGx.showAdaptViewWidthAlignTop();
    }

    @Override
    public void showLandScapeDocFullScreen() {
        docViewGx.showAdaptViewHeightAlignLeft();
    }

    /** 全屏且没有网络时显示断网提示 */
    @Override
    public void showLinDocLoadNetDisconnected() {
        boolean noNet = ConnectionReceiver.getNetType(getContext()) == ConnectionReceiver.NET_NONE;
        // The banner shows only when there is no network and the area is in full screen; it is
        // re-evaluated each time the screen mode is switched.
        linLoadNetDisconnected.setVisibility(noNet && bFullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show(boolean isShow) {
        // The doc view itself is forced visible before the holder's root is shown or hidden.
        docViewGx.setVisibility(View.VISIBLE);
        super.show(isShow);
    }

    @Override
    public boolean onSingleClicked(IGSDocView view) {
        // The bar is shown first, then the base result is returned.
        mVdBarHolder.showFloatBtns();
        return super.onSingleClicked(view);
    }

    @Override
    public void onDocGotoPage(int docId, int pageId, int pageNo) {
        super.onDocGotoPage(docId, pageId, pageNo);
        // The mid tab is told directly, while hiding the default image is posted through the view
        // queue.
        if (onDocMidTabListener != null) {
            onDocMidTabListener.onDocGotoPage();
        }
        post(new Runnable() {
            @Override
            public void run() {
                showDefault(false);
            }
        });
        RTLive.getIns().docReceiverLabelEnable();
    }

    @Override
    public void onDocClosed(int docId) {
        super.onDocClosed(docId);
        RTLive.getIns().docReceiverLabelEnable();
    }

    @Override
    public void showDocFloatBtn(int holdType) {
        mVdBarHolder.showDocFloatBtn(holdType);
    }

    @Override
    public void dismisssFloatBtns() {
        mVdBarHolder.dismisssFloatBtns();
    }

    @Override
    public void delayDismissFloatBtns() {
        mVdBarHolder.delayDismissFloatBtns();
    }

    @Override
    public void continueShowBtn() {
        mVdBarHolder.continueShowBtn();
    }

    @Override
    public void dismissOwnBtn() {
        mVdBarHolder.dismissOwnBtn();
    }

    @Override
    public void setImageHandVisible(boolean isVisible) {
        mVdBarHolder.setImageHandVisible(isVisible);
    }

    @Override
    public void updateHand(String info, boolean isHandUp) {
        mVdBarHolder.updateHand(info, isHandUp);
    }

    @Override
    public void dismissVideoFloatButtons() {
        // Acts only when the context is a LiveAcitivity; any other context ignores the call.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).dismissVideoFloatButtons();
        }
    }

    @Override
    public void onRoomJoinSuccess() {
    }

    @Override
    public void onBarrageEnabel(boolean enable) {
        mVdBarHolder.onBarrageEnabel(enable);
    }

    @Override
    public void onDashangEnable(boolean enable) {
        mVdBarHolder.onDashangEnable(enable);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only full screen is redone, because its fit depends on orientation, while normal screen
        // uses the width fit either way.
        if (bFullScreen) {
            showFullScreen();
        }
    }

    @Override
    public void onSwitchToFullScreen() {
        if (listener != null) {
            // Bar events are relayed with TYPE_DOC so the listener can tell they came from the
            // document area.
            listener.onSwitchToFull(IVDClickListener.TYPE_DOC);
        }
    }

    @Override
    public void onShowFloatTitle(int uiVisible) {
        if (listener != null) {
            listener.onFloatBtnShow(IVDClickListener.TYPE_DOC, uiVisible);
        }
    }

    @Override
    public void onContentSwitchClick() {
        if (listener != null) {
            listener.onFullContentSwitch(IVDClickListener.TYPE_DOC);
        }
    }

    @Override
    public void onShowInputDialog() {
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).showInputDialog();
        }
    }

    @Override
    public void onShowDanmu(boolean isShow) {
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).showDanmaku(isShow);
        }
    }

    public interface OnDocMidTabListener {
        void onDocGotoPage();
    }
}
