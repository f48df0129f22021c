/*
 * Keeps the room's document list and current document, passes document events from the routine on
 * to a registered callback and to the attached doc view, and sends the local user's page,
 * annotation and upload actions to the routine. Incoming events mostly run through postPool, then
 * update PduDoc state and reach the view as messages sent to the handler taken from the most
 * recently set view. The docs list is guarded by synchronizing on itself, while mCurDoc is read
 * and written without that lock. A view must be set through setDocView or setDocViewGx for view
 * messages to have a handler; cleanData and release reset state when a room is left.
 */
package com.gensee.doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.gensee.callback.IDocCallBack;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.AnnoAction;
import com.gensee.pdu.AnnoCleaner;
import com.gensee.pdu.AnnoFPoint;
import com.gensee.pdu.AnnoFreepenEx;
import com.gensee.pdu.GSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.IRoutine;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.AbsTaskRet;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.utils.FileUtil;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Serves three roles at once: it receives the routine's document events, it is the annotation
 * action target handed to views, and it is the document module API callers use.
 */
public class DocEventImpl extends AbsModule implements IRTEvent.IDocEvent, AnnoAction, IDocModule {
    private final static String TAG = "DocEventImpl";
    /**
     * Holds elapsedRealtime of the last successful join confirm, or 0 when not joined or after
     * cleanData. setDocCallbak uses it to replay the confirm, and type 18 annotations compare
     * against it.
     */
    private long nJoinConfirmTime = 0;
    /**
     * Window in milliseconds after a join confirm: type 18 freepen annotations arriving inside it
     * are added in one piece instead of being replayed point by point.
     */
    private static final int TIMELONG = 3000;
    /**
     * Set by changeCurDoc and runDocGotoPage and cleared by onDocClosed and cleanData; only
     * annotations for this doc produce view messages.
     */
    private PduDoc mCurDoc;
    private List<PduDoc> docs;
    private IDocCallBack mDocCallBack;
    private GSDocView mDocView;

    /**
     * When non-null, page content is decoded through onGlContent rather than onContent.
     */
    private GSDocViewGx mGlDocView;
    /**
     * Regenerated at random on every join confirm; here it is only logged.
     */
    private int annoTmpUserId;
    /**
     * Counts byte-array openDoc calls that passed the data check; release resets it.
     */
    private int mPhotoCount = 0;


    /**
     * Points the static page file directory at the app cache folder "rtsdk"; release deletes that
     * same directory.
     */
    public static void initPageCachDir(Context context) {
        PduPage.setFileDir(FileUtil.getCachDir(context, "rtsdk"));
    }

    public DocEventImpl() {
        docs = new ArrayList<>(0);
    }

    /**
     * setDocView and setDocViewGx share a single handler, so the view set last receives the
     * messages. A newly attached view gets MSG_PAGE_SHOW for the current page right away so it can
     * draw without waiting for a page event.
     */
    public void setDocView(GSDocView docView) {
        GenseeLog.d(TAG, "setDocView docView = " + docView);
        GSDocView lastView = mDocView;
        mDocView = docView;
        if (mDocView != null) {
            setHandler(mDocView.getHandler());
            mDocView.setAnnoAction(this);

            if (mCurDoc != null) {
                PduPage curPage = mCurDoc.getCurPage();
                if (curPage != null) {
                    sendMessage(GSDocView.MSG_PAGE_SHOW, curPage);
                }
            }
        } else {
            setHandler(null);
        }

        // equals keeps a re-set of the same view from detaching it; passing null still detaches
        // the previous view.
        if (lastView != null && !lastView.equals(mDocView)) {
            lastView.getHandler().sendEmptyMessage(GSDocView.MSG_DETACHED);
        }
    }

