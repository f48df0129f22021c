/*
 * Gives empty defaults for every document callback except page navigation and close. Each page
 * change records its document id, and a close carrying that same nonzero id triggers the
 * subclass's parameterless onDocClosed hook.
 */
package com.gensee.app;

import com.gensee.callback.IDocCallBack;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

public abstract class AbsDocCallback implements IDocCallBack {
    /**
     * Id from the most recent onDocGotoPage. It stays 0 until a page change arrives, so closes
     * received before then never reach the hook.
     */
    private int curDocId = 0;

    @Override
    public void onDocJoinConfirm(boolean confirm) {
    }

    @Override
    public void onDocOpened(PduDoc doc) {
    }

    @Override
    public void onDocGotoPage(int docId, int pageNum, int totals) {
        curDocId = docId;
    }

    @Override
    public void onDocGotoAnimation(int docId, int pageNum, int aniNum) {
    }

    @Override
    public void onDocClosed(int docId) {
        // Example: after onDocGotoPage(7, 1, 10), onDocClosed(7) calls the hook and onDocClosed(3)
        // is ignored.
        if (0 != curDocId && curDocId == docId) {
            onDocClosed();
        }
    }

    @Override
    public void onDocSavedOnServer(int docId, boolean bSuccess, boolean isPdf) {
    }

    @Override
    public void onDocPageReady(int docId, PduPage page, byte[] bitmap) {
    }

    @Override
    public void onDocReceiveAnno(int docId, int page, AbsAnno abs) {
    }

    @Override
    public void onDocRemoveAnno(int docId, int page, long annoId) {
    }

    protected abstract void onDocClosed();
}
