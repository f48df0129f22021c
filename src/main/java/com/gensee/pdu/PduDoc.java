/*
 * Holds one document's pages, keyed by pageId, and its current page. addPage and onCmd add pages,
 * with onCmd also choosing the current page and its animation step. Content, annotation and
 * pointer updates look up the page by id and do nothing for unknown ids. Page-list reads and
 * writes lock the list itself and hand out copies. Equality rests on docId alone.
 */
package com.gensee.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档（或白板）：页列表与当前页，标注按 pageId 分到各页。由底层按字段名创建（docGetCurrentDoc、docOpen、onDocOpened）
 */
public class PduDoc {
	private int docId;
	private String docName;
	private byte savedOnServer;
	/**
	 * Locked on itself for every read and write.
	 */
	private final List<PduPage> pages = new ArrayList<PduPage>();
	/**
	 * Set by addPage for the first page and by onCmd; cleared only by clean(true).
	 */
	private PduPage curPage;

	public PduDoc() {
	}

	public PduDoc(int docId) {
		this.docId = docId;
	}

	public PduDoc(int docId, String docName) {
		this.docId = docId;
		this.docName = docName;
	}

	public int getDocId() {
		return docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public byte getSavedOnServer() {
		return savedOnServer;
	}

	public void setSavedOnServer(byte savedOnServer) {
		this.savedOnServer = savedOnServer;
	}

	public List<PduPage> getPages() {
		synchronized (pages) {
			return new ArrayList<PduPage>(pages);
		}
	}

	public int getPageCount() {
		synchronized (pages) {
			return pages.size();
		}
	}

	public PduPage getCurPage() {
		return curPage;
	}

	/** 当前页在页列表中的位置，没有当前页时为 -1 */
	public int getCurrentPageIndex() {
		synchronized (pages) {
			// Gives -1 when curPage is null or not in the list.
			return pages.indexOf(curPage);
		}
	}

	public PduPage getPage(int pageId) {
		synchronized (pages) {
			for (PduPage p : pages) {
				if (p.getPageId() == pageId) {
					return p;
				}
			}
		}
		return null;
	}

	/** 加入一页，同 pageId 已存在时返回 false */
	public boolean addPage(PduPage page) {
		synchronized (pages) {
			// getPage takes the same lock again, which Java allows because intrinsic locks are
			// reentrant; a null page or a duplicate pageId is rejected.
			if (null == page || null != getPage(page.getPageId())) {
				return false;
			}
			// The page takes this document's id, whatever it held before.
			page.setDocId(docId);
			pages.add(page);
			// The first page added becomes current.
			if (null == curPage) {
				curPage = page;
			}
			return true;
		}
	}

	/** 翻页命令：切到 pageId（没有则新建），设动画步骤，返回该页 */
	public PduPage onCmd(int pageId, int aniStep) {
		// A page command for an unknown id creates the page, so later content for that id has
		// somewhere to go.
		PduPage page = getPage(pageId);
		if (null == page) {
			page = new PduPage(docId, pageId);
			addPage(page);
		}
		page.setAniStep(aniStep);
		curPage = page;
		return page;
	}

	/** 页面图片到达 */
	public void onContent(int pageId, byte[] data, boolean bCur) {
		// Content for a pageId not yet added is dropped, so the page must exist, for example
		// through onCmd, before its image arrives.
		PduPage page = getPage(pageId);
		if (null != page) {
			page.onContent(data);
		}
	}

	/** GL 视图使用的页面图片，保存方式相同 */
	public void onGlContent(int pageId, byte[] data, boolean bCur) {
		// Delegates to onContent, so both paths write the same page file.
		onContent(pageId, data, bCur);
	}

	/** 加入标注，返回 -1 表示所在页不存在（无需重画），0 新加，1 更新 */
	public int addAnno(AbsAnno anno) {
		PduPage page = getPage(anno.getPageId());
		// -1 for an unknown page; otherwise PduPage.addAnno gives 0 for new and 1 for updated.
		return null == page ? -1 : page.addAnno(anno);
	}

	public boolean delAnno(AbsAnno anno) {
		PduPage page = getPage(anno.getPageId());
		return null != page && page.delAnno(anno);
	}

	/** 更新指针位置，所在页存在时返回 true */
	public boolean changePoint(AbsAnno anno) {
		PduPage page = getPage(anno.getPageId());
		if (null == page) {
			return false;
		}
		page.setPointer(anno);
		return true;
	}

	/** 退出时清理；isCur 为当前文档时同时清掉当前页 */
	public void clean(boolean isCur) {
		synchronized (pages) {
			for (PduPage p : pages) {
				// Each page drops its annotations and pointer and deletes its image file, so pages
				// must receive content again before they show.
				p.clean();
			}
			if (isCur) {
				curPage = null;
			}
		}
	}

	/** 同一 docId 即同一文档（关闭时用只含 id 的对象从列表中移除） */
	@Override
	public boolean equals(Object o) {
		// Only docId counts, so new PduDoc(5) equals any other document with id 5, whatever its
		// name or pages.
		return o instanceof PduDoc && ((PduDoc) o).docId == docId;
	}

	@Override
	public int hashCode() {
		return docId;
	}

	@Override
	public String toString() {
		return "PduDoc [docId=" + docId + ", docName=" + docName + ", pages=" + getPageCount() + "]";
	}
}
