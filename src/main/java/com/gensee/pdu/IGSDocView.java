/*
 * Contract for a view that shows a document page and can send locally drawn annotations.
 */
package com.gensee.pdu;

/**
 * 文档视图（显示当前页与标注）
 */
public interface IGSDocView {

	/** 显示一页（null 清空） */
	void showPage(PduPage page);

	void setAnnoAction(AnnoAction annoAction);

	/** 是否允许本地画标注 */
	void setAnnoEnable(boolean enable);
}