    /**
     * GL counterpart of setDocView, with the same handler swap, initial page show and detach of a
     * replaced view.
     */
    public void setDocViewGx(GSDocViewGx docView) {
        GenseeLog.d(TAG, "setDocViewGx docView = " + docView);
        GSDocViewGx lastView = mGlDocView;
        mGlDocView = docView;
        if (mGlDocView != null) {
            mGlDocView.setAnnoAction(this);
            GenseeLog.d(TAG, "setDocViewGx docHandler = " + mGlDocView.getHandler());
            setHandler(mGlDocView.getHandler());
            if (mCurDoc != null) {
                PduPage curPage = mCurDoc.getCurPage();
                if (curPage != null) {
                    sendMessage(GSDocView.MSG_PAGE_SHOW, curPage);
                }
            }
        } else {
            setHandler(null);
        }

        if (lastView != null && !lastView.equals(mGlDocView)) {
            lastView.getHandler().sendEmptyMessage(GSDocView.MSG_DETACHED);
        }
    }

    public void setDocCallbak(IDocCallBack callback) {
        mDocCallBack = callback;
        // A callback set after the join confirmed (the publish doc holder made once the room turns
        // to publish mode) learns of it as the one set before it did.
        if (callback != null && nJoinConfirmTime != 0) {
            callback.onDocJoinConfirm(true);
        }
    }

    @Override
    public List<PduDoc> getDocs() {
        return docs;
    }

    @Override
    public PduDoc getCurrentDoc() {
        return mCurDoc;
    }

    /**
     * Matches by doc id, so a different PduDoc instance carrying the same id counts as current.
     */
    @Override
    public boolean isCurrentDoc(PduDoc doc) {
        if (doc == null || mCurDoc == null) {
            return false;
        }
        return doc.getDocId() == mCurDoc.getDocId();
    }

    /**
     * Returns null and leaves mCurDoc unchanged when pos is at or past the list size or the entry
     * is not a PduDoc. It sends no page message; the caller must trigger display.
     */
    public PduDoc changeCurDoc(int pos) {
        synchronized (docs) {
            Object object = null;
            if (pos < docs.size()) {
                object = docs.get(pos);
            }

            if (object instanceof PduDoc) {
                mCurDoc = (PduDoc) object;
                return mCurDoc;
            }
        }

        return null;
    }

    @Override
    public void gotoPage(final PduPage gotopage, final boolean bBySelf, final OnTaskRet taskRet) {
        final IRoutine routine = getRoutine();
        if (gotopage == null || routine == null) {
            if (taskRet != null) {
                taskRet.onTaskRet(false, 0, "switchPage");
            }
            GenseeLog.w(TAG, "gotoPage page = " + gotopage + " routine = " + routine);
            return;
        }

        sendMessage(GSDocView.MSG_PAGE_SHOW, gotopage);
        routine.docGotoPage(gotopage.getDocId(), gotopage.getPageId(), bBySelf, taskRet);
    }

    @Override
    public void gotoAnimation(final PduPage gotopage, final int aniStep, final boolean bBySelf, final OnTaskRet taskRet) {
        final IRoutine routine = getRoutine();
        if (gotopage == null || routine == null) {
            if (taskRet != null) {
                taskRet.onTaskRet(false, 0, "gotoAnimation");
            }
            return;
        }

        routine.docGotoAnimation(gotopage.getDocId(), gotopage.getPageId(), aniStep, bBySelf, taskRet);
    }

