/*
 * Interface for document actions: listing and checking documents, moving to a page or animation
 * step, creating, closing or remotely opening documents, opening local images as documents, and
 * re-sending the current page.
 */
package com.gensee.doc;

import android.graphics.Bitmap;

import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

/**
 * 文档操作（RtSdk.getDocModule 返回）：文档列表、翻页、动画、白板、打开本地图片文档
 */
public interface IDocModule {

	List<PduDoc> getDocs();

	PduDoc getCurrentDoc();

	boolean isCurrentDoc(PduDoc doc);

	/** bBySelf 为 true 时同步给其他人 */
	void gotoPage(PduPage page, boolean bBySelf, OnTaskRet taskRet);

	/**
	 * aniStep selects the animation step on the page; bBySelf works as in gotoPage.
	 */
	void gotoAnimation(PduPage page, int aniStep, boolean bBySelf, OnTaskRet taskRet);

	boolean docNewWhiteboard(String desc, boolean bSwitch, OnTaskRet taskRet);

	boolean docClose(int docId, boolean bSwitch, OnTaskRet taskRet);

	boolean docRemoteOpen(String path, String desc, OnTaskRet taskRet);

	/** 打开本地图片作为文档 */
	void openDoc(String path, Bitmap bitmap);

	void openDoc(String path, byte[] data, int width, int height);

	/** 主持人或嘉宾重新广播当前页 */
	void synCurrentDoc();

	/** 已打开的图片文档数 */
	int getPhotoCount();
}
