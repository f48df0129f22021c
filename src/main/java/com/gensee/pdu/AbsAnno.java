/*
 * Base for all document annotations, holding the fields every kind shares: type code, annotation
 * id, document id, page id and owner. Subclasses set their type code in their constructors.
 * PduPage uses id and type to merge or remove annotations, and GSDocView both draws them and
 * creates new free-pen ones.
 */
package com.gensee.pdu;

/**
 * 文档标注基类，由底层按字段名创建填充，也由界面画出后经 AnnoAction 发送。
 * type：1/9/17 指针，3/23 清除，18 自由笔，其余为图形、文字等
 */
public abstract class AbsAnno {
	/**
	 * Only these three of the type codes in the class comment have constants; other codes are
	 * plain numbers, such as 23 in PduPage.delAnno.
	 */
	public static final int TYPE_POINTER = 1;
	public static final int TYPE_CLEANER = 3;
	public static final int TYPE_FREEPEN_EX = 18;

	protected int type;
	/**
	 * Identifies an annotation within a page; PduPage.addAnno matches on id plus type, and
	 * AnnoCleaner refers to it through removedId.
	 */
	protected long id;
	protected int docId;
	protected int pageId;
	protected long owner;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public long getOwner() {
		return owner;
	}

	public void setOwner(long owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		// getSimpleName prints the subclass name, such as AnnoPointer, rather than AbsAnno.
		return getClass().getSimpleName() + " [type=" + type + ", id=" + id + ", docId=" + docId + ", pageId="
				+ pageId + ", owner=" + owner + "]";
	}
}