    /**
     * Checks the current doc first without taking the lock, then scans the list linearly; returns
     * null when no doc has the id.
     */
    private PduDoc getDocById(int docId) {
        if (mCurDoc != null && mCurDoc.getDocId() == docId) {
            return mCurDoc;
        }
        synchronized (docs) {
            for (Object obj : docs) {
                if (obj instanceof PduDoc) {
                    PduDoc doc = (PduDoc) obj;
                    if (doc != null && doc.getDocId() == docId) {
                        return doc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Arrival time of the previous annotation for the current doc, used by onAnnoAdd to spot
     * bursts under 10 ms.
     */
    private long lastAnnoReceiveTime = 0;

    /**
     * Stores the annotation in its doc; only annotations for the current doc can reach the view.
     * For other types, addAnno's result chooses the message: -1 sends nothing, 0 sends
     * MSG_ANNO_ADD, 1 sends MSG_ANNO_UPDATE.
     */
    private void onAnnoAdd(AbsAnno anno) {
        if (anno == null) {
            return;
        }

        if (mCurDoc != null && mCurDoc.getDocId() == anno.getDocId()) {
            long now = System.currentTimeMillis();
            long interval = now - lastAnnoReceiveTime;
            lastAnnoReceiveTime = now;
            int nOldNum = mCurDoc.addAnno(anno);
            // On an unprepared page the annotation stays stored in the doc but no message is sent.
            if (!isCurPagePrepared()) {
                return;
            }

            if (nOldNum == -1) {
                return;
            }

            // Freepen updates are delayed 100 ms, and one arriving under 10 ms after the previous
            // anno cancels any pending MSG_ANNO_ADD. Example: annos at t=0 and t=5 leave one
            // message, carrying the second, due near t=105.
            if (anno instanceof AnnoFreepenEx) {
                // coalesce freepen updates that arrive in quick succession
                if (interval < 10) {
                    removeMessages(GSDocView.MSG_ANNO_ADD);
                }
                sendMessageDelayed(GSDocView.MSG_ANNO_ADD, anno, 100);
            } else if (nOldNum == 0) {
                sendMessage(GSDocView.MSG_ANNO_ADD, anno);
            } else if (nOldNum == 1) {
                sendMessage(GSDocView.MSG_ANNO_UPDATE, anno);
            }
        } else {
            PduDoc doc = getDocById(anno.getDocId());
            if (doc != null) {
                doc.addAnno(anno);
            }
        }
    }

    /**
     * The view gets MSG_ANNO_CLEAN with no payload only when delAnno on the current doc returns
     * true and its current page is prepared.
     */
    private void onClean(AbsAnno anno) {
        if (anno == null) {
            return;
        }

        if (mCurDoc != null && mCurDoc.getDocId() == anno.getDocId()) {
            if (mCurDoc.delAnno(anno)) {
                if (!isCurPagePrepared()) {
                    return;
                }
                sendMessage(GSDocView.MSG_ANNO_CLEAN, null);
            }
        } else {
            PduDoc doc = getDocById(anno.getDocId());
            if (doc != null) {
                doc.delAnno(anno);
            }
        }
    }

    /**
     * Removing pending pointer messages first keeps at most one MSG_POINTER queued, however fast
     * pointer updates arrive.
     */
    private void onPoint(AbsAnno p) {
        if (p == null) {
            return;
        }

        GenseeLog.d(TAG, "onPoint p = " + p);
        if (mCurDoc != null && mCurDoc.getDocId() == p.getDocId()) {
            if (mCurDoc.changePoint(p)) {
                if (!isCurPagePrepared()) {
                    return;
                }
                removeMessages(GSDocView.MSG_POINTER);
                sendMessage(GSDocView.MSG_POINTER, null);
            }
        } else {
            PduDoc doc = getDocById(p.getDocId());
            if (doc != null) {
                doc.changePoint(p);
            }
        }
    }

    @Override
    public boolean sendAnno(final AbsAnno anno, final OnTaskRet taskRet) {
        final IRoutine routine = getRoutine();
        if (mCurDoc == null || routine == null) {
            return false;
        }
        anno.setDocId(mCurDoc.getDocId());

        UserInfo userInfo = UserManager.getIns().getMyUserInfo();
        if (userInfo != null) {
            anno.setOwner(userInfo.getId());
        }

        if (anno instanceof AnnoFreepenEx) {
            AnnoFreepenEx annoFreepenEx1 = (AnnoFreepenEx) anno;
            if (annoFreepenEx1.getStepType() == 1) {
                annoTmpId++;
                //递增溢出处理
                if (annoTmpId >= Long.MAX_VALUE) {
                    annoTmpId = 1000;
                }
                anno.setId(annoTmpId);
                GenseeLog.d(TAG, ("sendAnno copy anno = " + anno));
            }
        }

        AbsAnno sendAnno = anno;

        // Builds a separate AnnoFreepenEx with the same fields and points and sends that instead
        // of the caller's object.
        if (anno instanceof AnnoFreepenEx && ((AnnoFreepenEx) anno).getStepType() == 1) {
            AnnoFreepenEx tmp = new AnnoFreepenEx();
            AnnoFreepenEx old = (AnnoFreepenEx) anno;
            tmp.setType(anno.getType());
            tmp.setId(anno.getId());
            tmp.setDocId(anno.getDocId());
            tmp.setPageId(anno.getPageId());
            tmp.setOwner(anno.getOwner());
            tmp.setColor(old.getColor());
            tmp.setPoints(Arrays.asList(old.getPoints()));
            tmp.setHighLight(old.isHighLight());
            tmp.setLinesize((byte) old.getLinesize());
            tmp.setStepType(old.getStepType());
            sendAnno = tmp;
        }

        final AbsAnno tmp = sendAnno;

        // On completion, the sent copy's id is written back to the caller's anno for step type 1,
        // and then the result goes on to taskRet.
        return routine.docAddAnnotation(sendAnno.getDocId(), sendAnno.getPageId(), sendAnno, new OnTaskRet() {

            @Override
            public void onTaskRet(boolean ret, int code, String desc) {
                if (tmp instanceof AnnoFreepenEx) {
                    AnnoFreepenEx tempFree = (AnnoFreepenEx) tmp;
                    if (tempFree.getStepType() == 1) {
                        anno.setId(tmp.getId());
                    }
                }
                if (taskRet != null) {
                    taskRet.onTaskRet(ret, code, desc);
                }
            }
        });
    }

    @Override
    public boolean deleteAnno(AbsAnno anno, boolean all) {
        IRoutine routine = getRoutine();
        if (mCurDoc == null || routine == null) {
            return false;
        }
        int docId = mCurDoc.getDocId();
        int pageId = anno.getPageId();
        GenseeLog.d(TAG, "deleteAnno " + anno.toString());
        if (all) {
            return routine.docRemoveAllAnnotation(docId, pageId, null);
        } else {
            return routine.docRemoveAnnotation(docId, pageId, anno, null);
        }
    }

    /**
     * contains uses equals, so a doc already listed is not added a second time.
     */
    private void onDocOrLodAdd(PduDoc doc) {
        synchronized (docs) {
            if (!docs.contains(doc)) {
                docs.add(doc);
            }
        }
    }

    /**
     * Removal goes by equals; onDocClosed passes a fresh PduDoc(docId), so an entry leaves only if
     * PduDoc.equals matches it.
     */
    private void onDocOrLodRemove(Object object) {
        synchronized (docs) {
            int pos = docs.indexOf(object);
            if (pos != -1) {
                docs.remove(pos);
            }
        }
    }

    @Override
    public boolean docNewWhiteboard(String desc, boolean bSwitch, OnTaskRet taskRet) {
        return getRoutine().docNewWhiteboard(desc, bSwitch, taskRet);
    }

    @Override
    public boolean docClose(int docId, boolean bSwitch, OnTaskRet taskRet) {
        return getRoutine().docClose(docId, bSwitch, taskRet);
    }

    @Override
    public void openDoc(String path, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        //新增图片资源
        Bitmap tmpBitmap = null;
        int nBitMapWidth = bitmap.getWidth();
        int nBitMapHeight = bitmap.getHeight();

        if (nBitMapWidth * nBitMapHeight > 500 * 1024) {
            try {
                // Example: 1024x1024 is 1,048,576 pixels, so f = 524288/1048576 = 0.5 and scale ≈
                // 0.707, giving about 724x724.
                double f = 500 * 1024 / (double) (nBitMapWidth * nBitMapHeight);
                double scale = Math.sqrt(f);
                Matrix matrix = new Matrix();
                matrix.setScale((float) scale, (float) scale);
                tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, nBitMapWidth, nBitMapHeight, matrix, false);
                bitmap = tmpBitmap;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        ByteArrayOutputStream ido = new ByteArrayOutputStream();
        boolean res = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ido);

        if (res) {
            try {
                ido.flush();
                byte[] data = ido.toByteArray();
                openDoc(path, data, bitmap.getWidth(), bitmap.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ido != null) {
                    try {
                        ido.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Only the scaled copy made here is recycled; the caller's bitmap is left alone.
        if (tmpBitmap != null) {
            tmpBitmap.recycle();
        }
    }

    @Override
    public void openDoc(String path, final byte[] data, final int width, final int height) {
        GenseeLog.d(TAG, "openDoc data len = " + (data == null ? 0 : data.length));
        if (data == null || data.length <= 0) {
            return;
        }
        mPhotoCount++;

        getRoutine().docOpen(path, 5, new AbsTaskRet() {

            @Override
            public void onTaskRet(Object obj, String desc) {
                // If docOpen yields anything but a PduDoc, the chain stops here.
                if (obj instanceof PduDoc) {
                    final PduDoc doc = (PduDoc) obj;
                    if (mDocCallBack != null) {
                        mDocCallBack.onDocOpened(doc);
                    }

                    getRoutine().docTranslateBegin(doc.getDocId(), new OnTaskRet() {

                        @Override
                        public void onTaskRet(boolean ret, int code, String desc) {
                            if (mDocCallBack != null) {
                                mDocCallBack.onDocUploadStatus(doc.getDocId(), 1);
                            }

                            getRoutine().docTranslataData(doc.getDocId(), 0, width, height, 0, "1", "", "", "", data, new OnTaskRet() {

                                @Override
                                public void onTaskRet(boolean ret, int code, String desc) {
                                    if (mDocCallBack != null) {
                                        mDocCallBack.onDocUploadStatus(doc.getDocId(), 2);
                                    }
                                    GenseeLog.d(TAG, "docTranslataData ret = " + ret + " data len = " + data.length, " width = " + width + " height = " + height);
                                    // The data step's ret is passed into docTranslateEnd; the
                                    // begin step's ret is not checked.
                                    getRoutine().docTranslateEnd(doc.getDocId(), ret, new OnTaskRet() {

                                        @Override
                                        public void onTaskRet(boolean ret, int code, String desc) {
                                            if (mDocCallBack != null) {
                                                mDocCallBack.onDocUploadStatus(doc.getDocId(), 3);
                                            }
                                            GenseeLog.d(TAG, "docTranslateEnd ret = " + ret);
                                        }
                                    });

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Callers must have checked mCurDoc for null; returns false when the current doc has no
     * current page.
     */
    private boolean isCurPagePrepared() {
        PduPage curPage = mCurDoc.getCurPage();
        if (curPage == null) {
            return false;
        }

        return curPage.isPrepare();
    }

    @Override
    public void onDocJoinConfirm(final boolean bRet) {

        postPool(new Runnable() {

            @Override
            public void run() {
                if (mDocCallBack != null) {
                    mDocCallBack.onDocJoinConfirm(bRet);
                }
            }
        });

        annoTmpUserId = new Random().nextInt();
        if (bRet) {
            nJoinConfirmTime = SystemClock.elapsedRealtime();
        } else {
            nJoinConfirmTime = 0;
        }
        GenseeLog.d(TAG, "onDocJoinConfirm bRet = " + bRet + " annoTmpUserId = " + annoTmpUserId);
    }

    @Override
    public void onDocOpened(final PduDoc doc) {
        postPool(new Runnable() {

            @Override
            public void run() {
                GenseeLog.d(TAG, "onDocOpened docId = " + doc.getDocId() + " docName = " + doc.getDocName());
                onDocOrLodAdd(doc);

                if (mDocCallBack != null) {
                    mDocCallBack.onDocOpened(doc);
                }
            }
        });
    }

    @Override
    public void onDocClosed(final int docId) {
        postPool(new Runnable() {
            @Override
            public void run() {
                GenseeLog.d(TAG, "onDocClosed docId = " + docId);
                if (mCurDoc != null && mCurDoc.getDocId() == docId) {
                    sendMessage(146, docId);
                    mCurDoc = null;
                }

                onDocOrLodRemove(new PduDoc(docId));

                if (mDocCallBack != null) {
                    mDocCallBack.onDocClosed(docId);
                }
            }
        });
    }

    @Override
    public void onDocGotoPage(final int docId, final int pageId, final int pageNo) {
        postPool(new Runnable() {
            @Override
            public void run() {
                runDocGotoPage(docId, pageId, pageNo);
            }
        });
    }

    /**
     * Fast path: if the current doc is already on pageId, only the animation step is set from
     * pageNo and MSG_PAGE_STEP is sent. Otherwise the doc is looked up, onCmd picks the page, and
     * the doc becomes current. An unprepared page is not shown here; onDocPageReady later sends
     * MSG_PAGE_READY for it. An unknown docId changes nothing.
     */
    private void runDocGotoPage(final int docId, final int pageId, final int pageNo) {
        GenseeLog.d(TAG, "onDocGotoPage docId = " + docId + " pageId = " + pageId + " aniStep = " + pageNo);
        PduPage page = null;
        PduDoc doc = null;

        PduDoc curDoc = getCurrentDoc();
        if (curDoc != null && docId == curDoc.getDocId()) {
            page = curDoc.getCurPage();
            if (page != null && page.getPageId() == pageId) {
                page.setAniStep(pageNo);
                sendMessage(GSDocView.MSG_PAGE_STEP, page);
                return;
            }
        }

        doc = getDocById(docId);
        if (doc != null) {
            page = doc.onCmd(pageId, pageNo);
            mCurDoc = doc;
            if (mDocCallBack != null) {
                mDocCallBack.onDocGotoPage(docId, pageId, pageNo);
                if (page != null) {
                    mDocCallBack.onDocPageSize(page.getImgWidth(), page.getImgHeight());
                }
            }

            if (isCurPagePrepared()) {
                sendMessage(GSDocView.MSG_PAGE_SHOW, page);
            }
        }
    }

    @Override
    public void onDocGotoAnimation(int classId, final int docId, final int step) {
        GenseeLog.d(TAG, "onDocGotoAnimation docId = " + classId + " pageId = " + docId + " step = " + step);
        postPool(new Runnable() {
            public void run() {
                PduPage page = null;

                if (mCurDoc != null) {
                    page = mCurDoc.getCurPage();
                }

                if (page != null && page.getPageId() == docId) {
                    page.setAniStep(step);
                    sendMessage(GSDocView.MSG_PAGE_STEP, page);
                }
            }
        });
    }

    @Override
    public void onDocSavedOnServer(final int docId, final boolean bRet, final boolean savedByMyself) {
        GenseeLog.d(TAG, "onDocSavedOnServer docId = " + docId + " bRet = " + bRet);
        postPool(new Runnable() {
            @Override
            public void run() {
                PduDoc doc = null;
                if (mCurDoc != null && mCurDoc.getDocId() == docId) {
                    doc = mCurDoc;
                } else {
                    doc = getDocById(docId);
                }
                if (doc != null) {
                    doc.setSavedOnServer((byte) (bRet ? 1 : 0));
                }

                if (mDocCallBack != null) {
                    mDocCallBack.onDocSavedOnServer(docId, bRet, savedByMyself);
                }
            }
        });
    }

    @Override
    public void onDocPageReady(final int docId, final PduPage page, final byte[] data) {
        if (page == null) {
            return;
        }
        GenseeLog.d(TAG, "onDocPageReady docId = " + docId + " pageId = " + page.getPageId() + " data len = " + data.length);
        postPool(new Runnable() {
            @Override
            public void run() {
                boolean bCur = false;
                PduDoc doc = null;
                PduPage pageImage = null;
                // The page's doc id must be set before addPage, since the page arrives separately
                // from docId.
                page.setDocId(docId);
                if (mCurDoc != null && mCurDoc.getDocId() == docId) {
                    doc = mCurDoc;
                    pageImage = mCurDoc.getCurPage();
                    if (pageImage != null && pageImage.getPageId() == page.getPageId()) {
                        bCur = true;
                    }
                } else {
                    doc = getDocById(docId);
                }

                if (doc != null && pageImage == null) {
                    if (doc.addPage(page)) {
                        pageImage = page;
                    }
                }

                if (doc != null) {

                    if (mGlDocView != null) {
                        doc.onGlContent(page.getPageId(), data, bCur);
                    } else {
                        doc.onContent(page.getPageId(), data, bCur);
                    }

                    if (bCur) {
                        // For the current page the message carries the doc's existing page object,
                        // not the incoming one.
                        sendMessage(GSDocView.MSG_PAGE_READY, pageImage);
                    }
                }

                // The callback gets every ready page, including those for unknown docs.
                if (mDocCallBack != null) {
                    mDocCallBack.onDocPageReady(docId, page, data);
                }
            }
        });

    }

    @Override
    public void onDocReceiveAnno(final int docId, final int pageId, final AbsAnno anno) {
        postPool(new Runnable() {
            @Override
            public void run() {
                switch (anno.getType()) {
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        onAnnoAdd(anno);
                        break;
                    case 16:
                        onAnnoAdd(anno);
                        break;
                    case 3:
                        onClean(anno);
                        break;
                    case 1:
                    case 9:
                        onPoint(anno);
                        break;
                    case 23:
                        onClean(anno);
                        break;
                    case 17:
                        onPoint(anno);
                        break;
                    case 18:

                        // Example: a join at 10,000 ms and type 18 at 12,000 ms differ by 2,000,
                        // so the stroke is added whole; at 14,000 it is replayed per point.
                        long now = SystemClock.elapsedRealtime();
                        if (now - nJoinConfirmTime > TIMELONG) {
                            onFreePenF((AnnoFreepenEx) anno);
                        } else {
                            AnnoFreepenEx tmp = AnnoFreepenEx.create((AnnoFreepenEx) anno);
                            tmp.appendPoints(((AnnoFreepenEx) anno).getPoints());
                            tmp.setStepType(((AnnoFreepenEx) anno).getStepType());
                            onAnnoAdd(tmp);
                        }

                        break;
                    case 19:
                    case 20:
                    case 21:
                        onAnnoAdd(anno);
                        break;
                }
            }
        });
    }

    @Override
    public void onDocRemoveAnno(final int docId, final int pageId, final long annoId) {
        GenseeLog.d(TAG, "onDocRemoveAnno docId = " + docId + " pageId = " + pageId + " llAnnoId = " + annoId);
        postPool(new Runnable() {
            @Override
            public void run() {
                AnnoCleaner cleaner = new AnnoCleaner();
                cleaner.setDocId(docId);
                cleaner.setPageId(pageId);
                cleaner.setRemovedId(annoId);
                onClean(cleaner);
            }
        });
    }

    /**
     * Splits a stroke into one single-point annotation per point and adds them in order, sleeping
     * between points on the thread running the posted task. Per-point step types: source 1 marks
     * the first point 1 and the rest 2; source 2 marks all 2; source 3 marks the last 3 and the
     * rest 2; other values mark the first 1, the last 3 and the middle 2. A single point under
     * another value becomes 3.
     */
    private void onFreePenF(final AnnoFreepenEx anoo) {
        postPool(new Runnable() {
            @Override
            public void run() {
                List<AnnoFPoint> pointList = anoo.getPointList();

                int size = pointList.size();
                if (size > 0) {
                    // Spreads the stroke's delay over its points. Example: delay 500 over 10
                    // points gives 50 ms each; delay 5000 gives 500, clamped below to 100.
                    int timeDelay = anoo.getDelay() / size;

                    int st = anoo.getStepType();
                    int index = 0;
                    for (AnnoFPoint tmpPoint : pointList) {
                        AnnoFreepenEx an = AnnoFreepenEx.create(anoo);


                        an.appendPoints(new AnnoFPoint[]{tmpPoint});
                        int temStepType = 2;
                        switch (st) {
                            case 1:
                                if (index == 0) {
                                    temStepType = 1;
                                }
                                break;
                            case 2:
                                break;
                            case 3:
                                if (index == size - 1) {
                                    temStepType = 3;
                                }
                                break;
                            default:
                                if (index == size - 1) {
                                    temStepType = 3;
                                } else if (index == 0) {
                                    temStepType = 1;
                                }
                                break;
                        }
                        an.setStepType(temStepType);


                        index++;
                        onAnnoAdd(an);
                        // Clamped to 1..100 ms, so a delay smaller than the point count still
                        // sleeps 1 ms per point.
                        if (timeDelay > 100) {
                            timeDelay = 100;
                        } else if (timeDelay <= 0) {
                            timeDelay = 1;
                        }
                        if (timeDelay > 0) {
                            try {
                                Thread.sleep(timeDelay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    protected String onGetLogTag() {
        return TAG;
    }

    /**
     * Each doc is cleaned, passing true for the current one. Then the current doc is cleared and
     * the list emptied, all under the list lock.
     */
    public void cleanData() {
        synchronized (docs) {
            for (PduDoc doc : docs) {
                if (doc != null) {
                    doc.clean(doc.equals(mCurDoc));
                }
            }
            mCurDoc = null;
            docs.clear();
        }
        // the room is left: its join is not told to a later room's callback
        nJoinConfirmTime = 0;
    }

    @Override
    public void synCurrentDoc() {
        if (!UserManager.getIns().isHost() && !UserManager.getIns().isPanlist()) {
            return;
        }

        if (mCurDoc !=null){
            PduPage page = mCurDoc.getCurPage();
            if(page !=null){
                getRoutine().docGotoPage(mCurDoc.getDocId(),page.getPageId(),true,null);
            }
        }
    }

    @Override
    public int getPhotoCount() {
        return mPhotoCount;
    }

    /**
     * Source of local freepen ids; sendAnno increments it before use and wraps it back to 1000 at
     * Long.MAX_VALUE.
     */
    private volatile long annoTmpId = 1000l;

    @Override
    public void release() {
        mPhotoCount = 0;
        mDocView = null;
        mGlDocView = null;
        setHandler(null);
        String cacheDir = PduPage.getFileDir();
        if (cacheDir != null) {
            FileUtil.deleteFile(new File(cacheDir));
        }
    }

    @Override
    public boolean docRemoteOpen(String path, String desc, OnTaskRet taskRet) {
        GenseeLog.d(TAG, "docRemoteOpen path = " + path + " fileName " + desc);
        if (path == null || "".equals(path) || desc == null || "".equals(desc)) {
            GenseeLog.e(TAG, "docRemoteOpen Error path = " + path + " desc " + desc);
            return false;
        }

        File file = new File(path);
        if (file == null || !file.isFile() || !file.exists()) {
            GenseeLog.e(TAG, "docRemoteOpen Error path = " + path + " is not a file or not exist");
            return false;
        }

        return getRoutine().docRemoteOpen(path, desc, taskRet);
    }

    @Override
    public void onDocRename(int docID, String docName) {
        GenseeLog.d(TAG, "onDocRename name = " + docName);
        if (mDocCallBack != null) {
            mDocCallBack.onDocRename(docID, docName);
        }
    }

    @Override
    public void onPageChanged(int oldDocID, int oldPageID, int newDocID, int newPageID) {
        GenseeLog.d(TAG, "onPageChanged docId = " + oldDocID + " pageId = " + oldPageID + " newDocId = " + newDocID + " newPageId = " + newPageID);
    }

}
