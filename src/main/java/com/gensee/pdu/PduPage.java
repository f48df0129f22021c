/*
 * Stores one page's image on disk and tracks whether it is ready, its pixel size and animation
 * step, plus its annotations and pointer. onContent reads the image size from the bytes, writes
 * them to a file named after doc and page ids in the shared fileDir and marks the page prepared,
 * and loadBitmap decodes that file on demand. addAnno merges incoming annotations by id and type,
 * appending the pieces of a free-pen stroke. delAnno removes one annotation or clears them all.
 * Annotation methods, onContent and clean are synchronized on the page.
 */
package com.gensee.pdu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档的一页：页面图片存在缓存目录（fileDir）下，图片到达后 isPrepare 为 true；
 * 同时保存该页的标注与指针位置
 */
public class PduPage {
	/**
	 * Shared by every page. When null, no file is written, yet onContent still marks the page
	 * prepared, and loadBitmap then returns null.
	 */
	private static String fileDir;

	private int docId;
	private int pageId;
	private String title;
	private int imgWidth;
	private int imgHeight;
	private int aniStep;
	/** 动画步数（0 为无动画） */
	private int aniCount;
	private boolean prepare;
	private final List<AbsAnno> annos = new ArrayList<AbsAnno>();
	private AbsAnno pointer;

	public PduPage() {
	}

	public PduPage(int docId, int pageId) {
		this.docId = docId;
		this.pageId = pageId;
	}

	public static void setFileDir(String dir) {
		fileDir = dir;
	}

	public static String getFileDir() {
		return fileDir;
	}

	/** 页面图片文件 */
	public File getFile() {
		// Doc 3, page 7 maps to file "doc_3_7" in fileDir.
		return null == fileDir ? null : new File(fileDir, "doc_" + docId + "_" + pageId);
	}

	/** 收到页面图片：存文件并读出尺寸 */
	public synchronized void onContent(byte[] data) {
		if (null == data) {
			return;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Reads only the header for width and height, without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		// Bytes that do not decode leave outWidth at or below 0, and the old size is kept.
		if (opt.outWidth > 0) {
			imgWidth = opt.outWidth;
			imgHeight = opt.outHeight;
		}
		File f = getFile();
		if (null != f) {
			try {
				FileOutputStream out = new FileOutputStream(f);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A write failure returns before prepare is set, so the page keeps its previous
				// ready state.
				return;
			}
		}
		prepare = true;
	}

	/** 读出页面图片，未就绪时为 null */
	public Bitmap loadBitmap() {
		File f = getFile();
		// Decodes the file again on each call; GSDocView keeps the result instead of calling this
		// per frame.
		return prepare && null != f && f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	/**
	 * 加入标注：同 id 的自由笔续写到原来那一笔上。返回 0 新加，1 更新已有
	 */
	public synchronized int addAnno(AbsAnno anno) {
		for (int i = 0; i < annos.size(); i++) {
			AbsAnno old = annos.get(i);
			// Matches on id and type together, so the same id with another type counts as a
			// different annotation.
			if (old.getId() == anno.getId() && old.getType() == anno.getType()) {
				// A free-pen piece with step 2 or 3 adds its points to the stored stroke and takes
				// its step type. A piece with step 1, or any other kind, replaces the stored one.
				if (old instanceof AnnoFreepenEx && anno instanceof AnnoFreepenEx
						&& ((AnnoFreepenEx) anno).getStepType() != 1) {
					((AnnoFreepenEx) old).appendPoints(((AnnoFreepenEx) anno).getPoints());
					((AnnoFreepenEx) old).setStepType(((AnnoFreepenEx) anno).getStepType());
				} else {
					annos.set(i, anno);
				}
				return 1;
			}
		}
		annos.add(anno);
		return 0;
	}

	/** 删除标注：清除类标注按 removedId 删一个，removedId 为 0 或类型 23 时清空整页 */
	public synchronized boolean delAnno(AbsAnno anno) {
		// A clear annotation names its target through removedId; any other annotation names itself
		// by id.
		long removedId = anno instanceof AnnoCleaner ? ((AnnoCleaner) anno).getRemovedId() : anno.getId();
		// Type 23, or a removedId of 0, clears the whole page; the result is true only if
		// something was there.
		if (anno.getType() == 23 || removedId == 0) {
			boolean had = !annos.isEmpty();
			annos.clear();
			return had;
		}
		for (int i = 0; i < annos.size(); i++) {
			// Only the first annotation with that id is removed, whatever its type.
			if (annos.get(i).getId() == removedId) {
				annos.remove(i);
				return true;
			}
		}
		return false;
	}

	public synchronized List<AbsAnno> getAnnos() {
		// A snapshot, so GSDocView can loop over it while others add or remove annotations.
		return new ArrayList<AbsAnno>(annos);
	}

	public AbsAnno getPointer() {
		return pointer;
	}

	public void setPointer(AbsAnno pointer) {
		this.pointer = pointer;
	}

	/** 清掉标注和图片文件 */
	public synchronized void clean() {
		annos.clear();
		pointer = null;
		// loadBitmap returns null from here on until new content arrives.
		prepare = false;
		File f = getFile();
		if (null != f) {
			f.delete();
		}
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

	public String getTitle() {
		return title;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public int getAniStep() {
		return aniStep;
	}

	public void setAniStep(int aniStep) {
		this.aniStep = aniStep;
	}

	public int getAniCount() {
		return aniCount;
	}

	public boolean isPrepare() {
		return prepare;
	}
}
