/*
 * Receives shared-document events keyed by document id. These cover open and close, page and
 * animation steps, page content bytes with their PduPage, and renames. They also cover annotations
 * added or removed, server saves and upload status.
 */
package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

/**
 * 文档回调
 */
public interface IDocCallBack {

	void onDocJoinConfirm(boolean confirm);

	void onDocOpened(PduDoc doc);

	void onDocClosed(int docId);

	void onDocGotoPage(int docId, int pageId, int pageNo);

	void onDocGotoAnimation(int docId, int pageNum, int aniNum);

	void onDocPageReady(int docId, PduPage page, byte[] data);

	void onDocPageSize(int width, int height);

	void onDocRename(int docId, String name);

	void onDocReceiveAnno(int docId, int page, AbsAnno anno);

	void onDocRemoveAnno(int docId, int page, long annoId);

	void onDocSavedOnServer(int docId, boolean success, boolean byMyself);

	/** 本地文档上传状态：1 开始转换，2 转换中，3 完成 */
	void onDocUploadStatus(int docId, int status);
}
