/*
 * Hosts the replay document view and its floating button bar, and relays bar events to an
 * IVDClickListener tagged TYPE_DOC. A single tap on the document shows the floating buttons, and
 * the full-screen button reports onSwitchToFull. showFullScreen then stretches the root to match
 * its parent and fits the page by width in portrait or by height in landscape. A page-size
 * callback hides the relDef view.
 */
package com.gensee.holder.doc;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.core.VodPlayerImp;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.vdbar.vod.VodDocVdBarHolder;
import com.gensee.pdu.GSDocView;
import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.gensee.webcast.R;

/**
 * 点播回放的文档区：文档视图交给播放器显示；点一下弹出全屏按钮，全屏时横屏按高度、竖屏按宽度适配。
 */
public class VodDocHolder extends BaseHolder implements VodPlayerImp.OnVodDocListener,
        VodDocVdBarHolder.OnVodVdBarListener, GSDocView.OnDocViewEventListener {

    private GSDocViewGx docViewGx;
    private VodDocVdBarHolder mVdBarHolder;
    private IVDClickListener listener;

    public VodDocHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        docViewGx = (GSDocViewGx) findViewById(R.id.docView);
        docViewGx.setOnDocViewClickedListener(this);
        // The bar is built on the same root view, so its buttons sit over the document.
        mVdBarHolder = new VodDocVdBarHolder(rootView, null);
        mVdBarHolder.setOnVodVdBarListener(this);
    }

    public GSDocViewGx getDocView() {
        return docViewGx;
    }

    public void setVDLisener(IVDClickListener listener) {
        this.listener = listener;
        // Both this holder and the bar report to the same listener.
        mVdBarHolder.setVDListener(listener);
    }

    public RelativeLayout.LayoutParams getLayoutParam() {
        // The root's layout params must be RelativeLayout params, or this cast throws
        // ClassCastException.
        return (RelativeLayout.LayoutParams) rootView.getLayoutParams();
    }

    public void layout(RelativeLayout.LayoutParams lp) {
        rootView.setLayoutParams(lp);
    }

    /** 3 为全屏，其余为顶部 */
    public void showDocFloatBtn(int state) {
        // Any state other than LOC_FULL clears the full-screen selection.
        mVdBarHolder.setImageFullScreenSelect(state == IVDClickListener.LOC_FULL);
    }

    public void showFullScreen() {
        RelativeLayout.LayoutParams lp = getLayoutParam();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout(lp);
        // Reads the current configuration, so the result depends on the orientation in effect when
        // this is called.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitDocFullScreen();
        } else {
            docViewGx.showAdaptViewHeightAlignLeft();
        }
    }

    public void showPortraitDocFullScreen() {
        // Same fit as the normal-screen variant; both match the page width to the view and align
        // it to the top.
        docViewGx.showAdaptViewWidthAlignTop();
    }

    public void showPortraitDocNorScreen() {
        docViewGx.showAdaptViewWidthAlignTop();
    }

    public void continueShowBtn() {
        mVdBarHolder.continueShowBtn();
    }

    public void delayDismissFloatBtns() {
        mVdBarHolder.delayDismissFloatBtns();
    }

    public void dismissOwnBtn() {
        mVdBarHolder.dismissOwnBtn();
    }

    public void dismisssFloatBtns() {
        mVdBarHolder.dismisssFloatBtns();
    }

    @Override
    public void onVodDocPageSize(int pos, int width, int height) {
        // Posted so the view change runs on the UI thread; the page arguments are not used here.
        post(new Runnable() {
            @Override
            public void run() {
                View relDef = findViewById(R.id.relDef);
                // The null check lets layouts without relDef work.
                if (relDef != null) {
                    relDef.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSwitchToFullScreen() {
        if (listener != null) {
            listener.onSwitchToFull(IVDClickListener.TYPE_DOC);
        }
    }

    @Override
    public void onShowFloatTitle(int type) {
        if (listener != null) {
            listener.onFloatBtnShow(IVDClickListener.TYPE_DOC, type);
        }
    }

    @Override
    public boolean onSingleClicked(IGSDocView view) {
        mVdBarHolder.showFloatBtns();
        // Returning true claims the tap after showing the buttons.
        return true;
    }

    @Override
    public boolean onDoubleClicked(IGSDocView view) {
        // Returning false leaves double taps, like horizontal end gestures below, unclaimed here.
        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView view, int state, int distance) {
        return false;
    }
}
