/*
 * Plain bean for one document or chapter in on-demand playback: its id, name, title, page count
 * and the timestamp at which it appears. Values are stored as given; nothing here checks them.
 */
package com.gensee.entity;

/**
 * 点播文档（章节）信息：文档名、所在时间点、页数
 */
public class DocInfo {
	private String docId;
	private String docName;
	private long timeStamp;
	private int pageCount;
	private String title;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
