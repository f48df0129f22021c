/*
 * Base class for the live document area. It finds the GSDocViewGx in the holder's root view,
 * registers itself as that view's click listener, and implements the document callbacks with empty
 * bodies, except where the default image must follow the document state. Subclasses supply the
 * layout modes and floating buttons through the abstract methods and override the empty hooks they
 * need. Callbacks that change views post a Runnable to the holder instead of touching the views
 * directly.
 */
package com.gensee.holder.doc;

import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.callback.IDocCallBack;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.IVDClickListener;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.GSDocView;
import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.view.GSDocViewGx;
import com.gensee.webcast.R;

/**
 * 直播文档区基类：持有文档视图 docViewGx，作为 SDK 的文档回调（RtSdk.setDocCallback）和文档视图的手势回调。
 * 没有打开的文档时显示默认图 relDef。布局切换（顶部、全屏、悬浮）由子类实现。
 */
public abstract class AbstractLiveDocHolder extends BaseHolder implements IDocCallBack,
        GSDocView.OnDocViewEventListener {

    protected GSDocViewGx docViewGx;
    protected IVDClickListener listener;

    public AbstractLiveDocHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        // The root layout must contain a GSDocViewGx with id docView; otherwise the cast or the
        // listener call fails.
        docViewGx = (GSDocViewGx) findViewById(R.id.docView);
        docViewGx.setOnDocViewClickedListener(this);
    }

    public GSDocViewGx getDocView() {
        return docViewGx;
    }

    public void setVDLisener(IVDClickListener listener) {
        this.listener = listener;
    }

    public RelativeLayout.LayoutParams getLayoutParam() {
        // The cast holds only while the root sits in a RelativeLayout. The returned object is the
        // view's own params, so a caller can edit it and hand it back to layout.
        return (RelativeLayout.LayoutParams) rootView.getLayoutParams();
    }

    /**
     * lp must be RelativeLayout params, since the doc area sits in a RelativeLayout.
     */
    public void layout(RelativeLayout.LayoutParams lp) {
        rootView.setLayoutParams(lp);
    }

    public abstract void showFullScreen();

    public abstract void showNormalScreen();

    public abstract void showPortraitDocNorScreen();

    public abstract void showPortraitDocFullScreen();

    public abstract void showLandScapeDocFullScreen();

    /** 1 顶部（含举手），2 顶部（无举手），3 全屏 */
    public abstract void showDocFloatBtn(int holdType);

    public abstract void dismisssFloatBtns();

    public abstract void delayDismissFloatBtns();

    public abstract void continueShowBtn();

    public abstract void dismissOwnBtn();

    public abstract void dismissVideoFloatButtons();

    public abstract void onRoomJoinSuccess();

    public abstract void onBarrageEnabel(boolean enable);

    public abstract void onDashangEnable(boolean enable);

    public void setOrientation(int orientation) {
    }

    public void setImageHandVisible(boolean isVisible) {
    }

    public void updateHand(String info, boolean isHandUp) {
    }

    public void showLinDocLoadNetDisconnected() {
    }

    public void onSwitchToFullScreen() {
    }

    public void onPageChanged(int docId, int pageId, int width, int height) {
    }

    /** 小窗和特效的位置随布局调整 */
    protected void processSmallAndEffectPosition() {
    }

    /**
     * @return false when the press was used here, true to let the page go on
     */
    public boolean onBackPressed() {
        // By default the press is not consumed.
        return true;
    }

    /** 重连后文档会重新下发，先清掉当前页 */
    public void onRoomReconnect() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted, so closing the doc and showing the default image run through the
                // holder's view queue.
                docViewGx.closeDoc();
                showDefault(true);
            }
        });
    }

    public void onResume() {
    }

    public void onStop() {
    }

    protected void showDefault(boolean show) {
        // The default image is optional; if the layout has no relDef, this does nothing.
        View relDef = findViewById(R.id.relDef);
        if (relDef != null) {
            relDef.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onSingleClicked(IGSDocView view) {
        // The value is returned to GSDocView. Subclasses add their own reaction and call through
        // to keep it.
        return true;
    }

    @Override
    public boolean onDoubleClicked(IGSDocView view) {
        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView view, int state, int distance) {
        return false;
    }

    @Override
    public void onDocJoinConfirm(boolean confirm) {
    }

    @Override
    public void onDocOpened(PduDoc doc) {
    }

    /** 文档关了，没有别的文档时显示默认图 */
    @Override
    public void onDocClosed(int docId) {
        post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted Runnable, so it uses the page state at the time
                // it runs; the default image appears only when the view has no page left.
                if (docViewGx.getPage() == null) {
                    showDefault(true);
                }
            }
        });
    }

    @Override
    public void onDocGotoPage(int docId, int pageId, int pageNo) {
    }

    @Override
    public void onDocGotoAnimation(int docId, int pageNum, int aniNum) {
    }

    @Override
    public void onDocPageReady(int docId, PduPage page, byte[] data) {
    }

    @Override
    public void onDocPageSize(int width, int height) {
    }

    @Override
    public void onDocRename(int docId, String name) {
    }

    @Override
    public void onDocReceiveAnno(int docId, int page, AbsAnno anno) {
    }

    @Override
    public void onDocRemoveAnno(int docId, int page, long annoId) {
    }

    @Override
    public void onDocSavedOnServer(int docId, boolean success, boolean byMyself) {
    }

    @Override
    public void onDocUploadStatus(int docId, int status) {
    }
}
