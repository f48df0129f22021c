/*
 * Clear annotation whose removedId names the annotation to delete; PduPage.delAnno reads it.
 */
package com.gensee.pdu;

/**
 * 删除标注：removedId 为要删除的标注 id
 */
public class AnnoCleaner extends AbsAnno {
	private long removedId;

	public AnnoCleaner() {
		type = TYPE_CLEANER;
	}

	public long getRemovedId() {
		return removedId;
	}

	public void setRemovedId(long removedId) {
		this.removedId = removedId;
	}
}
