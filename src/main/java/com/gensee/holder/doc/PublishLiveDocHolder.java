/*
 * Runs the presenter's document panel in a live room. It turns pages in response to swipes and to
 * choices in the doc and page pickers, and shows a loading animation until the matching page
 * finishes opening. It also shows the floating button bar and hides it again after a delay. Page
 * navigation shares three fields: mCurDoc, nCurPageIndex and nCurOpenFileId. A swipe or an
 * open-complete callback acts only when the page at nCurPageIndex has a hashCode equal to the last
 * opened file id. Outside full screen the bottom bar is used, and in full screen the right column,
 * chosen by bit 1 of the activity's UI mode.
 */
package com.gensee.holder.doc;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.core.RTLive;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.CountBarHolder;
import com.gensee.pdu.GSDocView;
import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.util.AnimationUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.Danmaku;
import com.gensee.view.GSDocViewEx;
import com.gensee.webcast.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the listener for page-open events from the doc view, for choices made in the doc and
 * page pickers, for danmaku visibility and for leaving annotation mode, so all of these feed the
 * same navigation and button state.
 */
public class PublishLiveDocHolder extends AbstractLiveDocHolder implements GSDocViewEx.OnPageOpenListener,
        DocSelectHolder.OnSwitchDocListener, PageSelectHolder.OnPageSwitchListener, Danmaku.OnShowDanmakuListener,
        VideoDocLabelHolder.OnDocLabelExitListener {
    /**
     * Each action exists twice: a Bottom copy in the bar used outside full screen and a Right copy
     * in the column used in full screen. onClick treats both ids of a pair alike.
     */
    private ImageView ivPublishDocBottomSelect;
    private ImageView ivPublishPageBottomSelect;
    private ImageView ivPublishDocLabel;
    private ImageView ivPublishDocBottomMax;
    private ImageView ivPublishDocRightSelect;
    private ImageView ivPublishPageRightSelect;
    private ImageView ivPublishDocRightDanmaku;
    private ImageView ivPublishDocRightLabel;
    private ImageView ivPublishDocRightMax;

    private RelativeLayout relPublishDocBottomItems;
    private LinearLayout lyPublishDocRightItems;

    private DocSelectHolder mDocSelectHolder;
    private PageSelectHolder mPageSelectHolder;
    private CountBarHolder mCountBarHolder;
    private VideoDocLabelHolder videoDocLabelHolder;
    private DocPageToast docPageToast;

    //doc load LoadingView
    private LinearLayout mDocLoadingLy;

    /**
     * Set by onDocJoinConfirm and cleared by release. While it is false, onResult parks the file
     * name in tmpSaveFileName instead of passing it to the picker.
     */
    private AtomicBoolean bDocJoinConfirm = new AtomicBoolean(false);
    /**
     * Only the newest name is kept, so a second early result replaces the first.
     */
    private String tmpSaveFileName;//结果粗存 避免结果回调比加入回调更早而造成回调失败

    private RelativeLayout rlFirstDocGuide;//文档切换和 文档滚动提示
    private ImageView loadingView;// 切换文档、翻页时加载页面

    /**
     * Zero-based index into mCurDoc's page list. A value of -1 means no page is tracked, which
     * lets the next onDocGotoPage adopt the SDK's current doc.
     */
    private int nCurPageIndex = -1;
    private PduDoc mCurDoc = null;
    /**
     * File id from the last page-open callback, compared with the current page's hashCode. Doc
     * close and room reconnect reset it to -1, so later comparisons wait for a new open callback.
     */
    private int nCurOpenFileId = -1;

    /**
     * Passed as the frame count when a page fails to open. docPageToast treats this value as a
     * reason to hide the page toast.
     */
    private static final int PAGE_OPEN_FAILURE = -1000000;
    private LinearLayout linLoadNetDisconnected;

    public PublishLiveDocHolder(View view, Object context) {
        super(view, context);
    }

    /**
     * Must run before anything that reaches videoDocLabelHolder, such as showFullScreen,
     * docPageLabelVisible or continueShowBtn, because those use it without a null check.
     */
    public void setVideoDocLabelHolder(VideoDocLabelHolder videoDocLabelHolder) {
        this.videoDocLabelHolder = videoDocLabelHolder;
        videoDocLabelHolder.setOnDocLabelExitListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both annotation buttons stay hidden while annotating; onDocLabelExit shows them again.
        if (id == R.id.doc_publish_label_bottom_iv || id == R.id.doc_publish_label_right_iv) {//文档批注
            docLabel();
            ivPublishDocLabel.setVisibility(View.GONE);
            ivPublishDocRightLabel.setVisibility(View.GONE);
        } else if (id == R.id.doc_publish_doc_select_bottom_iv || id == R.id.doc_publish_doc_select_right_iv) {//选择文档
            selectPublishDoc();
        } else if (id == R.id.doc_publish_page_select_bottom_iv || id == R.id.doc_publish_page_select_right_iv) {//选择翻页
            selectPublishPage();
        } else if (id == R.id.doc_publish_max_bottom_iv || id == R.id.doc_publish_max_right_iv) {//切换到全屏
            selectPublishMax();
        } else if (id == R.id.doc_publish_danmaku_right_iv) {//切换弹幕可见性
            // The button's selected state is the danmaku-on flag. It is flipped here and the new
            // value is handed to the activity.
            boolean realSelect = ivPublishDocRightDanmaku.isSelected();
            ivPublishDocRightDanmaku.setSelected(!realSelect);
            ((LiveAcitivity) getContext()).showDanmaku(!realSelect);
        }

    }

    private void selectPublishDoc() {
        // Does nothing until setDocSelectHolder has run; otherwise it shows the picker and then
        // refreshes its data.
        if (mDocSelectHolder != null) {
            mDocSelectHolder.show(true);
            mDocSelectHolder.notifyData();
        }
    }

    private void selectPublishPage() {
        if (mPageSelectHolder != null) {
            mPageSelectHolder.show(true);
            mPageSelectHolder.notifyData();
        }
    }

    private void selectPublishMax() {
        onSwitchToFullScreen();
    }

    @Override
    public void showFullScreen() {
        // Fills the parent first, then picks the fit mode: portrait fits the width aligned to the
        // top, and landscape fits the height aligned to the left.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutDocPublishFullScreen();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitDocFullScreen();
        } else {
            showLandScapeDocFullScreen();
        }

        // The count bar row stays hidden while an annotation session has started and is shown
        // otherwise.
        if (videoDocLabelHolder.isDocLabelStart()) {
            mCountBarHolder.showCountRel(false);
        } else {
            mCountBarHolder.showCountRel(true);
        }
        // Re-stacks the tip layer directly above this panel once the layout has changed.
        processSmallAndEffectPosition();
    }

    @Override
    public void showNormalScreen() {
    }

    @Override
    public void showPortraitDocNorScreen() {
        docViewGx.showAdaptViewWidthAlignTop();
        mCountBarHolder.showCountRel(false);
    }

    @Override
    public void showPortraitDocFullScreen() {
        docViewGx.showAdaptViewWidthAlignTop();
    }


    @Override
    public void showLandScapeDocFullScreen() {
        docViewGx.showAdaptViewHeightAlignLeft();
    }

    private void layoutDocPublishFullScreen() {
        relPublishDocBottomItems.setVisibility(View.GONE);
    }

    /**
     * Reached from showDocFloatBtn with holdType 2; it hides the full-screen column.
     */
    private void layoutDocPublishNorScreen() {
        lyPublishDocRightItems.setVisibility(View.GONE);
    }

    @Override
    protected void initComp(Object context) {
        // The count bar is built over the same root view before super.initComp runs, so it already
        // exists during the superclass setup.
        mCountBarHolder = new CountBarHolder(getRootView(), null);

        super.initComp(context);
        // Reset to -1 so the first onDocGotoPage adopts the SDK's current doc and page.
        nCurPageIndex = -1;
        rlFirstDocGuide = (RelativeLayout) findViewById(R.id.doc_publish_guide_rel);

        relPublishDocBottomItems = (RelativeLayout) findViewById(R.id.doc_publish_item_bottom_rl);
        lyPublishDocRightItems = (LinearLayout) findViewById(R.id.doc_publish_item_right_ly);

        ivPublishDocBottomSelect = (ImageView) findViewById(R.id.doc_publish_doc_select_bottom_iv);
        ivPublishDocBottomSelect.setOnClickListener(this);
        ivPublishPageBottomSelect = (ImageView) findViewById(R.id.doc_publish_page_select_bottom_iv);
        ivPublishPageBottomSelect.setOnClickListener(this);

        ivPublishDocBottomMax = (ImageView) findViewById(R.id.doc_publish_max_bottom_iv);
        ivPublishDocBottomMax.setOnClickListener(this);

        ivPublishDocRightSelect = (ImageView) findViewById(R.id.doc_publish_doc_select_right_iv);
        ivPublishDocRightSelect.setOnClickListener(this);
        ivPublishPageRightSelect = (ImageView) findViewById(R.id.doc_publish_page_select_right_iv);
        ivPublishPageRightSelect.setOnClickListener(this);

        ivPublishDocRightDanmaku = (ImageView) findViewById(R.id.doc_publish_danmaku_right_iv);
        ivPublishDocRightDanmaku.setOnClickListener(this);

        ivPublishDocRightMax = (ImageView) findViewById(R.id.doc_publish_max_right_iv);
        ivPublishDocRightMax.setOnClickListener(this);

        ivPublishDocLabel = (ImageView) findViewById(R.id.doc_publish_label_bottom_iv);
        ivPublishDocLabel.setOnClickListener(this);

        ivPublishDocRightLabel = (ImageView) findViewById(R.id.doc_publish_label_right_iv);
        ivPublishDocRightLabel.setOnClickListener(this);

        mDocLoadingLy = (LinearLayout) findViewById(R.id.doc_loading_ly);
        loadingView = (ImageView) findViewById(R.id.image_view);

        // Open results from the doc view arrive in onPageOpenComplete and onPageOpenFileFailure.
        docViewGx.setOnPageOpenListener(this);

        ((BaseLiveActivity) getContext()).addDanmakuShowListener(this);
        ((LiveAcitivity)getContext()).addToSkinSwitchList(this);

        linLoadNetDisconnected = (LinearLayout) findViewById(R.id.linDocLoadNetDisconnected);
        docPageToast = new DocPageToast(findViewById(R.id.doc_page_toast_ly), null);
    }

    @Override
    public void showLinDocLoadNetDisconnected() {
        int uiMode = ((LiveAcitivity) getContext()).getUIMode();
        // full screen bit set and bit 2 not set
        boolean bIsFullScreen = (uiMode & 1) == 1 && (uiMode & 2) != 2;
        boolean bIsNoNet = ((LiveAcitivity) getContext()).isNoNet();

        // Example: uiMode 1 with no network shows the notice. uiMode 3 has bit 2 set and hides it,
        // and so does uiMode 0.
        linLoadNetDisconnected.setVisibility((bIsNoNet && bIsFullScreen) ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        // Both the placeholder layout and the doc view take the skin's gs_doc_default_bg colour,
        // looked up by name through ResManager.
        findViewById(R.id.relDef).setBackgroundResource(ResManager.getColorId("gs_doc_default_bg"));
        docViewGx.setBackgroundColor(getContext().getResources().getColor(ResManager.getColorId("gs_doc_default_bg")));
    }

    public void setPageSelectHolder(
            PageSelectHolder mPageSelectHolder) {
        // The listener is registered at once, so a null holder throws here.
        this.mPageSelectHolder = mPageSelectHolder;
        this.mPageSelectHolder.setOnPageSwitchListener(this);
    }

    public void setDocSelectHolder(DocSelectHolder mDocSelectHolder) {
        this.mDocSelectHolder = mDocSelectHolder;
        this.mDocSelectHolder.setOnSwitchDocListener(this);
    }


    /**
     * 加载页面
     */
    public void loadingStart() {
        // The loading image's background has to be an AnimationDrawable, or the cast throws. A
        // missing view is simply skipped.
        if (loadingView == null) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView
                .getBackground();
        animationDrawable.start();
    }

    /**
     * @param pageIndex 【0-length-1】
     */
    private void docPageToast(int pageIndex, int pageCount, int frameCount) {
        // Turns the zero-based index into a one-based label. Example: pageIndex 2 with pageCount 5
        // gives "3/5". A one-page doc, an index past the end or a failed open hides the toast
        // instead.
        int docPageIndex = pageIndex + 1;
        if (pageCount > 1 && docPageIndex <= pageCount && frameCount != PAGE_OPEN_FAILURE) {
            String content = docPageIndex + "/" + pageCount;
            docPageToast.setDocPageToast(content);
        } else {
            docPageToast.show(false);
        }
    }

    public void loadingStop() {
        // Same AnimationDrawable requirement as loadingStart.
        if (loadingView == null) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView
                .getBackground();
        animationDrawable.stop();
    }

    public LinearLayout getmDocLoadingLy() {
        return mDocLoadingLy;
    }

    @Override
    public void onRoomJoinSuccess() {
        // Uses mDocSelectHolder without a null check, so setDocSelectHolder must have run before
        // the room is joined.
        mDocSelectHolder.onRoomJoin();
        showDocSwitchButtons();
    }

    @Override
    public void onBarrageEnabel(boolean enable) {
        // Only the full-screen column has a danmaku button, so only that button follows the enable
        // flag.
        ivPublishDocRightDanmaku.setVisibility(enable ? View.VISIBLE : View.GONE);
    }


    public void showDocSwitchButtons() {
        // Shows the bar for the current mode and queues its hide after three seconds. The
        // page-picker buttons appear only for multi-page docs.
        initPublishDismissRunnable();
        showPublishFloat();
        postDelayed(disPublishFloatBtnRun, 3 * 1000);
        docPageItemVisible();
        findViewById(R.id.tvDef).setSelected(true);
    }

    private void initPublishDismissRunnable() {
        // Built once and reused, so removeCallbacks with the same instance can cancel a pending
        // hide.
        if (disPublishFloatBtnRun == null) {
            disPublishFloatBtnRun = new Runnable() {

                @Override
                public void run() {
                    dismisssPublishFloatBtns();
                }
            };
        }
    }

    private void delayDismissPublishFloatBtns() {
        initPublishDismissRunnable();
        // Restarts the three-second timer. Removing first leaves only one pending hide.
        removeCallbacks(disPublishFloatBtnRun);
        postDelayed(disPublishFloatBtnRun, 3 * 1000);
    }

    private boolean isFullScreen() {
        // Bit 1 of the activity's UI mode means full screen. Unlike showLinDocLoadNetDisconnected,
        // bit 2 is not checked, so uiMode 3 counts as full screen here.
        return (((LiveAcitivity) getContext()).getUIMode() & 1) == 1;
    }

    /**
     * 隐藏播放相关按钮
     */
    private Runnable disPublishFloatBtnRun;

    private void dismisssPublishFloatBtns() {
        // Slides out only the bar for the current mode, and only when it is not already gone. The
        // shared title bar is told to hide through onShowFloatTitle.
        if (isFullScreen()) {
            if (lyPublishDocRightItems.getVisibility() != View.GONE) {
                AnimationUtils.enterLeft2Right(lyPublishDocRightItems);
                onShowFloatTitle(View.GONE);
            }
        } else {
            if (relPublishDocBottomItems.getVisibility() != View.GONE) {
                AnimationUtils.fromUpToBottom(relPublishDocBottomItems);
                onShowFloatTitle(View.GONE);
            }
        }

    }

    /**
     * 显示播放相关按钮
     */
    protected void showPublishFloatBtns() {
        // Works as a toggle. Any pending hide is cancelled first; then a visible bar for the
        // current mode is dismissed, and a hidden one is shown and re-armed to hide after three
        // seconds.
        initPublishDismissRunnable();
        removeCallbacks(disPublishFloatBtnRun);
        boolean isVisiable = (!isFullScreen() && relPublishDocBottomItems.getVisibility() == View.VISIBLE)
                || (isFullScreen() && lyPublishDocRightItems.getVisibility() == View.VISIBLE);
        if (isVisiable) {
            dismisssPublishFloatBtns();
        } else {
            showPublishFloat();
            delayDismissPublishFloatBtns();
        }
    }

    private void showPublishFloat() {

        // Animates the bar in only when it was not visible, but asks for the title in both cases,
        // so repeated calls do not replay the slide.
        if (isFullScreen()) {
            if (lyPublishDocRightItems.getVisibility() != View.VISIBLE) {
                lyPublishDocRightItems.setVisibility(View.VISIBLE);
                AnimationUtils.enterRight2Left(lyPublishDocRightItems);
            }
            onShowFloatTitle(View.VISIBLE);
        } else {
            if (relPublishDocBottomItems.getVisibility() != View.VISIBLE) {
                relPublishDocBottomItems.setVisibility(View.VISIBLE);
                AnimationUtils.fromBottomToUp(relPublishDocBottomItems);
            }
            onShowFloatTitle(View.VISIBLE);
        }
    }

    @Override
    public boolean onEndHDirection(IGSDocView view, int state, int distance) {
        if (mCurDoc == null) {
            return false;
        }
        List<PduPage> pageList = mCurDoc.getPages();
        PduPage tPduPage = null;

        if (nCurPageIndex >= 0 && nCurPageIndex < pageList.size()) {
            tPduPage = pageList.get(nCurPageIndex);
        }

        if (tPduPage == null) {
            return false;
        }
        if (nCurOpenFileId != tPduPage.hashCode()) {
            return false;
        }
        // When state is 2 and distance is 2, the view moves forward. The doc view first steps
        // through the page's animations; only when nextAnimation returns 0 or less does it move to
        // the next page.
        if (state == 2 && distance == 2) {
            int step = docViewGx.nextAnimation();
            if (step > 0) {
                // The step is stored on the page and passed to the doc module's gotoAnimation.
                tPduPage.setAniStep(step);
                RTLive.getIns().getRtSdk().getDocModule().gotoAnimation(tPduPage, step, true, null);
            } else {
                int curPageIndex = nCurPageIndex + 1;
                int pageCount = pageList.size();
                // Example: on index 3 of 4 pages, the target 4 is out of range, so nothing happens
                // on the last page. On index 1 the view moves to 2.
                if (curPageIndex >= 0 && curPageIndex < pageCount) {
                    PduPage pduPage = pageList.get(curPageIndex);
                    nCurPageIndex = curPageIndex;
                    // The new page starts again from animation step 0. It is shown locally, then
                    // requested from the doc module, and the loading overlay stays up until the
                    // matching open callback arrives.
                    pduPage.setAniStep(0);
                    docViewGx.getHandler().sendMessage(docViewGx.getHandler().obtainMessage(GSDocView.MSG_PAGE_SHOW, pduPage));
                    RTLive.getIns().getRtSdk().getDocModule().gotoPage(pduPage, true, null);
                    mDocLoadingLy.setVisibility(View.VISIBLE);
                    loadingStart();
                    // A real page turn counts as having used the swipe guide, so the guide is
                    // dismissed and the flag is saved.
                    resetDocFirstFlag();
                }

            }
        } else if (state == 1 && distance == 2) {
            int curPageIndex = nCurPageIndex - 1;
            int pageCount = pageList.size();
            if (curPageIndex >= 0 && curPageIndex < pageCount) {
                PduPage pduPage = pageList.get(curPageIndex);
                nCurPageIndex = curPageIndex;
                RTLive.getIns().getRtSdk().getDocModule().gotoPage(pduPage, true, null);
                docViewGx.getHandler().sendMessage(docViewGx.getHandler().obtainMessage(GSDocView.MSG_PAGE_SHOW, pduPage));
                mDocLoadingLy.setVisibility(View.VISIBLE);
                loadingStart();
                resetDocFirstFlag();
            }
        }
        return false;
    }

    @Override
    public void onPageOpenFileFailure(int nFileId) {
        // Reuses the completion path with the failure marker. That path clears the loading overlay
        // but hides the page toast.
        onPageOpenComplete(nFileId, PAGE_OPEN_FAILURE);
    }

    @Override
    public void onPageOpenComplete(final int nFileId, final int nFrameCount) {
        post(new Runnable() {
            @Override
            public void run() {
                // Recorded before any check, so later swipes compare against the most recent open
                // even when it was for another page.
                nCurOpenFileId = nFileId;
                if (mCurDoc == null) {
                    return;
                }
                List<PduPage> pageList = mCurDoc.getPages();

                PduPage tPduPage = null;

                if (nCurPageIndex >= 0 && nCurPageIndex < pageList.size()) {
                    tPduPage = pageList.get(nCurPageIndex);
                }

                if (tPduPage == null) {
                    return;
                }
                // An open for any page other than the current one leaves the loading overlay up;
                // only the matching page clears it.
                if (nFileId != tPduPage.hashCode()) {
                    return;
                }

                mDocLoadingLy.setVisibility(View.GONE);
                loadingStop();
                docPageToast(nCurPageIndex, mCurDoc.getPageCount(), nFrameCount);
            }
        });
    }


    @Override
    public boolean onSingleClicked(IGSDocView view) {
        // A tap toggles the floating bar. Outside full screen the count bar row is hidden, and in
        // full screen the count bar's float buttons are shown.
        showPublishFloatBtns();
        if (!isFullScreen()) {
            mCountBarHolder.showCountRel(false);
        } else {
            mCountBarHolder.showFloatBtns();
        }
        return super.onSingleClicked(view);
    }

    @Override
    public void show(boolean visible) {
        // The doc view is made visible before the superclass handles the request, even when
        // visible is false.
        docViewGx.setVisibility(View.VISIBLE);
        super.show(visible);
    }

    protected void onContentSwitchClick() {
        // Each listener call here and below passes 2, the same holdType value that showDocFloatBtn
        // reacts to.
        listener.onFullContentSwitch(2);
    }

    protected void onShowFloatTitle(int visibility) {
        listener.onFloatBtnShow(2, visibility);
    }

    @Override
    public void onSwitchToFullScreen() {
        listener.onSwitchToFull(2);
    }

    @Override
    public void onDocJoinConfirm(boolean bConfirmed) {
        // The flag is set first so onResult passes later results straight through. A result saved
        // earlier is replayed two seconds later, after the doc picker is shown, and is then
        // cleared so it is delivered once. A false confirmation only clears the flag.
        bDocJoinConfirm.set(bConfirmed);
        if (bConfirmed) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tmpSaveFileName != null && mDocSelectHolder != null) {
                        GenseeLog.d("DocHolder onResult onDocJoinConfirm  bDocJoinConfirm = " + bDocJoinConfirm.get());
                        mDocSelectHolder.show(true);
                        mDocSelectHolder.onResult(tmpSaveFileName);
                        tmpSaveFileName = null;
                    }
                }
            }, 2000);
        }

    }

    @Override
    protected void initData(Object context) {
    }

    public void onResult(final String fileName) {
        // Results that arrive while no doc picker is set are dropped.
        if (mDocSelectHolder != null) {
            if (bDocJoinConfirm.get()) {
                GenseeLog.d("DocHolder onResult bDocJoinConfirm = " + bDocJoinConfirm.get());
                mDocSelectHolder.onResult(fileName);
            } else {
                tmpSaveFileName = fileName;

            }

        }
    }


    @Override
    public void onDocOpened(final PduDoc doc) {
        // Forwarded only when the picker exists at call time; the picker update itself is posted.
        if (mDocSelectHolder != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mDocSelectHolder.onDocOpened(doc);
                }
            });
        }
    }

    @Override
    public void onDocRename(int docId, String name) {

    }

    @Override
    public void onDocClosed(final int docId) {
        // Clears the navigation state only when the closed doc is the tracked one. The page and
        // annotation buttons are then refreshed from the SDK's current doc.
        super.onDocClosed(docId);
        post(new Runnable() {

            @Override
            public void run() {
                if (mCurDoc != null && docId == mCurDoc.getDocId()) {
                    mCurDoc = null;
                    nCurPageIndex = -1;
                    nCurOpenFileId = -1;
                }
                docPageItemVisible();
                docPageLabelVisible();
                if (mDocSelectHolder != null) {
                    mDocSelectHolder.onDocClose(docId);
                }
            }
        });
    }

    @Override
    public void onPageChanged(int docId, int curPage, int totalPageNum, int stepIndex) {
    }

    @Override
    public void onDocGotoPage(final int docId, final int pageIndex, final int stepCount) {
        super.onDocGotoPage(docId, pageIndex, stepCount);
        post(new Runnable() {
            @Override
            public void run() {
                // The placeholder layout is hidden once any page is shown.
                findViewById(R.id.relDef).setVisibility(View.GONE);

                // This is the first page event after init or after the tracked doc closed. It
                // adopts the SDK's current doc and page index and shows the loading overlay until
                // the page-open callback matches. Later events leave local state alone, because
                // local navigation updates it directly.
                if (nCurPageIndex < 0) {
                    PduDoc currentDoc = RTLive.getIns().getRtSdk().getDocModule().getCurrentDoc();
                    if (currentDoc != null) {
                        nCurPageIndex = currentDoc.getCurrentPageIndex();
                        mCurDoc = currentDoc;
                        mDocLoadingLy.setVisibility(View.VISIBLE);
                        loadingStart();
                    }
                }
                docPageItemVisible();
                // The swipe guide shows only when the page-picker button is visible, which means a
                // multi-page doc, and the saved first-scroll flag is still false.
                if (ivPublishPageBottomSelect.getVisibility() == View.VISIBLE && !GLiveSharePreferences.getIns().getFirstDocScroll()) {
                    rlFirstDocGuide.setVisibility(View.VISIBLE);
                } else {
                    rlFirstDocGuide.setVisibility(View.GONE);
                }
                docPageLabelVisible();

            }
        });
    }


    @Override
    public void onDocPageReady(int docId, PduPage page, byte[] addr) {
        // Not posted, so the picker's onPageReady runs on the thread that delivered this callback.
        super.onDocPageReady(docId, page, addr);
        if (mDocSelectHolder != null) {
            mDocSelectHolder.onPageReady(docId, true);
        }
    }

    private boolean isPages() {
        // True only for a current doc with more than one page. The doc is read from the SDK, not
        // from mCurDoc.
        PduDoc currentDoc = RTLive.getIns().getRtSdk().getDocModule().getCurrentDoc();
        return currentDoc != null && currentDoc.getPageCount() > 1;
    }

    private void docPageItemVisible() {
        ivPublishPageBottomSelect.setVisibility(isPages() ? View.VISIBLE : View.GONE);
        ivPublishPageRightSelect.setVisibility(isPages() ? View.VISIBLE : View.GONE);
    }

    private void docPageLabelVisible() {
        boolean isDocEnable = RTLive.getIns().getRtSdk().getDocModule().getCurrentDoc() != null;
        // Annotation buttons show only while a doc is open and the annotation panel is closed.
        // With no doc, annotation is also switched off in the label holder.
        ivPublishDocLabel.setVisibility(isDocEnable && !videoDocLabelHolder.isDocLabelOpen() ? View.VISIBLE : View.GONE);
        ivPublishDocRightLabel.setVisibility(isDocEnable && !videoDocLabelHolder.isDocLabelOpen() ? View.VISIBLE : View.GONE);
        if (!isDocEnable) {
            videoDocLabelHolder.onPublishDocLabelEnable(false);
        }
    }

    @Override
    public void onDocUploadStatus(final int nDocId, final int nStatus) {
        if (mDocSelectHolder != null) {
            // Status 3 reaches the picker after a one-second delay, and any other status on the
            // next post. Both run only if the picker existed when the status arrived.
            if (nStatus == 3) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDocSelectHolder.onDocUploadStatus(nDocId, nStatus);

                    }
                }, 1000);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mDocSelectHolder.onDocUploadStatus(nDocId, nStatus);

                    }
                });
            }
        }
    }

    @Override
    public void onSwitchDoc(PduDoc pduDoc) {
        // Picking the doc that is already current does nothing; equals with a null mCurDoc is
        // false, so any doc passes the first time.
        if (pduDoc.equals(mCurDoc)) {
            return;
        }
        PduPage pduPage = pduDoc.getCurPage();
        if (pduPage == null) {
            List<PduPage> pduPages = pduDoc.getPages();
            if (pduPages != null && pduPages.size() > 0) {
                pduPage = pduPages.get(0);
            }
        }
        // The target is the doc's current page, or its first page when it has none. A doc with no
        // pages is ignored and mCurDoc stays unchanged.
        if (pduPage == null) {
            return;
        }
        mCurDoc = pduDoc;
        // The index is set before the open callback arrives, so onPageOpenComplete can match the
        // opened file against this page.
        nCurPageIndex = mCurDoc.getPages().indexOf(pduPage);
        RTLive.getIns().getRtSdk().getDocModule().gotoPage(pduPage, true, null);
        docViewGx.getHandler().sendMessage(docViewGx.getHandler()
                .obtainMessage(GSDocView.MSG_PAGE_SHOW, pduPage));
        mDocLoadingLy.setVisibility(View.VISIBLE);
        loadingStart();
    }

    @Override
    public void onSwitchPage(int pageIndex) {
        if (mCurDoc == null || pageIndex == nCurPageIndex) {
            return;
        }

        List<PduPage> pageList = mCurDoc.getPages();

        PduPage pduPage = null;
        if (pageIndex >= 0 && pageIndex < pageList.size()) {
            pduPage = pageList.get(pageIndex);
        }

        if (pduPage != null) {
            // Moving forward resets the target page to animation step 0, while moving back keeps
            // its stored step. Example: from page 2, choosing 5 resets page 5, but choosing 1 does
            // not.
            if (pageIndex > nCurPageIndex) {
                pduPage.setAniStep(0);
            }
            RTLive.getIns().getRtSdk().getDocModule().gotoPage(pduPage, true, null);
            docViewGx.getHandler().sendMessage(docViewGx.getHandler()
                    .obtainMessage(GSDocView.MSG_PAGE_SHOW, pduPage));
            mDocLoadingLy.setVisibility(View.VISIBLE);
            loadingStart();
        }
        // Stored even when pageIndex was out of range and nothing was opened. Later bounds checks
        // then find no current page.
        nCurPageIndex = pageIndex;
    }

    private void resetDocFirstFlag() {
        // Saves the first-scroll flag the first time a swipe turns the page while the guide is
        // visible, so onDocGotoPage will not show the guide again.
        if (rlFirstDocGuide.getVisibility() == View.VISIBLE && !GLiveSharePreferences.getIns().getFirstDocScroll()) {
            GLiveSharePreferences.getIns().putFirstDocScroll(true);
            rlFirstDocGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes one layer per press and returns false after doing so. The doc picker's other-docs
        // view closes first, then the doc picker, then the page picker. The method returns true
        // only when no picker is showing.
        if (mDocSelectHolder != null && mDocSelectHolder.isShow()) {
            //判断其他文档是否显示
            if (mDocSelectHolder.idDocSelectOtherShow()) {
                mDocSelectHolder.docSelectOtherVisible(false);
                return false;
            } else {
                mDocSelectHolder.show(false);
                return false;
            }
        } else if (mPageSelectHolder != null && mPageSelectHolder.isShow()) {
            mPageSelectHolder.show(false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRoomReconnect() {
        docViewGx.resetDocPage();
        mDocSelectHolder.onRoomReconnect();
        // Cleared so swipes wait until a page has been opened again after the doc view reset.
        nCurOpenFileId = -1;
    }

    @Override
    public void release() {
        mCountBarHolder.release();
        // Once cleared, later results are held in tmpSaveFileName again instead of being
        // forwarded.
        bDocJoinConfirm.set(false);
        super.release();
    }

    @Override
    public void showDocFloatBtn(int holdType) {
        // Only holdType 2 hides the full-screen column; other values do nothing.
        if (holdType == 2) {
            layoutDocPublishNorScreen();
        }
    }

    @Override
    public void dismisssFloatBtns() {
        // Hides this holder's bar with animation. The count bar gets the matching call in full
        // screen; outside it, the count bar row is hidden.
        dismisssPublishFloatBtns();
        if (!isFullScreen()) {
            mCountBarHolder.showCountRel(false);
        } else {
            mCountBarHolder.dismisssFloatBtns();
        }
    }

    @Override
    public void delayDismissFloatBtns() {
        // Restarts this holder's hide timer and lets the count bar do the same in full screen.
        delayDismissPublishFloatBtns();
        if (!isFullScreen()) {
            mCountBarHolder.showCountRel(false);
        } else {
            mCountBarHolder.delayDismissFloatBtns();
        }
    }

    @Override
    public void continueShowBtn() {
        // Skipped while an annotation session has started. Otherwise the pending hide is cancelled
        // and the bar is shown with no new timer, so it stays up.
        if (videoDocLabelHolder.isDocLabelStart()) {
            return;
        }
        initPublishDismissRunnable();
        removeCallbacks(disPublishFloatBtnRun);
        showPublishFloat();
        if (!isFullScreen()) {
            mCountBarHolder.showCountRel(false);
        } else {
            mCountBarHolder.continueShowBtn();
        }
    }

    @Override
    public void dismissOwnBtn() {
        // Hides the current mode's bar at once, without animation, after cancelling the pending
        // hide.
        removeCallbacks(disPublishFloatBtnRun);
        if (isFullScreen()) {
            lyPublishDocRightItems.setVisibility(View.GONE);
        } else {
            relPublishDocBottomItems.setVisibility(View.GONE);
        }

        if (!isFullScreen()) {
            mCountBarHolder.showCountRel(false);
        } else {
            mCountBarHolder.dismissOwnBtn();
        }
    }

    @Override
    public void showDanmaku(boolean show) {
        // Keeps the button's selected state matched to the activity's danmaku setting; onClick
        // reads it back as the current state.
        ivPublishDocRightDanmaku.setSelected(show);
    }

    @Override
    public void dismissVideoFloatButtons() {
        ((LiveAcitivity) getContext()).dismissVideoFloatButtons();
    }

    //文档批注
    private void docLabel() {
        // Opening annotation is delegated to the label holder, which later reports back through
        // onDocLabelStart and onDocLabelExit.
        if (videoDocLabelHolder != null) {
            videoDocLabelHolder.onPublishDocLabelEnable(true);
        }

    }

    @Override
    public void onDocLabelExit() {
        // Brings back both annotation buttons that onClick hid.
        ivPublishDocRightLabel.setVisibility(View.VISIBLE);
        ivPublishDocLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDocLabelStart() {
        // Clears this holder's bar first, then calls the count bar's dismissOwnBtn regardless of
        // mode.
        dismissOwnBtn();
        mCountBarHolder.dismissOwnBtn();
    }


    @Override
    public void onDashangEnable(boolean enable) {

    }

    @Override
    public void onSaveInstence(Bundle outState) {
        super.onSaveInstence(outState);
        // mDocSelectHolder is used without a null check here and in the lifecycle methods below,
        // so the picker must be set before any of them run.
        mDocSelectHolder.onSaveInstence(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mDocSelectHolder.onRestoreInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mDocSelectHolder.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDocSelectHolder.onResume();
    }

    @Override
    protected void processSmallAndEffectPosition() {
        // Keeps the tip_effect_rl sibling directly above this panel in their shared parent, which
        // must be a RelativeLayout. With no parent the method returns.
        if (rootView.getParent() == null) {
            return;
        }
        //调整位置
        RelativeLayout rel = (RelativeLayout) rootView.getParent();
        int docIndex = rel.indexOfChild(rootView);
        final View tipRel = rel
                .findViewById(R.id.tip_effect_rl);
        int tipIndex = rel.indexOfChild(tipRel);
        // Example: with the panel at child index 2, a tip already at 3 is left alone, and a tip at
        // 5 is removed and re-added at 3.
        if (tipIndex == docIndex + 1) {
            return;
        }
        rel.removeView(tipRel);
        // The index is read again after removal, because removing a tip that sat below the panel
        // shifts the panel down. Example: panel at 2 and tip at 0; after removal the panel is at 1
        // and the tip goes in at 2.
        rel.addView(tipRel, rel.indexOfChild(rootView) + 1);
    }
}
