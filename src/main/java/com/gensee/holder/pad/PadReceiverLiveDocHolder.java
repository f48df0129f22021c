/*
 * Controls the document view on the pad receiver screen and switches it between three layouts:
 * normal (a fixed share of the screen width), full screen (fills the parent) and a small 4:3
 * floating window that can be dragged. Events from the document control bar come back through the
 * bar listener callbacks. They are passed on to `listener` with the value 2, or sent to the
 * hosting `PadReceiverActivity`. Many choices test bits 1, 2 and 8 of that activity's
 * `getUIMode()`. `initComp` must run before the other methods, because it creates the holders they
 * use.
 */
package com.gensee.holder.pad;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.IPadVDClickListener;
import com.gensee.holder.doc.AbstractLiveDocHolder;
import com.gensee.pdu.IGSDocView;
import com.gensee.webcast.R;

public class PadReceiverLiveDocHolder extends AbstractLiveDocHolder implements PadDocReceiverVdBarHolder.OnPadReceiverDocVdBarListener,
        PadVideoViewTouchHolder.OnPadFullScreenSmallListener {
    /**
     * Tracks drags on the small window, reports new positions through `onFullScreenSmallMoveTo`,
     * and supplies the window's starting position and orientation handling.
     */
    private PadVideoViewTouchHolder mVideoViewTouchHolder;
    private PadDocReceiverVdBarHolder mVdBarHolder;

    /**
     * Overlay that is visible only in small floating mode; `onDocLabelEnable` reads its
     * visibility.
     */
    private View mFullScreenSmall;
    /**
     * Visible only in the normal layout; full screen and small mode hide it.
     */
    private View mRightMargin;
    private ImageView ivFullScreenSmallClose;
    private PadDocLabelHolder mPadDocLabelHolder;

    public PadReceiverLiveDocHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        docViewGx.setBackgroundColor(getContext().getResources().getColor(R.color.gs_pad_doc_bg_default));

        // The bar holder calls back into this class, so the bar callbacks further down all take
        // effect through this registration.
        mVdBarHolder = new PadDocReceiverVdBarHolder(getRootView(), null);
        mVdBarHolder.setOnVdBarListener(this);

        ivFullScreenSmallClose = (ImageView) findViewById(R.id.iv_fullscreen_small);
        ivFullScreenSmallClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenSmallClose();
            }
        });
        mFullScreenSmall = findViewById(R.id.doc_full_screen_small_rl);
        mVideoViewTouchHolder = new PadVideoViewTouchHolder(rootView, obj);
        mVideoViewTouchHolder.setOnPadFullScreenSmallListener(this);
        // Touches on the small overlay go to the touch holder, so dragging the overlay moves the
        // whole `rootView`.
        mFullScreenSmall.setOnTouchListener(mVideoViewTouchHolder);

        mRightMargin = findViewById(R.id.rel_doc_right_margin);

        mPadDocLabelHolder = new PadDocLabelHolder(findViewById(R.id.doc_label_rl), docViewGx);
    }

    /**
     * Empty override that doesn't call super, so any base setup of data is skipped for this
     * holder.
     */
    @Override
    protected void initData(Object obj) {


    }

    @Override
    public void onContentSwitchClick() {
        // Passes 2 to the listener, the same value used by `onSwitchToFull` and `onFloatBtnShow`.
        listener.onFullContentSwitch(2);
    }

    @Override
    public void onSwitchToFullScreen() {
        listener.onSwitchToFull(2);
    }

    /**
     * Casts the context, so this holder only works inside a `PadReceiverActivity`; any other host
     * throws `ClassCastException`.
     */
    @Override
    public void onShowDanmu(boolean isShow) {
        ((PadReceiverActivity) getContext()).showDanmaku(isShow);
    }

    @Override
    public void onShowInputDialog() {
        ((PadReceiverActivity) getContext()).showInputDialog();
    }

    @Override
    public void onShowFloatTitle(int flag) {
        listener.onFloatBtnShow(2, flag);
    }

    @Override
    public void onRoomJoinSuccess() {
        cancelDocSwitchButtons();
    }

    @Override
    public void onBarrageEnabel(boolean enable) {
        if (mVdBarHolder != null) {
            mVdBarHolder.onBarrageEnabel(enable);
        }
    }

    /**
     * Resets the bar's full-screen image and clears the selection on `tvDef`, which is done on
     * every successful room join.
     */
    public void cancelDocSwitchButtons() {
        mVdBarHolder.showImageFullScreen(true);
        findViewById(R.id.tvDef).setSelected(false);
    }

    @Override
    public void showFullScreen() {
        // The cast needs `rootView` to sit in a `RelativeLayout`. Clearing the margins and the
        // right-align rule lets `MATCH_PARENT` fill the parent with no offset left over from small
        // mode.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView
                .getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.topMargin = 0;
        lp.rightMargin = 0;
        lp.leftMargin = 0;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rootView.setLayoutParams(lp);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitDocFullScreen();
        } else {
            showLandScapeDocFullScreen();
        }

        setImgOpenVideoStatus();

        // The small overlay is hidden before `onDocLabelEnable` runs, so the label state is
        // applied instead of being forced hidden.
        mFullScreenSmall.setVisibility(View.GONE);
        mRightMargin.setVisibility(View.GONE);
        onDocLabelEnable(RTLive.getIns().isDocLabelEnable());

    }

    private void setImgOpenVideoStatus() {
        int uiMode = ((PadReceiverActivity) getContext()).getUIMode();
        // The open-video image shows only when bit 1 is set and bit 8 is clear: `uiMode` 1 gives
        // true, 9 gives false.
        boolean openVideoVis = ((uiMode & 1) == 1) && ((uiMode & 8) != 8);
        mVdBarHolder.setImgOpenVideoVisibility(openVideoVis);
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

    @Override
    public boolean onSingleClicked(IGSDocView docView) {
        // Shows the float buttons first, then lets the base class decide the return value.
        mVdBarHolder.showFloatBtns();
        return super.onSingleClicked(docView);
    }

    @Override
    public void show(boolean flag) {
        int uiMode = ((PadReceiverActivity) getContext()).getUIMode();
        // A request to hide is overridden when bits 1 and 8 are both set: `show(false)` with
        // `uiMode` 9 keeps the view visible, while with `uiMode` 1 it hides it.
        if (!flag && !(((uiMode & 1) == 1) && ((uiMode & 8) == 8))) {
            flag = false;
        } else {
            flag = true;
        }
        docViewGx.setVisibility(flag ? View.VISIBLE : View.GONE);
        super.show(flag);

    }

    @Override
    public void onRoomReconnect() {
        super.onRoomReconnect();
        // After a reconnect the doc label is turned off until `RTLive` reports the state again.
        mPadDocLabelHolder.onDocLabelEnable(false);
    }

    @Override
    public void onDocGotoPage(int docId, int pageId, int step) {
        super.onDocGotoPage(docId, pageId, step);
        if (onDocMidTabListener != null) {
            onDocMidTabListener.onDocGotoPage();
        }
        // Posted so that `relDef` is hidden on the next UI pass rather than during the page
        // callback.
        post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.relDef).setVisibility(View.GONE);
            }
        });

        // After each page jump, and on close, `RTLive` is asked to re-evaluate the receiver label.
        RTLive.getIns().docReceiverLabelEnable();
    }

    @Override
    public void onDocClosed(int docId) {
        super.onDocClosed(docId);
        RTLive.getIns().docReceiverLabelEnable();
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
    public void showDocFloatBtn(int flag) {
        mVdBarHolder.showDocFloatBtn(flag);
    }

    @Override
    public void dismissOwnBtn() {
        mVdBarHolder.dismissOwnBtn();
    }

    @Override
    public void setImageHandVisible(boolean flag) {
        mVdBarHolder.setImageHandVisible(flag);
    }

    @Override
    public void updateHand(String uName, boolean handsUp) {
        mVdBarHolder.updateHand(uName, handsUp);
    }

    @Override
    public void dismissVideoFloatButtons() {
        ((PadReceiverActivity) getContext()).dismissVideoFloatButtons();
    }

    @Override
    public void layout(RelativeLayout.LayoutParams lp) {
        super.layout(lp);
    }


    /**
     * Optional hook run after each page jump; it may stay null and is checked before use.
     */
    public interface OnDocMidTabListener {
        void onDocGotoPage();
    }

    private OnDocMidTabListener onDocMidTabListener;

    public void setOnDocMidTabListener(OnDocMidTabListener onDocMidTabListener) {
        this.onDocMidTabListener = onDocMidTabListener;
    }

    /**
     * 显示第一讲屏状态
     */
    @Override
    public void showNormalScreen() {
        // Takes the longer display side so the width doesn't depend on orientation. For 1920×1200
        // the long side is 1920, 1920 × 0.2857… truncates to 548, and the width becomes 1372.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        lp.width = screenWidth - (int) (screenWidth * 0.2857142857142857);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.topMargin = 0;
        lp.rightMargin = 0;
        lp.leftMargin = 0;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // `layout` here only forwards to `super.layout`.
        layout(lp);

        setImgOpenVideoStatus();

        mFullScreenSmall.setVisibility(View.GONE);
        mRightMargin.setVisibility(View.VISIBLE);
        showPortraitDocNorScreen();

        onDocLabelEnable(RTLive.getIns().isDocLabelEnable());

    }

    @Override
    public void onOpenVideoClick(View img) {
        // Reports (1, true) only when the listener implements `IPadVDClickListener`; otherwise the
        // click is ignored.
        if (listener instanceof IPadVDClickListener) {
            ((IPadVDClickListener) listener).onFullScreenVDClick(1, true);
        }
    }

    /**
     * 初始化右下角显示位置
     */
    public void initSmallPosition() {
        // Null-guarded because the touch holder exists only after `initComp`.
        if (mVideoViewTouchHolder != null) {
            mVideoViewTouchHolder.initPosition();
        }
    }

    /**
     * 第二讲屏状态，右下角悬浮状态
     */
    public void onFullScreenSmallView(boolean flag) {
        if (flag) {
            // `bringToFront` is called only when the view is attached, so it draws above its
            // siblings.
            if (rootView.getParent() != null) {
                rootView.bringToFront();
            }
            // Goes through `show`, so the UI-mode override in `show` still applies.
            show(true);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            int screenWidth = dm.widthPixels >= dm.heightPixels ? dm.widthPixels
                    : dm.heightPixels;
            // For a long side of 1920 the window is 320 wide and 320 × 3 / 4 = 240 high, placed at
            // the touch holder's portrait top and left margins.
            int width = (int) (screenWidth * 0.16666666666666666);
            int height = width * 3 / 4;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView
                    .getLayoutParams();
            lp.width = width;
            lp.height = height;
            lp.topMargin = mVideoViewTouchHolder.getPortraitTop();
            lp.leftMargin = mVideoViewTouchHolder.getPortraitLeft();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layout(lp);
            mFullScreenSmall.setVisibility(View.VISIBLE);
            mRightMargin.setVisibility(View.GONE);
            docViewGx.showAdaptView();
            // The doc label is always hidden while the document is this small.
            mPadDocLabelHolder.show(false);
        } else {
            // With bits 1 and 8 both set, `show(false)` leaves the document visible, but the
            // floating overlay is still hidden.
            show(false);
            mFullScreenSmall.setVisibility(View.GONE);
        }
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void setOrientation(final int orientation) {
        if (mVideoViewTouchHolder != null) {
            // The touch holder's orientation update runs 50 ms later on the view's queue, and is
            // skipped when the holder is null.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoViewTouchHolder.setOrientation(orientation);
                }
            }, 50);

        }
    }

    private void fullScreenSmallClose() {
        // Closing the small window reports (2, false), unlike the open-video click's (1, true).
        if (listener instanceof IPadVDClickListener) {
            ((IPadVDClickListener) listener).onFullScreenVDClick(2, false);
        }
    }

    public void setImgOpenVideoVisible(boolean visable) {
        mVdBarHolder.setImgOpenVideoVisible(visable);
    }

    @Override
    public void onFullScreenSmallMoveTo(int left, int top) {
        int uiMode = ((PadReceiverActivity) getContext()).getUIMode();
        // Drags move the view only when bits 2 and 8 are both set. The right margin and
        // right-align rule are cleared so that the left and top margins decide the position.
        if (((uiMode & 2) == 2) && ((uiMode & 8) == 8)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top;
            lp.rightMargin = 0;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rootView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean isMove() {
        int uiMode = ((PadReceiverActivity) getContext()).getUIMode();
        // Returns true only when bits 1 and 2 are both set in the UI mode.
        if (((uiMode & 1) == 1) && ((uiMode & 2) == 2)) {
            return true;
        } else {
            return false;
        }
    }

    public void onDocLabelEnable(boolean enable) {
        // Turning the label on while the small overlay is visible hides it instead; every other
        // case goes to the label holder.
        if (mFullScreenSmall.getVisibility() == View.VISIBLE && enable) {
            mPadDocLabelHolder.show(false);
        } else {
            mPadDocLabelHolder.onDocLabelEnable(enable);
        }
    }

    /**
     * Empty override that doesn't call super, so renames have no effect here.
     */
    @Override
    public void onDocRename(int docId, String newTitle) {

    }

    /**
     * Empty override that doesn't call super; page size changes are not handled here.
     */
    @Override
    public void onPageChanged(int docId, int pageId, int w, int h) {

    }

    /**
     * Empty override; the enable flag is ignored by this holder.
     */
    @Override
    public void onDashangEnable(boolean isEnable) {
    }

}
